/*
 * Shows a swipe-refreshable set of chart tabs. When the activity is created, a chart group name is
 * resolved from user settings, the app config or the feature map, and a request for that group is
 * sent. The ChartGroupEvent that comes back builds one ChildFragment tab per chart and links the
 * pager to the tab strip. Each page selection updates static position fields, analytics,
 * HomeActivity's floating player and the shared RingbackGroup's group id, then reports through the
 * host's BooleanCallback whether the group has multiple ringbacks. The shared RingbackGroup is
 * fetched in loadChartGroup, so the event and page-selection paths rely on that having run with a
 * non-null group name.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.Notifications;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartGroupRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartGroupEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.inappnotification.InAppNotificationManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.callbacks.Callbacks;
import com.vallevel.rbt.baseline.ringbacks.RingbackGroup;
import com.vallevel.rbt.baseline.search.api.SearchServiceImpl;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.TabItemCreator;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * Fragment to handle Tabs
 */
public class NewTabMusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, Callbacks.CompletionCallback {

    //Consts   ================
    private static final DebugLogger LOG = DebugLogger.forClass(NewTabMusicFragment.class);

    //Members  ================
    @Bind(R.id.tabLayoutMusicTab)
    SmartTabLayout mSmartTabLayout;
    @Bind(R.id.viewpagerMusicTab)
    ViewPager mViewPager;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Id of the chart on the selected tab: set to the first chart when tabs are built, updated on
     * each page change, and written back to the controller in onResume.
     */
    private String chartId;
    /**
     * Static, so the last selected tab index is shared by every instance and can be read through
     * the static getter without a fragment reference.
     */
    private static int currentPosition;
    /**
     * Set only from outside through setSelectedPosition; onPageSelected shows the floating player
     * on tab 0 only while this is zero or less.
     */
    private static int selectedPosition = 0;
    private List<ChartReferenceDTO> chartList;
    private com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter pagerAdapter;
    private com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.Creator tabItems;
    /**
     * Shared RingbackGroup from the application, assigned in loadChartGroup; until then it is
     * null, which onComplete, onDetach and onResume check for.
     */
    private RingbackGroup chartGroupController;
    /**
     * Host activity as a BooleanCallback; it receives the multiple-ringbacks flag on every
     * syncChartGroup call.
     */
    Callbacks.BooleanCallback callback;
    /**
     * Static index of the last selected page, used by setUserVisibleHint to find the child whose
     * preview to stop; it is reset to the pager's current item whenever the tabs are rebuilt.
     */
    static int pageIndex = 0;

