package com.vallevel.rbt.baseline.pushnotification.alarmjobs;

import android.support.annotation.NonNull;

import com.a.a.a.k_2;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class AppJobProviderA extends com.a.a.a.j.c {
    /**
     * Returns the job manager held by the BaselineApp singleton.
     */
    @NonNull
    @Override
    protected k_2 b() {
        return BaselineApp.getInstance().getJobManager();
    }
}
