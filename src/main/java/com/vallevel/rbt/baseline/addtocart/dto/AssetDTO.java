/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

public class AssetDTO {
}
