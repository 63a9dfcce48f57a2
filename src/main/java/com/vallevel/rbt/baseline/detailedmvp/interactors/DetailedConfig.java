/*
 * Holds one private string, cachedValue, which starts as null.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactors;

public class DetailedConfig {

    private String cachedValue = null;

}
