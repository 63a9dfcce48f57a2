/*
 * Builds a ringback tone purchase from a catalog tone and the user's choices, sends it, and
 * applies the result to local state and the UI. A constructor sets which sections the request
 * carries (subscription, charge, play rule), plus the target caller and either a duration or time
 * slots. purchase() assembles the asset, subscription, charge and play-rule sections, registers
 * the instance on the EventBus and fires the combo request. The PurchaseComboRequestEvent handler
 * unregisters, then does one of three things: routes the user to a consent web view, records the
 * new subscription and tone (auto profile, meeting, manual profile or ordinary caller tune), or
 * reports the failure. A ServiceKeyEvent received while the instance is registered fills in the
 * service key and resends the same request.
 */
package com.vallevel.rbt.baseline.ui.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ServiceKeyDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.NewUser;
import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ServiceKeyEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRBTRefreshEvent;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseComboRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderReceiver;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.helper.MeetingContentHelper;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingPlayingState;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.SingleContentActivity;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseOptions;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.ui.support.SearchResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Constructor inputs are read again in the event handlers, so the instance that sent a purchase
 * must also be the one that receives its result.
 */
public class RingbackPurchase {

    /**
     * When this is a SingleContentActivity it gets progress, refresh and pending-change callbacks.
     * The Wi-Fi consent path casts it to Activity, so that path needs an Activity context.
     */
    private Context context;
    private RingbackDTO ringback;
    /**
     * String form of the tone id. purchase() and every rule builder parse it as an Integer or
     * Long, so it must be a decimal number.
     */
    private String songId;
    /**
     * Built by purchase(). sendPurchaseRequest() sends it, the service-key handler replaces its
     * subscription section before resending, and the consent screen receives it as the
     * request_body extra.
     */
    private SubscriptionSelectionRequest purchaseRequest;
    /**
     * When true, a subscription section is added. On a success without consent, the handler also
     * marks the RBT status and caches a Subscription.
     */
    private boolean needsSubscription;
    /**
     * When true, a PurchaseInfo charge section is added; otherwise the request carries a null
     * charge.
     */
    private boolean needsCharge;
    /**
     * When true, a play rule is built; otherwise the request carries a null play rule.
     */
    private boolean needsPlayRule;
    /**
     * Catalog subscription id. purchase() may overwrite it with the profile-tune new-user id from
     * app config, and the success handler parses it with Integer.parseInt when a subscription was
     * requested.
     */
    private String subscriptionId;
    private DebugLogger log = DebugLogger.forClass(RingbackPurchase.class);
    /**
     * ALL_CALLERS builds a default rule for every caller. Any other value, including null, is
     * treated as a special-caller purchase.
     */
    private Constants.DialogType dialogType;
    /**
     * Used as both the calling party's numeric id and its phone value when special-caller rules
     * are built, so it must parse as a long.
     */
    private String callingPartyId;
    private String callingPartyName;
    /**
     * PROFILE_RBT_AUTO and PROFILE_RBT_MANUAL suppress the progress spinner and change how success
     * and failure are handled. It stays null with the first and third constructors.
     */
    private Constants.Play_Rule_Type playRuleType;
    /**
     * Duration for auto profile rules, and for all-callers profile rules when no time slots were
     * given.
     */
    private String playDuration;
    /**
     * Time slots that ProfileTunesManager turns into a play duration. For manual profile tunes
     * they also give the saved duration and expiry text.
     */
    private long[] timeSlots;
    /**
     * Passed to ManualProfileTuneManager when a manual profile tune is saved on success.
     */
    private String referenceId;

    /**
     * Minimal form with no calling party, subscription id, duration or time slots. playRuleType
     * stays null, so the spinner is used. ringback must be non-null because getID() is called on
     * it.
     */
    public RingbackPurchase(Context context, RingbackDTO ringback, boolean needsSubscription, boolean needsCharge,
                            boolean needsPlayRule, Constants.DialogType dialogType) {
        this.context = context;
        this.ringback = ringback;
        this.songId = ringback.getID();
        this.needsSubscription = needsSubscription;
        this.needsCharge = needsCharge;
        this.needsPlayRule = needsPlayRule;
        this.dialogType = dialogType;
    }

