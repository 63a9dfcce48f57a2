package com.vallevel.rbt.baseline.pushnotification.alarmjobs;

import android.support.annotation.NonNull;

import com.a.a.a.k_2;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class AppJobProviderB extends com.a.a.a.j.a_2 {
    /**
     * Returns the job manager held by the BaselineApp singleton.
     */
    @NonNull
    @Override
    protected k_2 a() {
        return BaselineApp.getInstance().getJobManager();
    }
}
