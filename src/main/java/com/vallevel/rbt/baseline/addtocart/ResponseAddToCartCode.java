/*
 * Add-to-cart outcome codes; ResponseHandlerAddToCart treats only S000 and SR000 as success.
 */
package com.vallevel.rbt.baseline.addtocart;

public enum ResponseAddToCartCode {

    /*Asset added*/S000,
    S001,
    S002,
    S003,
    SR000,
    SR001,

    ALREADY_EXIST,
    OVERLIMIT,
    NOT_ALLOWED,
    LIMIT_EXCEEDED,
    INVALID_PARAMETER
}
