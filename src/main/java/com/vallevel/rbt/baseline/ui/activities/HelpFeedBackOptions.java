/*
 * Builds the help menu as a list of label strings and opens the matching screen on tap. FAQ is
 * always added, then feedback, app tour and unsubscribe when their checks pass. onCreate reads the
 * feature flags first and then calls setupOptions, which builds the list from them. Taps are
 * routed by comparing the tapped label with each string resource rather than by position, so
 * reordering the rows does not break routing.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.OptionsAdapter;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpFeedBackOptions extends ToolbarActivity {

    private ListView optionsList;
    private ArrayList<String> optionLabels;

    /**
     * Filled once in onCreate before setupOptions reads them; isSubscribed holds the unsubscribe
     * feature-support flag, not a subscription state.
     */
    private boolean feedbackEnabled, tourEnabled,isSubscribed;
    private short defaultState = 0;
    private Context context;
    /**
     * Extra key that GuidingTourActivity reads as a boolean to learn it was opened from this menu.
     */
    public static String doneExtraKey = "done";

    private void setupOptions() {
        initToolbar(getResources().getString(R.string.help_feedback));

        optionsList = (ListView) findViewById(R.id.help_options);

        optionLabels = new ArrayList<>();

        optionLabels.add(getString(R.string.faq));
        if(feedbackEnabled) optionLabels.add(getString(R.string.send_fb));
        if(tourEnabled)  optionLabels.add(getString(R.string.app_tour));
        Subscription subscription = BaselineApp.getInstance().getSubscription();
        // Unsubscribe is added only when the feature flag is on and the current subscription's
        // status equals ACTIVE, GRACE, SUSPENDED or EXPIRED, ignoring case. For example, status
        // "grace" passes, while a null subscription or null status hides the row without an
        // exception.
        if(isSubscribed && subscription != null && subscription.getStatus() != null && (subscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) ||
                subscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.GRACE.toString()) || subscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString()) || subscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.EXPIRED.toString())))  optionLabels.add(getString(R.string.unsubscribe));
        optionsList.setAdapter(new OptionsAdapter(this, true, optionLabels));
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                String opt = optionLabels.get(position);
                // Because matching is by text, if two labels resolved to the same string, the
                // first branch tested would handle both.
                if (opt.contentEquals(getString(R.string.faq))) {
                    Intent i = new Intent(HelpFeedBackOptions.this, WebViewActivity.class);
                    i.putExtra("heading", getResources().getString(R.string.faq));
                    i.putExtra("load", Constants.WebViewType.FAQ);
                    // The boolean link extra mirrors the FAQ-load-with-URL feature flag, so it is
                    // always present, either true or false.
                    if (AppFeatureFlags.isFaqLoadWithUrlEnabled()) {
                        i.putExtra("link", true);
                    } else i.putExtra("link", false);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (opt.contentEquals(getString(R.string.send_fb))) {
                    Intent intent = new Intent(HelpFeedBackOptions.this, SendFeedBackActivity.class);
                    Constants.SendFb.values().toString();
                    // Passes the HELP_OPTIONS enum under a key built from SCREEN's string form.
                    intent.putExtra(String.valueOf(Constants.SendFb.SCREEN),Constants.SendFb.HELP_OPTIONS);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (opt.contentEquals(getString(R.string.app_tour))) {
                    // Reports the menu_apptour_screen name through Configuration before opening
                    // the tour.
                    Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.menu_apptour_screen));
                    showGuidingTourScreen(HelpFeedBackOptions.this);
                } else if(opt.contentEquals(getString(R.string.unsubscribe))){
                    Intent intent = new Intent(HelpFeedBackOptions.this, UnsubscriptionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Reads the MainApp module map from the application's feature config and returns true only for
     * a Show_GuidingTour value equal to TRUE, ignoring case. A missing module map or key ends in a
     * NullPointerException, and a non-String value in a ClassCastException.
     */
    public boolean isGuidingTourEnabled() {
        HashMap<?, ?> mainAppMap = (HashMap<?, ?>) ((BaselineApp) DeviceUtils.appContext).getAppFeatures()
                .get(AppConfigConstants.Modules.MainApp.toString());
        String value = (String) mainAppMap.get(AppConfigConstants.MainApp.Show_GuidingTour.toString());
        return value.equalsIgnoreCase("TRUE");
    }

    Handler handler = new Handler();
    Runnable showTourRunnable = new Runnable() {
        @Override
        public void run() {
            showGuidingTourScreen(HelpFeedBackOptions.this, true);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow the finish done by super so the slide-right pair replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_feedback);
        context = this;

        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();

        feedbackEnabled = appFeatureFlags.isFeedBackEnabled();
        // All three flags must be read before setupOptions, which decides from them which rows to
        // add.
        tourEnabled = isGuidingTourEnabled();
        isSubscribed = appFeatureFlags.isUnsubscribeFeatureSupported();

        setupOptions();

    }

    @Override
    protected void startNetworkTask() {

    }


}
