package com.vallevel.rbt.baseline.ui.support;

/**
 * Listener for the outcome of a permission check, each taking no arguments.
 */
public interface PermissionCallback {

    public void onPermissionsGranted();

    public void onPermissionsDenied();

    public void onPermissionsBlocked();
}
