package com.vallevel.rbt.baseline.callbacks;

/**
 * Single-method callbacks so that callers can pass lambdas for completion or yes/no results.
 */
public interface Callbacks {
    interface CompletionCallback {
        void onComplete();
    }

    interface BooleanCallback {
        void onResult(boolean result);
    }

    /**
     * Implemented by a parent fragment that wants to know when its child fragment has finished
     * loading its content.
     */
    interface Callback2 {
        void onComplete();
    }
}
