/*
 * Sends analytics events for a ringback tune's detail, radio-player and app-status flows through
 * Configuration.getInstance().doSendGAForEvent. Every call passes four strings, mostly string
 * resources, plus a label that is usually the ringback's track name and ID joined as "name - id".
 * Which event goes out depends on static screen flags on BaseSingleContentActivity and
 * SingleContentPresenter, read at call time, and on AppFeatureFlags held in callerState. Methods
 * that read ringback or callerState need the two-argument constructor; the others take their
 * labels as parameters or from resources.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Context;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleContentPresenter;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

import java.text.MessageFormat;

public class RingbackGaTracker {

    /**
     * Feature-flag reader consulted for the all-caller feature, the confirmation popup and the
     * double confirmation. It is created only by the two-argument constructor, so it stays null
     * after the one-argument constructor.
     */
    AppFeatureFlags callerState;
    /**
     * Used for every string-resource lookup, and passed on to UserSettingsDataSource and
     * checkSimAndNetwork in sendAppStatusEvent.
     */
    Context context;
    /**
     * Supplies the track name and ID used as labels. Only the two bookmark methods check it for
     * null before use.
     */
    RingbackDTO ringback;


    /**
     * Leaves ringback and callerState null. Suited to methods that need neither, such as the
     * radio-player, YouTube, app-status and close events.
     */
    public RingbackGaTracker(Context context) {
        this.context = context;
    }

    /**
     * Sets up both the tune being tracked and a fresh flag reader, so every method in the class
     * can be called on this instance.
     */
    public RingbackGaTracker(
            Context context, RingbackDTO ringbackDTO) {

        this.context = context;
        this.ringback = ringbackDTO;

        callerState = new AppFeatureFlags();
    }


    /**
     * Runs two independent if/else chains, so one call can send zero, one or two events. The first
     * chain sends at most one "add" event, checking in order: profile tune, name tune, music, EOCN
     * with the all-caller feature, then shuffle. The second chain adds a confirmation event only
     * while the confirmation-popup flag is on. For example, on the music screen with the popup
     * enabled, the call sends the add-song event and then the add-all confirm event.
     */
    public void sendAllCallersEvent() {
        if (BaseSingleContentActivity.isProfileTuneScreen) {
            // MessageFormat fills the resource pattern's first argument with "All Callers"; the
            // result becomes the action string.
            String action = MessageFormat.format(context.getString(R.string.action_add_tune), "All Callers");
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                    context.getString(R.string.category_add_tune),
                    action, ringback.getTrackName() + " - " + ringback.getID());
        }
        else if(BaseSingleContentActivity.isNameTuneScreen)
        {
            // Same pattern as the profile-tune branch, but built on the name-tune detail resource
            // and the name-tune add category.
            String action = MessageFormat.format(context.getString(R.string.action_nametune_detail), "All Callers");
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_nametune_detail),
                    context.getString(R.string.category_nametune_add),
                    action, ringback.getTrackName() + " - " + ringback.getID());
        }
        else if (SingleContentPresenter.isMusicScreen)
        {
            // The music screen uses fixed resource strings, with no formatted action.
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_addsong),
                    context.getString(R.string.category_addsong),
                    context.getString(R.string.action_addsong),
                    ringback.getTrackName() + " - " + ringback.getID());
        }else if (BaseSingleContentActivity.isEocnMusicSingleScreen && callerState.isAllCallerFeatureEnabled()) {
            // Reached only when none of the flags above is set and the all-caller feature is
            // enabled. The EOCN screen without that feature sends nothing from this chain.
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                    context.getString(R.string.all_caller_feature_eocn_category_subscribe_user),
                    context.getString(R.string.all_caller_feature_eocn_action_subscribe_user), ringback.getTrackName() + " - " + ringback.getID());

        } else if(SingleContentPresenter.isShuffleScreen){
            // Shuffle is checked last, so a shuffle add event is sent only when every earlier
            // screen flag is false.
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_name_shuffle),
                    context.getString(R.string.ga_category_add_shuffle),
                    context.getString(R.string.ga_action_add_shuffle_all_caller), ringback.getTrackName() + " - " + ringback.getID());

        }


        // This chain checks SingleContentPresenter.isAddTuneScreen rather than the
        // isProfileTuneScreen flag used above, so the two chains can match different screens in
        // one call.
        if (SingleContentPresenter.isAddTuneScreen && callerState.isShowConfirmationPopup()) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                    context.getString(R.string.category_auto_confirm),
                    context.getString(R.string.action_manual_confirm_all_callers), ringback.getTrackName() + " - " + ringback.getID());
        }
        else if (BaseSingleContentActivity.isNameTuneScreen && callerState.isShowConfirmationPopup()) {
            // The name-tune confirmation is reached only if the add-tune condition above fails,
            // either because that flag is off or because the popup flag is off.
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_nametune_detail),
                    context.getString(R.string.category_nametune_confirm),
                    context.getString(R.string.action_nametune_confirm_all),
                    ringback.getTrackName() + " - " + ringback.getID());
        }
        else if (SingleContentPresenter.isMusicScreen && callerState.isShowConfirmationPopup()) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_songs_detail),
                    context.getString(R.string.category_add_all_confirm),
                    context.getString(R.string.action_add_all_confirm), ringback.getTrackName() + " - " + ringback.getID());
        }

    }

    /**
     * If the all-caller feature is enabled, buttonClick is ignored entirely, even when null, and
     * one all-caller success event is sent: the shuffle version on the shuffle screen, otherwise
     * the subscribe-user toast event. With the feature off, a null buttonClick sends nothing.
     */
    public void sendButtonClickEvent(Constants.ButtonClick buttonClick){
        if (callerState.isAllCallerFeatureEnabled()) {
            if(SingleContentPresenter.isShuffleScreen){
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_name_shuffle),
                        context.getString(R.string.ga_category_shuffle_set_success),
                        context.getString(R.string.ga_action_shuffle_set_success_all_caller),
                        ringback.getTrackName() + " - " + ringback.getID());
            } else {
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                        context.getString(R.string.all_caller_feature_category_subscribe_user),
                        context.getString(R.string.all_caller_feature_action_toast), ringback.getTrackName() + " - " + ringback.getID());
            }

        } else if (buttonClick != null) {
            // On the shuffle screen, any value other than SPL_CALLERS is logged as an all-caller
            // success.
            if(SingleContentPresenter.isShuffleScreen){
                if(buttonClick.equals(Constants.ButtonClick.SPL_CALLERS)){
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_name_shuffle),
                            context.getString(R.string.ga_category_shuffle_set_success),
                            context.getString(R.string.ga_action_shuffle_set_success_special_caller),
                            ringback.getTrackName() + " - " + ringback.getID());
                } else {
                    // Same event as the feature-enabled shuffle branch above.
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_name_shuffle),
                            context.getString(R.string.ga_category_shuffle_set_success),
                            context.getString(R.string.ga_action_shuffle_set_success_all_caller),
                            ringback.getTrackName() + " - " + ringback.getID());
                }
            } else {
                // Off the shuffle screen, only ALL_CALLERS and SPL_CALLERS send anything, and
                // their labels are fixed resources rather than the ringback. Any other enum value
                // sends no event.
                if (buttonClick.equals(Constants.ButtonClick.ALL_CALLERS)) {
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_successful_selection),
                            context.getString(R.string.ga_category_successful_selection),
                            context.getString(R.string.ga_action_successful_selection),
                            context.getString(R.string.ga_label_all_successful_selection));
                } else if (buttonClick.equals(Constants.ButtonClick.SPL_CALLERS)) {
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_successful_selection),
                            context.getString(R.string.ga_category_successful_selection),
                            context.getString(R.string.ga_action_successful_selection),
                            context.getString(R.string.ga_label_special_successful_selection));
                }}
        }
    }

    public void sendRadioPlayerSelectionEvent(Constants.ButtonClick buttonClick, String title) {

        // Identity comparison is enough for enum constants. Null or any value other than
        // SPL_CALLERS picks the all-caller action.
        String action = (buttonClick == Constants.ButtonClick.SPL_CALLERS) ? context.getString(R.string.ga_radio_player_action_special_caller_selection) : context.getString(R.string.ga_radio_player_action_all_caller_selection);
        // The radio-player category resource fills both of the first two arguments, and the
        // caller's title is the label.
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_category_radio_player),
                action,
                title);
    }

    /**
     * The caller's string s is passed in the first position, in place of a screen resource. The
     * label is the bare track name, with no ID.
     */
    public void addBookmarkEvent(String s) {
        if(ringback != null && ringback.getTrackName() != null) {
            Configuration.getInstance().doSendGAForEvent(s,
                    context.getString(R.string.ga_category_bookmark),
                    context.getString(R.string.ga_action_bookmark_add),
                    ringback.getTrackName());
        } else {
            // When ringback or its track name is null, the event is logged to Logcat and not sent.
            Log.e("GA Handling", "addBookmarkEvent: ringback track name empty");
        }
    }

    /**
     * Action and label come straight from the caller; only the first two arguments are fixed, both
     * set to the radio-player category.
     */
    public void sendRadioPlayerEvent(String action, String label) {

        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_category_radio_player),
                action,
                label);

    }

    /**
     * The fixed radio-player category resource goes in the second position. The parameter named
     * category is passed third, followed by eventLabel.
     */
    public void sendCustomEvent(String screenName, String category, String eventLabel) {
        Configuration.getInstance().doSendGAForEvent(screenName, context.getString(R.string.ga_category_radio_player),
                category, eventLabel);
    }

    /**
     * isSubscriptionUpgrade is checked first, so when both flags are true the subscription branch
     * wins; when both are false nothing is sent. For example, (true, true) off the EOCN screen
     * sends the subscription screen with action_upgrade. On the EOCN screen with the all-caller
     * feature enabled, both flags lead to the same new-user event.
     */
    public void sendUpgradeEvent(boolean isSubscriptionUpgrade, boolean isUpgrade) {

        if (isSubscriptionUpgrade) {
            if (BaseSingleContentActivity.isEocnMusicSingleScreen && callerState.isAllCallerFeatureEnabled()) {
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.all_caller_feature_screen_name_new_user),
                        context.getString(R.string.all_caller_feature_eocn_category_new_user),
                        context.getString(R.string.all_caller_feature_eocn_action_new_user), ringback.getTrackName() + " - " + ringback.getID());
            } else {
                // The subscription path pairs screenname_subscription with action_upgrade, while
                // the upgrade path below pairs screenname_upgrade with action_subscription.
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screenname_subscription),
                        context.getString(R.string.category_subscription_upgrade),
                        context.getString(R.string.action_upgrade), ringback.getTrackName() + " - " + ringback.getID());
            }
        } else if (isUpgrade) {
            if (BaseSingleContentActivity.isEocnMusicSingleScreen && callerState.isAllCallerFeatureEnabled()) {
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.all_caller_feature_screen_name_new_user),
                        context.getString(R.string.all_caller_feature_eocn_category_new_user),
                        context.getString(R.string.all_caller_feature_eocn_action_new_user), ringback.getTrackName() + " - " + ringback.getID());
            } else {
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screenname_upgrade),
                        context.getString(R.string.category_subscription_upgrade),
                        context.getString(R.string.action_subscription), ringback.getTrackName() + " - " + ringback.getID());
            }
        }
    }

    /**
     * Sends at most one event, checking in order: add tune, then music, then the all-caller
     * feature. No confirmation-popup check is made here. If none of these conditions holds,
     * nothing is sent.
     */
    public void sendRemoveAllCallersEvent() {

        if (SingleContentPresenter.isAddTuneScreen) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                    context.getString(R.string.category_auto_confirm), context.getString(R.string.action_manual_remove_all_callers),
                    ringback.getTrackName() + " - " + ringback.getID());
        } else if (SingleContentPresenter.isMusicScreen) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_songs_detail),
                    context.getString(R.string.category_remove_all_confirm),
                    context.getString(R.string.action_remove_all_confirm), ringback.getTrackName() + " - " + ringback.getID());
        } else if (callerState.isAllCallerFeatureEnabled()) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.all_caller_feature_screen_name_subscribe_user),
                    context.getString(R.string.all_caller_feature_eocn_category_remove),
                    context.getString(R.string.all_caller_feature_eocn_action_remove),
                    ringback.getTrackName() + " - " + ringback.getID());

        }
    }

    /**
     * Mirror of addBookmarkEvent, with the same null handling, using the bookmark-remove action.
     */
    public void removeBookmarkEvent(String s) {
        if(ringback != null && ringback.getTrackName() != null) {
            Configuration.getInstance().doSendGAForEvent(s,
                    context.getString(R.string.ga_category_bookmark),
                    context.getString(R.string.ga_action_bookmark_remove),
                    ringback.getTrackName());
        } else {
            Log.e("GA Handling", "removeBookmarkEvent: ringback track name empty");
        }
    }

    /**
     * Uses two chains. The first logs the removal on the add-tune or music screen. The second adds
     * a confirmation event when the popup flag is on, or else a shuffle removal event.
     */
    public void sendRemoveSpecialCallersEvent() {
        if (SingleContentPresenter.isAddTuneScreen) {
            // The action is built from the add-tune pattern with "Special Callers" and paired with
            // the remove-tune category; the category marks this as a removal.
            String action = MessageFormat.format(context.getString(R.string.action_add_tune), "Special Callers");
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                    context.getString(R.string.category_remove_tune),
                    action, ringback.getTrackName() + " - " + ringback.getID());
        }
        else if(SingleContentPresenter.isMusicScreen)
        {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_remove),
                    context.getString(R.string.category_removecaller),
                    context.getString(R.string.action_removecaller_spl),
                    ringback.getTrackName() + " - " + ringback.getID());
        }

        // Shuffle is covered only by this second chain. A shuffle removal is sent only when
        // neither earlier condition holds, meaning the add-tune and music flags are off or the
        // popup flag is off.
        if (SingleContentPresenter.isAddTuneScreen && callerState.isShowConfirmationPopup()) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                    context.getString(R.string.category_auto_confirm),
                    context.getString(R.string.action_manual_remove_spl_callers), ringback.getTrackName() + " - " + ringback.getID());
        } else if (SingleContentPresenter.isMusicScreen && callerState.isShowConfirmationPopup()) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_songs_detail),
                    context.getString(R.string.category_remove_spl_confirm),
                    context.getString(R.string.action_remove_spl_confirm), ringback.getTrackName() + " - " + ringback.getID());
        }
        else if(SingleContentPresenter.isShuffleScreen)
        {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_name_shuffle),
                    context.getString(R.string.category_removecaller),
                    context.getString(R.string.ga_action_shuffle_remove_success_special_caller),
                    ringback.getTrackName() + " - " + ringback.getID());


        }
    }


    /**
     * Fixed add-song radio-player event; the caller supplies only the title label.
     */
    public void sendAddSongEvent(String title) {

        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_radio_player_action_add_song),
                title);
    }

    /**
     * Same two-chain shape as sendAllCallersEvent, but the confirmation chain tests
     * isShowDoubleConfirmationToSetRbtEnabled instead of isShowConfirmationPopup. Its first chain
     * starts from SingleContentPresenter.isAddTuneScreen rather than the profile-tune flag.
     */
    public void sendAddSpecialCallersEvent() {
        if (SingleContentPresenter.isAddTuneScreen) {
            String action = MessageFormat.format(context.getString(R.string.action_add_tune), "Special Callers");
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                    context.getString(R.string.category_add_tune),
                    action, ringback.getTrackName() + " - " + ringback.getID());
        }
        else if(BaseSingleContentActivity.isNameTuneScreen)
        {
            // The name-tune branch formats its action with "Spl Callers", while the add-tune
            // branch above uses "Special Callers", so the two produce different action text.
            String action = MessageFormat.format(context.getString(R.string.action_nametune_detail), "Spl Callers");
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_nametune_detail),
                    context.getString(R.string.category_nametune_add),
                    action, ringback.getTrackName() + " - " + ringback.getID());
        }
        else if(SingleContentPresenter.isMusicScreen)
        {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_addsong),
                    context.getString(R.string.category_addsong),
                    context.getString(R.string.action_addsong_spl),
                    ringback.getTrackName() + " - " + ringback.getID());
        }
        else if(SingleContentPresenter.isShuffleScreen)
        {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_name_shuffle),
                    context.getString(R.string.ga_category_add_shuffle),
                    context.getString(R.string.ga_action_add_shuffle_special_caller),
                    ringback.getTrackName() + " - " + ringback.getID());

        }

        // Sends at most one confirmation event, for add tune, name tune or music in that order.
        // The shuffle screen gets no confirmation event here.
        if (SingleContentPresenter.isAddTuneScreen && callerState.isShowDoubleConfirmationToSetRbtEnabled()) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                    context.getString(R.string.category_auto_confirm),
                    context.getString(R.string.action_manual_confirm_spl_callers), ringback.getTrackName() + " - " + ringback.getID());
        }
        else if (BaseSingleContentActivity.isNameTuneScreen && callerState.isShowDoubleConfirmationToSetRbtEnabled()) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_nametune_detail),
                    context.getString(R.string.category_nametune_confirm),
                    context.getString(R.string.action_nametune_confirm_spl),
                    ringback.getTrackName() + " - " + ringback.getID());
        }
        else if(SingleContentPresenter.isMusicScreen && callerState.isShowDoubleConfirmationToSetRbtEnabled())
        {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_songs_detail),
                    context.getString(R.string.category_add_spl_confirm),
                    context.getString(R.string.action_add_spl_confirm),
                    ringback.getTrackName() + " - " + ringback.getID());
        }
    }

    /**
     * Fixed entire-song radio-player action; the caller supplies the title label.
     */
    public void sendEntireSongEvent(String title) {
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_radio_player_action_entire_song),
                title);
    }

    /**
     * Needs a non-null ringback; the label uses the usual "name - id" form.
     */
    public void sendSuggestionPreviewEvent() {
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_songs_detail),
                context.getString(R.string.content_suggestion_preview_category),
                context.getString(R.string.content_suggestion_preview_action), ringback.getTrackName() + " - " + ringback.getID());
    }

    /**
     * Fixed play-duration radio-player action; the caller supplies the title label.
     */
    public void sendPlayDurationEvent(String title) {

        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_radio_player_action_play_duration),
                title);
    }

    /**
     * Reuses the preview action resource under the add-song category. The label is the track name
     * alone, without the ID.
     */
    public void sendSuggestionAddSongEvent() {
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_songs_detail),
                context.getString(R.string.content_suggestion_add_song_category),
                context.getString(R.string.content_suggestion_preview_action),  ringback.getTrackName());
    }

    /**
     * All three leading strings are YouTube resources; the track name comes from the caller, not
     * from ringback.
     */
    public void sendYoutubeEvent(String trackName) {
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_youtube_screen_name),
                context.getString(R.string.ga_youtube_category),
                context.getString(R.string.ga_youtube_action),
                trackName);
    }

    /**
     * Sends up to three independent events, so one user can be logged as RBT or non-RBT, as
     * unknown, and as offnet in the same call. Each event repeats its action string as the label.
     */
    public void sendAppStatusEvent(){
        // The setting lookup and getValue() are chained with no null check, so the RBT_STATUS
        // setting and its value must both exist.
        String rbtUserStatus = UserSettingsDataSource.getInstance(context).getUserSettings("RBT_STATUS").getValue();
        // The comparison ignores case against the enum names. A status other than these two, and
        // not empty, sends no event from this check.
        if (rbtUserStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                || rbtUserStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_app),
                    context.getString(R.string.category_app),
                    context.getString(R.string.action_app_rbt),
                    context.getString(R.string.action_app_rbt));
        } else if (rbtUserStatus.length() < 1) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_app),
                    context.getString(R.string.category_app),
                    context.getString(R.string.action_app_non_rbt),
                    context.getString(R.string.action_app_non_rbt));
        }

        // Unlike RBT_STATUS, a null or empty MSISDN value is handled here and logged as unknown.
        String msisdn = UserSettingsDataSource.getInstance(context).getUserSettings("MSISDN").getValue();
        if (msisdn == null || msisdn.length() == 0) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_app),
                    context.getString(R.string.category_app),
                    context.getString(R.string.action_app_unknown),
                    context.getString(R.string.action_app_unknown));
        }

        // Runs on every call regardless of the two checks above. A failed SIM and network check
        // adds the offnet event.
        if (!BaselineApp.getInstance().checkSimAndNetwork(context)) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_app),
                    context.getString(R.string.category_app),
                    context.getString(R.string.action_app_rbt_offnet),
                    context.getString(R.string.action_app_rbt_offnet));
        }
    }

    /**
     * Shares its action with sendSwipeCloseEvent; only the label resource tells an explicit close
     * apart from a swipe.
     */
    public void sendClosePlayerEvent(){
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_radio_player_action_close_player),
                context.getString(R.string.ga_radio_player_label_close_player));
    }

    /**
     * Same close-player action as above, with the swipe-notification label.
     */
    public void sendSwipeCloseEvent(){
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_category_radio_player),
                context.getString(R.string.ga_radio_player_action_close_player),
                context.getString(R.string.ga_radio_player_label_swipe_notification));
    }
}