    /**
     * Profile-tune form carrying a play duration and rule type. Of the three constructors, only
     * this one checks for a null ringback; in that case songId becomes "0". timeSlots and
     * referenceId remain null.
     */
    public RingbackPurchase(Context context, RingbackDTO ringback, boolean needsSubscription, boolean needsCharge,
                            boolean needsPlayRule, String subscriptionId, Constants.DialogType dialogType, String callingPartyId, String callingPartyName, String playDuration, Constants.Play_Rule_Type play_rule_type) {
        this.context = context;
        this.ringback = ringback;
        if (ringback != null) {
            this.songId = ringback.getID();

        } else {
            this.songId = "0";
        }
        this.needsSubscription = needsSubscription;
        this.dialogType = dialogType;
        this.callingPartyId = callingPartyId;
        this.needsCharge = needsCharge;
        this.needsPlayRule = needsPlayRule;
        this.subscriptionId = subscriptionId;
        this.callingPartyName = callingPartyName;
        this.playDuration = playDuration;
        this.playRuleType = play_rule_type;

    }

    /**
     * Time-slot form. timeSlots and referenceId are set, while playRuleType and playDuration
     * remain null, so the spinner is used and the profile duration comes from the slots.
     */
    public RingbackPurchase(Context context, RingbackDTO ringback, boolean needsSubscription, boolean needsCharge,
                            boolean needsPlayRule, String subscriptionId, Constants.DialogType dialogType, String callingPartyId, String callingPartyName,
                            long[] timeSlots, String referenceId) {
        this.context = context;
        this.ringback = ringback;
        this.songId = ringback.getID();
        this.needsSubscription = needsSubscription;
        this.dialogType = dialogType;
        this.callingPartyId = callingPartyId;
        this.needsCharge = needsCharge;
        this.needsPlayRule = needsPlayRule;
        this.callingPartyName = callingPartyName;
        this.subscriptionId = subscriptionId;
        this.timeSlots = timeSlots;
        this.referenceId = referenceId;

    }

    /**
     * Builds a profile rule around a party object supplied by the caller: a PLAYRANGE schedule
     * with the given duration, the song asset and a RINGBACK_PROFILE subtype. purchase() uses it
     * for auto profile tunes with a DEFAULT party of id 0. songId must parse as an int, or new
     * Integer throws NumberFormatException.
     */
    private PlayRule buildPartyRule(String songId, CallingParty party, String duration) {
        Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        schedule.setPlayDuration(duration);

        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(new Integer(songId));

        ProfileSubType subType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);

        List<CallingParty.CallingPartyType> partyTypeList = new ArrayList<>();
        partyTypeList.add(party.getType());

