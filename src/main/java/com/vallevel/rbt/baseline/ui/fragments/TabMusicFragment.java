/*
 * Shows the music home screen as swipeable tabs, one per chart in the chart group of the content
 * language. onAttach takes the activity as chartHost, and onActivityCreated calls loadChartGroup,
 * which resolves the group name from user settings or app config, sends the request and takes the
 * shared chart state from the application. The ChartGroupEvent handler then builds one
 * ChildFragment page per chart and binds the tab strip to the pager. Page selection and onComplete
 * write the chosen chart id into the shared chart state and report to chartHost whether it has
 * multiple ringbacks. Swipe-to-refresh repeats the request and rebuilds the tabs.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartGroupRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartGroupEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.callbacks.Callbacks;
import com.vallevel.rbt.baseline.ringbacks.RingbackGroup;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.TabItemCreator;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Collection;
import java.util.List;

/**
 * this class have the complete implementation to load the music home screen with custom made viewpager with swipable tabs
 * */
public class TabMusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, Callbacks.CompletionCallback {

    private static final DebugLogger log = DebugLogger.forClass(TabMusicFragment.class);
    /**
     * ButterKnife fills these three fields by id in onCreateView; they are non-private so the
     * binder can assign them, and its unbind sets them back to null.
     */
    @Bind(R.id.tabLayoutMusicTab)
    SmartTabLayout mSmartTabLayout;
    @Bind(R.id.viewpagerMusicTab)
    ViewPager mViewPager;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * List of chartReferenceDtos which holds the list of catalog charts
     */
    private List<ChartReferenceDTO> charts;
    /**
     * Builder of the tab pages
     */
    private FragmentPagerItems.Creator tabItemAdapter;
    /**
     * Instance of the adapter to load the tabs within viewPager
     */
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Shared chart state which holds the selected chart id and whether it is enabled
     */
    private RingbackGroup chartState;
    /**
     * String which holds the current selected id
     */
    private String selectedChartId;
    /**
     * Taken from the activity in onAttach; syncChartSelection passes it whether the shared chart
     * state has multiple ringbacks, so the host activity must implement BooleanCallback.
     */
    Callbacks.BooleanCallback chartHost;

    /**
     * If the chart state is not enabled, selects the first entry's group when none is set and syncs the selection
     */
    @Override
    public void onComplete() {

        // Acts only after loadChartGroup has fetched chartState and only while it is disabled.
        // With no group chosen, the first entry's group becomes the default, e.g. entries with
        // groups g7 and g9 and a null group id gives g7, and syncing then enables the state if it
        // has multiple ringbacks.
        if (chartState != null && !chartState.isEnabled()) {
            if (chartState.getGroupId() == null) {
                chartState.setGroupId(chartState.getEntries().get(0).getGroupId());
            }
            syncChartSelection();
        }
    }

    /**
     * Requests the chart group of the current content language
     * */
    private void loadChartGroup() {
        // getChartGroupName is called three times here, and a call on its fallback path can write
        // user settings; the request is sent only when a name is found.
        if (null != getChartGroupName()) {
            log.logDebug("Chart Group Name:::" + getChartGroupName());
            String groupName = "";
            groupName = getChartGroupName();
            // The reply arrives as a ChartGroupEvent handled by onEventMainThread, which dismisses
            // the progress indicator shown next.
            GetChartGroupRequest.newRequest().groupName(groupName).build(getActivity()).execute();
            showProgressSearch(getActivity(), false);
            // The chart state comes from the application instance; onEventMainThread and
            // onPageSelected call it without a null check, so they depend on this line having run.
            chartState = BaselineApp.getInstance().getSharedHelper();
        } else {
            log.logDebug("Chart Group Name is empty");
        }
    }

    /**
     * Notifies the host and enables the chart state when there are multiple ringbacks
     */
    private void syncChartSelection() {
        // The host and the enabled flag get the same hasMultipleRingbacks value, which keeps the
        // host's view and the state in step.
        chartHost.onResult(chartState.hasMultipleRingbacks());
        chartState.setEnabled(chartState.hasMultipleRingbacks());
    }

