/*
 * A pager adapter shows a fixed set of tutorial image pages, one TutorialImageFragment per
 * drawable in tutorialImages.
 */
package com.vallevel.rbt.baseline.ui.fragments.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.ui.fragments.TutorialImageFragment;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
    public final static int[] tutorialImages = {R.drawable.tutorial_img1, R.drawable.tutorial_img2, R.drawable.tutorial_img3, R.drawable.tutorial_img4, R.drawable.tutorial_img5};
    /**
     * Fixed at the array length, so the page count never changes.
     */
    private int mCount = tutorialImages.length;

    public TutorialPagerAdapter(FragmentManager supportFragmentManager, Activity activity) {
        super(supportFragmentManager);

    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo keeps any position inside the array; with five images, position 7 shows image
        // 2.
        return TutorialImageFragment.newInstance(tutorialImages[position % tutorialImages.length]);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page fragment whenever the data set
        // changes.
        return POSITION_NONE;
    }
}
