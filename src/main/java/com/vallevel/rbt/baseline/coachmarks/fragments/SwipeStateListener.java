/*
 * Callback that receives the new on or off value when swiping state changes.
 */
package com.vallevel.rbt.baseline.coachmarks.fragments;

public interface SwipeStateListener {

    void onSwipeStateChanged(boolean swipeEnabled);
}
