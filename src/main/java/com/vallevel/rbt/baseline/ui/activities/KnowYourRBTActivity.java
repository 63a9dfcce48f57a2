/*
 * Shows a swipeable series of intro pages in a ViewPager filled by FloaterPagerAdapter, with a
 * PageIndicator bound to that pager. Skip, the done button and back all finish the activity, and
 * back also plays a downward slide transition. Both page-change listeners write currentPage. The
 * indicator's listener reads the old value before overwriting it, so it can tell when the user has
 * just left the last page. On the last page the indicator row and skip are hidden and the done
 * button slides in. Leaving the last page reverses this.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.fragments.base.FloaterPagerAdapter;
import com.vallevel.rbt.baseline.ui.support.indicator.PageIndicator;

public class KnowYourRBTActivity extends BaseNetworkActivity {
    private ViewPager viewPager;
    private FloaterPagerAdapter pagerAdapter;
    private CustomTextView skipButton;
    private CustomButton doneButton;
    /**
     * Index of the last selected page. It starts at 0, matching the pager's first page, and is
     * overwritten by both page-change listeners.
     */
    private int currentPage = 0;
    PageIndicator pageIndicator;
    LinearLayout indicatorLayout;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    private void closeScreen() {
        finish();
    }

    @Override
    protected void startNetworkTask() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, which finishes the activity, so the downward slide
        // replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_your_rbt);
        pagerAdapter = new FloaterPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        skipButton = (CustomTextView) findViewById(R.id.skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
        indicatorLayout = (LinearLayout) findViewById(R.id.layoutIndicator);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // True only while a drag starts on the last page. Any other scroll state, or a drag on
            // another page, resets it to false.
            boolean atLastPage = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("Pagescrolled", "scrolle chnaged");
                int lastPageIndex = pagerAdapter.getCount() - 1;
                // With three pages, lastPageIndex is 2. Starting a drag on page 2 sets the flag,
                // and settling or idling afterwards clears it.
                if (viewPager.getCurrentItem() == lastPageIndex && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    atLastPage = true;
                } else {
                    atLastPage = false;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("Pagescrolled", "scrolled");
                if (position == 2) {
                    if (atLastPage) {

                    }

                }
            }

            @Override
            public void onPageSelected(int position) {
                int previousPage = currentPage;
                currentPage = position;
                if (atLastPage && position == pagerAdapter.getCount() - 1) {

                }
            }
        });
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.button_translate);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.button_invisible_translate);
        doneButton = (CustomButton) findViewById(R.id.done_btn);
        doneButton.setText(R.string.lets_go_button_text);
        doneButton.setTextColor(getResources().getColor(R.color.lets_go_button_color));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Set the viewpager for the indicator
        pageIndicator = (PageIndicator) findViewById(R.id.indicator);
        // The indicator is bound to the pager before its listener is set. The listener below then
        // drives the button and indicator visibility on each page selection.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Holds the index stored by the previous selection before it is replaced, so the
                // code can detect moving away from the last page.
                int previousPage = currentPage;
                currentPage = arg0;
                // With three pages, selecting index 2 hides the indicator row and skip and shows
                // the done button with the slide-in animation.
                if (arg0 == pagerAdapter.getCount() - 1) {
                    indicatorLayout.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                    doneButton.startAnimation(slideInAnimation);
                    // INVISIBLE rather than GONE, so skip keeps its space in the layout.
                    skipButton.setVisibility(View.INVISIBLE);
                } else {
                    skipButton.setVisibility(View.VISIBLE);
                    indicatorLayout.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.INVISIBLE);
                    // The slide-out plays only when leaving the last page. Swiping between earlier
                    // pages therefore does not replay it on an already hidden button.
                    if (previousPage == pagerAdapter.getCount() - 1) {
                        doneButton.startAnimation(slideOutAnimation);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }
}
