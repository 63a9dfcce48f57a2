package com.vallevel.rbt.baseline.pushnotification.alarmjobs;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.vallevel.rbt.baseline.application.BaselineApp;

/**
 * Lets the platform JobScheduler (Lollipop and up) wake the app's job queue for jobs waiting on
 * the network or a delay. BaselineApp registers it with the JobManager's configuration.
 */
public class AppJobSchedulerService extends FrameworkJobSchedulerService {

    @Override
    protected JobManager getJobManager() {
        return BaselineApp.getInstance().getJobManager();
    }
}
