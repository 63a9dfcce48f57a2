/*
 * Builds the ordered list of rows for the user's ringback-tone screen and drives the chain of
 * asynchronous loads that feed it. loadMyRbtData picks a start point. For a subscribed user with
 * an active status it fetches the subscription and the purchased tones, and userToneCallback
 * continues. Otherwise it starts from the locally initialised tone list. Each path then moves
 * through history (ringbackCallback) and recommended charts (chartCallback) when they are
 * configured, and ends in populateAllSections followed by view.onItemsLoaded. Every section
 * builder appends to the shared items field and reads the static myRbtTuneStore and the
 * BaselineApp singleton, and most of them push the same lists into the static
 * TabMyRBTFragment.helper. Subscription requests, the sign-up and confirmation dialogs, and launch
 * prompts keyed to static MyRbtDialog flags share the fields that requestSubscription fills.
 */
package com.vallevel.rbt.baseline.myrbt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigRecommendationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.ProfileTuneSubscriptionInfoDtp;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.UserStatusShowDialogDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedActions;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTuneModel;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTunePresenter;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.myrbt.common.MyRbtDataListFactory;
import com.vallevel.rbt.baseline.myrbt.items.LibraryAzanItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryNameTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.LibraryShuffleItem;
import com.vallevel.rbt.baseline.myrbt.items.ProfileTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.RecommendedMusicTuneItem;
import com.vallevel.rbt.baseline.myrbt.items.RingbackItem;
import com.vallevel.rbt.baseline.myrbt.items.ContactItem;
import com.vallevel.rbt.baseline.myrbt.items.RingbackItem2;
import com.vallevel.rbt.baseline.myrbt.items.ToggleItem;
import com.vallevel.rbt.baseline.myrbt.items.ViewItem;
import com.vallevel.rbt.baseline.pushnotification.onesignaltags.NotificationPayload;
import com.vallevel.rbt.baseline.repository.bookmark.BookmarkManager;
import com.vallevel.rbt.baseline.repository.bookmark.model.BookmarkList;
import com.vallevel.rbt.baseline.repository.history.UserHistoryLoader;
import com.vallevel.rbt.baseline.repository.chart.ChartLoader;
import com.vallevel.rbt.baseline.repository.purchase.PurchasedSongsLoader;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.purchase.PricingResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyRbtPresenter {
    public static String TAG = MyRbtPresenter.class.getSimpleName();
    /**
     * Compared case-insensitively with a contact's label in buildSpecialCallerTunes; when the
     * label matches, the section header uses the contact's title instead of the label.
     */
    public static String unknownValue = "Unknown";
    /**
     * Static store that every section builder and DTO getter reads; no code in this class assigns
     * it, so it has to be set before the constructor's callbacks or any section method run.
     */
    public static MyRbtDataListFactory myRbtTuneStore;
    /**
     * Receives the finished list through onItemsLoaded and the toggle state through onToggle;
     * checkLaunchPrompts also signals its four prompts through delayed calls to onClear, onRetry,
     * onClose and onDismiss.
     */
    private final ListCallbacks.ActionCallback view;
    /**
     * Every capped section shows at most maxDisplayItems + 2 rows, so with 3 here a section with
     * more than five entries gets a header link and only its first five rows.
     */
    public final int maxDisplayItems = 3;
    /**
     * Replaced with a fresh list by populateAllSections, loadMyRbtData and refreshMyRbt, then
     * handed to the view; replaceUdsItem later edits this same list in place and re-delivers it.
     */
    private List<ViewItem> items;
    public AppFeatureFlags appSettings;
    private final DebugLogger logger = DebugLogger.forClass(MyRbtPresenter.class);
    /**
     * Chart ID from the app config's recommended music entry; it stays null when none is
     * configured, and populateChartTunes matches incoming charts against it case-insensitively to
     * fill the first section.
     */
    String musicChartId;
    /**
     * Chart ID from the recommended profile entry; charts matching it fill the store's second
     * section and second chart.
     */
    String profileChartId;
    /**
     * Fixed at construction from the unsubscribe feature flag; when false, isActiveSubscription
     * always returns false and the view's toggle is always switched off.
     */
    public final boolean isRbtEnabled;
    /**
     * Both user records come from requestSubscription, which only goes on to a dialog when both
     * are non-null; they keep their old values when a later call finds no subscription info.
     */
    NewUser activeUser = null;
    NewUser newUser = null;
    private final boolean profileTuneEnabled, nameTuneEnabled;
    boolean dataLoaded = false;
    boolean refreshPending = false;
    /**
     * checkLaunchPrompts runs from the load paths only when this is true.
     */
    private boolean needsLaunchCheck = false;


    ProfileTuneSubscriptionInfoDtp profileTuneSubscriptionInfo;

    /**
     * Remembered by requestSubscription so the confirmation dialog's positive button, which runs
     * later, can look up the same song ID.
     */
    int subscriptionType;
    public ProfileTuneModel recommendationHandler;
    ProfileTunePresenter subscriptionManager;
    DetailedActions detailedProvider;

    /**
     * Read at construction and read again on every loadMyRbtData; a null or blank value skips the
     * user history load on every path.
     */
    String msisdn;

    /**
     * Reads the feature switches and chart IDs once, so changes to the app config after
     * construction only take effect through a new presenter. loadRecommendedChartIds must run
     * before any load, because every load path checks hasRecommendedChartIds to decide whether to
     * fetch charts.
     */
    public MyRbtPresenter(final ListCallbacks.ActionCallback view) {

        this.view = view;
        this.items = new ArrayList<>();
        this.appSettings = new AppFeatureFlags();
        this.recommendationHandler = new ProfileTuneModel();
        this.subscriptionManager = new ProfileTunePresenter();
        this.detailedProvider = new DetailedModelImpl();
        msisdn = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("MSISDN").getValue();

        loadRecommendedChartIds();

        // The ProfileTune module map and its feature value must both exist: a missing map or key
        // gives null here, and the call below throws. Any value other than "TRUE" in any letter
        // case turns the profile tune section off.
        HashMap<String, String> profiletunepackSelectionHashMap = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString());
        String profileTunePack = profiletunepackSelectionHashMap.get(AppConfigConstants.ProfileTune.ProfileTuneFeature.toString());

        if (profileTunePack.equalsIgnoreCase("TRUE")) {
            profileTuneEnabled = true;
        } else {
            profileTuneEnabled = false;
        }

        // Same rule for name tunes: "true" or "TRUE" enables the recommended name tune row, and
        // anything else disables it.
        HashMap<String, String> nametunepackSelectionHashMap = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString());
        String nameTunePack = nametunepackSelectionHashMap.get(AppConfigConstants.NameTune.NameTuneFeature.toString());

        if (nameTunePack.equalsIgnoreCase("TRUE")) {
            nameTuneEnabled = true;
        } else {
            nameTuneEnabled = false;
        }

        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();

        isRbtEnabled = appFeatureFlags.isUnsubscribeFeatureSupported();

    }

    /**
     * Looks only at library songs, profile tunes and name tunes. Because && binds tighter than ||,
     * each null check guards only its own list's size call, so one null list doesn't hide a
     * non-empty one.
     */
    private boolean hasAnyTunes() {

        boolean hasAnyTune = false;

        if (MyRbtPresenter.myRbtTuneStore.getMyLibrarySongs() != null && MyRbtPresenter.myRbtTuneStore.getMyLibrarySongs().size() > 0
                || MyRbtPresenter.myRbtTuneStore.getProfileTunes() != null && MyRbtPresenter.myRbtTuneStore.getProfileTunes().size() > 0
                || MyRbtPresenter.myRbtTuneStore.getAllNameTunes() != null && MyRbtPresenter.myRbtTuneStore.getAllNameTunes().size() > 0) {
            hasAnyTune = true;
        }
        return hasAnyTune;
    }

    /**
     * The UDS row goes straight after the user status header, which is why replaceUdsItem only
     * looks at the first two positions.
     */
    private void addUdsPlaylist() {
        if (AppFeatureFlags.isUserDefinedShuffleFeatureEnabled() && BaselineApp.isRbtActive()) {
            items.add(myRbtTuneStore.createUdsItem());
        }
    }

    /**
     * Queues the music chart first and the profile chart second, leaving out whichever ID is
     * blank; callers only get here when hasRecommendedChartIds is true, so at least one ID is
     * sent. The result arrives in chartCallback, which rebuilds every section.
     */
    private void loadRecommendedTunes() {


        List<String> charts = new ArrayList<>();

        if (musicChartId != null
                && !musicChartId.isEmpty()) {
            charts.add(musicChartId);

        }

        if (profileChartId != null
                && !profileChartId.isEmpty()) {
            charts.add(profileChartId);
        }

        ChartLoader loader = new ChartLoader();
        loader.setCallback(chartCallback);
        loader.load(charts);


    }

    /**
     * Only starts a refresh in BookmarkManager; both callbacks are empty, so the screen does not
     * wait for the result or react to it.
     */
    private void loadBookmarks() {
        BookmarkManager.getInstance()
                .refreshBookmarks(new BaseLineAPICallBack<BookmarkList>() {
                    @Override
                    public void success(BookmarkList bookmarkList) {

                    }

                    @Override
                    public void failed(ErrorResponse errorResponse) {

                    }
                });
    }

    /**
     * Asks the store for a UDS row twice and is true only when that row exists and is checked;
     * checkLaunchPrompts uses it to choose the shuffle prompt.
     */
    private boolean isUdsEnabled() {
        return myRbtTuneStore.createUdsItem() != null && myRbtTuneStore.createUdsItem().isChecked();
    }


    /**
     * Converts nanoseconds to whole milliseconds by integer division, so 2,750,000 ns logs as 2;
     * the timing lines go under the meeting sync job's log tag.
     */
    private void logElapsed(String msg, long startTime) {

        long elapsedTime = (System.nanoTime() - startTime) / 1000000L;
        Log.d(MeetingSyncJob.LOG_TAG, msg + " : " + elapsedTime);
    }


    /**
     * Reads the SelectionModel switch of the MainApp module; true hides the inactive tunes section
     * and routes requestSubscription through the dialog flow instead of setting a default rule.
     */
    public boolean isSelectionModelEnabled() {
        HashMap<String, String> mainAppfeatureHashMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString());
        return mainAppfeatureHashMap.get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");

    }


    /**
     * Adds the section for tunes that are bought but set for no caller, and only when at least one
     * exists and the selection model is off.
     */
    public void addNoTunesSection() {


        if (hasNoTunesSet() && !isSelectionModelEnabled()) {
            String sectionHeader =
                    BaselineApp.getInstance().getString(R.string.section_header_text_for_tunes_set_for_none);
            String sectionLinkText =
                    BaselineApp.getInstance().getString(R.string.content_group_header_button_text);

            // With six or more inactive tunes the header gets the link text and only five rows
            // follow. The header is added before the slice, so the list reads header then rows.
            if (hasMoreThanFiveNoTunes()) {
                items.add(myRbtTuneStore.createSongItem(sectionHeader,
                        sectionLinkText,
                        Constants.SubType.MYRBT_SET_FOR_NONE));
                List<ViewItem> tunes = new ArrayList<>();
                tunes.addAll(myRbtTuneStore.getInactiveMusicTunes());
                tunes.addAll(myRbtTuneStore.getInactiveNameTunes());
                tunes.addAll(myRbtTuneStore.getInactiveAzanTunes());
                tunes.addAll(myRbtTuneStore.getInactiveShuffleTunes());
                // The section shows exactly maxDisplayItems + 2 rows, which is 5. The "see all"
                // link stands in for the rest. This branch is entered only when
                // hasMoreThanFiveNoTunes reports six or more inactive tunes, and it slices the
                // combined inactive list of music, name, azan and shuffle tunes.
                for (int i = 0; i < maxDisplayItems + 2; i++) {
                    // Each sliced entry is cast to LibraryMusicTuneItem, which every inactive tune
                    // row extends.
                    LibraryMusicTuneItem tune = (LibraryMusicTuneItem) tunes.get(i);
                    items.add(tune);
                }

            } else {
                // An empty link text gives a header without a see-all link; every inactive tune
                // follows in the order music, name, azan, shuffle. Only this branch passes the
                // inactive music tunes to the helper.
                items.add(myRbtTuneStore.createSongItem(sectionHeader,
                        "",
                        Constants.SubType.MYRBT_SET_FOR_NONE));
                items.addAll(myRbtTuneStore.getInactiveMusicTunes());
                items.addAll(myRbtTuneStore.getInactiveNameTunes());
                items.addAll(myRbtTuneStore.getInactiveAzanTunes());
                items.addAll(myRbtTuneStore.getInactiveShuffleTunes());

                TabMyRBTFragment.helper.setLibraryTunes(myRbtTuneStore.getInactiveMusicTunes());
            }
        }
    }

    /**
     * Lists the user's history, built from the store's ringback items, which ringbackCallback
     * fills. It is called by populateAllSections only when the history feature is on.
     */
    public void addUserHistorySection() {

        String sectionHeader =
                BaselineApp.getInstance().getString(R.string.content_group_header_user_history);
        String sectionLinkText =
                BaselineApp.getInstance().getString(R.string.content_group_header_button_text);

        List<ViewItem> tunes = new ArrayList<>();

        if (hasUserHistory()) {

            // For example, eight history items give a header with a link and five rows, while four
            // items give a header with no link text and all four rows.
            if (hasMoreThanFiveUserHistory()) {

                items.add(myRbtTuneStore.createSongItem(sectionHeader,
                        sectionLinkText,
                        Constants.SubType.MYRBT_USER_HISTORY));
                tunes.addAll(myRbtTuneStore.getRingbackItems());
                for (int i = 0; i < maxDisplayItems + 2; i++) {
                    ViewItem tune = tunes.get(i);
                    items.add(tune);
                }
            } else {
                items.add(myRbtTuneStore.createSongItem(sectionHeader,
                        "",
                        Constants.SubType.MYRBT_USER_HISTORY));
                items.addAll(myRbtTuneStore.getRingbackItems());
            }
            // The helper always gets the full history list, not the five shown rows, presumably
            // for the see-all screen.
            TabMyRBTFragment.helper.setItems(myRbtTuneStore.getRingbackItems());
        }
    }


    /**
     * Builds the section for tunes that ring for every caller, plus the meeting profile row when
     * the scheduler asks for it. The section is skipped entirely unless hasAnySongsForAllCallers
     * finds something to show.
     */
    public void addSetForAllCallersSection() {
        String sectionHeader =
                BaselineApp.getInstance().getString(R.string.content_group_header_set_for_all);
        String sectionLinkText =
                BaselineApp.getInstance().getString(R.string.content_group_header_button_text);
        boolean isSharedStatus = false;

        // shared as soon as any special profile tune is shared
        if(myRbtTuneStore.getSpecialProfileTunes().size() > 0) {
            for (int i = 0; i < myRbtTuneStore.getSpecialProfileTunes().size(); i++) {
                if (myRbtTuneStore.getSpecialProfileTunes().get(i).isSharedProfile()) {
                    isSharedStatus = true;
                }
            }
        }else {
            isSharedStatus = false;
        }


        // hasAnySongsForAllCallers checks the app's tone list rather than the store's all-caller
        // songs, so its answer and the rows added below come from different sources.
        if (hasAnySongsForAllCallers()) {
            if (hasMoreThanFiveSetForAll()) {


                items.add(myRbtTuneStore.createSongItem(sectionHeader,
                        sectionLinkText,
                        Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS));
                List<ViewItem> tunes = new ArrayList<>();

                // When a profile is shared the order is meeting profile, special profiles, music,
                // name tunes, azan, shuffles. Otherwise music comes before special profiles and
                // shuffles come before azan. Only the first five of that combined list are shown.
                if (isSharedStatus) {

                    if(MeetingReminderScheduler.isMeetingProfileSectionToBeShown()) {
                        tunes.add(myRbtTuneStore.createMeetingProfile());
                    }
                    if (myRbtTuneStore.getSpecialProfileTunes() != null && myRbtTuneStore.getSpecialProfileTunes().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getSpecialProfileTunes());
                    }
                    if (myRbtTuneStore.getAllSongsForAllCallers() != null && myRbtTuneStore.getAllSongsForAllCallers().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getAllSongsForAllCallers());
                    }
                    if (myRbtTuneStore.getActiveAllCallerNameTunes() != null && myRbtTuneStore.getActiveAllCallerNameTunes().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getActiveAllCallerNameTunes());
                    }
                    if (myRbtTuneStore.getAzanForAllCallers() != null && myRbtTuneStore.getAzanForAllCallers().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getAzanForAllCallers());
                    }

                    if (myRbtTuneStore.getAllCallersShuffles() != null && myRbtTuneStore.getAllCallersShuffles().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getAllCallersShuffles());
                    }

                } else {
                    if(MeetingReminderScheduler.isMeetingProfileSectionToBeShown()) {
                        tunes.add(myRbtTuneStore.createMeetingProfile());
                    }

                    if (myRbtTuneStore.getAllSongsForAllCallers() != null && myRbtTuneStore.getAllSongsForAllCallers().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getAllSongsForAllCallers());
                    }

                    if (myRbtTuneStore.getSpecialProfileTunes() != null && myRbtTuneStore.getSpecialProfileTunes().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getSpecialProfileTunes());
                    }

                    if (myRbtTuneStore.getActiveAllCallerNameTunes() != null && myRbtTuneStore.getActiveAllCallerNameTunes().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getActiveAllCallerNameTunes());
                    }


                    if (myRbtTuneStore.getAllCallersShuffles() != null && myRbtTuneStore.getAllCallersShuffles().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getAllCallersShuffles());
                    }


                    if (myRbtTuneStore.getAzanForAllCallers() != null && myRbtTuneStore.getAzanForAllCallers().size() > 0) {
                        tunes.addAll(myRbtTuneStore.getAzanForAllCallers());
                    }

                }

                // Each of the first five combined entries, the meeting profile row included, is
                // cast to LibraryMusicTuneItem before it is added. hasMoreThanFiveSetForAll
                // guarantees at least six entries, so the index stays in range.
                for (int i = 0; i < maxDisplayItems + 2; i++) {
                    LibraryMusicTuneItem tune = (LibraryMusicTuneItem) tunes.get(i);
                    items.add(tune);
                }


            } else {
                // Up to five entries: the header has no link text and every entry is shown. Unlike
                // the capped branch, this branch also passes each full list to the helper, even
                // when it is empty and was not added.
                items.add(myRbtTuneStore.createSongItem(sectionHeader,
                        "",
                        Constants.SubType.MYRBT_SET_FOR_ALL_CALLERS));


                // The shared branch keeps special profiles ahead of music and ends with azan then
                // shuffles; the branch below puts music first. Both orders end with azan before
                // shuffles here.
                if (isSharedStatus) {
                    if(MeetingReminderScheduler.isMeetingProfileSectionToBeShown()) {
                        items.add(myRbtTuneStore.createMeetingProfile());
                    }
                    if (myRbtTuneStore.getSpecialProfileTunes() != null && myRbtTuneStore.getSpecialProfileTunes().size() > 0)
                        items.addAll(myRbtTuneStore.getSpecialProfileTunes());

                    TabMyRBTFragment.helper.setProfileTunes(myRbtTuneStore.getSpecialProfileTunes());

                    if (myRbtTuneStore.getAllSongsForAllCallers() != null && myRbtTuneStore.getAllSongsForAllCallers().size() > 0)
                        items.addAll(myRbtTuneStore.getAllSongsForAllCallers());

                    TabMyRBTFragment.helper.setMusicTunes(myRbtTuneStore.getAllSongsForAllCallers());

                    if (myRbtTuneStore.getActiveAllCallerNameTunes() != null && myRbtTuneStore.getActiveAllCallerNameTunes().size() > 0) {
                        items.addAll(myRbtTuneStore.getActiveAllCallerNameTunes());
                    }

                    TabMyRBTFragment.helper.setNameTunes(myRbtTuneStore.getActiveAllCallerNameTunes());

                    if (myRbtTuneStore.getAzanForAllCallers() != null && myRbtTuneStore.getAzanForAllCallers().size() > 0) {
                        items.addAll(myRbtTuneStore.getAzanForAllCallers());
                    }

                    if (myRbtTuneStore.getAllCallersShuffles() != null && myRbtTuneStore.getAllCallersShuffles().size() > 0) {
                        items.addAll(myRbtTuneStore.getAllCallersShuffles());
                    }

                    TabMyRBTFragment.helper.setShuffleTunes(myRbtTuneStore.getAllCallersShuffles());

                } else {


                    if(MeetingReminderScheduler.isMeetingProfileSectionToBeShown()) {
                        items.add(myRbtTuneStore.createMeetingProfile());
                    }
                    if (myRbtTuneStore.getAllSongsForAllCallers() != null && myRbtTuneStore.getAllSongsForAllCallers().size() > 0)
                        items.addAll(myRbtTuneStore.getAllSongsForAllCallers());

                    TabMyRBTFragment.helper.setMusicTunes(myRbtTuneStore.getAllSongsForAllCallers());


                    if (myRbtTuneStore.getSpecialProfileTunes() != null && myRbtTuneStore.getSpecialProfileTunes().size() > 0)
                        items.addAll(myRbtTuneStore.getSpecialProfileTunes());

                    TabMyRBTFragment.helper.setProfileTunes(myRbtTuneStore.getSpecialProfileTunes());

                    if (myRbtTuneStore.getActiveAllCallerNameTunes() != null && myRbtTuneStore.getActiveAllCallerNameTunes().size() > 0) {
                        items.addAll(myRbtTuneStore.getActiveAllCallerNameTunes());
                    }

                    TabMyRBTFragment.helper.setNameTunes(myRbtTuneStore.getActiveAllCallerNameTunes());

                    if (myRbtTuneStore.getAzanForAllCallers() != null && myRbtTuneStore.getAzanForAllCallers().size() > 0) {
                        items.addAll(myRbtTuneStore.getAzanForAllCallers());
                    }

                    if (myRbtTuneStore.getAllCallersShuffles() != null && myRbtTuneStore.getAllCallersShuffles().size() > 0) {
                        items.addAll(myRbtTuneStore.getAllCallersShuffles());
                    }

                    TabMyRBTFragment.helper.setShuffleTunes(myRbtTuneStore.getAllCallersShuffles());
                }
            }
        }
    }

    /**
     * The local list shadows the items field, so the displayed rows are left alone. It collects
     * special profiles and all-caller music in the same shared or unshared order as the section,
     * then keeps only the DTOs of music rows and of profile rows that aren't shared.
     */
    public List<RingbackDTO> getActiveRingbackDtos() {
        List<ViewItem> items = new ArrayList<>();

        boolean isSharedStatus = false;

        // Sized before any null check, like the section builder, so the store must return a
        // non-null list.
        if (myRbtTuneStore.getSpecialProfileTunes().size() > 0) {
            for (int i = 0; i < myRbtTuneStore.getSpecialProfileTunes().size(); i++) {
                if (myRbtTuneStore.getSpecialProfileTunes().get(i).isSharedProfile()) {
                    isSharedStatus = true;
                }
            }
        }else {
            isSharedStatus = false;
        }


            if(isSharedStatus) {

                if(myRbtTuneStore.getSpecialProfileTunes()!=null &&
                        myRbtTuneStore.getSpecialProfileTunes().size()>0) {
                    items.addAll(myRbtTuneStore.getSpecialProfileTunes());
                }

                if(myRbtTuneStore.getAllSongsForAllCallers()!=null &&
                        myRbtTuneStore.getAllSongsForAllCallers().size() > 0) {
                    items.addAll(myRbtTuneStore.getAllSongsForAllCallers());
                }

            }else {

                if(myRbtTuneStore.getAllSongsForAllCallers()!=null &&
                        myRbtTuneStore.getAllSongsForAllCallers().size() > 0 ) {
                    items.addAll(myRbtTuneStore.getAllSongsForAllCallers());
                }

                if(myRbtTuneStore.getSpecialProfileTunes()!=null &&
                        myRbtTuneStore.getSpecialProfileTunes().size()>0) {
                    items.addAll(myRbtTuneStore.getSpecialProfileTunes());
                }
            }


        List<RingbackDTO> dtos = new ArrayList<>();

        for (ViewItem item : items) {
            if (item instanceof RingbackItem) {
                RingbackItem tune = (RingbackItem) item;

                // Other RingbackItem kinds, and shared profile rows, are dropped; entries that
                // aren't RingbackItem at all are skipped by the instanceof check above.
                if (tune instanceof LibraryMusicTuneItem || (tune instanceof ProfileTuneItem && !((ProfileTuneItem) tune).isSharedProfile())) {
                    dtos.add(tune.getDto());
                }
            }
        }

        return dtos;
    }

    /**
     * Adds one section per contact with specially assigned tunes, in the store's contact order;
     * buildSpecialCallerTunes has already appended that contact's header to items before the rows
     * are added here.
     */
    public void addSpecialCallerNameSections() {
        List<ContactItem> callerItems = myRbtTuneStore.getContactItems();

        if (callerItems != null && !callerItems.isEmpty() && callerItems.size() > 0) {
            for (ContactItem ringback : callerItems) {
                // The cap is decided from getAllSpecialCallerTunes for the contact's title alone,
                // while the rows come from five combined lists. For example, three music tunes
                // plus four profile tunes give seven rows, and all seven are shown with no link.
                if (hasMoreThanFiveSpecialCallerTunes(ringback.getTitle())) {
                    List<LibraryMusicTuneItem> tunes = buildSpecialCallerTunes(ringback, true);
                    for (int i = 0; i < maxDisplayItems + 2; i++) {
                        LibraryMusicTuneItem tune = tunes.get(i);
                        items.add(tune);
                    }
                } else {
                    List<LibraryMusicTuneItem> tunes = buildSpecialCallerTunes(ringback, false);
                    items.addAll(tunes);
                }
            }
        }
    }

    /**
     * A null caller ID asks the store for the tunes that have no specific caller. Both lists are
     * passed to the helper whether or not they are empty, but the returned DTOs come only from the
     * music rows; profile rows are left out.
     */
    public List<RingbackDTO> getSetForAllRingbackDtos() {
        List<ViewItem> items = new ArrayList<>();

        if (myRbtTuneStore.getSpecialCallerTunes(null) != null && myRbtTuneStore.getSpecialCallerTunes(null).size() > 0) {
            items.addAll(myRbtTuneStore.getSpecialCallerTunes(null));
        }

        TabMyRBTFragment.helper.setLibraryMusicTunes(myRbtTuneStore.getSpecialCallerTunes(null));

        if (myRbtTuneStore.getProfileTunesForCaller(null) != null && myRbtTuneStore.getProfileTunesForCaller(null).size() > 0)
            items.addAll(myRbtTuneStore.getProfileTunesForCaller(null));

        TabMyRBTFragment.helper.setManualProfileTunes(myRbtTuneStore.getProfileTunesForCaller(null));

        List<RingbackDTO> dtos = new ArrayList<>();

        for (ViewItem item : items) {
            if (item instanceof RingbackItem) {
                RingbackItem tune = (RingbackItem) item;

                if(tune instanceof LibraryMusicTuneItem){
                    dtos.add(tune.getDto());
                }

            }
        }


        return dtos;
    }

    /**
     * Maps the app's inactive songs to their song detail DTOs in list order; it reads the tone
     * list directly, not the store's inactive rows.
     */
    public List<RingbackDTO> getInactiveSongDtos() {
        List<RingbackDTO> dtos = new ArrayList<>();
        for (UserRBTToneDTO userRBTToneDTO : BaselineApp.getInstance().getUserRbtToneList().
                getAllInactiveSongs()) {
            dtos.add(userRBTToneDTO.getSongDetails());
        }

        return dtos;

    }

    /**
     * Adds at most one status banner, choosing it from three cases checked in order: not
     * subscribed, subscribed but inactive, and subscribed and active with no tones at all. An
     * active user with tones gets no banner. Each case also reports its screen name to analytics.
     */
    public void addUserStatusHeader() {

        String userStatusRegisteredUserFirstLineMessage =
                BaselineApp.getInstance().getString(R.string.user_status_header_non_registered_user_first_line_text);

        String userStatusRegisteredUserFirstButtonMessage =
                BaselineApp.getInstance().getString(R.string.user_status_header_non_registered_user_button_text);

        String userStatusRegisteredUserSecondlineMessage =
                BaselineApp.getInstance().getString(R.string.user_status_header_registered_user_second_line_text);

        String userStatusRegisteredUserSecondButtonMessage =
                BaselineApp.getInstance().getString(R.string.user_status_header_registered_user_button_text);

        String userStatusRegisteredSubscribedNoTunesSetFirstButtonMessage = BaselineApp.getInstance().getString(R.string.user_status_header_registered_subscribed_no_tunes_set_second_line_text1);

        String userStatusRegisteredSubscribedNoTunesSetSecondButtonMessage = BaselineApp.getInstance().getString(R.string.user_status_header_registered_subscribed_no_tunes_set_second_line_text2);


        if (!isSubscribed()) {

            Configuration.getInstance().doSendGAForScreen(DeviceUtils.appContext.getString(R.string.screen_myrbt_unknownuser));

            // This case uses the non-registered user strings whatever the local names say, and
            // always hides the number view; the trailing 4 and 0 are passed to the store as given.
            items.add(myRbtTuneStore.createStyledItem(userStatusRegisteredUserFirstLineMessage, "", userStatusRegisteredUserFirstButtonMessage, View.GONE, 4, 0));
        } else if (isSubscribed() && isRbtInactive()) {

            Configuration.getInstance().doSendGAForScreen(DeviceUtils.appContext.getString(R.string.screen_myrbt_nonrbtuser));

            // getMsisdnIfAllowed and the visibility here read the same flag, so when it is off the
            // number is an empty string and its view is GONE.
            if (new AppFeatureFlags().isDisplayMobileOnMyRbtFeatureEnabled()) {

                items.add(myRbtTuneStore.createStyledItem(getMsisdnIfAllowed(), userStatusRegisteredUserSecondlineMessage, userStatusRegisteredUserSecondButtonMessage, View.VISIBLE, 0, 0));
            } else {
                items.add(myRbtTuneStore.createStyledItem(getMsisdnIfAllowed(), userStatusRegisteredUserSecondlineMessage, userStatusRegisteredUserSecondButtonMessage, View.GONE, 0, 0));
            }
        } else if (isSubscribed() && !isRbtInactive() && ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getUserRBTToneList().size()==0) {

            Configuration.getInstance().doSendGAForScreen(DeviceUtils.appContext.getString(R.string.screen_myrbt_knownuser));

            if (new AppFeatureFlags().isDisplayMobileOnMyRbtFeatureEnabled()) {

                items.add(myRbtTuneStore.createStyledItem(getMsisdnIfAllowed(), userStatusRegisteredSubscribedNoTunesSetFirstButtonMessage, userStatusRegisteredSubscribedNoTunesSetSecondButtonMessage, View.VISIBLE, 0, 0));
            } else {
                items.add(myRbtTuneStore.createStyledItem(getMsisdnIfAllowed(), userStatusRegisteredSubscribedNoTunesSetFirstButtonMessage, userStatusRegisteredSubscribedNoTunesSetSecondButtonMessage, View.GONE, 0, 0));
            }
        }
    }

    /**
     * Delegates to the settings store; it is the first condition in the status banner, the launch
     * prompts, the tag update and the choice of load path.
     */
    public boolean isSubscribed() {
        UserSettingsDataSource source = UserSettingsDataSource.getInstance(DeviceUtils.appContext);
        return source.checkIfSubscribed(DeviceUtils.appContext);
    }

    /**
     * Returns an empty string, not null, when the display flag is off, so callers can pass the
     * result straight to a text view.
     */
    public String getMsisdnIfAllowed() {

        String userMsisdn = "";

        if (appSettings.isDisplayMobileOnMyRbtFeatureEnabled()) {
            UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(DeviceUtils.appContext);
            userMsisdn = userSettingsDataSource.getUserSettings("MSISDN").getValue();
        }
        return userMsisdn;
    }

    /**
     * Only ACTIVE, ACTIVATIONPENDING, CONSENT_PENDING and an empty status count as not inactive;
     * any other stored value, such as GRACE, SUSPENDED or EXPIRED, makes this return true. The
     * RBT_STATUS setting and its value must be non-null. fetchUserSubscription rewrites the value
     * after each successful subscription fetch.
     */
    public boolean isRbtInactive() {
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(DeviceUtils.appContext);
        UserSettings rbtStatus = userSettingsDataSource.getUserSettings("RBT_STATUS");
        String rbtStatusValue = rbtStatus.getValue();

        if (rbtStatusValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || rbtStatusValue.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())
                || rbtStatusValue.equalsIgnoreCase(Constants.RbtStatus.CONSENT_PENDING.toString())
                || rbtStatusValue.equalsIgnoreCase("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tags the push profile with the language and subtype of the last active library tune. For
     * example, a last tune in "Tamil" with type "RINGBACK_MUSICTUNE" gives "Tamil -
     * RINGBACK_MUSICTUNE". Every exception is caught and printed, so a missing detail doesn't stop
     * populateAllSections.
     */
    public void setOneSignalTag() {
        try {
            if (isSubscribed() && !isRbtInactive()) {
                if (BaselineApp.getInstance().getUserRbtToneList() != null && BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary().size() > 0) {

                    int TagNo = BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary().size();

                    String OneSignalTagName = BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary().get(TagNo - 1).getSongDetails().getLanguage() + " - " + BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary().get(TagNo - 1).getSongDetails().getSubType().getType().toString();

                    NotificationPayload.setOneSignalCurrentRBTLangugeTag(DeviceUtils.appContext, OneSignalTagName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides, once per launch count, whether to show one of four prompts. The defaults are every
     * 2nd launch for the shuffle prompt, every launch for the no-tune prompt, every 2nd for the
     * profile-only prompt and every 2nd for the registered-user prompt. The config may override
     * each one.
     */
    public void checkLaunchPrompts() {


        boolean checkUserJourney = false;

        int dialog1FrequencyValue = 2, dialog2FrequencyValue = 1,
                dialog3FrequencyValue = 2, dialog4FrequencyValue = 2;

        // The stored launch count must be a number; parseLong throws on anything else, and nothing
        // in this method catches that.
        long appLaunchCount = Long.parseLong(AppSettingsDataSource.getInstance(DeviceUtils.appContext).getAppSettingsValue("app_launch_count_last_open").getValue());
        // Corporate or blacklisted users and a missing app config leave checkUserJourney false,
        // and then no prompt is shown at all.
        if (BaselineApp.getInstance().getAppConfig() != null && !BaselineApp.getInstance().isCorporateOrBlacklisted()) {
            AppConfigDTO appConfigDTOUJ = BaselineApp.getInstance().getAppConfig();

            if(appConfigDTOUJ.getUserJourneyDTO() != null && appConfigDTOUJ.getUserJourneyDTO().getUserStatusShowDialogDTO() != null) {
                checkUserJourney = true;


                UserStatusShowDialogDTO userStatusShowDialogDTOUJ = appConfigDTOUJ.getUserJourneyDTO().getUserStatusShowDialogDTO();

                // A configured 0 falls back to the default. Only NullPointerException is caught,
                // so when a nested entry is missing, frequencies parsed before it keep their
                // config values and the rest keep their defaults. A non-numeric value still
                // throws.
                try {
                    dialog1FrequencyValue = Integer.parseInt(userStatusShowDialogDTOUJ.getUserStatusSubscribedUserDTO().getUdsEnabledOneSongSelection().getUdsEnabledDisplayFrequency()) == 0 ? 2 : Integer.parseInt(userStatusShowDialogDTOUJ.getUserStatusSubscribedUserDTO().getUdsEnabledOneSongSelection().getUdsEnabledDisplayFrequency());
                    dialog2FrequencyValue = Integer.parseInt(userStatusShowDialogDTOUJ.getUserStatusSubscribedUserDTO().getNoTuneSelection().getNoSelectionDisplayFrequency()) == 0 ? 1 : Integer.parseInt(userStatusShowDialogDTOUJ.getUserStatusSubscribedUserDTO().getNoTuneSelection().getNoSelectionDisplayFrequency());
                    dialog3FrequencyValue = Integer.parseInt(userStatusShowDialogDTOUJ.getUserStatusSubscribedUserDTO().getOnlyProfileTuneSelection().getOnlyProfileTuneDisplayFrequency()) == 0 ? 2 : Integer.parseInt(userStatusShowDialogDTOUJ.getUserStatusSubscribedUserDTO().getOnlyProfileTuneSelection().getOnlyProfileTuneDisplayFrequency());
                    dialog4FrequencyValue = Integer.parseInt(userStatusShowDialogDTOUJ.getUserStatusRegisteredUserDTO().getUserRegisteredDisplayFrequency()) == 0 ? 2 : Integer.parseInt(userStatusShowDialogDTOUJ.getUserStatusRegisteredUserDTO().getUserRegisteredDisplayFrequency());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }



        }

        UserRBTToneListDTO userRBTToneListDTO = BaselineApp.getInstance().getUserRbtToneList();
        if (checkUserJourney) {
            if (isRbtInactive()) {

            // A prompt fires when the count is a multiple of its frequency. With a frequency of 2,
            // launches 2 and 4 show it and launch 3 does not; a count of 0 never qualifies.
            if (appLaunchCount > 0 && !MyRbtDialog.registeredUserPromptShown && appLaunchCount % dialog4FrequencyValue == 0 && userRBTToneListDTO.getUserRBTToneList().size() == 0) {
                    // new Handler() binds to the calling thread's Looper, so this method has to be
                    // called on a thread that has one, normally the main thread.
                    Handler delay = new Handler();
                    delay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.onClear();
                        }

                    }, 500);
                    // The flag is set at once, not when the delayed call runs, so the same prompt
                    // isn't queued twice even if this method runs again within the delay.
                    MyRbtDialog.registeredUserPromptShown = true;
                }
            } else if (isSubscribed()) {

            if (userRBTToneListDTO.getUserRBTToneList() != null && !userRBTToneListDTO.getUserRBTToneList().isEmpty() && userRBTToneListDTO.getUserRBTToneList().size() > 0) {

                // The shuffle prompt needs exactly one tone, set for all callers and not a
                // ringback profile, with the UDS row checked; it is posted after 1000 ms instead
                // of 500.
                if (appLaunchCount > 0 && appLaunchCount % dialog1FrequencyValue == 0 && userRBTToneListDTO.getUserRBTToneList().size() == 1 && userRBTToneListDTO.getUserRBTToneList().get(0).isSetForAllCallers() && isUdsEnabled() && userRBTToneListDTO.getUserRBTToneList().get(0).getSubType() != null && !userRBTToneListDTO.getUserRBTToneList().get(0).getSubType().equals(ProfileSubType.SubType.RINGBACK_PROFILE.toString())) {


                    if (!MyRbtDialog.udsPromptShown) {
                        Handler delay = new Handler();
                        delay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.onRetry();
                            }
                        }, 1000);
                        MyRbtDialog.udsPromptShown = true;
                    }


                }
                else if (appLaunchCount > 0 && appLaunchCount % dialog3FrequencyValue == 0 && (!userRBTToneListDTO.isAnyMusicTunesIsSet())
                        && !MyRbtDialog.profileOnlyPromptShown) {
                    Handler delay = new Handler();
                    delay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.onClose();
                        }
                    }, 500);
                    MyRbtDialog.profileOnlyPromptShown = true;
                }
            } else if (appLaunchCount > 0 && appLaunchCount % dialog2FrequencyValue == 0 && userRBTToneListDTO.getUserRBTToneList().size() == 0 ) {
                if (!MyRbtDialog.noTunePromptShown) {
                    Handler delay = new Handler();
                    delay.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.onDismiss();
                        }
                    }, 500);
                    MyRbtDialog.noTunePromptShown = true;
                }
            } else {

                // A subscribed user with no tones whose launch count misses the no-tune frequency
                // has all four flags set, so no later check in this method shows any prompt while
                // they stay set.
                MyRbtDialog.registeredUserPromptShown = true;
                MyRbtDialog.noTunePromptShown = true;
                MyRbtDialog.profileOnlyPromptShown = true;
                MyRbtDialog.udsPromptShown = true;
            }


            }

        }

    }

    /**
     * Appends the contact's section header to items as a side effect and returns that contact's
     * rows without adding them, so the caller must add the rows right after to keep each header
     * next to its rows.
     */
    public List<LibraryMusicTuneItem> buildSpecialCallerTunes(ContactItem ringback, boolean hasMoreThanFive) {
        String sectionLinkText =
                BaselineApp.getInstance().getString(R.string.content_group_header_button_text);

        String sectionHeader;
        List<LibraryMusicTuneItem> tunes = new ArrayList<>();
        // When the label matches unknownValue the header shows the title, so a contact shows as
        // "<set for text> <title>" in place of the placeholder label.
        if (ringback.getLabel().equalsIgnoreCase(unknownValue)) {
            sectionHeader = BaselineApp.getInstance().getString(R.string.content_group_header_set_for)
                    + " " +
                    ringback.getTitle();
        } else {
            sectionHeader = BaselineApp.getInstance().getString(R.string.content_group_header_set_for)
                    + " " +
                    ringback.getLabel();
        }


        if (hasMoreThanFive) {
            items.add(myRbtTuneStore.createContactSongItem(sectionHeader,
                    sectionLinkText,
                    Constants.SubType.MYRBT_SET_FOR_SPECIAL_NAME_CALLERS,
                    ringback));
        } else {

            items.add(myRbtTuneStore.createContactSongItem(sectionHeader,
                    "",
                    Constants.SubType.MYRBT_SET_FOR_SPECIAL_NAME_CALLERS,
                    ringback));
        }

        // Rows are combined in the order profile tunes, special music tunes, name tunes, shuffles,
        // azan, each keyed by the contact's title; empty or null lists add nothing.
        if (myRbtTuneStore.getProfileTunesForCaller(ringback.getTitle()) != null && myRbtTuneStore.getProfileTunesForCaller(ringback.getTitle()).size() > 0)
            tunes.addAll(myRbtTuneStore.getProfileTunesForCaller(ringback.getTitle()));
        if (myRbtTuneStore.getSpecialCallerTunes(ringback.getTitle()) != null && myRbtTuneStore.getSpecialCallerTunes(ringback.getTitle()).size() > 0)
            tunes.addAll(myRbtTuneStore.getSpecialCallerTunes(ringback.getTitle()));
        if (myRbtTuneStore.getNameTunesForCaller(ringback.getTitle()) != null && myRbtTuneStore.getNameTunesForCaller(ringback.getTitle()).size() > 0)
            tunes.addAll(myRbtTuneStore.getNameTunesForCaller(ringback.getTitle()));
        if (myRbtTuneStore.getShufflesForCaller(ringback.getTitle()) != null && myRbtTuneStore.getShufflesForCaller(ringback.getTitle()).size() > 0)
            tunes.addAll(myRbtTuneStore.getShufflesForCaller(ringback.getTitle()));
        if (myRbtTuneStore.getAzanForCaller(ringback.getTitle()) != null && myRbtTuneStore.getAzanForCaller(ringback.getTitle()).size() > 0)
            tunes.addAll(myRbtTuneStore.getAzanForCaller(ringback.getTitle()));


        return tunes;
    }


    /**
     * Opens the terms dialog on TabMyRBTFragment.activity, which must be a live activity. The
     * positive button starts registration with CLEAR_TOP and CAN_SKIP, and its result returns to
     * that activity under the registration request code. The negative button only dismisses.
     */
    public void showSignUpDialog() {
        UiUtils.showDialogWithTerms(TabMyRBTFragment.activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                logger.error(" " + which);

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        // Both static flags are set before the activity starts, so the
                        // registration screens read them when they are created.
                        RegistrationActivity.isExistingUser = false;

                        AutoReadOtpFragment.exitAppOnFinish = true;
                        Intent homeIntent = new Intent(DeviceUtils.appContext, RegistrationActivity.class);
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        homeIntent.putExtra("CAN_SKIP",true);
                        TabMyRBTFragment.activity.startActivityForResult(homeIntent, HomeActivity.REQUEST_CODE_REGISTRATION);
                        TabMyRBTFragment.activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        }, DeviceUtils.appContext.getString(R.string.signup_title),
                DeviceUtils.appContext.getString(R.string.signup_init_info),
                null,
                DeviceUtils.appContext.getString(R.string.signup_subscribe_button),
                DeviceUtils.appContext.getString(R.string.signup_cancle_button),
                Constants.DialogType.SIGN_UP);
    }

    /**
     * Under the selection model, type 0 returns at once and every other type goes through the
     * subscription flow. Without the selection model, any type, 0 included, just sets a default
     * rule for its song ID.
     */
    public void requestSubscription(int type) {
        if (isSelectionModelEnabled()) {

            if (type == 0) {
                return;
            }

            SubscriptionInfoDTO subscriptionInfoDTO = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO();

            if (subscriptionInfoDTO != null) {
                // The profiletune block must be non-null, and its new user must carry a price,
                // because both are dereferenced without checks.
                profileTuneSubscriptionInfo = subscriptionInfoDTO.getProfiletune();
                activeUser = profileTuneSubscriptionInfo.getActiveUser();
                newUser = profileTuneSubscriptionInfo.getNewUser();

                newUserPriceDescription = newUser.getNewUserPrice().getDescription();

            }

            subscriptionType = type;

            // The single & evaluates both operands, but for booleans the result matches &&: both
            // users must be set.
            if (activeUser != null & newUser != null) {
                logger.error(" user info" + detailedProvider.isRetryAllowed() + " " + detailedProvider.isPrepaid());

                // Checked in order: a provider that reports isEnabled gets the sign-up dialog, a
                // prepaid one gets the confirmation dialog or a direct callers dialog with the
                // catalog subscription ID, and any other goes straight to the callers dialog with
                // no subscription ID.
                if (detailedProvider.isEnabled()) {
                    showSignUpDialog();

                } else if (detailedProvider.isPrepaid()) {

                    if (appSettings.isShowSubscriptionConfirmationDialog()) {

                        showSubscriptionDialog();


                    } else {
                        subscriptionManager.showCallersDialog(recommendationHandler.getSongIdForPhoneState(subscriptionType), newUser.getCatalogSubscriptionId(), true);


                    }
                } else {

                    subscriptionManager.showCallersDialog(recommendationHandler.getSongIdForPhoneState(subscriptionType), null, false);


                }
            }
        } else {
            subscriptionManager.setDefaultAutoRule(recommendationHandler.getSongIdForPhoneState(type));
        }

    }

    /**
     * The status header may take position 0, and the UDS row follows it, so only the first two
     * positions are checked. When neither is the playlist type, nothing is replaced and the view
     * is not notified.
     */
    public void replaceUdsItem(ToggleItem item) {
        // 15 is the view type of the UDS toggle row
        if (items != null && items.size() > 0) {
            if (items.get(0).getViewType() == ViewItem.VIEW_TYPE_PLAYLIST) {
                items.set(0, item);
                view.onItemsLoaded(items);
            } else if (items.size() > 1) {
                if (items.get(1).getViewType() == ViewItem.VIEW_TYPE_PLAYLIST) {
                    items.set(1, item);
                    view.onItemsLoaded(items);
                }
            }
        }

    }

    /**
     * Fetches the storefront subscriptions, saves the first one's status as RBT_STATUS and stores
     * the subscription in the app, then syncs the UDS toggle row. The callback's onComplete runs
     * before any of this on success, and alone on failure.
     */
    public void fetchUserSubscription(String msisdn, final Callback2 callback) {
        GetUserSubscriptionsRequest.newRequest().msisdn(msisdn)
                .storeId(Configuration.getStorefrontID())
                .baselineAPICallback(new BaseLineAPICallBack<List<Subscription>>() {
                    @Override
                    public void success(List<Subscription> subscriptions) {


                        callback.onComplete();

                        // Only the first subscription is used; an empty or null list changes no
                        // settings but still clears isContentReady below.
                        if (subscriptions != null && subscriptions.size() > 0) {
                            Subscription subscription = subscriptions.get(0);
                            String rbtStatus = subscription.getStatus();
                            UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("RBT_STATUS", rbtStatus));
                            BaselineApp.getInstance().setSubscription(subscription);

                            // UDS syncing runs only when content is ready or local UDS handling is
                            // on, and in both modes only while the RBT is active.
                            if (BaselineApp.isContentReady || AppFeatureFlags.isUdsLocalHandlingEnabled()) {
                                Subscription isUdsEnabledSubscription = BaselineApp.getInstance().getSubscription();
                                if (AppFeatureFlags.isUdsLocalHandlingEnabled()) {
                                    if (BaselineApp.isRbtActive()) {
                                        String udsStatus = SharedPrefProvider.getInstance(DeviceUtils.appContext)
                                                .getSharedString("uds_toggle_local_status", null);

                                        // With local handling a stored "TRUE" or "FALSE" in any
                                        // case wins over the server. For example, a local "FALSE"
                                        // with a server option of "TRUE" leaves the toggle
                                        // unchecked and writes "FALSE" back to the subscription.
                                        // With no local value the server option decides, and a
                                        // missing option counts as off.
                                        if (udsStatus != null && udsStatus.equalsIgnoreCase("TRUE")) {
                                            BaselineApp.getInstance().getSubscription().getExtraInfo()
                                                    .setUDSOption("TRUE");
                                            ToggleItem toggleItem = new ToggleItem();
                                            toggleItem.setChecked(true);
                                            replaceUdsItem(toggleItem);

                                        } else if (udsStatus != null && udsStatus.equalsIgnoreCase("FALSE")) {

                                            ToggleItem toggleItem = new ToggleItem();
                                            toggleItem.setChecked(false);
                                            replaceUdsItem(toggleItem);
                                            BaselineApp.getInstance().getSubscription().getExtraInfo()
                                                    .setUDSOption("FALSE");
                                        } else if (isUdsEnabledSubscription != null && isUdsEnabledSubscription.getExtraInfo() != null && isUdsEnabledSubscription.getExtraInfo().getUDSOption() != null && isUdsEnabledSubscription.getExtraInfo().getUDSOption().equalsIgnoreCase("TRUE")) {
                                            BaselineApp.getInstance().getSubscription().getExtraInfo()
                                                    .setUDSOption("TRUE");
                                            ToggleItem toggleItem = new ToggleItem();
                                            toggleItem.setChecked(true);
                                            replaceUdsItem(toggleItem);
                                        } else {
                                            ToggleItem toggleItem = new ToggleItem();
                                            toggleItem.setChecked(false);
                                            replaceUdsItem(toggleItem);
                                            BaselineApp.getInstance().getSubscription().getExtraInfo()
                                                    .setUDSOption("FALSE");
                                        }
                                    }

                                } else {
                                    if (BaselineApp.isRbtActive()) {
                                        if (isUdsEnabledSubscription != null && isUdsEnabledSubscription.getExtraInfo() != null && isUdsEnabledSubscription.getExtraInfo().getUDSOption() != null && isUdsEnabledSubscription.getExtraInfo().getUDSOption().equalsIgnoreCase("TRUE")) {
                                            BaselineApp.getInstance().getSubscription().getExtraInfo()
                                                    .setUDSOption("TRUE");
                                            ToggleItem toggleItem = new ToggleItem();
                                            toggleItem.setChecked(true);
                                            replaceUdsItem(toggleItem);
                                        } else {
                                            ToggleItem toggleItem = new ToggleItem();
                                            toggleItem.setChecked(false);
                                            replaceUdsItem(toggleItem);
                                            BaselineApp.getInstance().getSubscription().getExtraInfo()
                                                    .setUDSOption("FALSE");
                                        }
                                    }
                                }

                            }
                        }



                        // Cleared after every successful fetch, so a later fetch only re-syncs the
                        // UDS row under the local handling flag unless something sets this again.
                        BaselineApp.getInstance().isContentReady = false;

                    }

                    @Override
                    public void failed(ErrorResponse errorResponse) {

                        callback.onComplete();

                    }
                }).build(DeviceUtils.appContext).execute();
    }

    /**
     * Turns each loaded chart into recommendation rows and stores them in the first or second
     * section by matching its ID against musicChartId, then profileChartId. A chart matching
     * neither is dropped, and if both IDs are equal the chart fills only the first section.
     */
    public void populateChartTunes(List<ChartDTO> charts) {

        for (ChartDTO chart : charts) {
            // A new list is made per chart, so a matched chart with no items replaces its section
            // with an empty list instead of leaving older rows.
            List<RecommendedMusicTuneItem> items = new ArrayList<>();
            if (chart != null && chart.getItems() != null && chart.getItems().size() > 0) {

                for (int i = 0; i < chart.getItems().size(); i++) {
                    RingbackDTO ringbackDTO = chart.getItems().get(i);

                    RecommendedMusicTuneItem item = new RecommendedMusicTuneItem();
                    item.setTrackName(ringbackDTO.getTrackName());
                    item.setArtistName(ringbackDTO.getPrimaryArtistName());
                    item.setImageUrl(ringbackDTO.getImageURL());
                    item.setPreviewUrl(ringbackDTO.getPreviewURL());
                    item.setCategory(chart.getChartID());

                    // The row's subtype comes from which chart it belongs to, but whether it is
                    // kept depends on the DTO's own subtype. A profile DTO inside the music chart
                    // is kept and marked as a music tune.
                    if (chart.getChartID() != null && chart.getChartID().equalsIgnoreCase(musicChartId)) {
                        item.setSubType(Constants.SubType.RINGBACK_MUSICTUNE);
                    } else if (chart.getChartID() != null && chart.getChartID().equalsIgnoreCase(profileChartId)) {
                        item.setSubType(Constants.SubType.RINGBACK_PROFILE);
                    }
                    item.setDto(ringbackDTO);
                    if (ringbackDTO.getSubType() != null &&
                            (ringbackDTO.getSubType().getType()
                                    .equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())
                                    ||
                                    ringbackDTO.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString()))) {

                        items.add(item);
                    }
                }

            }

            if (chart != null && chart.getChartID() != null && chart.getChartID().equalsIgnoreCase(musicChartId)) {

                myRbtTuneStore.setFirstSection(items);
                myRbtTuneStore.setFirstChart(chart);

            } else if (chart != null && chart.getChartID() != null && chart.getChartID().equalsIgnoreCase(profileChartId)) {

                myRbtTuneStore.setSecondSection(items);
                myRbtTuneStore.setSecondChart(chart);
            }
        }

    }

    /**
     * Rebuilds the whole list in a fixed order: status header, UDS row, all-caller tunes,
     * per-contact sections, inactive tunes, history, recommendations. It then updates the push tag
     * and the toggle. It doesn't deliver the list, so every caller follows it with
     * view.onItemsLoaded.
     */
    public void populateAllSections() {

       long startTime = System.nanoTime();

        items = new ArrayList<>();


        /*
        Check and add user status
         */


        long startPopulateHeaderTime = System.nanoTime();

        addUserStatusHeader();

        logElapsed("checkAndPopulateUserStatusHeader", startPopulateHeaderTime);

        long startPopulateUDSPlaylistTime = System.nanoTime();


        addUdsPlaylist();

        logElapsed("checkAndPopulateUDSPlaylist", startPopulateUDSPlaylistTime);

/*
        Check and populate tunes set for all
         */

        long startPopulateTunesSetForAllTime = System.nanoTime();

        addSetForAllCallersSection();

        logElapsed("checkAndPopulateTunesSetForAllCaller", startPopulateTunesSetForAllTime);


            /*

            Check and populate special caller tunes
             */

        long startPopulateTunesForSpecialCaller = System.nanoTime();

        addSpecialCallerNameSections();

        logElapsed("checkAndPopulateTunesForSpecialCallerName", startPopulateTunesForSpecialCaller);


            /*

        Check and populate no tunes set section
         */

        long startPopulateNoTunesSetSectionTime = System.nanoTime();

        addNoTunesSection();

        logElapsed("checkAndPopulateNoTunesSetSection", startPopulateNoTunesSetSectionTime);


 /*

            Check and populate user history
             */

        long startPopulateUserHistorySection = System.nanoTime();

        if (new AppFeatureFlags().isUserHistoryFeatureEnabled()) {
            addUserHistorySection();
        }

        logElapsed("checkAndPopulateTunesUserHistory", startPopulateUserHistorySection);



/*

        Check and populate recommended tunes
 */

        long startPopulateRecommendedTunesSection = System.nanoTime();

        addRecommendedTunesSection();

        logElapsed("checkAndPopulateRecommendedTunes", startPopulateRecommendedTunesSection);


        long startSetOneSignalTagForCurrentRBT = System.nanoTime();

        setOneSignalTag();

        logElapsed("SetOneSignalTagForCurrentRBT", startSetOneSignalTagForCurrentRBT);


        long startShowhideUnsubscriptionButton = System.nanoTime();

        // The view's toggle follows isActiveSubscription, so it is switched on only for an ACTIVE,
        // GRACE, SUSPENDED or EXPIRED subscription while the unsubscribe feature is supported.
        if(isActiveSubscription()) {
            view.onToggle(true);
        }else {
            view.onToggle(false);

        }

        logElapsed("showUnsubscriptionButton", startShowhideUnsubscriptionButton);
    }


    /**
     * Does nothing until a non-empty list has been built; loadMyRbtData and refreshMyRbt empty the
     * list first, so a call during a load in progress is ignored.
     */
    public void refreshIfDataLoaded() {
        if (items != null && items.size() > 0) {
            populateAllSections();
            view.onItemsLoaded(items);
        }
    }


    /**
     * Chooses the load path. A subscribed, active user fetches the subscription and purchased
     * tones, and userToneCallback carries on. Everyone else starts from the locally initialised
     * tone list and goes to history, charts or a direct build. onRefresh2 is called at once in
     * both cases, before any result arrives.
     */
    public void loadMyRbtData() {
        items = new ArrayList<>();
        msisdn = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("MSISDN").getValue();

        if (isSubscribed() && !isRbtInactive()) {
            fetchUserSubscription(msisdn, new Callback2() {
                @Override
                public void onComplete() {
                }
            });
            PurchasedSongsLoader loader = new PurchasedSongsLoader();
            loader.setCallback(userToneCallback);
            loader.load();
        } else {
            BaselineApp.getInstance().initUserRbtToneList();
            // On this path the prompt check runs before any list is built, against the freshly
            // initialised tone list.
            if (needsLaunchCheck) {
                checkLaunchPrompts();
            }
            /*

            Check and populate user history
             */
            if (new AppFeatureFlags().isUserHistoryFeatureEnabled()
                    && msisdn != null && !msisdn.trim().isEmpty()) {

                loadRepositoryTunes(0);
            }else {
                if (hasRecommendedChartIds()) {
                    loadRecommendedTunes();
                } else {

                    populateAllSections();
                    view.onItemsLoaded(items);
                }
            }
            // Called right after the load starts, so when history or charts are fetched the view
            // is reset before the rows arrive.
            view.onReset();

        }
        view.onRefresh2();

        // Bookmarks refresh only for registered users with the bookmark feature on, in parallel
        // with the loads above.
        if (appSettings.isBookmarkFeatureEnabled() &&
                UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                        .isUserRegistered()) {
            loadBookmarks();
        }
    }

    public List<RingbackDTO> getMyRbtRingbacks() {
        return myRbtTuneStore.getRingbackList();
    }

    /**
     * Reads the subscription stored by fetchUserSubscription, not the RBT_STATUS setting, so it
     * can count GRACE or EXPIRED as active while isRbtInactive treats those values as inactive.
     */
    public boolean isActiveSubscription() {
        Subscription subscription = BaselineApp.getInstance().getSubscription();
        if(!isRbtEnabled){
            return false;
        }else if (subscription != null
                && subscription.getStatus() != null
                && ( (subscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())) ||
                (subscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.GRACE.toString())) ||
                (subscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.SUSPENDED.toString())) ||
                (subscription.getStatus().equalsIgnoreCase(Constants.RbtStatus.EXPIRED.toString())))) {
            return true;
        }
        return false;
    }

    /**
     * && binds tighter than ||, so this is true when either chart ID is non-null and non-empty.
     */
    public boolean hasRecommendedChartIds() {
        if (musicChartId != null
                && !musicChartId.isEmpty() || profileChartId != null
                && !profileChartId.isEmpty()

                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs two checks. First, the config must name a name tune, a music chart or a profile chart;
     * a missing recommendation block or any exception there gives false. Second, music or profile
     * rows must have loaded. For example, a configured name tune with no chart rows still gives
     * false.
     */
    public boolean hasToShowRecommendedSection() {
        boolean result = true;
        try {
            AppConfigRecommendationDTO recommendationDTO = BaselineApp.getInstance().getAppConfig().getAppConfigRecommendationDTO();
            if (recommendationDTO != null) {
                // nothing configured for name tunes, music or profiles
                if (
                        (!(recommendationDTO.getRecommendationContentDTO() != null && recommendationDTO.getRecommendationContentDTO().getRecommendedNametuneDTO() != null) &&
                                !(recommendationDTO.getRecommendationContentDTO() != null &&
                                        recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO() != null &&
                                        recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() != null
                                        && !recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty()
                                ) &&
                                !(recommendationDTO.getRecommendationContentDTO() != null &&
                                        recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO() != null &&
                                        recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() != null
                                        && !recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty()
                                ))) {
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (Exception ex) {
            Log.d(TAG, "hasToShowRecommendedSection: crash");
            return false;
        }
        // When the recommendation block is null the first part has already set false, and the
        // NullPointerException from hasRecommendedMusic is caught here, so that false is returned.
        try {
            if (!hasRecommendedMusic() && !hasRecommendedProfile()) {
                return false;
            }
            return result;
        } catch (Exception ex) {
            Log.d(TAG, "hasToShowRecommendedSection: crash");
            return result;
        }
    }

    /**
     * Only checks that a name tune entry exists; unlike music and profile, no chart or loaded rows
     * are needed.
     */
    public boolean hasRecommendedNametune() {
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
        AppConfigRecommendationDTO recommendationDTO = appConfigDTO.getAppConfigRecommendationDTO();
        return (recommendationDTO != null &&
                recommendationDTO.getRecommendationContentDTO() != null
                && recommendationDTO.getRecommendationContentDTO().getRecommendedNametuneDTO() != null
        );
    }

    /**
     * True only when a profile chart ID is configured and the second section holds rows. The app
     * config and its recommendation block must be non-null, since both are read without checks.
     */
    public boolean hasRecommendedProfile() {
        boolean result = false;
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
        AppConfigRecommendationDTO recommendationDTO = appConfigDTO.getAppConfigRecommendationDTO();
        if (recommendationDTO.getRecommendationContentDTO() != null
                && recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO() != null
                && recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() != null
                && !recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty()
                &&
                myRbtTuneStore.getSecondSection() != null
                && myRbtTuneStore.getSecondSection().size() > 0)

            result = true;
        return result;
    }

    /**
     * The music counterpart: a configured music chart ID and a non-empty first section, with the
     * same non-null preconditions.
     */
    public boolean hasRecommendedMusic() {
        boolean result = false;
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
        AppConfigRecommendationDTO recommendationDTO = appConfigDTO.getAppConfigRecommendationDTO();

        if (recommendationDTO.getRecommendationContentDTO() != null &&
                recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO() != null &&
                recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() != null
                && !recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty()
                &&
                myRbtTuneStore.getFirstSection() != null
                && myRbtTuneStore.getFirstSection().size() > 0)

            result = true;
        return result;
    }

    public ChartDTO getRecommendedChart() {
        return myRbtTuneStore.getFirstChart();
    }

    /**
     * Maps the second chart's CHART entries to manual profile items of image, name, ID and the
     * type name as action; other entry types are skipped. The second chart must already be set by
     * populateChartTunes.
     */
    public List<ManualProfileChartDTO.ManualProfileItem> getChartProfileItems() {

        List<ManualProfileChartDTO.ManualProfileItem> dtos = new ArrayList<>();

        for (RingbackDTO ringbackDTO : myRbtTuneStore.getSecondChart().getItems()) {

            if (ringbackDTO.getType().equals(ContentItemType.CHART)) {

                String image = ringbackDTO.getImageURL();

                String name = ringbackDTO.getName();

                String id = ringbackDTO.getID();

                String action = ringbackDTO.getType().toString();

                dtos.add(new ManualProfileChartDTO.ManualProfileItem(image, name, id, action));

            }
        }

        return dtos;
    }

    @Subscribe
    public void onEventMainThread(PricingResultEvent event) {
        if (event.isSubscriptionPending() && !event.isUpgradeRequired()) {

            if (event.getResult().equals(Constants.Result.SUCCESS)) {
            }


        }
    }


    /**
     * Keeps only the RINGBACK_TONE entries of the second chart, in chart order; like
     * getChartProfileItems it needs that chart to be loaded.
     */
    public List<RingbackDTO> getRingbackToneDtos() {
        List<RingbackDTO> dtos = new ArrayList<>();
        for (RingbackDTO ringbackDTO : myRbtTuneStore.getSecondChart().getItems()) {
            if (ringbackDTO.getType().equals(ContentItemType.RINGBACK_TONE)) {
                dtos.add(ringbackDTO);
            }
        }
        return dtos;
    }

    /**
     * The grey header is added before the music, profile and name tune checks. If only profile
     * rows loaded but profile tunes are switched off, the header appears with nothing under it.
     */
    public void addRecommendedTunesSection() {


        if (hasToShowRecommendedSection()) {
            String sectionHeader =
                    BaselineApp.getInstance().getString(R.string.section_header_text_for_recommended_tunes);


            items.add(myRbtTuneStore.createColorItem(sectionHeader, R.color.myrbt_section_header_layout_grey_color));

            if (hasRecommendedMusic()) {
                addMusicTuneSection();
            }

            if (hasRecommendedProfile() && profileTuneEnabled) {
                addProfileTuneSection();
            }

            if (hasRecommendedNametune() && nameTuneEnabled) {
                addNameTuneSection();
            }

        }

    }

    public void addMusicTuneSection() {

        String sectionHeader =
                BaselineApp.getInstance().getString(R.string.musictune_content_group_header_text);
        String sectionLinkText =
                BaselineApp.getInstance().getString(R.string.content_group_header_button_text);


        List<RecommendedMusicTuneItem> musictunes = myRbtTuneStore.getFirstSection();


        // hasMoreThanFive reads the list's size, so the first section must be non-null;
        // hasRecommendedMusic, the only gate in this class, ensures that.
        if (hasMoreThanFive(musictunes)) {
            items.add(myRbtTuneStore.createSongItem(sectionHeader, sectionLinkText, Constants.SubType.RINGBACK_MUSICTUNE));

        } else {
            items.add(myRbtTuneStore.createSongItem(sectionHeader, "", Constants.SubType.RINGBACK_MUSICTUNE));
        }

        TabMyRBTFragment.helper.setRecommendedTunes(musictunes);


        // Seven tunes give a linked header and five rows; five tunes give an unlinked header and
        // all five. The helper always receives the full list.
        if (musictunes != null && musictunes.size()>5) {

            for (int i = 0; i < maxDisplayItems + 2; i++) {
                RecommendedMusicTuneItem tune = musictunes.get(i);
                items.add(tune);
            }
        } else {
            items.addAll(myRbtTuneStore.getFirstSection());
            TabMyRBTFragment.helper.setRecommendedTunes(musictunes);
        }
    }

    public void addProfileTuneSection() {

        String sectionHeader =
                BaselineApp.getInstance().getString(R.string.profile_content_group_header_text);
        String sectionLinkText =
                BaselineApp.getInstance().getString(R.string.content_group_header_button_text);

        List<RecommendedMusicTuneItem> profiletunes = myRbtTuneStore.getSecondSection();

        // Same rule as the music section, applied to the second section; the helper gets the full
        // profile list in both branches.
        if (hasMoreThanFive(profiletunes)) {

            items.add(myRbtTuneStore.createSongItem(sectionHeader, sectionLinkText, Constants.SubType.RINGBACK_PROFILE));

        } else {
            items.add(myRbtTuneStore.createSongItem(sectionHeader, "", Constants.SubType.RINGBACK_PROFILE));
        }

        if (profiletunes != null && profiletunes.size()>5) {


            for (int i = 0; i < maxDisplayItems + 2; i++) {
                RecommendedMusicTuneItem tune = profiletunes.get(i);
                items.add(tune);
            }
            TabMyRBTFragment.helper.setFeaturedTunes(profiletunes);
        } else {
            items.addAll(myRbtTuneStore.getSecondSection());
            TabMyRBTFragment.helper.setFeaturedTunes(profiletunes);
        }
    }

    /**
     * Shows a header with the search text as its link and one default text row; the helper
     * receives a separate text item built from the same string, not the row added here.
     */
    public void addNameTuneSection() {

        String sectionHeader =
                BaselineApp.getInstance().getString(R.string.nametune_content_group_header_text);
        String sectionLinkText =
                BaselineApp.getInstance().getString(R.string.button_text_search);
        String nameTuneDefaultText =
                BaselineApp.getInstance().getString(R.string.myrbt_nametune_default_text);


        items.add(myRbtTuneStore.createSongItem(sectionHeader, sectionLinkText, Constants.SubType.RINGBACK_NAMETUNE));
        items.add(myRbtTuneStore.createTextItem(nameTuneDefaultText));
        TabMyRBTFragment.helper.setDefaultNameTune(myRbtTuneStore.createTextItem(nameTuneDefaultText));

    }


    /**
     * Handles the purchased tones result. Success resets the view, runs the prompt check when
     * enabled and posts a SUCCESS event, then goes on to history, charts or a direct build.
     * Failure posts SUCCESS as well and takes the same next step, but skips the reset and the
     * prompt check.
     */
    BaseLineAPICallBack<List<UserRBTToneDTO>> userToneCallback = new BaseLineAPICallBack<List<UserRBTToneDTO>>() {
        @Override
        public void success(List<UserRBTToneDTO> userRBTToneDTOs) {

            view.onReset();

            if (needsLaunchCheck) {
                checkLaunchPrompts();
            }

            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));

            if (new AppFeatureFlags().isUserHistoryFeatureEnabled() &&
                    msisdn != null && !msisdn.trim().isEmpty()) {
                loadRepositoryTunes(0);
            } else {

                if (hasRecommendedChartIds()) {
                    loadRecommendedTunes();
                } else {

                    if (hasAnyTunes()) {
                        populateAllSections();
                        view.onItemsLoaded(items);
                    } else {
                        populateAllSections();
                        view.onItemsLoaded(items);
                    }

                }
            }
        }

        @Override
        public void failed(ErrorResponse errorResponse) {
            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));

            if(new AppFeatureFlags().isUserHistoryFeatureEnabled() &&
                    msisdn!=null && !msisdn.trim().isEmpty()){
                loadRepositoryTunes(0);
            }else{




                if (hasRecommendedChartIds()) {
                    loadRecommendedTunes();
                } else {

                    populateAllSections();
                    view.onItemsLoaded(items);
                }


            }
        }
    };

    /**
     * Success stores the chart rows and rebuilds; failure logs the error code and rebuilds without
     * recommendations, so the screen is always delivered once the chart step ends.
     */
    BaseLineAPICallBack<List<ChartDTO>> chartCallback = new BaseLineAPICallBack<List<ChartDTO>>() {
        @Override
        public void success(List<ChartDTO> chartDTOs) {

            Log.d(TAG, " recommended tunes success: " + chartDTOs.size());

            populateChartTunes(chartDTOs);

            populateAllSections();
            view.onItemsLoaded(items);

        }

        @Override
        public void failed(ErrorResponse errorResponse) {

            Log.e(TAG, " recommended tunes failed: " + errorResponse.getCode());
            if (hasAnyTunes()) {
                populateAllSections();
                view.onItemsLoaded(items);
            } else {
                populateAllSections();
                view.onItemsLoaded(items);
            }

        }
    };

    /**
     * Posts a SUCCESS event on both outcomes and rebuilds every section from the store as it
     * stands; failure rebuilds without any new tone data.
     */
    BaseLineAPICallBack<List<UserRBTToneDTO>> toneRefreshCallback = new BaseLineAPICallBack<List<UserRBTToneDTO>>() {
        @Override
        public void success(List<UserRBTToneDTO> userRBTToneDTOs) {

            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));

            if (hasAnyTunes()) {
                populateAllSections();
                view.onItemsLoaded(items);
            } else {
                populateAllSections();
                view.onItemsLoaded(items);
            }
        }

        @Override
        public void failed(ErrorResponse errorResponse) {
            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));

            populateAllSections();
            view.onItemsLoaded(items);
        }
    };


    /**
     * Requests one page of history; the page number goes to the loader as given, and the result
     * arrives in ringbackCallback.
     */
    void loadRepositoryTunes(int pageNumber) {
        UserHistoryLoader loader = new UserHistoryLoader();
        loader.setCallback(ringbackCallback);
        loader.loadHistory(pageNumber);
    }

    /**
     * Keeps only history entries with a non-null ID before storing them, then goes on to charts or
     * a direct build. Failure stores an empty list, so the history section disappears instead of
     * showing earlier entries.
     */
    BaseLineAPICallBack<List<RingbackDTO>> ringbackCallback = new BaseLineAPICallBack<List<RingbackDTO>>() {
        @Override
        public void success(List<RingbackDTO> ringbackDTOs) {

            List<RingbackDTO> ringbackDTOArrayList = new ArrayList<>();

            for (int k = 0; k < ringbackDTOs.size(); k++) {
                if (ringbackDTOs.get(k).getID() != null) {

                    ringbackDTOArrayList.add(ringbackDTOs.get(k));
                }

            }

            myRbtTuneStore.setRingbackList(ringbackDTOArrayList);


            logger.error("size " + BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList().size());


            if (hasRecommendedChartIds()) {
                loadRecommendedTunes();
            }else {
                if (hasAnyTunes()) {
                    populateAllSections();
                    view.onItemsLoaded(items);
                } else {
                    populateAllSections();
                    view.onItemsLoaded(items);
                }

            }


        }

        @Override
        public void failed(ErrorResponse errorResponse) {

            myRbtTuneStore.setRingbackList(new ArrayList<RingbackDTO>());

            if (hasRecommendedChartIds()) {
                loadRecommendedTunes();
            }else {
                if (hasAnyTunes()) {
                    populateAllSections();
                    view.onItemsLoaded(items);
                } else {
                    populateAllSections();
                    view.onItemsLoaded(items);
                }
            }

        }
    };

    /**
     * True only above maxDisplayItems + 2: five entries give false and six give true. A null list
     * throws.
     */
    public boolean hasMoreThanFive(List list) {
        boolean result = false;

        if (list.size() > maxDisplayItems + 2) {
            result = true;
        }

        return result;
    }

    /**
     * Sets each chart ID only when a non-empty value is configured; otherwise the field keeps its
     * current value. A missing recommendation block clears both IDs, and a missing app config
     * leaves both untouched.
     */
    public void loadRecommendedChartIds() {
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
        if (appConfigDTO != null) {
            AppConfigRecommendationDTO recommendationDTO = appConfigDTO.getAppConfigRecommendationDTO();
            if (recommendationDTO != null) {
                if (recommendationDTO.getRecommendationContentDTO() != null &&
                        recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO() != null
                        && recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId() != null && !recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId().isEmpty()) {
                    musicChartId = recommendationDTO.getRecommendationContentDTO().getRecommendedMusicDTO().getChartId();
                }

                if (recommendationDTO.getRecommendationContentDTO() != null &&
                        recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO() != null
                        && recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId() != null && !recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId().isEmpty()) {
                    profileChartId = recommendationDTO.getRecommendationContentDTO().getRecommendedProfileDTO().getChartId();
                }

            } else {
                musicChartId = null;
                profileChartId = null;
            }
        }


    }

    public boolean hasUserHistory() {
        return myRbtTuneStore.getRingbackItems().size() > 0;
    }

    /**
     * Sums the five all-caller lists, which must all be non-null. For example, two music, one
     * profile, one name, one azan and one shuffle make six, which is over five. The meeting
     * profile row isn't counted, so five tunes plus that row show all six rows with no link.
     */
    public boolean hasMoreThanFiveSetForAll() {
        boolean result = false;

        List<LibraryMusicTuneItem> musicTuneItems = myRbtTuneStore.getAllSongsForAllCallers();
        List<ProfileTuneItem> profileTuneItems = myRbtTuneStore.getSpecialProfileTunes();
        List<LibraryNameTuneItem> nameTuneItems = myRbtTuneStore.getActiveAllCallerNameTunes();
        List<LibraryAzanItem> azanTuneItems = myRbtTuneStore.getAzanForAllCallers();
        List<LibraryShuffleItem> shuffleTuneItems = myRbtTuneStore.getAllCallersShuffles();

        int profileCount = musicTuneItems.size() + profileTuneItems.size() + nameTuneItems.size() + azanTuneItems.size() + shuffleTuneItems.size();

        if (profileCount > maxDisplayItems + 2) {
            result = true;
        }

        return result;
    }

    public boolean hasMoreThanFiveUserHistory() {
        return myRbtTuneStore.getRingbackItems().size() > maxDisplayItems + 2;
    }

    /**
     * Counts the store's combined inactive list, while addNoTunesSection slices music, name, azan
     * and shuffle lists built separately.
     */
    public boolean hasMoreThanFiveNoTunes() {
        return myRbtTuneStore.getAllInactiveTunes().size() > maxDisplayItems + 2;
    }

    public boolean hasNoTunesSet() {
        return myRbtTuneStore.getAllInactiveTunes().size() > 0;
    }

    /**
     * Checked in order, stopping at the first match: all-caller songs in the app's tone list (read
     * through the store's local cache setting), special profiles, name tunes, azan, shuffles, and
     * finally the meeting profile schedule.
     */
    public boolean hasAnySongsForAllCallers() {
        boolean result = false;


        UserRBTToneListDTO userRBTToneListDTO = BaselineApp.getInstance().getUserRbtToneList();
        if (BaselineApp.getInstance().getUserRbtToneList() != null && BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList() != null && BaselineApp.getInstance().getUserRbtToneList().getUserRBTToneList().size() > 0 &&
                userRBTToneListDTO.getSongsForAllCallers(myRbtTuneStore.isLocalCacheEnabled()) != null && userRBTToneListDTO.getSongsForAllCallers(myRbtTuneStore.isLocalCacheEnabled()).size()>0) {
            result = true;
        } else if (myRbtTuneStore.getSpecialProfileTunes() != null && myRbtTuneStore.getSpecialProfileTunes().size() > 0) {
            result = true;
        } else if (myRbtTuneStore.getActiveAllCallerNameTunes() != null && myRbtTuneStore.getActiveAllCallerNameTunes().size() > 0) {
            result = true;
        } else if (myRbtTuneStore.getAzanForAllCallers() != null && myRbtTuneStore.getAzanForAllCallers().size() > 0) {
            result = true;
        } else if (myRbtTuneStore.getAllCallersShuffles() != null && myRbtTuneStore.getAllCallersShuffles().size() > 0) {
            result = true;
        } else if((MeetingReminderScheduler.isMeetingProfileSectionToBeShown())){
            result = true;
        }

        return result;
    }


    /**
     * A cached refresh rebuilds from the store and delivers at once. Otherwise it runs the full
     * load, clears the auto-detect flag and fetches the subscription again, so a subscribed,
     * active user gets two subscription requests per refresh.
     */
    public void refreshMyRbt(boolean isCacheEnabled) {

        view.setActive(true);
        items = new ArrayList<>();

        if (isCacheEnabled) {
            populateAllSections();
            view.onItemsLoaded(items);
        } else {

            loadMyRbtData();
            BaselineApp.isAutoDetectReady = false;
            fetchUserSubscription(UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("MSISDN").getValue(), new Callback2() {
                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Counts only the music tunes the store holds for the contact; the other row kinds built for
     * that contact are not included.
     */
    public boolean hasMoreThanFiveSpecialCallerTunes(String callerId) {
        boolean result = false;

        List<LibraryMusicTuneItem> musicTuneItems = myRbtTuneStore.getAllSpecialCallerTunes(callerId);

        if (musicTuneItems.size() > maxDisplayItems + 2) {
            result = true;
        }

        return result;
    }

    /**
     * Set by requestSubscription from the new user's price; null until a call has found
     * subscription info, and shown as the dialog message when the pricing API is on.
     */
    private String newUserPriceDescription;

    /**
     * The title and message change when the all-caller feature is on. Otherwise the message is the
     * stored price description when the pricing API is on, else the content price's long text,
     * else an empty string. The positive button needs newUser and subscriptionType from an earlier
     * requestSubscription.
     */
    public void showSubscriptionDialog() {

        String message = "";

        String title =
                (appSettings.isAllCallerFeatureEnabled() ?
                        DeviceUtils.appContext.getString(R.string.specailcaller_feature_subscription_title) :
                        DeviceUtils.appContext.getString(R.string.subscription_title));


        message = (appSettings.isAllCallerFeatureEnabled() ?
                DeviceUtils.appContext.getString(R.string.specailcaller_feature_subscription_message) :
                (appSettings.isPricingRequestApiEnabled() ?
                        (newUserPriceDescription) :
                        (BaselineApp.getInstance().getContentPrice().getNewUser() != null ?
                                BaselineApp.getInstance().getContentPrice().getNewUser().getLongPricingInfo() :
                                "")));


        UiUtils.showDialogWithTerms(TabMyRBTFragment.activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        logger.error("btn +");
                        view.setActive(true);

                        subscriptionManager.showCallersDialog(recommendationHandler.getSongIdForPhoneState(subscriptionType), newUser.getCatalogSubscriptionId(), true);
                        dialog.dismiss();
                        break;

                    // Cancelling deactivates the view and posts SUCCESS on both event types, so
                    // screens waiting on either event stop waiting.
                    case DialogInterface.BUTTON_NEGATIVE:

                        view.setActive(false);
                        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                        EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                        logger.error("btn -");

                        dialog.dismiss();

                        break;
                }
            }
        }, title,
                message,
                null,
                DeviceUtils.appContext.getString(R.string.subscription_subscribe_button),
                DeviceUtils.appContext.getString(R.string.subscription_cancle_button),
                null);
    }


    /**
     * Completion hook for fetchUserSubscription, called once per request on both success and
     * failure; success calls it before the stored status and UDS row are updated.
     */
    interface Callback2 {
        void onComplete();
    }

}
