package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy;

/**
 * Keys and values of the "digital star to copy" feature (offering to copy the tune heard on a
 * call): the call direction values, which are also sent as the request's "type", and the intent,
 * bundle and preference keys that carry its data.
 */
public final class DigitalStarKeys {

    /** Call direction: the user placed the call and heard the other party's tune. */
    public static final String CALLER_KEY = "caller";
    /** Call direction: the user received the call. */
    public static final String CALLED_KEY = "called";

    /** Intent extra holding the call direction (CALLER_KEY or CALLED_KEY). */
    public static final String CALL_STATE_KEY = "digital_star_call_state";
    /** Intent extra holding the other party's contact name. */
    public static final String CONTACT_NAME_KEY = "digital_star_contact_name";
    /** Intent extra holding the RingbackDTO to offer. */
    public static final String RINGBACK_DTO_KEY = "digital_star_ringback_dto";
    /** Intent extra holding the source of the offered tune. */
    public static final String DIGITAL_STAR_SOURCE_KEY = "digital_star_source";
    /** Intent extra / bundle key holding the DigitalStartData passed to the content screen. */
    public static final String DATA_PASS_KEY = "digital_star_data";
    /** Preference key holding the time of the last handled call. */
    public static final String LAST_CALL_TIME_KEY = "digital_star_last_call_time";

    private DigitalStarKeys() {
    }
}