    public static void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public static void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static int getCurrentPosition() {
        return currentPosition;
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * The result of the request arrives later as a ChartGroupEvent, and that handler dismisses the
     * progress indicator shown here; getChartGroupName runs up to three times and may write
     * settings on each call.
     */
    private void loadChartGroup() {
        if (getChartGroupName() != null) {
            LOG.logDebug("Chart Group Name:::" + getChartGroupName());
            String mChartGroupName = getChartGroupName();
            GetChartGroupRequest.newRequest().groupName(mChartGroupName).build(getActivity()).execute();
            showProgressSearch(getActivity(), false);
            // The controller is fetched only when a name was found, so with no name it keeps its
            // earlier value, which is null on the first load.
            chartGroupController = BaselineApp.getInstance().getSharedHelper();
        } else {
            LOG.logDebug("Chart Group Name is empty");
        }
    }

    /**
     * Gives the activity the multiple-ringbacks flag and enables the controller only when that
     * flag is true; both callback and controller must be set.
     */
    private void syncChartGroup() {
        callback.onResult(chartGroupController.hasMultipleRingbacks());
        chartGroupController.setEnabled(chartGroupController.hasMultipleRingbacks());
    }

    /**
     * Acts only when the controller exists and is disabled. A missing group id is taken from the
     * first entry, which needs at least one entry, and syncChartGroup then works out the enabled
     * state again.
     */
    @Override
    public void onComplete() {
        if (chartGroupController != null) {
            if (!chartGroupController.isEnabled()) {
                if (chartGroupController.getGroupId() == null) {
                    chartGroupController.setGroupId(chartGroupController.getEntries().get(0).getGroupId());
                }
                syncChartGroup();
            }
        }
    }

    /**
     * Resolves the name in three steps: a stored user setting wins; otherwise the app config's
     * chart group id is used, with side effects; otherwise the ChartGroupName entry of the MainApp
     * feature map. For example, with no stored setting and a config id that matches a language's
     * chart group, the name is stored, so the next call returns at the first step.
     */
    public String getChartGroupName() {
        String languageCode = null;
        String languageDisplayName = null;
        LOG.logDebug("getChartGroupName");
        String chartGroupName = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_CHART_GROUP").getValue();
        // A null or empty stored value falls through to the app config.
        if (chartGroupName == null || chartGroupName.isEmpty() || chartGroupName.equalsIgnoreCase("")) {
            LOG.logDebug("getChartGroupName - else");
            chartGroupName = BaselineApp.getInstance().getAppConfig().getAppDTO().getChartGroupId();
            if (chartGroupName != null && !chartGroupName.isEmpty()) {
                // Without a break, the last matching language wins; each language's chart group is
                // trimmed before the case-insensitive comparison.
                for (LanguageDTO dto : BaselineApp.getLanguages().values()) {
                    if (dto.getLanguageChartGroup().trim().equalsIgnoreCase(chartGroupName)) {
                        languageCode = dto.getLanguageCode();
                        languageDisplayName = dto.getLanguageDisplayName();
                    }
                }
                // The group name is stored only when a language matched, so an unmatched config id
                // is returned unsaved and this path runs again on the next call.
                if (languageCode != null && languageDisplayName != null) {
                    UserSettings userSettings = new UserSettings("APP_CONTENT_LANGUAGE_CHART_GROUP", chartGroupName);
                    UserSettingsDataSource.getInstance(getActivity()).updateSettings(userSettings);
                    new AppFeatureFlags();
                    // With content suggestion enabled, the language code and display name are
                    // stored; otherwise both settings are stored as empty strings.
                    if (AppFeatureFlags.isContentSuggestionFeatureEnabled()) {
                        UserSettings language_short_name = new UserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME", languageCode);
                        UserSettingsDataSource.getInstance(getActivity()).updateSettings(language_short_name);
                        UserSettings language_display_name = new UserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME", languageDisplayName);
                        UserSettingsDataSource.getInstance(getActivity()).updateSettings(language_display_name);
                    } else {
                        UserSettings language_short_name = new UserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME", "");
                        UserSettingsDataSource.getInstance(getActivity()).updateSettings(language_short_name);
                        UserSettings language_display_name = new UserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME", "");
                        UserSettingsDataSource.getInstance(getActivity()).updateSettings(language_display_name);
                    }
                } else {
                    ((BaselineApp) DeviceUtils.appContext).getAppFeatures();
                }
                // Notification banner rules and search tags are loaded whenever the config
                // supplies a non-empty group id, even one that matched no language.
                if (AppFeatureFlags.isInAppNotificationFeatureEnabled() && BaselineApp.getInstance().getAppConfig().getNotifications() != null) {
                    Notifications entries = BaselineApp.getInstance().getAppConfig().getNotifications();
                    InAppNotificationManager.checkRefreshBanner(entries);
                    InAppNotificationManager.storeDisplayRules(entries);
                }
                if (AppFeatureFlags.isSearchTagFeatureEnabled()) {
                    SearchServiceImpl searchService = new SearchServiceImpl();
                    searchService.loadSupportedTags();
                }
            } else {
                // Last fallback when the config gives no id: the name comes from the MainApp
                // module's feature map and may itself be null.
                BaselineApp app = (BaselineApp) DeviceUtils.appContext;
                HashMap allFeatures = app.getAppFeatures();
                HashMap featureMap = (HashMap) allFeatures.get(AppConfigConstants.Modules.MainApp.toString());
                chartGroupName = (String) featureMap.get(AppConfigConstants.MainApp.ChartGroupName.toString());
            }
        } else {
            LOG.logDebug("getChartGroupName - if - " + chartGroupName);
        }
        return chartGroupName;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists because the request and the progress indicator
        // both take getActivity().
        loadChartGroup();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed cast is only logged, so an activity that is not a BooleanCallback leaves
        // callback null instead of failing the attach.
        try {
            callback = (Callbacks.BooleanCallback) getActivity();
        } catch (ClassCastException e) {
            LOG.error(" not intiliazed");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.logDebug("oncreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_tab_music, container, false);
        LOG.logDebug("oncreateView");
        // Binding fills the @Bind fields before initializeView uses mSwipeRefreshLayout.
        ButterKnife.bind(this, rootView);
        initializeView(rootView);
        return rootView;
    }

    private void initializeView(View rootView) {
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpagerMusicTab);
        mSmartTabLayout = (SmartTabLayout) rootView.findViewById(R.id.tabLayoutMusicTab);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSmartTabLayout.animate();
        // Tab titles are drawn with the tab_music_custom_tab layout and its tab_title view.
        TabItemCreator tabCreator = new TabItemCreator(getActivity(), R.layout.tab_music_custom_tab, R.id.tab_title);
        mSmartTabLayout.setCustomTabView(tabCreator);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LOG.error("fragment dettach");
        // The shared controller is switched off on detach; a later syncChartGroup can enable it
        // again.
        if (chartGroupController != null) {
            chartGroupController.setEnabled(false);
        }
    }

    @Subscribe
    public void onEventMainThread(ChartGroupEvent result) {
        // The progress indicator shown in loadChartGroup is dismissed on both success and failure.
        dismissProgressSearch();
        if (result.getResult() == Constants.Result.SUCCESS) {
            ChartGroupDTO dto = result.getDto();
            // A null dto keeps the previous chartList, and the tabs are then rebuilt from it.
            if (dto != null) {
                LOG.verbose(dto.getCharts().toString());
                chartList = dto.getCharts();
                BaselineApp.getInstance().setChartReferences(chartList);
            }
            if (chartList != null && chartList.size() > 0) {
                chartId = chartList.get(0).getID();
                // Tabs are rebuilt from scratch: one ChildFragment per chart, with the chart's id
                // under the ChartId argument key. For example, three charts give three tabs, and
                // the controller starts on the first chart's id.
                tabItems = com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.with(getActivity());
                chartGroupController.setGroupId(chartId);
                for (int i = 0; i < chartList.size(); i++) {
                    tabItems.add(chartList.get(i).getName(), ChildFragment.class,
                            new com.ogaclejapan.smarttablayout.utils.v4.Bundler().putString("ChartId", chartList.get(i).getID()).get());
                }
                // A new adapter on the child fragment manager replaces any earlier one, so a
                // refresh resets the pager.
                pagerAdapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getChildFragmentManager(), tabItems.create());
                mViewPager.setAdapter(pagerAdapter);
                pageIndex = mViewPager.getCurrentItem();
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_trending) + chartList.get(0).getName());
                mViewPager.setVisibility(View.VISIBLE);
                // Keeps two pages on each side of the current one alive.
                mViewPager.setOffscreenPageLimit(2);
                // Removing this listener before adding it keeps a single registration when the
                // tabs are rebuilt on refresh.
                mViewPager.removeOnPageChangeListener(this);
                mViewPager.addOnPageChangeListener(this);
                mSmartTabLayout.setViewPager(mViewPager);
                mSmartTabLayout.setVisibility(View.VISIBLE);
            }
        } else {
            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(result.getFailureType()), true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Position indexes chartList, which matches the tab order built in onEventMainThread;
     * chartList, pagerAdapter and the controller must already be set.
     */
    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        LOG.error("Current Tab : " + chartList.get(position).getName() + chartList.get(position).getID());
        Configuration.getInstance().doSendGAForScreen("Music Home Screen - " + chartList.get(position).getName());
        setCurrentPosition(position);
        // On tab 0 a hidden floating player is shown when no radio is playing and the selected
        // position is zero or less; on any other tab a shown player is hidden.
        if (position == 0 && !((HomeActivity) getActivity()).isFloatingPlayerShown()) {
            if (!BaseRadioActivity.isRadioPlaying && getSelectedPosition() <= 0) {
                ((HomeActivity) getActivity()).setFloatingPlayerHidden(false);
            }
        } else if (position != 0 && ((HomeActivity) getActivity()).isFloatingPlayerShown()) {
            ((HomeActivity) getActivity()).setFloatingPlayerHidden(true);
        }
        chartId = chartList.get(position).getID();
        // The group id is switched to this tab's chart before syncChartGroup reports on it.
        if (chartGroupController.getGroupId() != chartId) {
            chartGroupController.setGroupId(chartList.get(position).getID());
        }
        syncChartGroup();
        Handler handler = new Handler();
        pagerAdapter.notifyDataSetChanged();
        // A pending seek is announced as a TabScrolledEvent posted to this thread's looper with
        // zero delay, so it is delivered only after this selection handling returns.
        if (MusicPlayBackIntent.pendingSeek) {
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new TabScrolledEvent());
                        }
                    }, 0);
        }
        // Records the tab index on the activity and calls onFirstTabSelected when tab 0 is chosen.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).currentTabPosition = position;
            if (position == 0) {
                ((HomeActivity) getActivity()).onFirstTabSelected();
            }
        }
    }

    /**
     * Announces a TabScrolledEvent, clears the network cache, requests the chart group again and
     * shows the floating player if no radio is playing.
     */
    @Override
    public void onRefresh() {
        EventBus.getDefault().post(new TabScrolledEvent());
        clearRetrofitCache();
        loadChartGroup();
        if (!BaseRadioActivity.isRadioPlaying) {
            ((HomeActivity) getActivity()).setFloatingPlayerHidden(false);
        }
        // The swipe spinner stops at once; the request's own progress indicator covers the reload.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.error("resumed after quit check chart id " + chartId + getUserVisibleHint());
        // On resume, the shared controller is pointed back at this fragment's last selected chart.
        if (chartGroupController != null && chartGroupController.getGroupId() != chartId) {
            chartGroupController.setGroupId(chartId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.error("fragment stoped");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LOG.error(" visible " + isVisibleToUser);
        // When the fragment becomes hidden, the child at pageIndex is fetched through the adapter
        // and told to stop its preview; a pageIndex of -1 or a missing adapter skips this.
        if (!isVisibleToUser && mViewPager != null) {
            if (pagerAdapter != null && pageIndex != -1) {
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mViewPager, pageIndex);
                if (fragment != null) {
                    ChildFragment customFragment = (ChildFragment) fragment;
                    if (customFragment != null) {
                        if (customFragment.adapter != null) {
                            customFragment.adapter.stopPreview();
                        }
                    }
                }
            }
        }
    }

}
