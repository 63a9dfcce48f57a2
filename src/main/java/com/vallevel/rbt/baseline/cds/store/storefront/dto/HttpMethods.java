/*
 * The three HTTP verbs this client names: GET, DELETE and POST.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

public enum HttpMethods {
	GET, DELETE, POST
}
