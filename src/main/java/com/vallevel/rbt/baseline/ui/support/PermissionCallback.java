package com.vallevel.rbt.baseline.ui.support;

/**
 * Listener for stop, reset and start notifications, each taking no arguments.
 */
public interface PermissionCallback {

    public void onStop();

    public void onReset();

    public void onStart();
}
