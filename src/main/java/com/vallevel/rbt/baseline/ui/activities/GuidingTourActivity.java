/*
 * Runs a swipeable tutorial in a ViewPager fed by TutorialPagerAdapter and ends it through a skip
 * label or a done button that shows only on the last page. Two page-change listeners, one on the
 * pager and one on the PageIndicator, share currentPage to tell when the user reaches or leaves
 * the last page. They swap the done and skip views and play a slide-in or slide-out animation on
 * the button. Both clicks call completeTour, which picks the next screen from a static exit flag
 * and the launchedFromHelp extra read in onCreate.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.base.TutorialPagerAdapter;
import com.vallevel.rbt.baseline.ui.support.indicator.PageIndicator;

public class GuidingTourActivity extends BaseNetworkActivity {

    private ViewPager viewPager;
    private TutorialPagerAdapter pagerAdapter;
    private GuidingTourActivity activity;
    PageIndicator indicator;
    /**
     * Index of the page last reported by either listener. It starts at 0 to match the pager's
     * first page and is read as the previous page on the next change.
     */
    private int currentPage = 0;
    private CustomButton doneButton;
    private CustomTextView skipTextView;
    private Animation translateAnimation;
    private Animation invisibleTranslateAnimation;
    /**
     * True when the starting intent carries the HelpFeedBackOptions.doneExtraKey boolean. It
     * changes the done label and where completeTour goes.
     */
    private boolean launchedFromHelp = false;
    private LinearLayout indicatorLayout;

    @Override
    protected void startNetworkTask() {

    }


    /**
     * Checks in a fixed order. The static exit flag on AutoReadOtpFragment wins and just finishes;
     * otherwise a tour opened from help returns to help. Only the remaining case stores
     * IS_VISITED_TOUR as TRUE before the home screen, so replays from help leave that setting
     * untouched.
     */
    private void completeTour() {
        if (AutoReadOtpFragment.exitAppOnFinish)
            finish();
        else if (launchedFromHelp) {
            showHelpnFeedback(activity, true);
        } else {
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("IS_VISITED_TOUR", "TRUE"));
            showHomeScreen(activity, true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right transition must follow the finish done by super so it replaces the
        // default exit animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        activity = this;
        indicatorLayout = (LinearLayout) findViewById(R.id.layoutIndicator);
        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Defaults to false when the extra is absent, which sends completeTour down the first-run
        // home path.
        launchedFromHelp = getIntent().getBooleanExtra(HelpFeedBackOptions.doneExtraKey, false);

        // The body uses doneButton, skipTextView and both animations, which are assigned further
        // down in onCreate; it relies on them being set before a page change is delivered.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int prevPage = currentPage;
                currentPage = position;
                // With four pages, getCount() - 1 is 3. Selecting page 3 shows done and hides
                // skip; going from 3 to 2 hides done again and, since prevPage was 3, plays the
                // slide-out animation.
                if (currentPage == pagerAdapter.getCount() - 1) {
                    doneButton.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the view's space in the layout, so
                    // neighbouring views do not shift when done and skip trade places.
                    skipTextView.setVisibility(View.INVISIBLE);
                    if (launchedFromHelp)
                        doneButton.setText(getResources().getString(R.string.tour_done));
                    doneButton.startAnimation(translateAnimation);
                } else {
                    doneButton.setVisibility(View.INVISIBLE);
                    skipTextView.setVisibility(View.VISIBLE);
                    if (prevPage == pagerAdapter.getCount() - 1)
                        doneButton.startAnimation(invisibleTranslateAnimation);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        translateAnimation = AnimationUtils.loadAnimation(this, R.anim.button_translate);
        invisibleTranslateAnimation = AnimationUtils.loadAnimation(this, R.anim.button_invisible_translate);

        skipTextView = (CustomTextView) findViewById(R.id.skip);
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeTour();
            }
        });
        doneButton = (CustomButton) findViewById(R.id.done_btn);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeTour();
            }
        });

        // Bind the indicator to the pager
        indicator = (PageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        // Mirrors the pager listener, but also hides the dot indicator layout on the last page and
        // never swaps in the tour_done text. If both listeners receive the same change, the one
        // that runs second reads currentPage already equal to position, so its prevPage test does
        // not see the old page.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int prevPage = currentPage;
                currentPage = position;
                if (currentPage == pagerAdapter.getCount() - 1) {
                    indicatorLayout.setVisibility(View.INVISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    skipTextView.setVisibility(View.INVISIBLE);
                    doneButton.startAnimation(translateAnimation);
                } else {
                    indicatorLayout.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.INVISIBLE);
                    skipTextView.setVisibility(View.VISIBLE);
                    if (prevPage == pagerAdapter.getCount() - 1)
                        doneButton.startAnimation(invisibleTranslateAnimation);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps Android from showing an options menu for this screen.
        return false;
    }
}
