package com.vallevel.rbt.baseline.ui.fragments.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallevel.rbt.baseline.ui.fragments.TutorialImageFragment;

/**
 * Pages of the "know your RBT" walk-through: one image page for each tutorial image.
 */
public class FloaterPagerAdapter extends FragmentStatePagerAdapter {
    private final Activity activity;

    public FloaterPagerAdapter(FragmentManager fragmentManager, Activity activity) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return TutorialPagerAdapter.tutorialImages.length;
    }

    @Override
    public Fragment getItem(int position) {
        return TutorialImageFragment.newInstance(TutorialPagerAdapter.tutorialImages[position]);
    }
}
