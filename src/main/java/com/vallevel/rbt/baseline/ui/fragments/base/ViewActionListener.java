package com.vallevel.rbt.baseline.ui.fragments.base;

import android.view.View;

/**
 * Told when a view inside a list row asks its screen to act, with the id the row stands for.
 */
public interface ViewActionListener {

    void onViewAction(View view, String id);
}
