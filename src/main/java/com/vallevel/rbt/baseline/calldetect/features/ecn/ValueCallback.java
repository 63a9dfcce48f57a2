/*
 * Single-method callback that receives a result as an untyped Object.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn;

public interface ValueCallback {
    void processedValue(Object value);
}
