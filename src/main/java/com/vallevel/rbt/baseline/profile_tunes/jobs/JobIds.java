package com.vallevel.rbt.baseline.profile_tunes.jobs;

/**
 * Job ids used with the JobScheduler.
 */

public class JobIds {

    /**
     * Ids must be distinct, since scheduling a job with an existing id replaces it.
     */
    public static int autoDetectJobId = 1;

    public static int nativeMeetingsJobId = 1111;

    public static int syncJobId = 2222;

    public static int secondaryJobId = 3333;


}
