/*
 * Shows the user's ringback tone library as a swipe-to-refresh list and routes taps on its rows to
 * detail, search, registration and other screens. The first onCreateView creates a MyRbtPresenter,
 * which loads data and calls back into onItemsLoaded, setActive, onReset and the four dialog
 * hooks; the fragment builds a MyRbtRecyclerAdapter from those items or reuses the one it has.
 * EventBus events drive most updates: play-rule and delete results for profile tunes edit the
 * app-wide tone list held by BaselineApp, then post ResultEvent2, whose handler refreshes through
 * the presenter. Pull-to-refresh, resume and visibility changes start further loads or
 * subscription fetches, and static flags are shared across instances until onDestroy resets them.
 */
package com.vallevel.rbt.baseline.myrbt;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRBTRefreshEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.customdialog.CongratulationDialogManager;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTuneModel;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncState;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.myrbt.adapter.MyRbtRecyclerAdapter;
import com.vallevel.rbt.baseline.myrbt.items.GroupHeaderItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryAzanItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryNameTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryShuffleItem;
import com.vallevel.rbt.baseline.myrbt.items.NudgeItem;
import com.vallevel.rbt.baseline.myrbt.items.ProfileTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.RecommendedMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.RingbackItem2;
import com.vallevel.rbt.baseline.myrbt.items.RingbackLibraryData;
import com.vallevel.rbt.baseline.myrbt.items.ToggleItem;
import com.vallevel.rbt.baseline.myrbt.items.ViewItem;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.alarmjobs.DeleteProfileTuneJob;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.ContactDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.KnowYourRBTActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.activities.UnsubscriptionActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.purchase.CgProcessSongsStore;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.RefreshResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TabMyRBTFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ListCallbacks.ActionCallback, MyRbtRecyclerAdapter.ItemClickListener {
    /**
     * Static, so it keeps the host given by the most recent onCreateView for every instance and
     * any outside reader.
     */
    public static Activity activity;
    /**
     * Static, so one instance is shared by every fragment of this class and anything reading
     * TabMyRBTFragment.helper.
     */
    public static RingbackLibraryData helper = new RingbackLibraryData();
    /**
     * Name of the intent extra that carries a group header's payload in openDetailList.
     */
    public static String detailListKey;
    public MyRbtPresenter presenter;
    public boolean initialized = false;
    /**
     * Set to true by a pull-to-refresh in onRefresh and cleared only in onDestroy. While it is
     * true, onItemsLoaded skips launch prompts and onReset skips the activity reset. Because it is
     * static, every instance shares it.
     */
    private static boolean userRefreshing = false;
    @Bind(R.id.linear_tab_myrbt_unsubscription_button)
    ViewGroup unSubButton;
    /**
     * Parent passed to onCreateView; its tag, read as an Integer, supplies the id passed to
     * requestSubscription.
     */
    ViewGroup container;
    @Bind(R.id.myRbtRecyclerView)
    RecyclerView myRbtRecyclerView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.progressBar_layout)
    RelativeLayout progressBarLayout;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Copy of the last list delivered to onItemsLoaded; null until the first load, which the
     * failed-purchase branch tests for.
     */
    List<ViewItem> items;
    /**
     * Set once the first onCreateView has created the presenter and started a load. Later
     * onCreateView calls reuse the adapter instead, and MyRBTRefreshEvent loads only while this is
     * still false.
     */
    boolean presenterCreated = false;
    MyRbtRecyclerAdapter adapter;
    /**
     * Created in onCreateView; the purchase handler asks it whether the selection model is
     * enabled.
     */
    AppFeatureFlags tuneHelper;
    /**
     * Used by the delete handler to cancel the auto-detect alarm of a removed tune.
     */
    ProfileTuneHelper detailPresenter;
    DebugLogger log = DebugLogger.forClass(TabMyRBTFragment.class);
    View rootView = null;
    private ProfileTuneModel detailDataHelper;
    private OnTabSelectedListener listener;
    private ProgressDialog progressDialog;
    /**
     * Becomes true the first time the tab is shown and is not cleared when it is hidden.
     * onItemsLoaded needs it to be true before it checks launch prompts.
     */
    private boolean wasVisible;
    /**
     * Set by the PlayRuleEvent and DeleteMessageEvent handlers; the delete handler removes the
     * tone it holds from the app-wide list.
     */
    private UserRBTToneDTO currentTone;
    private String msisdn;
    /**
     * Bottom header built on the root view; it is attached to the HomeActivity when the tab is
     * shown and may be detached when the tab is hidden.
     */
    private BottomHeaderHelper homeTabHook;

    /**
     * Maps each of the five auto-detect profile types to its confirmation text; any other value
     * falls through to an empty string.
     */
    private String getAutoDetectSetConfirmationDialogMessageText(Constants.PROFILE_TUNES tune) {
        Log.d("getAutoDetect", "getAutoDetectSetConfirmationDialogMessageText: " + tune.toString());
        switch (tune) {
            case MEETING:
                return getString(R.string.meeting_auto_detect_confirmation_message);
            case DRIVING:
                return getString(R.string.driving_auto_detect_confirmation_message);
            case ROAMING:
                return getString(R.string.roaming_auto_detect_confirmation_message);
            case SILENT:
                return getString(R.string.silent_auto_detect_confirmation_message);
            case LOW_BATTERY:
                return getString(R.string.low_battery_auto_detect_confirmation_message);

        }

        return "";

    }

    /**
     * Chooses the presenter list that the content pager pages through for a tapped song. An active
     * tone set for all callers gives getActiveRingbackDtos. An active tone that is not set for all
     * callers gives getSetForAllRingbackDtos. A missing or inactive tone gives
     * getInactiveSongDtos. The empty list created first is replaced in every branch.
     */
    private List<RingbackDTO> getRingbackListForSong(RingbackDTO data) {
        List<RingbackDTO> newList = new ArrayList<>();
        // Looks up the song's tone by its id in the app-wide tone list.
        UserRBTToneDTO toneDTO = BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong(data.getID());
        if (toneDTO != null && toneDTO.isActive()) {
            if (toneDTO.isSetForAllCallers()) {
                newList = presenter.getActiveRingbackDtos();
            } else {
                newList = presenter.getSetForAllRingbackDtos();
            }
        } else {
            newList = presenter.getInactiveSongDtos();
        }
        return newList;
    }

    /**
     * Shows a confirmation only for auto profile purchases, and only while the fragment is
     * attached. The song id is used to find which auto profile the song belongs to; an id with no
     * profile shows nothing. The notification count is zeroed before the dialog appears.
     */
    private void showAutoDetectConfirmation(PlayRuleEvent playRuleEvent, String baseStringId) {
        if (playRuleEvent.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            log.logDebug("Show confirmation dialog here for auto detect");
            if (getActivity() != null) {
                Constants.PROFILE_TUNES autoTune = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAutoProfileTuneTag(baseStringId);
                if (autoTune != null) {
                    String valueTitle = getAutoDetectSetConfirmationDialogMessageText(autoTune);
                    BaselineApp.notificationCount = 0;
                    if (valueTitle != null)
                        UiUtils.showMessageDialog(getActivity(), valueTitle);
                }
            }
        }
    }

    /**
     * Opens the detail list screen with the header's sub type under "List Type". The slide-up
     * transition works only because it is applied right after startActivity.
     */
    private void openDetailList(GroupHeaderItem item) {
        Intent intent = new Intent(getActivity(), DetailListScreenActivity.class);
        intent.putExtra("List Type", item.getSubType());
        // When the header has no payload the extra is left out, so the detail screen finds no
        // value under detailListKey.
        if (item.getPayload() != null) {
            intent.putExtra(detailListKey, item.getPayload());
        }
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Reads the MyRBTRefreshAlways entry from the MainApp section of the app feature map. A
     * missing section, a missing key or a value of the wrong type throws inside the try and yields
     * false, so the default is not to refresh.
     */
    public static boolean isMyRBTAlwaysRefresh() {

        boolean refresh;
        try {
            HashMap mainAppConfigMap = (HashMap) ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString());
            String refreshAlways = (String) mainAppConfigMap.get(AppConfigConstants.MainApp.MyRBTRefreshAlways.toString());
            // The comparison ignores case, so TRUE, true and True all turn refresh on; any other
            // text turns it off.
            refresh = refreshAlways.equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            refresh = false;
            Log.e("isMyRBTAlwaysRefresh: ", "isMyRBTAlwaysRefresh: could not be read from the AppConfig xml.");
        }

        return refresh;
    }

    private void removeDriveProfile() {
        deleteDriveProfileTune();
    }

    /**
     * Deletes the driving profile tune in a background job and shows progress first. On success,
     * the driving notification time and the song's reference id are cleared, then ResultEvent2
     * reloads the list. On failure, progress is hidden and a toast is shown.
     */
    private void deleteDriveProfileTune() {
        setActive(true);

        // Resolves the driving tag first, then the song id stored under that tag. string_id is
        // final so that the success callback can clear the same row later.
        final String string_id = AutoProfileTuneDataSource.getInstance(getActivity()).getSongId(AutoProfileTuneDataSource.getInstance
                (getActivity()).getTag(Constants.PROFILE_TUNES.DRIVING));

        ProfileTunesManager pm = new ProfileTunesManager(getActivity());
        // Hands the driving song id to a ProfileTunesManager before the delete job is queued.
        pm.setSelectedSongId(string_id);

        BaselineApp.getInstance().getJobManager().addJobInBackground(new DeleteProfileTuneJob(getActivity(),
                getActivity().getString(R.string.driving), new BaseLineAPICallBack() {
            @Override
            public void success(Object object) {

                handleDeleteSuccess((DeleteMessageEvent) object);
            }

            @Override
            public void failed(ErrorResponse errorResponse) {
                // A failed delete clears progress and tells the user with a toast; no stored tune
                // data is changed.
                setActive(false);
                Log.d("Drive", "remove track failed");

                Toast.makeText(getActivity(), "Drive profile could not be deleted", Toast.LENGTH_LONG).show();

            }

            public void handleDeleteSuccess(final DeleteMessageEvent deleteMessageEvent) {
                setActive(false);

                // Posting to the main looper runs the cleanup and the event post on the UI thread,
                // whichever thread delivered the callback.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        // Resetting the notification time needs the activity for the driving
                        // label, so that step is skipped once the fragment has been detached.
                        if (getActivity() != null) {
                            AutoProfileTuneDataSource.getInstance(getActivity()).updateNotificationTime(0L, getActivity().getString(R
                                    .string.driving), false);
                        }

                        AutoProfileTuneDataSource.getInstance(getActivity()).updateAutoProfileTuneRefId(string_id, false, null);
                        // Makes the ResultEvent2 handler in this class refresh the list.
                        EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));

                    }
                };
                mainHandler.post(myRunnable);

            }
        }));
    }

    private void openNameTuneSearch() {
        Intent searchIntent = new Intent(getActivity(), SearchSuggestionsActivity.class);
        searchIntent.putExtra(SearchSuggestionsActivity.EXTRA_NAME_TUNE_SEARCH, true);
        getActivity().startActivity(searchIntent);
    }

    /**
     * Sets a one-shot alarm that broadcasts to RefreshMyRBTReceiver five minutes ahead. The
     * request code is the current millisecond of the second, from 0 to 999. Alarms scheduled at
     * different milliseconds therefore get separate PendingIntents instead of replacing each
     * other.
     */
    private void scheduleMyRBTRefresh() {

        Calendar mCalendar = Calendar.getInstance();

        // Create a new PendingIntent and add it to the AlarmManager
        Intent intent = new Intent(getActivity(), RefreshMyRBTReceiver.class);
        AlarmManager am =
                (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(getActivity(), mCalendar.get(Calendar.MILLISECOND),
                        intent, 0);

        // RTC_WAKEUP counts wall-clock time and wakes the device. The delay is 5 * 60 * 1000 =
        // 300000 ms.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000, pendingIntent);
    }

    /**
     * Only attaches the click listener that opens the unsubscription screen with a slide-left
     * transition. onCreateView calls it again after a rebuild because the new button has no
     * listener.
     */
    @Override
    public void onRefresh2() {


        unSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UnsubscriptionActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Dispatches a tapped row on its view type. Each branch casts the row to the item class
     * expected for that type, so a row of another class throws ClassCastException.
     */
    @Override
    public void onItemClick(ViewItem item) {
        // Stops any preview first, so it does not keep playing behind the next screen.
        if (adapter != null)
            adapter.stopMusic();
        switch (item.getViewType()) {
            case ViewItem.VIEW_TYPE_CONTENT_GROUP_HEADER: // group header
                // The header's sub type picks the target. Music and profile log an analytics event
                // and switch tabs through the attached listener; name tune opens search; the
                // special-name, all, special, none, contact and history lists open the detail
                // list. Any other sub type does nothing.
                if (((GroupHeaderItem) item).getSubType() != null) {
                    if (((GroupHeaderItem) item).getSubType().equals(Constants.SubType.RINGBACK_MUSICTUNE)) {
                        Configuration.getInstance().doSendGAForEvent("My RBT", getActivity().getString(R.string.myrbt_category_seeall), getActivity()
                                .getString(R.string.myrbt_action_music), getActivity().getString(R.string.myrbt_label_music));
                        listener.onTabSelected(TabSettings.getMusicTab());
                    } else if (((GroupHeaderItem) item).getSubType().equals(Constants.SubType.RINGBACK_PROFILE)) {
                        Configuration.getInstance().doSendGAForEvent("My RBT", getActivity().getString(R.string.myrbt_category_seeall), getActivity()
                                .getString(R.string.myrbt_action_profile), getActivity().getString(R.string.myrbt_label_profile));
                        listener.onTabSelected(TabSettings.getProfileTab());
                    } else if (((GroupHeaderItem) item).getSubType().equals(Constants.SubType.RINGBACK_NAMETUNE)) {
                        Configuration.getInstance().doSendGAForEvent("My RBT", getActivity().getString(R.string.myrbt_category_search), getActivity()
                                .getString(R.string.myrbt_action_search), getActivity().getString(R.string.myrbt_label_search));
                        openNameTuneSearch();
                    } else if (((GroupHeaderItem) item).getSubType().equals(Constants.SubType.MYRBT_SET_FOR_SPECIAL_NAME_CALLERS)) {
                        openDetailList(((GroupHeaderItem) item));
                    } else if (((GroupHeaderItem) item).getSubType().equals(Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS) ||
                            ((GroupHeaderItem) item).getSubType().equals(Constants.SubType.MYRBT_SET_FOR_SPECIAL_CALLERS) ||
                            ((GroupHeaderItem) item).getSubType().equals(Constants.SubType.MYRBT_SET_FOR_NONE) ||
                            ((GroupHeaderItem) item).getSubType().equals(Constants.SubType.MYRBT_SPECIAL_CONTACT) ||
                            ((GroupHeaderItem) item).getSubType().equals(Constants.SubType.MYRBT_USER_HISTORY)) {
                        openDetailList(((GroupHeaderItem) item));
                    }
                }
                break;

            case ViewItem.VIEW_TYPE_USER_STATUS_HEADER: // nudge
                NudgeItem nudgeItem = (NudgeItem) item;
                // Unsubscribed users are sent to registration. FLAG_ACTIVITY_CLEAR_TOP and
                // finish() leave registration as the front screen. Subscribed users whose RBT
                // status is inactive get the KnowYourRBT screen; anyone else gets nothing.
                if (!isSubscribed()) {

                    Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("CAN_SKIP", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    getActivity().finish();

                } else if (isSubscribed() && isRbtInactive()) {
                    Intent intent = new Intent(getActivity(), KnowYourRBTActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                break;
            // For a library music tune, a history row gives the pager the whole My RBT list;
            // otherwise the pager gets the list chosen by getRingbackListForSong. In both cases
            // the tapped song id marks where it starts.
            case ViewItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_LIBRARY: // music tune in library
                LibraryMusicTuneItem actualItem = (LibraryMusicTuneItem) item;
                Intent intent = new Intent(getActivity(), ContentPagerActivity.class);
                List<RingbackDTO> newList = new ArrayList<>();
                if (actualItem.isUserHistory()) {
                    intent.putExtra("is_user_history", true);
                    newList = presenter.getMyRbtRingbacks();
                } else {
                    newList = getRingbackListForSong(actualItem.getRingback());
                }
                // The list goes through the intent as a Serializable extra, so its elements must
                // be serializable as well.
                intent.putExtra("ringbackList", (Serializable) newList);
                intent.putExtra("selectedSongID", actualItem.getRingback().getID());
                intent.putExtra("from_my_rbt", true);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;

            // Shared profile tunes do not open. Other profile tunes open the pager as music tunes
            // do, plus the chart id linked to the song as profile_group_id. History rows are also
            // flagged isFromProfileTune.
            case ViewItem.VIEW_TYPE_RINGBACK_LIBRARY_PROFILE: // profile tune in library
                ProfileTuneItem profileTuneItem = (ProfileTuneItem) item;
                if (!profileTuneItem.isSharedProfile()) {
                    Intent intent2 = new Intent(getActivity(), ContentPagerActivity.class);
                    List<RingbackDTO> newList2 = new ArrayList<>();
                    if (profileTuneItem.isUserHistory()) {
                        intent2.putExtra("is_user_history", true);
                        newList2 = presenter.getMyRbtRingbacks();

                    } else {
                        newList2 = getRingbackListForSong(profileTuneItem.getRingback());
                    }
                    intent2.putExtra("ringbackList", (Serializable) newList2);
                    intent2.putExtra("selectedSongID", profileTuneItem.getRingback().getID());
                    intent2.putExtra("from_my_rbt", true);
                    ManualProfileTuneManager tuneManager = ManualProfileTuneManager.getInstance(getActivity());
                    // Looks up the chart id that the manual profile tune manager holds for this
                    // song.
                    String groupId = tuneManager.getChartIdForSongId(profileTuneItem.getRingback().getID());
                    intent2.putExtra("profile_group_id", groupId);
                    if (profileTuneItem.isUserHistory()) {
                        intent2.putExtra("isFromProfileTune", true);
                    }
                    getActivity().startActivity(intent2);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }

                break;

            // A recommended music tune opens the recommended chart's tunes with pagination extras:
            // a fixed offset of 10, the chart's total item count and its id. A recommended profile
            // item opens the chart profile items when the tapped entry is a chart, and the
            // ringback tone list otherwise. Any other sub type is ignored.
            case ViewItem.VIEW_TYPE_RINGBACK_MUSIC_TUNE_RECOMMENDED: // recommended tune
                RecommendedMusicTuneItem MRitem = (RecommendedMusicTuneItem) item;
                if (MRitem.getSubType() != null && MRitem.getSubType().equals(Constants.SubType.RINGBACK_MUSICTUNE)) {
                    ChartDTO chartDTO = presenter.getRecommendedChart();
                    Intent recommendedMusicIntent = new Intent(getActivity(), ContentPagerActivity.class);
                    recommendedMusicIntent.putExtra("ringbackList", (Serializable) chartDTO.getRingbackTunes());
                    recommendedMusicIntent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                    recommendedMusicIntent.putExtra("selectedSongID", MRitem.getRingback().getID());
                    recommendedMusicIntent.putExtra("paginationOffset", 10);
                    recommendedMusicIntent.putExtra("paginationTotalItemCount", chartDTO.getTotalItemCount());
                    recommendedMusicIntent.putExtra("paginationChartId", chartDTO.getChartID());
                    recommendedMusicIntent.putExtra("from_my_rbt", true);
                    if (MRitem.isUserHistory()) {
                        recommendedMusicIntent.putExtra("is_user_history", true);
                    }
                    getActivity().startActivity(recommendedMusicIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else if (MRitem.getSubType() != null && MRitem.getSubType().equals(Constants.SubType.RINGBACK_PROFILE)) {
                    RingbackDTO song = MRitem.getRingback();
                    Intent recommendedProfileIntent = new Intent(getActivity(), ContentPagerActivity.class);
                    if (song.getType() == ContentItemType.CHART) {
                        recommendedProfileIntent.putExtra("ringbackList", (Serializable) presenter.getChartProfileItems());
                        recommendedProfileIntent.putExtra("contentType", ContentItemType.PROFILE_TUNE_CHART.toString());
                        recommendedProfileIntent.putExtra("selectedSongID", song.getID());
                    } else {
                        recommendedProfileIntent.putExtra("ringbackList", (Serializable) presenter.getRingbackToneDtos());
                        recommendedProfileIntent.putExtra("contentType", ContentItemType.RINGBACK_TONE.toString());
                        recommendedProfileIntent.putExtra("selectedSongID", song.getID());
                    }
                    recommendedProfileIntent.putExtra("from_my_rbt", true);
                    if (MRitem.isUserHistory()) {
                        recommendedProfileIntent.putExtra("is_user_history", true);
                    }
                    startActivity(recommendedProfileIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                break;

            // Name tunes open their own screen with the whole ringback passed as trackDetails
            // rather than a list to page through.
            case ViewItem.VIEW_TYPE_RINGBACK_LIBRARY_NAMETUNE: // name tune in library
                LibraryNameTuneItem actualItem1 = (LibraryNameTuneItem) item;

                Intent nintent = new Intent(getActivity(), NameTuneSingleActivity.class);

                if (actualItem1.isUserHistory()) {
                    nintent.putExtra("is_user_history", true);
                }

                nintent.putExtra("trackDetails", actualItem1.getRingback());
                nintent.putExtra("from_my_rbt", true);
                getActivity().startActivity(nintent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;

            case ViewItem.VIEW_TYPE_LIBRARY_AZAN: // azan
                LibraryAzanItem azanItem = (LibraryAzanItem) item;
                // Azan rows open through the static launcher of
                // SingleContentFragmentContainerActivity with just the ringback.
                SingleContentFragmentContainerActivity.startRingbackActivity(getActivity(), azanItem.getRingback());
                break;
            // Toggle rows only log their checked state here; their change is reported through
            // onToggle.
            case ViewItem.VIEW_TYPE_PLAYLIST: // toggle
                Log.d("UDSPlaylist", " onclicklitensr: " + ((ToggleItem) item).isChecked());
                break;
            case ViewItem.VIEW_TYPE_RINGBACK_NAME_TUNE_RECOMMENDED: // name tune search header
                openNameTuneSearch();
                break;
            // Shuffle rows open the chart detail screen with the ringback under the "chart" extra.
            case ViewItem.VIEW_TYPE_LIBRARY_SHUFFLE: // shuffle
                LibraryShuffleItem shuffleItem = (LibraryShuffleItem) item;
                Intent i = new Intent(getActivity(), ChartDetailActivity.class);
                i.putExtra("chart", shuffleItem.getRingback());
                getActivity().startActivity(i);
                break;
            // Special-caller rows open the contact detail screen with the contact details and the
            // CONTACT_DETAIL activity type.
            case ViewItem.VIEW_TYPE_SPECIAL_CALLER: // contact
                RingbackItem2 contactItem = (RingbackItem2) item;
                Intent intentContact = new Intent(getActivity(), ContactDetailActivity.class);
                intentContact.putExtra("CONTACT_DETAIL_EXTRA", contactItem.getContactDetails());
                intentContact.putExtra("ACTIVITY_TYPE", "CONTACT_DETAIL");
                getActivity().startActivity(intentContact);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                break;
            // Matched by the literal view type 7; the detail list screen opens with no extras.
            case 7: // empty user-defined list
                Intent udsIntent = new Intent(getActivity(), DetailListScreenActivity.class);
                getActivity().startActivity(udsIntent);
                break;
        }
    }

    /**
     * Shows the unsubscribe button for true and hides it for false; a null argument throws when it
     * is unboxed.
     */
    @Override
    public void onToggle(Boolean res) {
        if (res) {
            unSubButton.setVisibility(View.VISIBLE);
        } else
            unSubButton.setVisibility(View.GONE);
    }

    /**
     * Builds a local tone entry for a purchased profile tune and adds it to the app-wide tone
     * list. It first finds the auto-detect item whose song id equals textPart and returns
     * unchanged if none matches. The entry is an active profile tune set for all callers, with
     * parameter as its play rule id. Language and voice are copied only when both are present.
     * textPart must be numeric, because Long.parseLong throws NumberFormatException otherwise.
     */
    public void addProfileTuneToUserTones(String textPart, String parameter) {
        List<ProfileTunesAutoDetectItemDTO> autoProfileTunes = BaselineApp.getInstance().getAutoProfileTunes();
        ProfileTunesAutoDetectItemDTO curr = null;
        for (int i = 0; i < autoProfileTunes.size(); i++) {
            if (autoProfileTunes.get(i).getSong_id().equals(textPart)) {
                curr = autoProfileTunes.get(i);
                break;
            }
        }
        if (curr == null) {
            return;
        }
        ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
        UserRBTToneDTO data = new UserRBTToneDTO();
        data.setSongId(Long.parseLong(textPart));
        if (curr.getLanguage() != null && curr.getVoice() != null) {
            profileTunesMyRbtItemDTO.setLanguage(curr.getLanguage());
            profileTunesMyRbtItemDTO.setVoice(curr.getVoice());
        }
        RingbackDTO mItem = new RingbackDTO(true);
        RingbackDTO.SubType subType = new RingbackDTO.SubType();
        subType.setType(Constants.SubType.RINGBACK_PROFILE.toString());
        mItem.setSubType(subType);
        mItem.setID(textPart);
        mItem.setTrackName(curr.getAutoDetectTitle());
        mItem.setPreviewURL(curr.getPreviewUrl());
        mItem.setImageURL(curr.getImg_url());
        data.setProfileTune(true);
        data.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
        data.setSongDetails(mItem);
        data.setIsSetForAllCallers(true);
        data.setIsActive(true);
        data.setPlayRuleId(parameter);

        ((BaselineApp) (DeviceUtils.appContext)).getUserRbtToneList().addUserRBTTone(data);
    }

    /**
     * Presenter callback carrying the built rows. It hides progress and copies the rows into a new
     * list. On the first load it creates the adapter; later loads only swap the adapter's items.
     */
    @Override
    public void onItemsLoaded(List<ViewItem> list) {
        long startTime = System.nanoTime();
        setActive(false);
        items = new ArrayList<>();
        items.addAll(list);
        log.info("size of the list " + items.size() + " " + list.size());
        if (adapter != null) {
            adapter.setItems(items);
        } else {
            // The adapter receives the activity twice and this fragment twice as its listeners.
            adapter = new MyRbtRecyclerAdapter(getActivity(), getActivity(), items, this, this);
            myRbtRecyclerView.setAdapter(adapter);
        }
        log.error("size is " + list.size());


        long endTime = System.nanoTime();

        // Integer division turns nanoseconds into whole milliseconds; for example 4500000 /
        // 1000000 = 4.
        long duration = (endTime - startTime) / 1000000;  //divide by 1000000 to get milliseconds.
        Log.d(MeetingSyncJob.LOG_TAG, "updateMyRBTList: " + duration);
        // Launch prompts are checked only after the tab has been shown and only while no
        // pull-to-refresh has set userRefreshing.
        if (wasVisible && !userRefreshing) {
            presenter.checkLaunchPrompts();
        }

    }

    /**
     * Shows or hides the progress overlay. When inactive, it also stops the swipe spinner. The
     * unsubscribe button is hidden while busy, and shown again only for an active subscription
     * with RBT enabled; otherwise it is left as it was. Called with false, it needs a bound view
     * and a presenter, since neither is null-checked. Called with true, it needs only the
     * unsubscribe button.
     */
    @Override
    public void setActive(boolean active) {
        if (progressBarLayout != null)
            progressBarLayout.setVisibility(active ? View.VISIBLE : View.GONE);

        if (!active) {
            // Stopping the spinner here ends a pull-to-refresh once a load finishes or fails.
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (active) {
            onToggle(false);
        } else if (presenter.isActiveSubscription() && presenter.isRbtEnabled) {
            onToggle(true);
        }
    }

    /**
     * Asks the host to reset My RBT unless userRefreshing is set; the cast requires the host to be
     * a HomeActivity.
     */
    @Override
    public void onReset() {
        HomeActivity myRbtActivity = (HomeActivity) getActivity();
        if (myRbtActivity != null && !userRefreshing) {
            myRbtActivity.onMyRbtReset();
        }
    }

    /**
     * Each of these four presenter hooks shows one kind of dialog through the shared
     * CongratulationDialogManager: onClear shows the new-user dialog, onDismiss no tune, onRetry
     * shuffle, and onClose only profile tune.
     */
    @Override
    public void onClear() {
        CongratulationDialogManager.getInstance().showCongratulationDialog(getActivity(), MyRbtDialog.DialogKind.NEW_USER_DIALOG);
    }

    @Override
    public void onDismiss() {
        CongratulationDialogManager.getInstance().showCongratulationDialog(getActivity(), MyRbtDialog.DialogKind.ACTIVE_USER_NO_TUNE_DIALOG);

    }

    @Override
    public void onRetry() {
        CongratulationDialogManager.getInstance().showCongratulationDialog(getActivity(), MyRbtDialog.DialogKind.ACTIVE_USER_SHUFFLE_DIALOG);

    }

    @Override
    public void onClose() {
        CongratulationDialogManager.getInstance().showCongratulationDialog(getActivity(), MyRbtDialog.DialogKind.ACTIVE_USER_ONLY_PROFILE_TUNE);
    }

    /**
     * Checks if its subscribed
     *
     * @return true if subscribed, false otherwise
     */
    public boolean isSubscribed() {
        boolean subscribed;
        // Uses the application context, so the check does not depend on the fragment being
        // attached.
        Context mContext = DeviceUtils.appContext;
        UserSettingsDataSource appConfig = UserSettingsDataSource.getInstance(mContext);
        subscribed = appConfig.checkIfSubscribed(mContext);

        return subscribed;
    }

    /**
     * Checks if its inactive rbt
     *
     * @return true in case of inactive rbt false otherwise
     */
    public boolean isRbtInactive() {
        Context mContext = DeviceUtils.appContext;
        UserSettingsDataSource appConfig = UserSettingsDataSource.getInstance(mContext);

        // Reads the stored RBT_STATUS setting through the application context.
        String rbtStatusValue = appConfig.getUserSettings("RBT_STATUS").getValue();

        // In case status is not active or activation pending, user is inactive rbt
        if (!(rbtStatusValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || rbtStatusValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString()))) {
            return true;
        }

        return false;
    }

    /**
     * Keeps the host as the tab listener only if it implements OnTabSelectedListener. Otherwise
     * the cast failure is ignored and listener keeps its previous value.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        setHasOptionsMenu(true);
        try {
            listener = (OnTabSelectedListener) context;
        } catch (Exception e) {

        }


    }

    /**
     * When the HomeActivity was started from a push, its intent carries a from_push bundle, which
     * is handed back to the activity to handle. Other hosts are skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            Intent startIntent = getActivity().getIntent();
            Bundle indexBundle = startIntent.getBundleExtra("from_push");

            if (indexBundle != null) {
                ((HomeActivity) getActivity()).handlePushBundle(indexBundle);
            }

        }
    }

    /**
     * Binds the views, sets up the list and shows progress. The first call creates the presenter
     * and starts loading; later calls on the same instance reuse the presenter and adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_myrbt, container, false);
        // Must run before any @Bind field below is used.
        ButterKnife.bind(this, rootView);
        // Publishes the host through the static activity field.
        activity = getActivity();
        detailPresenter = new ProfileTuneHelper();
        tuneHelper = new AppFeatureFlags();
        this.container = container;
        homeTabHook = new BottomHeaderHelper(getActivity(), rootView);
        setHasOptionsMenu(true);
        detailDataHelper = new ProfileTuneModel();
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(BaselineApp.getInstance().getApplicationContext());
        myRbtRecyclerView.setLayoutManager(layoutManager);
        myRbtRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh gestures arrive in onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Tints the indeterminate spinner with the app's progress color using MULTIPLY.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        // Shows progress before the presenter exists, which works because setActive(true) never
        // touches the presenter.
        setActive(true);
        if (!presenterCreated) {
            presenter = new MyRbtPresenter(this);

            // The container tag is read as an Integer id. When BaselineApp.isLoggedIn is set, the
            // driving profile is removed. Otherwise the id requests a subscription, unless
            // tracking is enabled, in which case the tracking flag is only cleared. A tag of
            // another type throws ClassCastException.
            if (container != null && container.getTag() != null) {
                int id = (Integer) container.getTag();
                log.error("id n tag" + id + container.getTag());
                if (BaselineApp.isLoggedIn) {
                    removeDriveProfile();
                } else if (!BaselineApp.isTrackingEnabled) {
                    presenter.requestSubscription(id);
                } else {
                    BaselineApp.isTrackingEnabled = false;
                }
            }
            presenter.loadMyRbtData();
            // Set only after the first load starts; from then on MyRBTRefreshEvent no longer
            // starts its own load.
            presenterCreated = true;
        } else if (adapter != null) {
            // A rebuilt view (the tab was left and shown again): its new list shows the items loaded,
            // and its new unsubscribe button gets its listener.
            myRbtRecyclerView.setAdapter(adapter);
            // The presenter exists here, so setActive(false) can hide the progress shown above and
            // restore the unsubscribe button.
            setActive(false);
            onRefresh2();
        }
        // The MSISDN is read again from stored settings on every view creation.
        msisdn = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("MSISDN").getValue();
        return rootView;
    }

    /**
     * Resets the static dialog-shown flags and userRefreshing, because statics outlive this
     * instance and a new fragment would otherwise inherit them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyRbtDialog.newUserDialogShown = false;
        MyRbtDialog.noTuneDialogShown = false;
        MyRbtDialog.shuffleDialogShown = false;
        MyRbtDialog.onlyProfileTuneDialogShown = false;
        userRefreshing = false;
    }

    /**
     * A tab scroll, which onRefresh also posts, stops any preview that is playing.
     */
    @Subscribe
    public void onEventMainThread(TabScrolledEvent event) {
        if (adapter != null) {
            adapter.stopMusic();
        }
    }

    /**
     * Replaces the presenter with a new one on every refresh event. It loads only on success and
     * only before the first onCreateView has loaded; otherwise the new presenter is left without a
     * load.
     */
    @Subscribe
    public void onEventMainThread(MyRBTRefreshEvent refreshEvent) {
        log.error("check event refresh called");
        presenter = new MyRbtPresenter(this);
        if (refreshEvent.getResult() == Constants.Result.SUCCESS && !presenterCreated) {
            presenter.loadMyRbtData();
        }
    }

    /**
     * Acts only on deletion results for auto and manual profile tunes. On success, the tone in
     * currentTone is removed from the app-wide list and ResultEvent2 reloads the list.
     */
    @Subscribe
    public void onEventMainThread(DeleteMessageEvent deleteMessageEvent) {

        if (deleteMessageEvent.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO || deleteMessageEvent.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
            log.error("deleted");
            if (deleteMessageEvent.getResult() == Constants.Result.SUCCESS) {
                if (deleteMessageEvent.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                    // A null result means no auto tune is recorded as set, so nothing is looked up
                    // and currentTone keeps its previous value.
                    ProfileTunesAutoDetectItemDTO tunesAutoDetectItemDTO = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).AnyTuneIsSet();
                    if (tunesAutoDetectItemDTO != null) {
                        String activeSongId = tunesAutoDetectItemDTO.getSong_id();
                        currentTone = ((BaselineApp) (DeviceUtils.appContext)).getUserRbtToneList().getRBTToneForSong(activeSongId);

                        Constants.PROFILE_TUNES autoTuneType = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAutoProfileTuneTag(activeSongId);

                        // For a meeting tune, the tune flag is cleared on every meeting in the
                        // stored update list. If no meeting check or tune set is in progress,
                        // meetings are disabled for now; otherwise both in-progress flags are just
                        // cleared.
                        if (autoTuneType == Constants.PROFILE_TUNES.MEETING) {
                            SharedPrefProvider meetingPrefProvider = SharedPrefProvider.getInstance(DeviceUtils.appContext);
                            // The stored list is cast through a raw ArrayList, so an element of
                            // another type fails only when the loop reads it.
                            ArrayList<MeetingModel> allMeetings = (ArrayList<MeetingModel>) (ArrayList) meetingPrefProvider.getSharedMeetingList("meetings_list_needs_to_be_update");
                            for (MeetingModel currentMeeting : allMeetings) {
                                MeetingProfileDao.setTuneFlag(DeviceUtils.appContext, currentMeeting.getUniqueKey(), 0);
                            }
                            if (!MeetingSyncState.isMeetingCheckPending && !MeetingSyncState.isMeetingRbtSetting) {
                                MeetingReminderScheduler.setMeetingsDisabledTemporarily(DeviceUtils.appContext);
                            } else {
                                MeetingSyncState.isMeetingCheckPending = false;
                                MeetingSyncState.isMeetingRbtSetting = false;
                            }

                        } else {
                            // Other auto types cancel the song's auto-detect alarm and clear the
                            // stored reference id.
                            detailPresenter.cancelAutoDetectAlarm(getActivity(), activeSongId);
                            AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).updateAutoProfileTuneRefId(null, false, null);
                        }
                    }
                }
                if (currentTone != null) {
                    BaselineApp.getInstance().getUserRbtToneList().removeUserRBTToneFromList(currentTone.getSongId());
                }
                log.error("size " + BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList().size());
                EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
            } else {
                setActive(false);

                UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(deleteMessageEvent.getErrorResponse()), true);

                if (deleteMessageEvent.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                    ProfileTunesAutoDetectItemDTO tunesAutoDetectItemDTO = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).AnyTuneIsSet();
                    if (tunesAutoDetectItemDTO != null) {
                        String activeSongId = tunesAutoDetectItemDTO.getSong_id();
                        Constants.PROFILE_TUNES autoTuneType = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAutoProfileTuneTag(activeSongId);

                        if (autoTuneType == Constants.PROFILE_TUNES.MEETING) {
                            EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                        }
                    }


                }

            }
        }
    }

    /**
     * Handles profile-tune purchase results. On success, the asset id becomes the song id and its
     * reference id the play rule id. A local tone entry is added and read back as currentTone, a
     * confirmation may be shown, and ResultEvent2 reloads the list.
     */
    @Subscribe
    public void onEventMainThread(PlayRuleEvent purchasedComboEvent) {

        log.error("purchase combo");
        // Progress is hidden for every play-rule event, including types the rest of the handler
        // ignores.
        setActive(false);
        if (purchasedComboEvent.getType() == Constants.Play_Rule_Type.PROFILE_RBT_AUTO || purchasedComboEvent.getType() == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL) {
            if (purchasedComboEvent.getResult() == Constants.Result.SUCCESS) {
                String textPart = String.valueOf(purchasedComboEvent.getDto().getAsset().getId());


                String parameter = "";
                parameter = String.valueOf(purchasedComboEvent.getDto().getAsset().getReference_id());

                List<Object> list = new ArrayList<>();
                list.add(purchasedComboEvent.getDto());

                addProfileTuneToUserTones(textPart, String.valueOf(purchasedComboEvent.getDto().getAsset().getReference_id()));
                currentTone = ((BaselineApp) (DeviceUtils.appContext)).getUserRbtToneList().getRBTToneForSong(String.valueOf(purchasedComboEvent.getDto().getAsset().getId()));
                // With the selection model enabled, the new tone is added to CgProcessSongsStore
                // and auto-detect is marked ready. ResultEvent is posted and a refresh alarm is
                // set five minutes out.
                if (tuneHelper.isSelectionModelEnabled()) {
                    CgProcessSongsStore.addCgProcessSong(currentTone);
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    scheduleMyRBTRefresh();
                }

                //showing dialog
                showAutoDetectConfirmation(purchasedComboEvent, textPart);

                //refresh My Rbt List

                EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));


            } else {
                setActive(false);
                UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(purchasedComboEvent.getErrorResponse()), true);
                // After a failed purchase, the list reloads when nothing has loaded yet or when it
                // has rows; an empty loaded list is left as it is.
                if (items == null)
                    EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                else if (items.size() > 0)
                    EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));


            }
        }
    }

    /**
     * Reload trigger posted by this fragment's delete and purchase paths. It shows progress, then
     * on SUCCESS asks the existing presenter to refresh, or creates a presenter and loads if there
     * is none. Any other result leaves the progress overlay showing.
     */
    @Subscribe
    public void onEventMainThread(ResultEvent2 resultEvent) {
        setActive(true);
        if (resultEvent.getResult().equals(Constants.Result.SUCCESS)) {

            if (presenter != null) {
                presenter.refreshMyRbt(true);
            } else {
                presenter = new MyRbtPresenter(this);
                presenter.loadMyRbtData();

            }


        }
    }

    /**
     * A cart checkout (refreshTheApp, then RefreshMyRBTReceiver): the tunes it added locally show
     * only with the local cache on, so My RBT is fetched again, as when the tab shows again.
     */
    @Subscribe
    public void onEventMainThread(RefreshResultEvent refreshEvent) {
        presenter.refreshMyRbt(false);
    }

    /**
     * Stops preview playback before the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.stopMusic();
        }
        super.onPause();
    }

    /**
     * Hides the language, play-all and search menu items on this tab. If one is missing from the
     * menu, the null access throws and is caught, and the items after it keep their visibility.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            log.error("options");
            MenuItem item1 = menu.findItem(R.id.menu_select_language);
            MenuItem playAll = menu.findItem(R.id.play_all);
            MenuItem searchItem = menu.findItem(R.id.menu_search);
            playAll.setVisible(false);
            item1.setVisible(false);
            searchItem.setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh: the posted TabScrolledEvent stops previews, userRefreshing suppresses
     * launch prompts and the activity reset on later loads, and a full load follows. The spinner
     * stops when the load calls setActive(false).
     */
    @Override
    public void onRefresh() {

        EventBus.getDefault().post(new TabScrolledEvent());
        userRefreshing = true;
        presenter.loadMyRbtData();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Once content is ready, the subscription is fetched for the stored MSISDN, and the
        // progress dialog is dismissed when the fetch completes.
        if (BaselineApp.isContentReady) {
            String msisdnForRequest = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("MSISDN").getValue();
            presenter.fetchUserSubscription(msisdnForRequest, new MyRbtPresenter.Callback2() {
                @Override
                public void onComplete() {
                    UiUtils.dismissProgressDialog(progressDialog);
                }
            });
        }
        log.error("what is registration status " + AutoReadOtpFragment.exitAppOnFinish);
        // When AutoReadOtpFragment.exitAppOnFinish is set, a full reload also runs.
        if (AutoReadOtpFragment.exitAppOnFinish && presenter != null) {
            presenter.loadMyRbtData();
        }

    }

    /**
     * Runs when the pager shows or hides this tab, which can happen before onCreateView, hence the
     * null checks on presenter and rootView. When shown, the tab attaches the bottom header and
     * floater and lets the presenter refresh loaded data. It then takes one path: a refresh if
     * auto-detect is ready or the config says always refresh; otherwise a subscription fetch if
     * content is ready; otherwise screen analytics and launch prompts.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        log.info("visible " + isVisibleToUser);
        if (isVisibleToUser) {

            wasVisible = true;

            if (getActivity() != null && getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).attachBottomHeader(homeTabHook);
            }

            if (getActivity() != null && getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).shouldShowFloater()) {
                ((HomeActivity) getActivity()).setFloaterVisible(true);
            }
            if (presenter != null)
                presenter.refreshIfDataLoaded();

            if (rootView != null && presenter != null && (BaselineApp.isAutoDetectReady || isMyRBTAlwaysRefresh())) {
                presenter.refreshMyRbt(false);
            } else if (BaselineApp.isContentReady) {
                if (presenter != null && getActivity() != null) {
                    String msisdnForRequest = UserSettingsDataSource.getInstance(getActivity()).getUserSettings("MSISDN")
                            .getValue();
                    presenter.fetchUserSubscription(msisdnForRequest, new MyRbtPresenter.Callback2() {
                        @Override
                        public void onComplete() {
                            UiUtils.dismissProgressDialog(progressDialog);
                        }
                    });
                }
            } else {

                // Sends screen analytics only when the first row is the status nudge. Unsubscribed
                // users count as unknown, an inactive RBT as a non-RBT user, and an active RBT
                // with no tones as a known user.
                if (items != null && !items.isEmpty() && items.get(0).getViewType() == ViewItem.VIEW_TYPE_USER_STATUS_HEADER) {
                    log.error("true");
                    if (!isSubscribed()) {
                        Configuration.getInstance().doSendGAForScreen(getString(R.string.screen_myrbt_unknownuser));
                    } else if (isSubscribed() && isRbtInactive()) {
                        Configuration.getInstance().doSendGAForScreen(getString(R.string.screen_myrbt_nonrbtuser));
                    } else if (isSubscribed() && !isRbtInactive() && ((BaselineApp) (DeviceUtils.appContext)).getUserRbtToneList().getUserRBTToneList().size() == 0) {
                        Configuration.getInstance().doSendGAForScreen(getString(R.string.screen_myrbt_knownuser));
                    }
                }

                // In this path launch prompts are checked only while auto-detect is not ready.
                if (presenter != null && !BaselineApp.isAutoDetectReady)
                    presenter.checkLaunchPrompts();
            }
        } else {
            // When hidden, the bottom header is detached only if the contest floater is
            // unsupported and the header is currently attached.
            if (getActivity() != null && getActivity() instanceof HomeActivity && !AppFeatureFlags.isContestFloaterSupported() && ((HomeActivity) getActivity()).isBottomHeaderAttached()) {
                ((HomeActivity) getActivity()).detachBottomHeader(homeTabHook);
            }


        }
    }

    /**
     * Implemented by the host activity to switch tabs; onItemClick passes it the music or profile
     * tab type from TabSettings.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int type);
    }
}
