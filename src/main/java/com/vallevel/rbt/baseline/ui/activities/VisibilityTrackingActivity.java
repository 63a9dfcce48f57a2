package com.vallevel.rbt.baseline.ui.activities;

/**
 * Tells whether one of the app's screens is in front: isVisible (kept by BaseActivity's
 * onResume/onPause for every screen) is read through this name by the profile tune notifier.
 */
public class VisibilityTrackingActivity extends BaseActivity {
}
