/*
 * Enums naming the four on/off combinations of the EOCN and digital-star features, once for local
 * flags and once for server config.
 */
package com.vallevel.rbt.baseline.calldetect.features.toggle;

public class FeatureStates {
    public enum FeatureState {
        EOCN_ENABLED, DIGITAL_ENABLED, EOCN_DIGITAL_ENABLED, EOCN_DIGITAL_DISABLED
    }

    public enum ServerState {
        EOCN_SERVER_ENABLED, DIGITAL_SERVER_ENABLED, EOCN_DIGITAL_SERVER_DISABLED, EOCN_DIGITAL_SERVER_ENABLED
    }
}
