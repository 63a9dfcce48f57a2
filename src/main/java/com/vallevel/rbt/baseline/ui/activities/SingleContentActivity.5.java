/*
 * Shows one ringback tone that may exist in several language variants. It lets the user set a
 * profile duration with day, hour and minute spinners, and draws the all-callers and
 * special-callers buttons from the user's current tone for that song. selectSong turns a language
 * into a ringback. On the first successful call it loads tone, duration and caller state; later
 * calls only refresh the title, subtitle, preview URL and pricing. The fields currentRingback2,
 * currentTone, isToneSet and isDataLoaded carry state between these steps, so the caller buttons
 * must be redrawn after currentTone changes. The removal methods show progress and then send a
 * DeleteDefaultPlayRuleRequest built from the current tone's play rule and song id.
 */
package com.vallevel.rbt.baseline.ui.activities;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDurationEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself as the click listener to the caller containers in refreshCallerButton.
 */
public class SingleContentActivity extends BaseActivity implements View.OnClickListener {

    private static final DebugLogger LOG = DebugLogger.forClass(SingleContentActivity.class);

    public boolean isPendingToneAction;
    /**
     * Holds the type returned by UiUtils.showCongratulationsDialog in showConfirmationDialog, and
     * stays null until such a dialog is shown.
     */
    Constants.DialogType dialogType = null;
    int callerIndex;

    @Bind(R.id.profile_duration_selection_layout)
    LinearLayout mDurationLayoutSelection;

    @BindString(R.string.all_callers)
    String all_callers;
    @BindString(R.string.special_callers)
    String special_callers;
    @BindString(R.string.congrats_confirm_text)
    String congrats_confirm_text;
    @BindString(R.string.congrats_init_info)
    String congrats_init_info;
    @BindString(R.string.congrats_pos_btn)
    String congrats_pos_btn;
    @BindString(R.string.congrats_title)
    String congrats_title;
    @BindString(R.string.subscription_title)
    String subscription_title;