    public String getChartGroupName(){
        log.logDebug("getChartGroupName");
        // The stored setting is the first source; a non-empty value is returned as is.
        String chartGroupId = UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                getUserSettings("APP_CONTENT_LANGUAGE_CHART_GROUP").getValue();
        if (null != chartGroupId && !chartGroupId.isEmpty() &&
                !chartGroupId.equalsIgnoreCase("")) {
            log.logDebug("getChartGroupName - if - " + chartGroupId);
        } else {
            log.logDebug("getChartGroupName - else");
            // Fallback: the default chart group id from the app config, checked below against the
            // known languages.
            chartGroupId = BaselineApp.getInstance().getAppConfig().getAppDTO().getChartGroupId();

            if (null != chartGroupId && !chartGroupId.isEmpty()) {
                String contentLanguage = null;
                String contentLanguageDisplay = null;
                Collection<LanguageDTO> values = BaselineApp.getLanguages().values();

                // A language matches when its chart group, trimmed and ignoring case, equals the
                // id; with several matches the last one seen wins.
                for (LanguageDTO languageDTO : values) {
                    if (languageDTO.getLanguageChartGroup().trim()
                            .equalsIgnoreCase(chartGroupId)) {
                        contentLanguage = languageDTO.getLanguageCode();
                        contentLanguageDisplay = languageDTO.getLanguageDisplayName() ;
                    }
                }

                // Only with a matching language is the id stored as the chosen chart group, so
                // later calls return from the first branch.
                if (null != contentLanguage && null != contentLanguageDisplay) {

                    UserSettings chartGroupSetting = new UserSettings(
                            "APP_CONTENT_LANGUAGE_CHART_GROUP", chartGroupId);
                    UserSettingsDataSource.getInstance(getActivity()).updateSettings(chartGroupSetting);

                    AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
                    // With content suggestion enabled the language code and display name are
                    // stored too; otherwise both settings are overwritten with empty values.
                    if (appFeatureFlags.isContentSuggestionFeatureEnabled()) {
                        UserSettings contentLanguageShortName = new UserSettings(
                                "APP_CONTENT_LANGUAGE_SHORT_NAME", contentLanguage);
                        UserSettingsDataSource.getInstance(getActivity()).updateSettings(
                                contentLanguageShortName);

                        UserSettings contentLanguageDisplayName = new UserSettings(
                                "APP CONTENT_LANGUAGE_DISPLAY_NAME", contentLanguageDisplay);
                        UserSettingsDataSource.getInstance(getActivity()).updateSettings(
                                contentLanguageDisplayName);
                    }else{
                        UserSettings emptyLanguageShortName = new UserSettings(
                                "APP_CONTENT_LANGUAGE_SHORT_NAME", "");
                        UserSettingsDataSource.getInstance(getActivity()).updateSettings(
                                emptyLanguageShortName);

                        UserSettings emptyDisplayName = new UserSettings(
                                "APP CONTENT_LANGUAGE_DISPLAY_NAME", "");
                        UserSettingsDataSource.getInstance(getActivity()).updateSettings(
                                emptyDisplayName);
                    }
                } else {
                    // No language matches the configured id, so the app is asked to apply its
                    // chart group language and the id is read again from config without being
                    // stored.
                    BaselineApp baselineApp = (BaselineApp) DeviceUtils.appContext;
                    baselineApp.applyChartGroupLanguage();
                    chartGroupId = BaselineApp.getInstance().getAppConfig().getAppDTO().getChartGroupId();
                }

            } else {
                // Same recovery when the config gives no id; the result may still be null, in
                // which case loadChartGroup sends no request.
                BaselineApp baselineApp = (BaselineApp) DeviceUtils.appContext;
                baselineApp.applyChartGroupLanguage();
                chartGroupId = BaselineApp.getInstance().getAppConfig().getAppDTO().getChartGroupId();
            }

        }
        return chartGroupId;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
     // The request is made here rather than earlier because loadChartGroup and getChartGroupName
     // use getActivity().
     loadChartGroup();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is only logged, which leaves chartHost null.
            chartHost = (Callbacks.BooleanCallback) getActivity();
        } catch (ClassCastException e) {
            log.error(" not intiliazed");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.logDebug("oncreate");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_music, container, false);
        log.logDebug("oncreateView");
        ButterKnife.bind(this, view);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpagerMusicTab);
        mSmartTabLayout = (SmartTabLayout) view.findViewById(R.id.tabLayoutMusicTab);
        // Swipe-to-refresh calls onRefresh on this fragment.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSmartTabLayout.animate();
        // Each tab is inflated from tab_music_custom_tab with its title shown in tab_title.
        TabItemCreator tabItemCreator = new TabItemCreator(getActivity(), R.layout.tab_music_custom_tab, R.id.tab_title);
        mSmartTabLayout.setCustomTabView(tabItemCreator);
        return view;

    }


    @Override
    public void onDetach() {
        super.onDetach();
        log.error("fragment dettach");
        // Disabling the shared state on detach means onComplete will sync it again the next time
        // it is called.
        if (chartState != null) {
            chartState.setEnabled(false);
        }
    }


    /**
     * Handles the chart group response and builds one tab per chart
     *
     * @param event the chart group result
     */
    @Subscribe
    public void onEventMainThread(ChartGroupEvent event) {
        dismissProgressSearch();
        // On failure only a snackbar with the mapped error message is shown; charts and tabs stay
        // as they were.
        if (event.getResult() == Constants.Result.SUCCESS) {
            final ChartGroupDTO chartGroupDTO = event.getDto();
            // A null DTO keeps the previous charts list, so the tabs below are rebuilt from it.
            if (chartGroupDTO != null) {
                log.verbose(chartGroupDTO.getCharts().toString());
                charts = chartGroupDTO.getCharts();
                BaselineApp.getInstance().setChartReferences(charts);
            }

            if (charts != null && charts.size() > 0) {
                // The first chart is the initial selection and the shared state's group, e.g.
                // charts Top and New select Top's id.
                selectedChartId = charts.get(0).getID();

                tabItemAdapter = FragmentPagerItems.with(getActivity());
                chartState.setGroupId(selectedChartId);
                // One ChildFragment per chart in list order, each given its id under ChartId; tab
                // position therefore equals list index, which onPageSelected relies on.
                for (int i = 0; i < charts.size(); i++) {
                    tabItemAdapter.add(charts.get(i).getName(), ChildFragment.class, new Bundler().putString("ChartId", charts.get(i).getID()).get());
                }

                // A new adapter replaces any earlier one, so a refresh rebuilds every page.
                pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), tabItemAdapter.create());
                mViewPager.setAdapter(pagerAdapter);
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_trending) + charts.get(0).getName());
                mViewPager.setVisibility(View.VISIBLE);
                // Keeps two pages on each side of the current one alive.
                mViewPager.setOffscreenPageLimit(2);
                // Removing before adding leaves exactly one registration of this listener when the
                // tabs are rebuilt.
                mViewPager.removeOnPageChangeListener(this);
                mViewPager.addOnPageChangeListener(this);
                // The tab strip is bound after the adapter is set so it can create one tab per
                // page.
                mSmartTabLayout.setViewPager(mViewPager);
                mSmartTabLayout.setVisibility(View.VISIBLE);
            }
        } else {
            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getFailureType()), true);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Load the current tab
     */
    @Override
    public void onPageSelected(int position) {

        // position indexes charts directly because the tabs were added in list order.
        log.error("Current Tab : " + charts.get(position).getName() + charts.get(position).getID());
        Configuration.getInstance().doSendGAForScreen("Music Home Screen - " + charts.get(position).getName());
        // The shown chart's id becomes the selection and the shared state's group before the host
        // is synced.
        selectedChartId = charts.get(position).getID();
        if (chartState.getGroupId() != selectedChartId) {
            chartState.setGroupId(charts.get(position).getID());
        }
        syncChartSelection();
        // The handler is created on the main thread and the zero delay posts TabScrolledEvent
        // after this callback returns, only when a seek is pending.
        final Handler handler = new Handler();
        pagerAdapter.notifyDataSetChanged();
        if (MusicPlayBackIntent.pendingSeek) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new TabScrolledEvent());
                }

            }, 0);
        }

        // Tells HomeActivity the current tab index; the first tab also resets it to its home tab.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).currentTab = position;

            if (position == 0) {

                ((HomeActivity) getActivity()).resetToHomeTab();
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //unused
    }

    /**
     * Recall refresh request when user performs swipe to rrefresh
     */
    @Override
    public void onRefresh() {
        // Clears the cache through clearRetrofitCache before asking for the chart group again; the
        // swipe spinner is stopped at once, and loadChartGroup shows its own progress indicator.
        clearRetrofitCache();
        loadChartGroup();
        mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Restores the selected chart id on the shared chart state
     */
    @Override
    public void onResume() {
        super.onResume();
        log.error("resumed after quit check chart id " + selectedChartId);
        // Puts this fragment's selected chart back into the shared state in case it changed while
        // the fragment was away; nothing happens before chartState is loaded.
        if (chartState != null && chartState.getGroupId() != selectedChartId) {
            chartState.setGroupId(selectedChartId);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        log.error("fragment stoped");
    }

}
