package com.vallevel.rbt.baseline.io;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

/**
 * Retrofit HTTP DELETE method annotation that allows a request body.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@RestMethod(value = "DELETE", hasBody = true)
public @interface MOD_DELETE {
    /**
     * Relative or absolute path to the service endpoint.
     */
    String value();
}