    @Bind(R.id.SingleContentTitle)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.SingleContentSubTitle)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.add_language_spinner)
    Spinner mLanguageSpinner;

    @Bind(R.id.updateCancelLayout)
    RelativeLayout updateCancelLayout;

    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;

    @Bind(R.id.extra_layout)
    RelativeLayout extraLayout;

    @Bind(R.id.disclaimerTextView)
    CustomTextView mDisclaimerTextView;

    @Bind(R.id.downloadSongToLibrary)
    ImageView downloadSongToLibrary;

    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;

    @Bind(R.id.profileDurationSelected)
    CustomTextView mProfileDurationSelected;

    @Bind(R.id.profileMincontialLayout)
    Spinner mMinsPicker;
    @Bind(R.id.profileDaysContialLayout)
    Spinner mDaysPicker;
    @Bind(R.id.profileHoursContialLayout)
    Spinner mHourPicker;

    /**
     * currentRingback2 is the ringback for the chosen language. pendingRingback keeps the value
     * currentRingback2 had before each selectSong call. currentRingback usually equals
     * currentRingback2, but in the name-tune spinner path with a tone already set only
     * currentRingback moves to the new language.
     */
    RingbackDTO currentRingback, pendingRingback, currentRingback2;
    /**
     * The user's tone for currentRingback2's song, looked up in selectSong; null when the user has
     * no tone for it, and isToneSet follows that.
     */
    UserRBTToneDTO currentTone;

    String language;
    String previewUrl;
    String imageUrl;

    BaselineApp app;
    List<ContactDetailsDTO> contacts;
    HashMap<String, String> callerNames;

    /**
     * Copied from allCallersRemoved when removeDefaultPlayRule starts its request.
     */
    boolean deletingAll;
    boolean isToneSet;
    /**
     * isCancelPending and hasPendingDialog are checked separately in showConfirmationDialog, so
     * when both are true two dialogs are opened one after the other.
     */
    boolean isCancelPending;
    boolean hasPendingDialog;
    private boolean allCallersRemoved;
    private String hoursLabel;
    private String defaultDuration;
    private boolean canDownload;

    boolean isFromProfileTunes = false;
    private boolean isNameTune;
    private List<RingbackDTO> ringbackList;
    /**
     * False until selectSong finds a ringback for the chosen language and completes its full load.
     * After that, selectSong takes its lighter branch.
     */
    private boolean isDataLoaded;
    /**
     * Indexed by the pos argument of selectSong, so pos must be a valid index into this list.
     */
    private List<String> languageKeys;
    private SpinnerAdapter languageAdapter2;
    boolean fromProfileTunes = false;
    /**
     * Set by removeAllCallers. When true, showConfirmationDialog skips the success snackbar.
     */
    boolean isEditing  = false;

    /**
     * When true, the next language spinner selection is ignored once and the flag is cleared.
     */
    private boolean isOfferShown = false;
    /**
     * Fills the three duration spinners and makes each selection update its adapter's highlight
     * and post a ProfileDurationEvent.
     */
    public void setupDurationPickers() {
        List<String> values = new ArrayList<String>();
        List<String> values2 = new ArrayList<String>();
        List<String> values3 = new ArrayList<String>();
        // One 60-step loop fills all three lists. The bounds give days 0 to 31 (32 entries), hours
        // 0 to 23 and minutes 0 to 59. Each label is the number followed by a localized suffix,
        // for example 5 plus the hours string.
        for (int i = 0; i < 60; i++) {
            if (i < 32) {
                values.add(i + getString(R.string.manul_profile_duration_days));
            }
            if (i < 24) {
                values2.add(i + getString(R.string.manual_profile_duration_hours));
            }
            if (i < 60) {
                values3.add(i + getString(R.string.manul_profile_duration_mins));
            }

        }
        final ProfileSpinnerAdapter daysAdapter = new ProfileSpinnerAdapter(this, values);
        final ProfileSpinnerAdapter hourAdapter = new ProfileSpinnerAdapter(this, values2);
        final ProfileSpinnerAdapter minAdapter = new ProfileSpinnerAdapter(this, values3);
        // Only the day and hour adapters get an initial highlighted position here.
        daysAdapter.setSelectedPosition(0);
        hourAdapter.setSelectedPosition(0);
        mDaysPicker.setAdapter(daysAdapter);
        mHourPicker.setAdapter(hourAdapter);
        mMinsPicker.setAdapter(minAdapter);
        // The event is built with only a success result and no position, so it signals a change
        // without saying which picker moved or to what. A Spinner also reports its initial
        // selection once it is laid out, so events can be posted right after setup.
        mDaysPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                daysAdapter.setSelectedPosition(position);
                ProfileDurationEvent event = new ProfileDurationEvent(Constants.Result.SUCCESS);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mHourPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hourAdapter.setSelectedPosition(position);
                ProfileDurationEvent event = new ProfileDurationEvent(Constants.Result.SUCCESS);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mMinsPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                minAdapter.setSelectedPosition(position);
                ProfileDurationEvent event = new ProfileDurationEvent(Constants.Result.SUCCESS);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The id must be button_all_callers or button_special_callers; any other id matches no case
     * and only has its visibility set at the end. The download icon is shown only when canDownload
     * and canPurchaseProfile() are both true, with the enabled image when a tone is set.
     */
    public void refreshCallerButton(int id) {
        RelativeLayout bottomSpecialCallersSelectionLayout = (RelativeLayout) findViewById(id);
        if (canDownload && canPurchaseProfile()) {

            downloadSongToLibrary.setVisibility(View.VISIBLE);
            if (isToneSet) {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download_enabled);
            } else {
                downloadSongToLibrary.setImageResource(R.drawable.ic_download);
            }
        } else {
            downloadSongToLibrary.setVisibility(View.GONE);
        }

        View dividerView;
        CustomTextView CallerTypeText;
        ImageView CallerSelectOrUnselect, RbtSelectOrUnselect;
        RelativeLayout CallerBackgroundSelector;
        switch (bottomSpecialCallersSelectionLayout.getId()) {
            case R.id.button_all_callers:
                dividerView = findViewById(R.id.verticalLine_all_callers);
                CallerTypeText = (CustomTextView) findViewById(R.id.callerTypeText_all_callers);
                CallerSelectOrUnselect = (ImageView) findViewById(R.id.caller_type_all_callers);
                RbtSelectOrUnselect = (ImageView) findViewById(R.id.rbt_active_all_callers);
                CallerBackgroundSelector = (RelativeLayout) findViewById(R.id.callerContainer_all_callers);
                setFontFromResource(CallerTypeText, R.string.font_roboto_regular);
                // isToneSet is tested first, so currentTone is only dereferenced when it is
                // non-null. The button looks active only if the tone is active and set for all
                // callers.
                if ((isToneSet && currentTone.isActive() && currentTone.isSetForAllCallers())) {
                    CallerSelectOrUnselect.setImageResource(R.drawable.ic_allcallers_selected);
                    CallerSelectOrUnselect.setImageResource(R.drawable.ic_allcallers_selected);
                    if (CallerBackgroundSelector != null) {
                        CallerBackgroundSelector.setBackgroundResource(R.drawable.callers_button_border_active);
                    }
                    CallerTypeText.setText(all_callers);
                    CallerTypeText.setTextColor(getResources().getColor(R.color.callers_border_color_orange));
                    dividerView.setBackgroundColor(getResources().getColor(R.color.callers_divider_color_selected));

                    RbtSelectOrUnselect.setImageResource(R.drawable.ic_remove_selected);
                    CallerBackgroundSelector.setOnClickListener(this);
                } else {
                    CallerSelectOrUnselect.setImageResource(R.drawable.ic_allcallers_normal);
                    if (CallerBackgroundSelector != null) {
                        CallerBackgroundSelector.setBackgroundResource(R.drawable.callers_button_borders_inactive);
                    }
                    CallerTypeText.setText(all_callers);
                    CallerTypeText.setTextColor(getResources().getColor(R.color.black_color));
                    dividerView.setBackgroundColor(getResources().getColor(R.color.callers_divider_color_normal));

                    RbtSelectOrUnselect.setImageResource(R.drawable.ic_plus_grey);
                    CallerBackgroundSelector.setOnClickListener(this);
                }

                // Both cases hide the pricing rows while the song is active and show them
                // otherwise, so the last button refreshed decides the final state.
                if (isSongActive()) {
                    mPricingInfoLayout.setVisibility(View.GONE);
                } else {
                    mPricingInfoLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_special_callers:
                dividerView = findViewById(R.id.verticalLine);
                CallerTypeText = (CustomTextView) findViewById(R.id.callerTypeText);
                CallerSelectOrUnselect = (ImageView) findViewById(R.id.caller_type);
                RbtSelectOrUnselect = (ImageView) findViewById(R.id.rbt_active);
                CallerBackgroundSelector = (RelativeLayout) findViewById(R.id.callerContainer_special);
                setFontFromResource(CallerTypeText, R.string.font_roboto_regular);
                // Special callers count as active when the tone is active and has at least one
                // caller id. The label then shows the count, for example three ids give the
                // special-callers text followed by " [3]".
                if (isToneSet && currentTone.isActive() && currentTone.getCallerIds().size() > 0) {
                    CallerSelectOrUnselect.setImageResource(R.drawable.ic_spccallers_selected);
                    if (CallerBackgroundSelector != null) {
                        CallerBackgroundSelector.setBackgroundResource(R.drawable.callers_button_border_active);
                    }
                    CallerTypeText.setText(special_callers + " [" + currentTone.getCallerIds().size() + "]");
                    CallerTypeText.setTextColor(getResources().getColor(R.color.callers_border_color_orange));
                    dividerView.setBackgroundColor(getResources().getColor(R.color.callers_divider_color_selected));

                    RbtSelectOrUnselect.setImageResource(R.drawable.ic_remove_selected);
                    CallerBackgroundSelector.setOnClickListener(this);
                } else {
                    CallerSelectOrUnselect.setImageResource(R.drawable.ic_spccallers_normal);
                    if (CallerBackgroundSelector != null) {
                        CallerBackgroundSelector.setBackgroundResource(R.drawable.callers_button_borders_inactive);
                    }
                    CallerTypeText.setText(special_callers);
                    CallerTypeText.setTextColor(getResources().getColor(R.color.black_color));
                    dividerView.setBackgroundColor(getResources().getColor(R.color.callers_divider_color_normal));

                    RbtSelectOrUnselect.setImageResource(R.drawable.ic_plus_grey);
                    CallerBackgroundSelector.setOnClickListener(this);
                }
                if (isSongActive()) {
                    mPricingInfoLayout.setVisibility(View.GONE);
                } else {
                    mPricingInfoLayout.setVisibility(View.VISIBLE);
                }

                break;

        }
        // The button layout is made visible after its state is drawn, whichever branch ran.
        bottomSpecialCallersSelectionLayout.setVisibility(View.VISIBLE);

    }

    /**
     * pos indexes languageKeys. setCallers decides, on the first load only, whether the caller or
     * profile settings section is shown or the update and duration sections are hidden.
     */
    public void selectSong(int pos, boolean setCallers) {

        toggleProgress(false);
        String lang = null;
        // A language key that maps to an ISO code is replaced by that code; a key with no mapping
        // is used as the code itself.
        if(null == BaselineApp.getInstance().getIsoFromLanguageKey(languageKeys.get(pos))){
             lang = languageKeys.get(pos);
        }else {
             lang = BaselineApp.getInstance().getIsoFromLanguageKey(languageKeys.get(pos));
        }
        // Shows the readable language name for the code, and falls back to the raw code when no
        // name is mapped.
        mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(lang) == null ? lang : BaselineApp.getInstance().getLanguageKeyFromIso(lang));
        if (!isDataLoaded) {
            pendingRingback = currentRingback2;
            currentRingback2 = getRingbackForLanguage(lang);
            currentRingback = currentRingback2;

           // If no ringback exists for this language nothing is loaded and isDataLoaded stays
           // false, so the next call tries the full load again.
           if(currentRingback2 != null){
               mSingleContentTitleTextView.setText(currentRingback2.getTrackName());
               mSingleContentSubTitle.setText(currentRingback2.getPrimaryArtistName());
               previewUrl = currentRingback2.getPreviewURL();
               checkPricingOnResume();

               if (currentRingback2 != null && !isDataLoaded) {
                   currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                   ProfileTunesManager manualTones = new ProfileTunesManager(this);
                   String s = manualTones.getProfileDuration(currentRingback2.getID());
                   final String chartName = ManualProfileTuneManager.getInstance(this).getChartIdForSongId(currentRingback2.getID());
                   LOG.verbose("server reruns duration " + s);
                   LOG.verbose("chartName " + chartName);
                   // A stored duration is applied from its millisecond text form only when that
                   // text contains a colon; setDurationFromString then splits it into three
                   // fields.
                   if (s != null && !s.isEmpty()) {
                       String  durationToSelect = manualTones.getProfileDurationInMillisText(currentRingback2.getID());
                       if (durationToSelect.contains(":")) {
                           setDurationFromString(durationToSelect);
                       }
                   } else if(mMinsPicker.getSelectedItemPosition() ==0){
                       long minutes = Long.parseLong(Configuration.getManual_Profile_Tunes_Default_Duration());
                       mProfileDurationSelected.setText(Configuration.getManual_Profile_Tunes_Default_Duration() + " " + defaultDuration);
                       setProfileDuration(0L, 0L, minutes);
                   }
                   isToneSet = currentTone != null;

                   // A tone with caller ids fills the caller list from it; otherwise the list is
                   // cleared and loaded again.
                   if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                       setupCallerList();
                   } else {
                       clearCallerList();
                       loadCallerList();
                   }

                   // Must run after currentTone and isToneSet are updated above, because
                   // refreshCallerButton reads both.
                   refreshCallerButton(R.id.button_special_callers);
                   refreshCallerButton(R.id.button_all_callers);

                   // If the tone is active and set for special callers, the extra layout is shown;
                   // otherwise the profile settings are shown.
                   if (setCallers) {
                       if (currentTone != null && currentTone.isActive() && currentTone.isSetForSpecialCallers()) {
                           extraLayout.setVisibility(View.VISIBLE);
                       } else {
                           showProfileSettings();
                       }
                   } else {
                       updateCancelLayout.setVisibility(View.GONE);
                       mDurationLayoutSelection.setVisibility(View.GONE);
                   }
                   loadProfileDuration();
                   updateDropDownVisibility(currentTone);
                   // Marks the full load as done, so later calls only switch title, preview URL
                   // and pricing.
                   isDataLoaded = true;
               }

           }

        } else {
            // The later path does not look up currentTone again or redraw the caller buttons. It
            // updates the text, preview URL and a fresh pricing request for the new language's
            // song.
            pendingRingback = currentRingback2;
            currentRingback2 = getRingbackForLanguage(lang);
            currentRingback = getRingbackForLanguage(lang);
            mSingleContentTitleTextView.setText(currentRingback.getTrackName());
            mSingleContentSubTitle.setText(currentRingback.getPrimaryArtistName());
            previewUrl = currentRingback.getPreviewURL();
            requestSongPricing(currentRingback.getID());
        }
        dismissProgressSearch();
    }

    /**
     * Records allCallersRemoved in deletingAll when the request starts, then deletes the tone's
     * play rule with the NORMAL_RBT type and the song id as text.
     */
    public void removeDefaultPlayRule(UserRBTToneDTO currentTransaction) {
        toggleProgress(true);
        deletingAll = allCallersRemoved;
        DeleteDefaultPlayRuleRequest.newRequest()
                .playruleId(currentTransaction.getPlayRuleId()).isCallerDeleteReq(false)
                .type(Constants.Play_Rule_Type.NORMAL_RBT).songId(Long.toString(currentTransaction.getSongId()))
                .build(this).execute();
    }

    public void showConfirmationDialog(Constants.DialogType dialogType) {

        dismissProgressSearch();
        // Shows the migration congratulations dialog. Because this check is separate from the
        // next, isCancelPending can still open a second dialog.
        if (hasPendingDialog) {
            subscription_title = getString(R.string.congrats_title);
            String migration = getString(R.string.confirmation_after_migration_sub_title);
            this.dialogType = UiUtils.showCongratulationsDialog(this, this, congrats_title,
                    migration, null, congrats_pos_btn, null,
                    Constants.DialogType.CONGRATULATIONS);
        }

        // The cancel-pending dialog joins the initial info and the confirm text with a blank line.
        // Without a pending cancel, the success snackbar appears unless isEditing is set.
        if (isCancelPending) {
            subscription_title = getString(R.string.subscription_title);
            String info = congrats_init_info + "\n \n" + congrats_confirm_text;
            this.dialogType = UiUtils.showCongratulationsDialog(this, this, congrats_title,
                    info, null, congrats_pos_btn, null,
                    Constants.DialogType.CONGRATULATIONS);
        } else {
            if(!isEditing) {
                UiUtils.showSnackbarFromContext(this, getString(R.string.confirmation_after_setting_rbt), true);
            }
        }
    }

    /**
     * Expects at least three colon-separated integer fields passed in order, for example "1:2:30"
     * gives setProfileDuration(1, 2, 30). Fewer fields throw ArrayIndexOutOfBoundsException, and
     * non-numeric fields throw NumberFormatException.
     */
    public void setDurationFromString(String durationToSelect) {
        String[] durationInArray = durationToSelect.split(":");
        if (durationInArray != null) {
            setProfileDuration(Integer.parseInt("" + durationInArray[0]), Integer.parseInt("" + durationInArray[1]), Integer.parseInt("" + durationInArray[2]));
        }
    }

    public void showPricing(String pricing, String disclaimer) {

        // In the profile-tune flow the passed pricing is replaced by a configured short
        // description: the new-user entry when the RBT is inactive, the active-user entry
        // otherwise. A null anywhere in the chain is caught and printed, leaving pricing as
        // passed.
        if (isFromProfileTunes && isRbtInactive()) {
                try {

                    pricing = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getShortDescription();
                } catch (NullPointerException e) {

                    e.printStackTrace();
                }

        }else if(isFromProfileTunes){

                try {
                    pricing = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune().getActiveUser().getNewUserPrice().getShortDescription();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

        }

            // Only hides the pricing rows; it never makes them visible again, so their visibility
            // otherwise stays as last set.
            if (isSongActive()) {
                mPricingInfoLayout.setVisibility(View.GONE);
            }
            // Each line from splitLines becomes one inflated price_view_child row. Old rows are
            // removed first so repeated calls do not stack rows, while a null pricing keeps the
            // rows already shown.
            if (pricing != null) {
                String[] expectedPricing = splitLines(pricing);
                mPricingInfoLayout.removeAllViews();

                for (int index = 0; index < expectedPricing.length; index++) {
                    View priceChildView = getLayoutInflater().inflate(R.layout.price_view_child, null);
                    CustomTextView original = (CustomTextView) priceChildView.findViewById(R.id.charges_text);
                    original.setText(expectedPricing[index]);
                    setFontFromResource(original, R.string.font_roboto_regular);
                    mPricingInfoLayout.addView(priceChildView);

                }
            }
            // The disclaimer is set on every call, even when pricing is null.
            mDisclaimerTextView.setText(disclaimer);

    }

    /**
     * Labels each ringback with its readable language name, or its raw code when no name is
     * mapped, in the same order as the given list.
     */
    public void setupLanguageSpinner(List<RingbackDTO> ringbacks) {
        List<String> lnag = new ArrayList<String>();
        for (RingbackDTO ringback : ringbacks) {
            lnag.add(BaselineApp.getInstance().getLanguageKeyFromIso(ringback.getLanguage()) == null ? ringback.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(ringback.getLanguage()));
        }
        languageAdapter2 = new SpinnerAdapter(this, lnag);
        mLanguageSpinner.setAdapter(languageAdapter2);
        int pos = 0;
        int indexCount = 0;
        // Selects the label that matches the current ringback's language name, ignoring case. If
        // several match, the last one wins. With no match, including an unmapped code whose name
        // is null, the first entry stays selected.
        for (String name : lnag) {
            if (name.equalsIgnoreCase(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()))) {
                pos = indexCount;
            }
            indexCount++;
        }
        mLanguageSpinner.setSelection(pos);
        mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LOG.error("on item click");
                // Ignores one selection event after an offer, then clears the flag so the next
                // selection is handled.
                if (isOfferShown) {
                    isOfferShown = false;
                    return;
                }
                // Only name tunes react to a language change. position indexes ringbackList, so
                // that list must be in the same order as the spinner labels.
                if (isNameTune) {
                    // With a tone already set, only currentRingback moves to the new language and
                    // its price is requested. The update and cancel row appears when the new
                    // language differs from the stored language, ignoring case.
                    if (isToneSet) {
                        currentRingback = ringbackList.get(position);

                        requestSongPricing(currentRingback.getID());
                        mSingleContentSubTitle.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback.getLanguage()) == null ? currentRingback.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback.getLanguage()));
                        mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback.getLanguage()) == null ? currentRingback.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback.getLanguage()));
                        if (currentRingback.getLanguage() != null) {
                            if (!currentRingback.getLanguage().equalsIgnoreCase(language))
                                updateCancelLayout.setVisibility(View.VISIBLE);
                            else updateCancelLayout.setVisibility(View.GONE);
                        }
                        setupClickListeners();
                    } else {
                        // With no tone set, currentRingback2 and the stored language switch to the
                        // choice before the view is refreshed and pricing checked again.
                        currentRingback2 = ringbackList.get(position);
                        language = currentRingback2.getLanguage();
                        refreshView();
                        mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()) == null ? currentRingback2.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()));
                        checkPricingOnResume();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * edit is stored in isEditing so the later confirmation skips the snackbar. An analytics event
     * is sent for the profile-tune flow, or for the song detail flow when not editing; editing
     * outside profile tunes sends none.
     */
    public void removeAllCallers(boolean edit) {
        isEditing = edit;
        if (isFromProfileTunes) {
            Configuration.getInstance()
                    .doSendGAForEvent(getResources().getString(R.string.screen_add_tune)
                            , getResources().getString(R.string.category_auto_confirm), getResources().getString(R.string.action_manual_remove_all_callers), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
        }else if(!isFromProfileTunes && !edit){
            Configuration.getInstance()
                    .doSendGAForEvent(getResources().getString(R.string.screen_songs_detail)
                            , getResources().getString(R.string.category_remove_all_confirm), getResources().getString(R.string.action_remove_all_confirm), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
        }
        // Requires currentTone to be non-null. Unlike removeDefaultPlayRule, this request sets no
        // play rule type.
        toggleProgress(true);
        long songId = currentTone.getSongId();
        DeleteDefaultPlayRuleRequest.newRequest()
                .playruleId(currentTone.getPlayRuleId()).isCallerDeleteReq(false)
                .songId(Long.toString(songId))
                .build(this).execute();
    }
}
