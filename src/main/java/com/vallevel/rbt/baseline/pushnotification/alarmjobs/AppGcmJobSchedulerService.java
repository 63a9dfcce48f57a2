package com.vallevel.rbt.baseline.pushnotification.alarmjobs;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.vallevel.rbt.baseline.application.BaselineApp;

/**
 * Before Lollipop, lets Google Play services' GcmNetworkManager wake the app's job queue for jobs
 * waiting on the network or a delay. BaselineApp registers it with the JobManager's configuration.
 */
public class AppGcmJobSchedulerService extends GcmJobSchedulerService {

    @Override
    protected JobManager getJobManager() {
        return BaselineApp.getInstance().getJobManager();
    }
}
