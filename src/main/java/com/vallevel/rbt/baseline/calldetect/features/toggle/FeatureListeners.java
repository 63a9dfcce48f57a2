/*
 * Callback set for reporting which call-detection features end up active.
 */
package com.vallevel.rbt.baseline.calldetect.features.toggle;

public class FeatureListeners {

    public interface Callback2 {

        void onEocnEnabled();
        void onEocnAndDigitalEnabled();
        void onDigitalEnabled();
        void onAllDisabled();
    }

}