        // Every builder labels the rule with the configured play-rule id in string form; for
        // example, a configured id of 7 gives "7".
        PlayRule p = new PlayRule("" + Configuration.playRuleId, schedule);
        p.setCallingparty(party);
        p.setSchedule(schedule);
        p.setAsset(asset);
        p.setSubtype(subType);
        p.setReverse(false);
        return p;
    }

    /**
     * Sends whatever purchaseRequest currently holds, using the application context, so purchase()
     * must have built it first. The outcome is taken up by the PurchaseComboRequestEvent
     * subscriber below.
     */
    private void sendPurchaseRequest() {
        PurchaseComboRequest.newRequest().requestBody(purchaseRequest).build(DeviceUtils.appContext).execute();
    }

    /**
     * Reads the MainApp module's ShowWifiDialogToNewUser flag from the application's feature map.
     * The comparison ignores case, so "true" and "TRUE" both return true. Both map entries must
     * exist, because a missing module or key throws NullPointerException.
     */
    private boolean shouldShowWifiDialog() {
        BaselineApp application = (BaselineApp) DeviceUtils.appContext;
        HashMap<String, HashMap<String, String>> appFeatures = application.getAppFeatures();
        String key = AppConfigConstants.Modules.MainApp.toString();
        HashMap<String, String> mainAppFeatures = appFeatures.get(key);
        key = AppConfigConstants.MainApp.ShowWifiDialogToNewUser.toString();
        String showWifiDialog = mainAppFeatures.get(key);
        return showWifiDialog.equalsIgnoreCase("TRUE");
    }

    /**
     * Rule for a music tune: a DEFAULT schedule with no duration and no subtype. The party type is
     * CALLER for special callers and DEFAULT otherwise. For all callers, purchase() passes id 0
     * with a null name and phone.
     */
    public PlayRule buildCallerRule(String songId, boolean isSpecialCallers, long callingPartyId, String callingPartyName, String callingpartyPhone) {
        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);

        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(new Integer(songId));

        ProfileSubType subType = null;

        List<CallingParty.CallingPartyType> partyTypeList = new ArrayList<>();
        com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty callingPartyObj =
                new com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty(callingPartyId, callingPartyName, callingpartyPhone, null);

        if (isSpecialCallers) {
            callingPartyObj.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callingPartyObj.setType(CallingParty.CallingPartyType.DEFAULT);
        }

        partyTypeList.add(callingPartyObj.getType());

        PlayRule p = new PlayRule("" + Configuration.playRuleId, schedule);
        p.setCallingparty(callingPartyObj);
        p.setSchedule(schedule);
        p.setAsset(asset);
        p.setSubtype(subType);
        p.setReverse(false);
        return p;
    }

    /**
     * Same party handling as buildCallerRule, but with a PLAYRANGE schedule carrying playDuration
     * and a RINGBACK_PROFILE subtype.
     */
    public PlayRule buildProfileRule(String songId, boolean isSpecialCallers, long callingPartyId, String callingPartyName, String callingpartyPhone, String playDuration) {
        Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        schedule.setPlayDuration(playDuration);

        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(new Integer(songId));

        ProfileSubType subType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);

        List<CallingParty.CallingPartyType> partyTypeList = new ArrayList<>();
        com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty callingPartyObj =
                new com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty(callingPartyId, callingPartyName, callingpartyPhone, null);
        if (isSpecialCallers) {
            callingPartyObj.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callingPartyObj.setType(CallingParty.CallingPartyType.DEFAULT);
        }
        partyTypeList.add(callingPartyObj.getType());

        PlayRule p = new PlayRule("" + Configuration.playRuleId, schedule);
        p.setCallingparty(callingPartyObj);
        p.setSchedule(schedule);
        p.setAsset(asset);
        p.setSubtype(subType);
        p.setReverse(false);
        return p;
    }

    /**
     * Assembles and sends one purchase. The asset section is set on every call; the subscription,
     * charge and play-rule sections stay null unless their flag is true.
     */
    public void purchase() {
        PlayRule playRule = null;
        // Fixed value passed as the third PurchaseInfo argument in both charge forms below.
        String ringbackTuneId = "34";

        AssetInfo assetInfo = new AssetInfo();
        assetInfo.setAssetId(Integer.valueOf(songId));
        assetInfo.setType(String.valueOf(Asset.AssetType.SONG));
        assetInfo.setStatus("AVAILABLE");
        // The sub-type text is compared to the enum text ignoring case. Anything that is neither a
        // profile tune nor a name tune is sent as a music tune. The same three-way test is
        // repeated when the play rule is chosen.
        if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
            assetInfo.setSubtype(new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE));
        } else if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {
            assetInfo.setSubtype(new ProfileSubType(ProfileSubType.SubType.RINGBACK_NAMETUNE));
        } else {
            assetInfo.setSubtype(new ProfileSubType(ProfileSubType.SubType.RINGBACK_MUSICTUNE));
        }

        SubscriptionInfo2 subscriptionInfo = null;

        if (needsSubscription) {
            String serviceKey = null;
            // For profile tunes, the new-user subscription id and service key come from app config
            // when a catalog id is configured. Otherwise subscriptionId keeps its constructor
            // value and the service key stays null, as it also does for other tune types.
            if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
                AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
                if (appConfigDTO != null) {
                    if (appConfigDTO.getSubscriptionInfoDTO() != null) {
                        if (appConfigDTO.getSubscriptionInfoDTO().getProfiletune() != null) {
                            if (appConfigDTO.getSubscriptionInfoDTO().getProfiletune().getNewUser() != null) {
                                NewUser newUserObj = appConfigDTO.getSubscriptionInfoDTO().getProfiletune().getNewUser();
                                if (newUserObj.getCatalogSubscriptionId() != null) {
                                    subscriptionId = newUserObj.getCatalogSubscriptionId();
                                    serviceKey = newUserObj.getServiceKey();
                                }
                            }
                        }
                    }
                }
            }
            // This section may go out with a null service key. A later ServiceKeyEvent replaces it
            // with a section holding the received key.
            subscriptionInfo = new SubscriptionInfo2(serviceKey, subscriptionId, null, "");
        }

        PurchaseInfo purchaseInfo = null;

        if (needsCharge) {
            // With the purchase-mode feature on, the charge also carries the profile-tune charge
            // class and the app's purchase mode; each is left null when its config part is
            // missing. Both forms use "USD" and an amount of "0.00".
            if (AppFeatureFlags.shouldSendPurchaseModeForPurchase()) {
                PurchaseOptions options = null;
                String chargeClass = null;


                if (BaselineApp.getInstance().getAppConfig() != null) {
                    if (BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO() != null &&
                            BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune() != null) {
                        chargeClass = BaselineApp.getInstance().getAppConfig().getSubscriptionInfoDTO().getProfiletune().getChargeClass();
                    }


                    if (BaselineApp.getInstance().getAppConfig().getAppDTO() != null) {
                        options = new PurchaseOptions();
                        options.setPurchaseMode(BaselineApp.getInstance().getAppConfig().getAppDTO().getPurchaseMode());
                    }

                }
                purchaseInfo = new PurchaseInfo("USD", "0.00", ringbackTuneId, chargeClass, options);
            } else
                purchaseInfo = new PurchaseInfo("USD", "0.00", ringbackTuneId);
        }

        if (needsPlayRule) {
            // Any dialog type except ALL_CALLERS, null included, gets a per-caller rule.
            boolean isSpecialCaller = (dialogType != Constants.DialogType.ALL_CALLERS);
            if (isSpecialCaller) {
                if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
                    // Special-caller profile rules take their duration from timeSlots, not
                    // playDuration. callingPartyId serves as both id and phone, and Long.parseLong
                    // throws if it is not numeric.
                    playRule = buildProfileRule(songId, isSpecialCaller, Long.parseLong(this.callingPartyId), this.callingPartyName, this.callingPartyId, ProfileTunesManager.toIsoDuration(timeSlots));
                } else if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {
                    playRule = buildNameTuneRule(songId, isSpecialCaller, Long.parseLong(this.callingPartyId), this.callingPartyName, this.callingPartyId);
                } else {
                    playRule = buildCallerRule(songId, isSpecialCaller, Long.parseLong(this.callingPartyId), this.callingPartyName, this.callingPartyId);
                }
            } else {
                if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
                    // Auto profile purchases use buildPartyRule with a DEFAULT party of id 0 and
                    // the stored playDuration. Manual all-callers profiles use timeSlots and fall
                    // back to playDuration when no slots were given.
                    if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                        CallingParty party = new CallingParty();
                        party.setType(CallingParty.CallingPartyType.DEFAULT);
                        party.setId(Long.valueOf(0));
                        playRule = buildPartyRule(ringback.getID(), party, playDuration);
                    } else {
                        if (timeSlots == null) {
                            playRule = buildProfileRule(songId, isSpecialCaller, 0l, null, null, playDuration);
                        } else {
                            playRule = buildProfileRule(songId, isSpecialCaller, 0l, null, null, ProfileTunesManager.toIsoDuration(timeSlots));
                        }
                    }
                } else if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {
                    playRule = buildNameTuneRule(songId, isSpecialCaller, 0l, null, null);
                } else {
                    playRule = buildCallerRule(songId, isSpecialCaller, 0l, null, null);
                }
            }
        }

        // Kept in a field because the service-key handler and the consent screen both reuse it
        // after this method returns.
        purchaseRequest = new SubscriptionSelectionRequest();
        purchaseRequest.setAssetInfo(assetInfo);
        purchaseRequest.setPlayRule(playRule);
        purchaseRequest.setPurchaseInfo(purchaseInfo);
        purchaseRequest.setSubscription(subscriptionInfo);

        // Start progress dialog.
        if (playRuleType != Constants.Play_Rule_Type.PROFILE_RBT_MANUAL && playRuleType != Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            if (context instanceof SingleContentActivity) {
                SingleContentActivity activity = (SingleContentActivity) context;
                activity.toggleProgress(true);
            }
        }

        // Registration happens after purchaseRequest is built and before the send, so neither
        // subscriber can run against a null request.
        EventBus.getDefault().register(this);

        sendPurchaseRequest();
    }

    /**
     * Name-tune variant of buildCallerRule: a DEFAULT schedule with no duration and a
     * RINGBACK_NAMETUNE subtype.
     */
    public PlayRule buildNameTuneRule(String songId, boolean isSpecialCallers, long callingPartyId, String callingPartyName, String callingpartyPhone) {
        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);

        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(new Integer(songId));

        ProfileSubType subType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_NAMETUNE);

        List<CallingParty.CallingPartyType> partyTypeList = new ArrayList<>();
        CallingParty callingPartyObj = new CallingParty(callingPartyId, callingPartyName, callingpartyPhone, null);
        if (isSpecialCallers) {
            callingPartyObj.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callingPartyObj.setType(CallingParty.CallingPartyType.DEFAULT);
        }

        partyTypeList.add(callingPartyObj.getType());

        PlayRule p = new PlayRule("" + Configuration.playRuleId, schedule);
        p.setCallingparty(callingPartyObj);
        p.setSchedule(schedule);
        p.setAsset(asset);
        p.setSubtype(subType);
        p.setReverse(false);
        return p;
    }

    /**
     * Handles the combo purchase result. It zeroes the app notification count and hides the
     * spinner for non-profile purchases. It unregisters before acting on the result, so neither
     * this event type nor a ServiceKeyEvent reaches this instance again.
     */
    @Subscribe
    public void onEventMainThread(PurchaseComboRequestEvent event) {
        BaselineApp.notificationCount = 0;

        if (playRuleType != Constants.Play_Rule_Type.PROFILE_RBT_MANUAL && playRuleType != Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            if (context instanceof SingleContentActivity) {
                SingleContentActivity activity = (SingleContentActivity) context;
                activity.toggleProgress(false);
            }
        }

        EventBus.getDefault().unregister(this);

        if (event.getResult() == Constants.Result.SUCCESS) {
            PurchaseRequest dto = event.getmDto();
            // When a successful response carries a third-party consent, no local state is updated
            // here. Instead the user is sent to the consent web view with its URLs and the
            // original request, or a SearchResultEvent is posted.
            if (dto.getThirdPartyConsent() != null) {
                // On Wi-Fi, the consent page opens directly when DeviceUtils reports CG support.
                // Otherwise the ShowWifiDialogToNewUser flag decides: a disabled flag, or an
                // enabled flag on a subscribing purchase, posts SearchResultEvent instead of
                // opening the page.
                if (DeviceUtils.isWifiConnected(context)) {
                    if (DeviceUtils.isCgSupported()) {
                        Intent intent = new Intent(context, ConscentWebViewActivity.class);
                        intent.putExtra("third_party_url", dto.getThirdPartyConsent().getThirdPartyUrl());
                        intent.putExtra("return_url", dto.getThirdPartyConsent().getReturnUrl());
                        intent.putExtra("request_body", purchaseRequest);
                        if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                            intent.putExtra("auto_profile_tune", true);
                        }
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    } else {
                        if (shouldShowWifiDialog()) {
                            if (needsSubscription) {
                                EventBus.getDefault().post(new SearchResultEvent(Constants.Result.SUCCESS));
                            } else {
                                Intent intent = new Intent(context, ConscentWebViewActivity.class);
                                intent.putExtra("third_party_url", dto.getThirdPartyConsent().getThirdPartyUrl());
                                intent.putExtra("return_url", dto.getThirdPartyConsent().getReturnUrl());
                                intent.putExtra("request_body", purchaseRequest);
                                if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                                    intent.putExtra("auto_profile_tune", true);
                                }
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }
                        } else {
                            EventBus.getDefault().post(new SearchResultEvent(Constants.Result.SUCCESS));
                        }
                    }
                } else {
                    // Off Wi-Fi, the page opens with FLAG_ACTIVITY_NEW_TASK and no transition
                    // animation, and context is not cast to Activity on this path.
                    Intent intent = new Intent(context, ConscentWebViewActivity.class);
                    intent.putExtra("third_party_url", dto.getThirdPartyConsent().getThirdPartyUrl());
                    intent.putExtra("return_url", dto.getThirdPartyConsent().getReturnUrl());
                    intent.putExtra("request_body", purchaseRequest);
                    if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                        intent.putExtra("auto_profile_tune", true);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                // A successful subscription is recorded locally in four steps: an activation
                // analytics event for prepaid users, RBT_STATUS set to ACTIVE in settings, the
                // shared-pref subscription status set to ACTIVATIONPENDING, and a Subscription
                // cached with the parsed subscriptionId.
                if (needsSubscription) {
                    DetailedModelImpl detailedModel = new DetailedModelImpl();
                    if (detailedModel.isPrepaid()) {
                        AnalyticsManager.getInstance().sendUserActivatedEvent();
                    }
                    UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(context);
                    UserSettings userSettings = userSettingsDataSource.getUserSettings("RBT_STATUS");
                    userSettings = new UserSettings("RBT_STATUS", "ACTIVE");
                    userSettingsDataSource.updateSettings(userSettings);
                    SharedPrefProvider
                            .getInstance(DeviceUtils.appContext)
                            .writeSharedStringValue(
                                    "actual_user_subscription_status",
                                    Constants.RbtStatus.ACTIVATIONPENDING.toString());

                    Subscription newSubscription = new Subscription();
                    // subscriptionId must be numeric here, or Integer.parseInt throws
                    // NumberFormatException.
                    newSubscription.setCatalogSubscriptionID(Integer.parseInt(subscriptionId));
                    BaselineApp.getInstance().setSubscription(newSubscription);
                }

                // Auto profile success: store the time the tune was set, reconcile meeting
                // scheduling, announce the new rule on the bus and save its server id.
                if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                    log.error("purchase auto");
                    SharedPrefProvider.getInstance(context).writeSharedLongValue(
                            "AUTO_PROFILE_LAST_SET_TIME", Calendar
                                    .getInstance().getTimeInMillis());

                    // A non-meeting auto tune switches off meetings if they are enabled for the
                    // day. A meeting tune enables meetings and ends the pending meeting
                    // processing.
                    if (MeetingReminderScheduler.isNotMeetingTune(DeviceUtils.appContext, songId)) {
                        if (MeetingReminderScheduler
                                .isMeetingsInDayEnabled(DeviceUtils.appContext)) {
                            MeetingReminderScheduler
                                    .disableMeetingsBySystem(DeviceUtils.appContext);
                        }
                    } else {
                        // enabling meeting on purchase success of meeting auto
                        // tune
                        MeetingReminderScheduler.setMeetingsEnabled(DeviceUtils.appContext);
                        MeetingReminderReceiver.clearMeetingProcessing(context);
                        Log.d(MeetingSyncJob.LOG_TAG,"onReceive: meeting process ended with success ");
                    }

                    // A local PlayRule carries the song id, with the server's play-rule id as the
                    // asset reference; an empty string is used when the server sent no id.
                    PlayRule playRule = new PlayRule();
                    playRule.setId(songId);
                    Asset asset = new Asset();
                    if (dto.getPlayRule().getId() != null) {
                        asset.setReference_id(dto.getPlayRule().getId());
                    } else {
                        asset.setReference_id("");
                    }
                    asset.setId(Long.parseLong(songId));
                    playRule.setAsset(asset);
                    PlayRuleEvent playRuleEvent = new PlayRuleEvent(
                            Constants.Result.SUCCESS,
                            playRule);
                    playRuleEvent.setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
                    EventBus.getDefault().post(playRuleEvent);

                    // The song id read back from the event is the songId parsed just above, so the
                    // auto profile row for this song receives the server play-rule id.
                    AutoProfileTuneDataSource.getInstance(
                            DeviceUtils.appContext)
                            .updateAutoProfileTuneRefId(
                                    String.valueOf(playRuleEvent.getDto().getAsset().getId()),
                                    true, dto.getPlayRule().getId());

                    // For a meeting-tagged tune, every upcoming scheduled meeting is flagged and
                    // linked to the new play rule. The saved playing state then runs from now
                    // until the latest meeting end. Other tunes schedule the auto-detect alarm
                    // instead.
                    if (AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAutoProfileTuneTag(songId) == Constants.PROFILE_TUNES.MEETING) {
                        ArrayList<MeetingModel> modelArrayList = (ArrayList<MeetingModel>) MeetingProfileDao.getUpcomingScheduledMeetings(DeviceUtils.appContext);
                        for (MeetingModel model : modelArrayList) {
                            Log.d(MeetingSyncJob.LOG_TAG,"meeting id  - " + model.getUniqueKey() + " meeting title - " + model.getStartTimeStr());
                            MeetingProfileDao.setTuneFlag(DeviceUtils.appContext, model.getUniqueKey(),1);
                            MeetingProfileDao.setPlayruleForMeeting(DeviceUtils.appContext, model.getUniqueKey(), dto.getPlayRule().getId());
                        }
                        // The end time is taken from the whole upcoming-meeting list, so one long
                        // meeting extends the playing state for all of them.
                        long endTime = MeetingReminderScheduler.getMaxEndTime(modelArrayList);
                        long startTime = System.currentTimeMillis();

                        MeetingPlayingState lastPlayingState = new MeetingPlayingState();
                        lastPlayingState.setMeetingName(MeetingContentHelper.getCurrentMeetingName());
                        lastPlayingState.setPlayRuleId(dto.getPlayRule().getId());
                        lastPlayingState.setStartTime(startTime);
                        lastPlayingState.setEndTime(endTime);
                        MeetingPlayingState.savePlayingState(DeviceUtils.appContext, lastPlayingState);
                        MeetingReminderScheduler.setMeetingsEnabled(DeviceUtils.appContext);

                    } else {
                        ProfileTuneHelper.scheduleAutoDetectAlarm(context,
                                songId, AppFeatureFlags.isSelectionModelEnabled());

                    }
                } else {
                    // Ordinary and manual-profile success builds the tone entry for the user's
                    // list. The returned play rule is attached as a caller for SPECIAL_CALLERS or
                    // as the default rule for ALL_CALLERS; other dialog types attach neither.
                    UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
                    userRBTToneDTO.setSongId(Long.parseLong(ringback.getID()));
                    userRBTToneDTO.setSongDetails(ringback);
                    userRBTToneDTO.setIsActive(true);

                    if (dialogType == Constants.DialogType.SPECIAL_CALLERS) {
                        userRBTToneDTO.setIsSetForAllCallers(false);
                        userRBTToneDTO.addCaller(dto.getPlayRule());
                    } else if (dialogType == Constants.DialogType.ALL_CALLERS) {
                        userRBTToneDTO.setPlayRuleId(dto.getPlayRule().getId());
                        userRBTToneDTO.setIsSetForAllCallers(true);
                    }
                    // Profile tunes also store a MANUAL-tagged profile entry whose duration and
                    // expiry text come from timeSlots. They also save the contacts with the
                    // returned play-rule id, save the chart profile tune and clear the auto
                    // profile reference.
                    if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
                        ProfileTunesMyRbtItemDTO profileTunesDto = new ProfileTunesMyRbtItemDTO();
                        profileTunesDto.setSongId(ringback.getID());
                        profileTunesDto.setTag(Constants.PROFILE_TUNES.MANUAL);
                        long durationMillis = ProfileTunesManager.getProfileDurationMillis(timeSlots);
                        String profileDuration = ProfileTunesManager.formatDurationFromMillis(durationMillis);
                        String profileExpiry = ProfileTunesManager.formatMillisAsDaysHours(durationMillis);
                        profileTunesDto.setDuration(profileDuration);
                        profileTunesDto.setDurationInMilliSecs(profileExpiry);
                        profileTunesDto.setLanguage(ringback.getLanguage());
                        profileTunesDto.setVoice(ringback.getPrimaryArtistName());
                        profileTunesDto.setManualProfile(false);
                        userRBTToneDTO.setProfileTune(true);
                        userRBTToneDTO.setProfileTunesMyRbtItemDTO(profileTunesDto);
                        // The current time in milliseconds doubles as the new profile's id.
                        long profileId = System.currentTimeMillis();
                        String songName = ringback.getTrackName();
                        String artistName = ringback.getPrimaryArtistName();
                        String language = ringback.getLanguage();
                        String albumArtURL = ringback.getImageURL();
                        String mood = "";
                        List<String> smsPlayRuleList = new ArrayList<>();
                        smsPlayRuleList.add(dto.getPlayRule().getId());
                        BaselineApp.isAutoDetectReady = true;
                        ContactProfileTuneDataSource.getInstance(context).insertOrUpdateContacts(userRBTToneDTO.getCallerIds(), ringback.getID(), true, smsPlayRuleList);
                        ManualProfileTuneManager manualProfileTuneManager = ManualProfileTuneManager.getInstance(context);
                        // durationMillis is passed as both duration arguments, and the tune is
                        // saved under the "ALL_CALLERS" label.
                        manualProfileTuneManager.saveChartProfileTune(referenceId, Long.parseLong(songId), profileId, durationMillis,
                                durationMillis, songName, "ALL_CALLERS", artistName, language, albumArtURL, mood);
                        ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).getChartIdForSongId(songId+"");
                        AutoProfileTuneDataSource.getInstance(BaselineApp.getInstance().getContext()).updateAutoProfileTuneRefId(null,false,null);
                        if (context instanceof SingleContentActivity) {
                            SingleContentActivity singleActivityContext = (SingleContentActivity) context;
                            singleActivityContext.saveManualProfile();
                        }
                    }
                    // The tone is added to the app's in-memory list before the view refresh and
                    // before the ResultEvent and MyRBTRefreshEvent posts that follow.
                    BaselineApp application = (BaselineApp) DeviceUtils.appContext;
                    application.getUserRbtToneList().addUserRBTToneForCallers(userRBTToneDTO);
                    if (context instanceof SingleContentActivity) {
                        SingleContentActivity activity = (SingleContentActivity) context;
                        activity.refreshView();
                    }

                    EventBus.getDefault().post(new ResultEvent(
                            Constants.Result.SUCCESS));

                    EventBus.getDefault().post(new MyRBTRefreshEvent(
                            Constants.Result.SUCCESS));
                    BaselineApp.isAutoDetectReady = true;
                    // A change the user queued while this purchase ran is replayed now. If the
                    // backup tone was set for all callers, its default rule is removed; otherwise
                    // a batch request is started for it.
                    if (context instanceof SingleContentActivity) {
                        SingleContentActivity activity = (SingleContentActivity) context;
                        if (activity.hasPendingChange) {
                            activity.hasPendingChange = false;
                            if (activity.isPendingToneAction) {
                                if (activity.backupTone.isSetForAllCallers()) {
                                    activity.removeDefaultPlayRule(activity.backupTone);
                                } else {
                                    activity.startBatchRequest(activity.backupTone);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Failures of profile purchases are reported through a FAILURE PlayRuleEvent typed
            // PROFILE_RBT_AUTO, whether the purchase was manual or auto. A failing meeting auto
            // tune is also marked as failed and its processing cleared.
            if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_MANUAL || playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                if (playRuleType == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                    if (AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAutoProfileTuneTag(songId) == Constants.PROFILE_TUNES.MEETING) {
                        // set meeting failed on purchase failure
                        MeetingReminderScheduler.markMeetingSetFailed(DeviceUtils.appContext);
                        // A ResultEvent2 with SUCCESS is posted on this failure path once the
                        // meeting has been marked failed.
                        EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                        MeetingReminderReceiver.clearMeetingProcessing(context);
                        Log.d(MeetingSyncJob.LOG_TAG,"onReceive: meeting process ended with error ");
                    }
                }
                PlayRuleEvent playRuleEvent = new PlayRuleEvent(
                        Constants.Result.FAILURE,
                        event.getErrorResponse());
                playRuleEvent.setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
                EventBus.getDefault().post(playRuleEvent);
            } else {
                // Other failures drop any queued change, run the language selection again, tag the
                // error with the purchase-combo API key and show the message ErrorHandler maps
                // from it.
                if (context instanceof SingleContentActivity) {
                    SingleContentActivity activity = (SingleContentActivity) context;
                    if (activity.hasPendingChange) {
                        activity.hasPendingChange = false;
                        activity.initLanguageSelection();
                    }
                }
                event.getErrorResponse().setApiKey(ApiKey.PURCHASE_COMBO_API);
                UiUtils.showSnackbarFromContext(context,
                        ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()),
                        true);
            }
        }
    }

    /**
     * Runs only while this instance is registered, that is, between purchase() and the combo
     * result. On success it swaps in a subscription section holding the received service key,
     * keeps subscriptionId and sends the same request again; registration is kept, so the new
     * combo result still arrives. On failure it hides the spinner under the same profile condition
     * and shows the mapped error.
     */
    @Subscribe
    public void onEventMainThread(ServiceKeyEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            ServiceKeyDTO dto = event.getDto();
            SubscriptionInfo2 subscriptionInfo = new SubscriptionInfo2(dto.getServiceKey(), subscriptionId, null, "");
            purchaseRequest.setSubscription(subscriptionInfo);
            sendPurchaseRequest();
        } else {
            if (playRuleType != Constants.Play_Rule_Type.PROFILE_RBT_MANUAL && playRuleType != Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                if (context instanceof SingleContentActivity) {
                    SingleContentActivity activity = (SingleContentActivity) context;
                    activity.toggleProgress(false);
                }
            }
            UiUtils.showSnackbarFromContext(context, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }
}
