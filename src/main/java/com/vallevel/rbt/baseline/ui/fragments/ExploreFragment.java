package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomButton;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.fragments.base.RegistrationBaseFragment;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.Subscribe;

/**
 * This page deals with implementation and loading of explore page layout for the user to complete his dummy registration
 */

public class ExploreFragment extends RegistrationBaseFragment {
    private static final DebugLogger log = DebugLogger.forClass(ExploreFragment.class);
    /*Help text of the explore screen*/
    CustomTextView helpText;
    /*Root View for the explore frag*/
    private View rootView;
    private CustomButton exitButton;
    private CustomButton exploreButton;
    private ExploreClickListener clickListener;

    @Override
    protected void initViews() {
        /*Set the title of the frag screen*/
        currentTitle = getString(R.string.title_frag_explore);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.explore_layout, container, false);
        /*Loading the click listener*/
        clickListener = new ExploreClickListener();
        /*Loading the exit button on View of the layout*/
        exitButton = (CustomButton) rootView.findViewById(R.id.button_exit);
        /*Set click listener*/
        exitButton.setOnClickListener(clickListener);
        /*Loading the Help text*/
        helpText = (CustomTextView) rootView
                .findViewById(R.id.registration_help_text1);
        // initViews runs here and sets currentTitle before the help text is set up; setupHelpText
        // is called later, so it sees the title.
        initViews();
        /*Loading the explore button on View of the layout*/
        exploreButton = (CustomButton) rootView.findViewById(R.id.button_explore);
        /*set the click listener*/
        exploreButton.setOnClickListener(clickListener);
        /*Set the help text*/
        setupHelpText(helpText);
        return rootView;
    }


    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        log.info("Base EVENT");
        // The success branch is empty, so the event is only logged.
        if (event != null && event.getResult() != null
                && event.getResult().equals(Constants.Result.SUCCESS)) {

        }
    }

    /*A click listener class for the explore and exit button*/
    private class ExploreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.button_explore:
                    /*Log the event to google analytics*/
                    Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_explore), getActivity().getString(R.string.category_registration)
                            , getActivity().getString(R.string.action_enter_explore), getActivity().getString(R.string.label_enter_explore));
                    /*Explored flag on database to true*/
                    UserSettingsDataSource.getInstance(getRegistrationActivity()).updateSettings(new UserSettings("ALREADY_EXPLORED", "True"));
                    /*Check whether tour guide should be shown or not*/
                    if (shouldShowGuidingTour()) {
                        getRegistrationActivity().showGuidingTourScreen(getRegistrationActivity(), true);
                    } else {
                        getRegistrationActivity().showHomeScreen(getRegistrationActivity(), true);
                    }
                    break;

                case R.id.button_exit:
                    /*Exit the application*/
                    /*Log the event to google analytics*/
                    try {
                        Configuration.getInstance().doSendGAForEvent(getActivity().getString(R.string.screen_name_explore), getActivity().getString(R.string.category_registration)
                                , getActivity().getString(R.string.action_enter_explore), getActivity().getString(R.string.label_enter_exit));
                        // Waits one second so the analytics event has a chance to be sent before
                        // the process is killed.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // System.exit ends the whole process with status 1 rather than just finishing
                    // the activity.
                    System.exit(1);

            }
        }

    }
}
