/*
 * Controls a banner at the bottom of an activity's layout. It finds the banner and its text view
 * in the activity, and on each refreshFloater call it picks the message and decides whether to
 * slide the banner in or out. A tap opens either an offers list or an RBT information screen.
 * refreshFloater reads user settings and feature flags into fields, and onClick acts only on those
 * cached values, so a refresh must come before a tap can do anything. Visibility follows the
 * animations: showing sets it when the show animation starts, and hiding sets GONE only when the
 * hide animation ends.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.offers.OffersListActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.KnowYourRBTActivity;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class BottomHeaderHelper implements View.OnClickListener {
    /**
     * Cached by refreshFloater and read by onClick. They are all false until the first refresh, so
     * a tap before then matches neither branch and does nothing.
     */
    private boolean operatorSupported = false, activeUser = false, hasRbt = false, featureEnabled = false;
    private String msisdn;
    private View view;
    private RelativeLayout bottomHeader;
    private CustomTextView bottomText;
    private Animation showAnimation;
    private Animation hideAnimation;
    private Activity activity;

    public BottomHeaderHelper(Context context, View view) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.view = view;
        findViews();
        loadAnimations();
    }

    private void loadAnimations() {
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.view_hide);
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.view_show);
        // The listener fields are initialised before the constructor body runs, so they are
        // already set when they are attached here.
        hideAnimation.setAnimationListener(hideListener);
        showAnimation.setAnimationListener(showListener);
    }

    private void findViews() {
        // Both views are looked up in the activity's layout, not in the view passed in. When the
        // banner is missing, no click listener is set.
        bottomHeader = (RelativeLayout) activity.findViewById(R.id.bottomHeaderLayout);
        bottomText = (CustomTextView) activity.findViewById(R.id.bottomTextView);
        if (bottomHeader != null) {
            bottomHeader.setOnClickListener(this);
        }
    }

    public boolean isHeaderVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return bottomHeader.getVisibility() == View.VISIBLE ? true : false;
    }

    public Animation getHideAnimation() {
        return hideAnimation;
    }

    final Animation.AnimationListener showListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // When RBT is active, the banner is set GONE as the show animation starts, so nothing
            // appears.
            bottomHeader.setVisibility((BaselineApp.isRbtActive() ? View.GONE : View.VISIBLE));
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    final Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Setting GONE only at the end lets the slide-out play before the banner disappears.
            bottomHeader.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public void refreshFloater() {
        operatorSupported = UserSettingsDataSource.getInstance(activity).isUserOperatorSupported();
        hasRbt = new AppFeatureFlags().isOffersForNonRbtUsersEnabled();
        activeUser = UserSettingsDataSource.getInstance(activity).isUserActiveUser();
        msisdn = UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                .getUserSettings("MSISDN").getValue();
        featureEnabled = new AppFeatureFlags().isShowKnowAboutFloaterEnabled();
        // An unsupported operator gets its own message, whatever the feature flag says.
        if (!operatorSupported) {
            bottomText.setText(R.string.floater_message_non_tim);
            if (bottomHeader.getVisibility() != View.VISIBLE) {
                bottomHeader.startAnimation(showAnimation);
            }
        } else if (featureEnabled) {
            // Example: supported operator, feature on, hasRbt false, not an active user: the
            // non-RBT message is set, and a hidden banner is then shown. For an active user the
            // text is left as it was, and a visible banner starts hiding.
            if (hasRbt && !activeUser)
                bottomText.setText(R.string.title_offers);
            else if (!hasRbt && !activeUser)
                bottomText.setText(R.string.floater_message_non_rbt);
            else if (isHeaderVisible())
                bottomHeader.startAnimation(hideAnimation);

            // Right after a hide starts, the banner stays VISIBLE until the animation ends, so
            // this check does not undo the hide. A banner that is already hidden is shown again.
            if (!isHeaderVisible())
                bottomHeader.startAnimation(showAnimation);
        } else
            bottomHeader.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Analytics for the offers tap are sent only when the app context is a HomeActivity, which
        // supplies the label.
        if (operatorSupported && hasRbt && !activeUser) {
            if (DeviceUtils.appContext instanceof HomeActivity) {
                Configuration.getInstance().doSendGAForEvent(activity.getString(R.string.screen_name_floater), DeviceUtils.appContext.getString(R.string.category_floater_offers),
                        DeviceUtils.appContext.getString(R.string.action_floater_offers), ((HomeActivity) DeviceUtils.appContext).getAnalyticsLabel());
            }
            activity.startActivity(new Intent(activity, OffersListActivity.class));
        } else if (operatorSupported && !hasRbt && !activeUser) {
            Configuration.getInstance().doSendGAForEvent(activity.getString(R.string.screen_name_floater), activity.getString(R.string.category_floater_ga),
                    activity.getString(R.string.action_floater), activity.getString(R.string.label_floater));
            Intent i = new Intent(activity, KnowYourRBTActivity.class);
            activity.startActivity(i);
            // The transition call follows startActivity so that it applies to that launch.
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }
}
