/*
 * Supplies the application-wide JobManager from BaselineApp to the job queue library's GCM-based
 * scheduler service, so scheduled jobs reach the same queue.
 */
package com.vallevel.rbt.baseline.pushnotification.alarmjobs;

import android.support.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class AppJobProviderA extends com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService {
    @NonNull
    @Override
    protected JobManager getJobManager() {
        return BaselineApp.getInstance().getJobManager();
    }
}
