package com.vallevel.rbt.baseline.ui.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ActiveUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonSupportedUserTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubtypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UnknownUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage.OfferDetailDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetRingbackRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequestForNameTuneLanguages;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.LanguageSelectedEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ProfileDurationEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.myrbt.events.MyRbtProfileTuneRefreshEvnt;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesMyRbtItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSongFromPurchasedRBTListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.DeleteSplCallerBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PurchaseContentRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SetDefaultPlayRuleRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.SplCallerBatchRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.UpdateUserSubscriptionRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteCallerPlayRuleMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.UpdateSubscriptionDetailEvent;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ContactProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.ManualProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.ui.controller.ConsentResultEvent;
import com.vallevel.rbt.baseline.ui.controller.DialogEvent;
import com.vallevel.rbt.baseline.ui.controller.PurchaseResultEvent;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.custom.SpinnerLayout;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.purchase.CgProcessSongsStore;
import com.vallevel.rbt.baseline.ui.purchase.PricingInfoFetcher;
import com.vallevel.rbt.baseline.ui.purchase.PricingResultEvent;
import com.vallevel.rbt.baseline.ui.purchase.RingbackBatchLoader;
import com.vallevel.rbt.baseline.ui.purchase.RingbackPurchase;
import com.vallevel.rbt.baseline.ui.purchase.SubscriptionFlow;
import com.vallevel.rbt.baseline.ui.support.ContactEvent;
import com.vallevel.rbt.baseline.ui.support.ContactsListAdapter;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.ProfileSpinnerAdapter;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.ui.support.SearchResultEvent;
import com.vallevel.rbt.baseline.ui.support.SpinnerAdapter;
import com.vallevel.rbt.baseline.utils.BitmapBlurUtils;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.ServerUrls;
import com.vallevel.rbt.baseline.utils.UiUtils;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SingleContentActivity extends BaseNetworkActivity implements View.OnClickListener {

    private static final DebugLogger LOG = DebugLogger.forClass(SingleContentActivity.class);
    private static final String TAG = SingleContentActivity.class.getSimpleName();
    /**
     * Type of the dialog now on screen, as returned by UiUtils.showDialogWithTerms or
     * showCongratulationsDialog. onClick(DialogInterface, int) switches on it to decide what the
     * positive button does, so each dialog that is shown must store its type here first.
     */
    Constants.DialogType dialogType = null;
    /**
     * Set from the "push_received" extra. When true, onCreate skips the normal setup and loads the
     * ringback by track id instead, and onBackPressed also opens the home screen.
     */
    boolean isDialogDone = false;
    /**
     * Set from the "isFromBanner" extra. Like a push launch, it makes onCreate fetch the ringback
     * from its track id rather than use passed details.
     */
    boolean isFromBanner = false;
    /**
     * Profile-tune mode, from the "isFromProfileTunes" extra. It selects profile play rules that
     * carry a play duration, the profile analytics labels, the duration pickers and the writes to
     * the profile tune data sources.
     */
    boolean isFromProfileTunes = false;
    /**
     * Set from "isFromProfileTunes_Update". When true, the caller list is read from
     * ContactProfileTuneDataSource and the voice and language spinners preselect the intent
     * values. The drop-down visibility then depends only on the modify-supported flag.
     */
    boolean fromProfileTunes = false;
    /**
     * Set from "isContactsCacheExist". When true, several handlers reload the caller list from the
     * profile caller table after a change.
     */
    boolean fromProfileTune = false;
    /**
     * True while play rules are removed as part of replacing a tone, not as a plain removal. It
     * suppresses the delete and set snackbars. The special-callers delete handler also uses it to
     * collect the removed callers into callerNames, so those callers get the new tone.
     */
    boolean isEditing = false;
    /**
     * Loaded from the NameTune RemovePreviousNameTuneOnUpdate flag. After a consent success with a
     * pending change, it makes the handler remove the play rules of backupTone, the tone being
     * replaced.
     */
    public boolean isPendingToneAction;

    /**
     * Chart the profile tune is saved under.
     */
    String chartId = "";

    String pageTitle;
    BaselineApp app;
    /**
     * Ringback that the update, discard and name-tune language controls act on. It can differ from
     * currentRingback2 while a new language is chosen but not yet confirmed.
     */
    RingbackDTO currentRingback;
    /**
     * Holds the ringback shown before selectSong switched currentRingback2 to another language.
     * The update button buys it in the selection-model flow.
     */
    RingbackDTO pendingRingback;
    /**
     * Set by the profile update flow to the ringback being replaced, so that the caller type of
     * its tone can choose the purchase type for the new one.
     */
    RingbackDTO previousRingback;
    /**
     * Copy of the ringback taken before an update starts. Failure handlers put it back into
     * currentRingback2, and initLanguageSelection restores it after a failed consent step.
     */
    RingbackDTO backupRingback;
    /**
     * This screen's ringback as found in the user's tone list, or null when the user does not own
     * it. Many handlers fetch it again before use, because requests change the shared list.
     */
    UserRBTToneDTO currentTone;
    /**
     * Copy of currentTone taken before an update. initLanguageSelection restores it, and the
     * consent handler may remove its play rules.
     */
    public UserRBTToneDTO backupTone;

    /**
     * Indicates whether the current tone is already set for the user
     */
    boolean isToneSet;

    /**
     * Counts the delete results received for the current batch and is compared with callerCount to
     * find the last one. It is reset to 0 before each batch.
     */
    int callerIndex;
    String mPlayUrl;
    /**
     * Header row of the caller list; clicking it opens the contact picker.
     */
    LinearLayout bottomLayout;
    /**
     * Inflated once in onCreate and added to the caller list only when the list has no header yet,
     * so repeated refreshes do not stack headers.
     */
    View headerView;
    /**
     * Read from the DownloadNow_SetLater flag in refreshView. Until refreshView has run it stays
     * false, so refreshCallerButton hides the download icon.
     */
    private boolean canDownload;
    HashMap<String, String> callerNames; // <callerId, name>
    /**
     * True when the user has no active RBT subscription and must subscribe first. It sends caller
     * choices through the subscription flow, and isSubscriptionActive reports false while it is
     * set.
     */
    boolean isNewUserPricing;
    /**
     * True when the pricing result says the subscription must be upgraded. Like isNewUserPricing,
     * it routes caller choices to the upgrade flow.
     */
    boolean isUpdatePending;
    /**
     * Set on a successful DialogEvent when the user had new-user pricing. showConfirmationDialog
     * then shows the congratulations text instead of the plain snackbar.
     */
    boolean isCancelPending;
    /**
     * True while removeSplCallers has a batch delete running. DeleteCallerPlayRuleMessageEvent
     * then counts results toward callerCount instead of treating each one as a single removal.
     */
    boolean deleteInProgress;
    /**
     * When true, the song is also deleted from the purchased list once its play rules are gone.
     * The remove dialogs and the batch and default delete methods set it; the negative dialog
     * button and the track delete result clear it.
     */
    boolean deletingAll;
    /**
     * True from the moment an update begins until the handler that completes the replacement
     * clears it. The delete handlers read it to decide whether to set the new ringback once the
     * old rules are gone.
     */
    public boolean hasPendingChange;
    /**
     * Language of the name tune as first shown. Selecting another language shows the update/cancel
     * bar.
     */
    String language;
    /**
     * Subscription id taken from the pricing result. It is passed to RingbackPurchase and
     * SubscriptionFlow, and saveSelectedTune parses it as an int, so it must hold digits whenever
     * it is not null.
     */
    String currentTitle;
    /**
     * Callers shown in the caller list, replaced from the tone or from the profile caller table on
     * each refresh.
     */
    List<ContactDetailsDTO> contacts;
    ContactsListAdapter callerAdapter;
    /**
     * Number of callers in the running batch delete; see callerIndex.
     */
    int callerCount;
    @Bind(R.id.RingbackSubTitle)
    CustomTextView mSingleContentSubTitle;
    @Bind(R.id.single_content_title)
    CustomTextView mSingleContentTitleTextView;
    @Bind(R.id.ringback_image)
    ImageView mMainImageView;
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.back)
    ImageView mBackImageView;
    @Bind(R.id.delete_icon)
    ImageButton mDeleteImageButton;
    @Bind(R.id.download_song_to_library)
    ImageView downloadSongToLibrary;
    @Bind(R.id.ringback_image_progress)
    ProgressBar imageLoadingProgress;
    @Bind(R.id.drop_down)
    SpinnerLayout mDrop_down;
    @Bind(R.id.pricingInfoLayout)
    LinearLayout mPricingInfoLayout;
    @Bind(R.id.pricing_info_progress)
    ProgressBar pricingInfoProgressBar;
    @Bind(R.id.pricing_info_container)
    LinearLayout pricingInfoContainer;
    @Bind(R.id.description_container)
    LinearLayout containerLayout;
    @Bind(R.id.disclaimer_layout)
    ViewGroup mDisclaimerTextLayout;
    @Bind(R.id.disclaimer)
    CustomTextView mDisclaimerTextView;
    @Bind(R.id.image_preview_layout)
    RelativeLayout mImagePreviewLayout;
    @Bind(R.id.preview)
    ImageView mPreviewImageView;
    @Bind(R.id.for_text_container)
    LinearLayout mForTextContainer;
    @Bind(R.id.all_callers)
    RelativeLayout mButtonAllCallers;
    @Bind(R.id.btn_set_based_callers)
    RelativeLayout mButtonSpecialCallers;
    @Bind(R.id.list_caller_details)
    ExpandableHeightListView mCallerListView;
    @Bind(R.id.listview)
    ExpandableHeightListView mAlbumListview;
    @Bind(R.id.nametune_update_cancel_layout)
    RelativeLayout updateCancelLayout;
    @Bind(R.id.profile_tunes_root_layout)
    RelativeLayout mRootProfileTunesLayout;
    @Bind(R.id.profile_tunes_layout)
    LinearLayout mProfileTunesLayout;
    @Bind(R.id.progress_wheel_indicator)
    ProgressWheelIndicator mProgressWheelIndicator;
    @Bind(R.id.profile_language_selected)
    CustomTextView mProfileLanguageSelected;
    @Bind(R.id.profile_voice_selected)
    CustomTextView mProfileVoiceSelected;
    @Bind(R.id.profile_duration_selected)
    CustomTextView mProfileDurationSelected;
    @Bind(R.id.extra_layout)
    RelativeLayout extraLayout;
    @Bind(R.id.profile_language_icon)
    ImageView mProfileLanguageIcon;
    @Bind(R.id.nametune_update)
    CustomTextView mNametuneUpdate;
    @Bind(R.id.nametune_discard)
    CustomTextView mNametuneDiscard;
    @Bind(R.id.profile_language_spinner)
    SpinnerLayout mProfileLanguageLayout;
    @Bind(R.id.profile_gender_spinner)
    SpinnerLayout mProfileGenderLayout;
    @Bind(R.id.profile_duration_spinner)
    SpinnerLayout mProfileDurationLayout;
    @Bind(R.id.language_spinner)
    Spinner mLanguageSpinner;
    @Bind(R.id.language_spinner_p)
    Spinner mPLanguageSpinner;
    @Bind(R.id.pvoice_spinner)
    Spinner mPVoiceSpinner;
    @Bind(R.id.hours_spinner)
    Spinner mHourPicker;
    @Bind(R.id.mins_spinner)
    Spinner mMinsPicker;
    @Bind(R.id.days_spinner)
    Spinner mDaysPicker;
    @Bind(R.id.profile_language_divider)
    View pLanguage_divider;
    @Bind(R.id.profile_duration_divider)
    View pDuration_divider;
    @Bind(R.id.profile_duration_picker_divider)
    View pDuration_picker_divider;
    @Bind(R.id.profile_duration_layout)
    LinearLayout mDurationLayoutSelection;
    @BindString(R.string.subscription_title)
    String subscription_title;
    @BindString(R.string.subscription_subscribe_button)
    String subscription_subscribe_button;
    @BindString(R.string.subscription_cancle_button)
    String subscription_cancle_button;
    @BindString(R.string.signup_title)
    String signup_title;
    @BindString(R.string.signup_init_info)
    String signup_init_info;
    @BindString(R.string.signup_subscribe_button)
    String signup_subscribe_button;
    @BindString(R.string.signup_cancle_button)
    String signup_cancle_button;
    @BindString(R.string.subscription_terms_and_conditions)
    String subscription_terms_and_conditions;
    @BindString(R.string.all_callers)
    String all_callers;
    @BindString(R.string.special_callers)
    String special_callers;
    @BindString(R.string.congrats_title)
    String congrats_title;
    @BindString(R.string.congrats_init_info)
    String congrats_init_info;
    @BindString(R.string.congrats_confirm_text)
    String congrats_confirm_text;
    @BindString(R.string.congrats_pos_btn)
    String congrats_pos_btn;
    /**
     * Voice names from the manual profile chart, one per primary artist. Positions match the voice
     * spinner.
     */
    private List<String> chartItemNames;
    private String profileVoice;
    /**
     * Label placed after the default minutes whenever the default duration is shown.
     */
    private String defaultDuration;
    /**
     * Height of the description container, filled in after the first layout pass by
     * measureContainerHeight.
     */
    private int containerHeight;
    /**
     * Tracks whether the profile settings panel is open, so toggleProfileSettings alternates
     * between showing and hiding it.
     */
    private boolean isProfileSettingsOpen;
    /**
     * Adapter of the voice spinner mPVoiceSpinner, kept so that its highlighted position follows
     * the selection.
     */
    private ProfileSpinnerAdapter languageAdapter;
    /**
     * Adapter of the profile language spinner mPLanguageSpinner, kept for the same reason.
     */
    private ProfileSpinnerAdapter durationAdapter;
    private boolean consentGateway;
    /**
     * Set when pricing could not be found. showPricingInfoStatus then tells the user that pricing
     * is missing rather than still loading.
     */
    private boolean isSpecialCallersMode;
    /**
     * Set from "name_tunes_myrbt". In the name-tune path it is replaced by isToneSet, so the
     * update/cancel behaviour applies only to an owned name tune.
     */
    private boolean showUpdateCancel;
    /**
     * Name-tune ringbacks, one per language, with positions matching mLanguageSpinner. A list of
     * one entry makes the language control search for the other languages first.
     */
    private List<RingbackDTO> ringbackList;
    /**
     * Ringbacks of the chosen voice grouped by language code, rebuilt by getLanguagesForArtist.
     */
    private HashMap<String, List<RingbackDTO>> durationRingbackMap;
    /**
     * Adapter of mLanguageSpinner. initLanguageSelection reads its items to find the restored
     * language.
     */
    private SpinnerAdapter languageAdapter2;
    private boolean isNameTune;
    /**
     * Loaded from Display_TrashIcon. The delete button can only be shown when this is true.
     */
    private boolean canDelete;
    private ManualProfileTuneManager pushReceiver;
    /**
     * Language codes for the selected voice. Positions match mPLanguageSpinner, and selectSong
     * reads them by position.
     */
    private List<String> languageKeys;
    /**
     * False until selectSong has done its first full load for the selected voice. Afterwards
     * selectSong only swaps the ringback and requests pricing, and isProfileTunePlaying treats the
     * tune as playing.
     */
    private boolean isDataLoaded;
    /**
     * Duration text sent in profile play rules, built by setProfileDuration. For example 1 day, 2
     * hours and 30 minutes gives P1DT2H30M0S.
     */
    private String profileDuration;
    /**
     * The same duration in milliseconds, stored with the profile tune when a rule is set.
     */
    private long profileDurationMillis;
    private long[] profileDurationParts = {0L, 0L, 0L};
    /**
     * Chart ringbacks grouped by primary artist, built by groupByArtist and read by
     * getLanguagesForArtist.
     */
    private HashMap<String, List<RingbackDTO>> artistToRingbacks;
    /**
     * Purchase body from the last PurchaseResultEvent. It is sent with the consent return URL and,
     * on success, saveSelectedTune builds the new tone from it.
     */
    private SubscriptionSelectionRequest comboPurchaseBody;
    /**
     * Records whether toggleProgress has shown the progress dialog, so repeated show or hide calls
     * do nothing.
     */
    private boolean isProgressShowing;
    /**
     * Set for a plain song purchase. While true, a purchase result only adds the song and sets no
     * play rule. It is reset after each purchase result and by the negative dialog button.
     */
    private boolean callerSelectionPending;
    /**
     * The configuration flags below are filled by loadConfigFlags, which onCreate calls before it
     * reads any intent extra.
     */
    private boolean showConfirmationPopup;
    private boolean allCallersEnabled;
    /**
     * When true, the removal dialogs carry a confirmation checkbox.
     */
    private boolean checkboxRequired;
    /**
     * Loaded from RemoveRBTFromLibraryOnUnSettingPlayRule. When true, removing the last caller or
     * all callers also deletes the song from the purchased list, and refreshView keeps the delete
     * button hidden.
     */
    private boolean allCallersRemoved;
    /**
     * Loaded from PricingModelOld. When true, removing the last active tune uses the unsubscribe
     * wording, and deleting the last song cancels the subscription.
     */
    private boolean exitWhenNoSongs;

    /**
     * Indicates whether the subscription is checked before the caller
     * selection is handled.
     */
    private boolean checkSubscription;

    /**
     * Set on a successful DialogEvent after an upgrade. showConfirmationDialog then shows the
     * migration congratulations.
     */
    private boolean hasPendingDialog;
    /**
     * Loaded from the MainApp SelectionModel flag. When true, setting a tone goes through a
     * purchase even if the user already owns it, and song deletes pass it on as the
     * selection-model setting.
     */
    private boolean isAutoPurchase;
    /**
     * Caller picked for removal in the caller list. The removal dialog handlers read its number
     * and play rule id.
     */
    private ContactDetailsDTO contactDetails;
    /**
     * Glide target for the background artwork. onCreate and the RingbackEvent handler each create
     * one.
     */
    private com.bumptech.glide.request.target.BitmapImageViewTarget imageTarget;
    /**
     * Long pricing text shown in the subscription and upgrade dialogs.
     */
    private String pricingDescription;
    private String profileLanguage;
    /**
     * Loaded from HidePricingInfoAfterSelection. isSongActive reports an owned song only when this
     * is true.
     */
    private boolean hidePricingInfoAfterSelection;
    /**
     * When true, the next mLanguageSpinner selection only clears this flag and is otherwise
     * ignored. The pricing handler also reads it to choose the profile-tune new-user description.
     */
    private boolean isOfferShown = false;
    /**
     * Track id from the "TrackId" extra. requestRingback fetches the ringback by it for banner and
     * push launches.
     */
    private String hoursLabel;
    private boolean isRefreshing;
    RingbackDTO currentRingback2;
    String imageUrl;

    /**
     * Profile duration as days, hours and minutes. setProfileDuration writes it and it is passed
     * to RingbackPurchase; saveSelectedTune turns it back into milliseconds.
     */
    private long[] callerTimestamps = {0L, 0L, 0L};

    boolean isModifyPending = false;
    RingbackDTO selectedRingback;
    boolean isToneSet2;
    private boolean allCallers;
    private boolean isChargeable;
    /**
     * Preview address of the ringback on screen, updated whenever the shown ringback changes.
     */
    String previewUrl;
    private boolean profileChartLoaded;
    private boolean trackIdFetched;
    private boolean isOfferShownFlag = false;
    String subscriptionId;
    private boolean pendingRefresh;
    private String daysLabel;
    boolean isLoaded;
    int currentPosition;
    boolean isFromSearch = false;
    boolean isFromNotification = false;
    boolean isFromDeepLink = false;
    private boolean isBackupRestored = false;
    private boolean isProfileUpdatePending;

    /**
     * Builds the screen in the order later steps need: views are bound before their first use,
     * config flags are read before the mode branches, and the intent extras then pick one of three
     * paths. A push or banner launch only fetches the ringback by id, and the RingbackEvent
     * handler finishes the setup. A profile tune either fetches its chart or is filled from the
     * extras. A name tune or plain song is drawn from the passed RingbackDTO. Artwork is requested
     * last, after the chosen path may have set imageUrl.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Cleared before super.onCreate runs, so the value is already in place while the base
        // activity creates itself.
        canRunSyncTaskByDefault = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_content);

        // Binding must come first: every @Bind view and @BindString value used below is null until
        // this call.
        ButterKnife.bind(this);
        imageLoadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);

        // Each flag is read by calling equalsIgnoreCase on the map value, so a missing module or
        // key throws here and the screen fails to open.
        loadConfigFlags();

        if(isFromProfileTunes){
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_add_tune));
        }else if(isNameTune) {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_detail));
        }else {
            Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screenname_song_detail));
        }

        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextLayout.setVisibility(View.VISIBLE);
        mForTextContainer.setVisibility(View.VISIBLE);

        contacts = new ArrayList<>();

        // The application context is the BaselineApp instance that holds the user tone list used
        // throughout this screen.
        app = (BaselineApp) DeviceUtils.appContext;

        // Inflated with no parent because it becomes a list header later, in setupCallerList or
        // loadCallerList.
        headerView = getLayoutInflater().inflate(R.layout.item_contactlist_header_, null);

        mProgressWheelIndicator.setSpinSpeed(5);

        // No layout has run yet, so this returns the field's current value. The global-layout
        // listener it registers stores the real height once the view is measured.
        containerHeight = measureContainerHeight();

        mBackImageView.setOnClickListener(this);
        mBackImageView.setImageResource(R.drawable.ic_song_detail_back);

        mPreviewImageView.setOnClickListener(this);
        mProfileTunesLayout.setOnClickListener(this);
        mDrop_down.setOnClickListener(this);

        mPreviewImageView.setImageResource(R.drawable.ic_play_big);

        mAlbumListview.setVisibility(View.GONE);

        mCallerListView.setVisibility(View.GONE);

        defaultDuration = getResources().getString(R.string.profile_tune_default_duration_value);

        hideProfileSettings();

        Intent intent = getIntent();
        if (intent != null) {

            // Passed details of the ringback. Banner and push launches fetch them by track id
            // instead.
            currentRingback2 = (RingbackDTO) intent.getSerializableExtra("trackDetails");

            if (currentRingback2 != null) {
                Log.e(TAG, "onCreate: ringbackdto" + currentRingback2.getID());
            }
            hoursLabel = intent.getStringExtra("TrackId");
            // A non-blank value makes hasCustomName true, so the profile path loads the chart for
            // this group.
            chartId = intent.getStringExtra("profile_group_id");

            intent.getStringExtra("profile_group_id");
            isDialogDone = intent.getBooleanExtra("push_received", false);
            isFromBanner = intent.getBooleanExtra("isFromBanner", false);
            isFromProfileTunes = intent.getBooleanExtra("isFromProfileTunes", false);
            isNameTune = intent.getBooleanExtra("name_tunes", false);
            showUpdateCancel = intent.getBooleanExtra("name_tunes_myrbt", false);
            fromProfileTunes = intent.getBooleanExtra("isFromProfileTunes_Update", false);
            fromProfileTune = intent.getBooleanExtra("isContactsCacheExist", false);
            String profileImageUrl = intent.getStringExtra("profile_image_url");

            // Name tunes keep the language of the passed ringback as the original and hide all
            // profile duration controls. This path expects the trackDetails extra to be present.
            if(isNameTune || showUpdateCancel){
                language = currentRingback2.getLanguage();

                mDurationLayoutSelection.setVisibility(View.GONE);

                updateCancelLayout.setVisibility(View.GONE);
                pLanguage_divider.setVisibility(View.GONE);
                pDuration_divider.setVisibility(View.GONE);
                pDuration_picker_divider.setVisibility(View.GONE);
            }

            // Launches from a banner or a push take the else-if below instead.
            if (!isFromBanner && !isDialogDone) {
                if (isFromProfileTunes) {
                    imageUrl = profileImageUrl;
                    setupProfileLayout();
                    setupClickListeners();

                    pushReceiver = getRefreshReceiverHelper(SingleContentActivity.this);
                    profileChartLoaded = false;

                    // With a chart id, the chart is fetched and ManualProfileChartEvent continues
                    // the setup. Without one, the voice, language, duration and title come
                    // straight from the extras, and single-entry spinners are built from them.
                    if(hasCustomName()) {
                        fetchManualProfileChart(chartId);
                    }else {
                        profileVoice = getIntent().getStringExtra("isFromProfileTunes_Voice");
                        String profileLanguge = getIntent().getStringExtra("isFromProfileTunes_Language");
                        String profileDuration = getIntent().getStringExtra("duration");
                        String title = getIntent().getStringExtra("title");

                        mProfileVoiceSelected.setText(profileVoice);

                        // Shows the display name for a known language code and the raw code
                        // otherwise; the same fallback is used throughout this screen.
                        String isoLanguage = BaselineApp.getInstance().getLanguageKeyFromIso(profileLanguge) == null ? profileLanguge : BaselineApp.getInstance().getLanguageKeyFromIso(profileLanguge);

                        mProfileLanguageSelected.setText(isoLanguage);
                        mProfileDurationSelected.setText(profileDuration);
                        mSingleContentTitleTextView.setText(title);

                        List<String> voices = new ArrayList<>();
                        voices.add(profileVoice);

                        List<String> languages = new ArrayList<>();
                        languages.add(profileLanguge);

                        setupSpinners(voices, languages);
                        setupDurationPickers();
                        // Looks the ringback up in the user's tone list; a null result means the
                        // user does not own it yet.
                        currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                        isToneSet = (currentTone != null);
                        loadProfileDuration();
                        updateDropDownVisibility(currentTone);

                        // Callers of an owned tone come from the tone itself. Otherwise, when a
                        // profile caller cache exists, they come from the profile caller table.
                        if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                            setupCallerList();
                        } else {
                            if(fromProfileTune) {
                                loadCallerList();
                            }
                        }
                        // Both caller buttons are drawn after currentTone and isToneSet are known,
                        // because their look depends on both.
                        refreshCallerButton(R.id.button_special_callers);
                        refreshCallerButton(R.id.button_all_callers);
                        checkPricingOnResume();
                        dismissProgressSearch();
                    }
                }
                else {
                    if (isNameTune || showUpdateCancel) {
                        refreshView();
                        mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()) == null ? currentRingback2.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()));
                        currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                        isToneSet = (currentTone != null);
                        // Only an owned name tune gets the update/cancel behaviour.
                        showUpdateCancel = isToneSet;

                        // An unowned name tune gets every language variant from the
                        // "name_tunes_list" extra. An owned one starts with just itself, and the
                        // language control searches for the others on first use.
                        if(isNameTune && !isToneSet) {
                            ringbackList = (List<RingbackDTO>) intent.getSerializableExtra("name_tunes_list");
                        }else {
                            ringbackList = new ArrayList<>();
                            ringbackList.add(currentRingback2);
                        }

                        // Fills mLanguageSpinner with the variants and preselects the current
                        // language.
                        setupLanguageSpinner(ringbackList);
                        setupLanguageTouchListener();
                        checkPricingOnResume();
                        isNameTuneModifiable();
                    }

                    else {
                        checkPricingOnResume();
                    }
                }
            } else if (hoursLabel != null && hoursLabel.length() > 0) { // Opened from a banner or a push notification
                requestRingback();
            }
        }

        // Resizes the artwork area to a square as wide as the screen and hides the duration
        // selection.
        setupLayoutWithoutGender();

        // Artwork at least 720 pixels wide is shown as the background only. Narrower artwork goes
        // into the thumbnail over a blurred copy in the background; for example a 480-pixel-wide
        // image is shown sharp in mImageView and blurred behind it. The load progress bar follows
        // the request's start, success and failure.
        imageTarget = new BitmapImageViewTarget(mMainImageView) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                super.onResourceReady(bitmap, anim);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                LOG.verbose("Width : " + width + ", Height : " + height);

                if (width >= 720) {
                    mImageView.setVisibility(View.INVISIBLE);
                    mMainImageView.setImageBitmap(bitmap);
                } else {
                    mImageView.setImageBitmap(bitmap);
                    mImageView.setVisibility(View.VISIBLE);
                    mMainImageView.setImageBitmap(BitmapBlurUtils.blur(bitmap, 2f, 25));
                }
                imageLoadingProgress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                imageLoadingProgress.setVisibility(View.INVISIBLE);
                Log.d("Glide", "failed");
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imageLoadingProgress.setVisibility(View.VISIBLE);
                Log.d("Glide", "started");
            }
        };

        int i = DeviceUtils.getScreenWidth(SingleContentActivity.this) / 2;
        // Asks for the 720-pixel-wide version of the artwork, matching the width test in the
        // target above.
        String finalUrl = DeviceUtils.replaceWidthParam(SingleContentActivity.this, imageUrl, 720);

        LOG.verbose("imageUrl : " + finalUrl);

        // Name tunes use a fixed preview picture instead of loaded artwork.
        if (!isNameTune && !showUpdateCancel) {
            Glide.with(this).load(finalUrl).asBitmap().placeholder(R.drawable.default_preview_album_art)
                    .error(R.drawable.default_preview_album_art)
                    .into(imageTarget);
        }else {
            mImageView.setVisibility(View.INVISIBLE);
            mMainImageView.setImageResource(R.drawable.nametune_default_preview);
        }
    }

    /**
     * Runs the post-registration steps once: the static flag is cleared before they run, so a
     * later return to this screen does not repeat them. With an active subscription the purchased
     * songs are reloaded, so the tone list reflects the new account.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (AutoReadOtpFragment.exitAppOnFinish) {
            BaselineApp.refreshUserTones = true;
            AutoReadOtpFragment.exitAppOnFinish = false;
            showOffersDialog();
            checkPricingOnResume();
            if (isSubscriptionActive()) {
                toggleProgress(true);
                new RingbackBatchLoader(this).fetchPurchasedSongs();
            }
        }

    }

    /**
     * Stops any preview when the screen leaves the foreground, so audio does not keep playing
     * behind other screens.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPreviewPlayback();

    }

    /**
     * Unregisters from EventBus only when registered, so the onEventMainThread handlers stop
     * receiving events once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            LOG.error("Single Content Event Bus onDestroy : " + registered);
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles the contact picker, started with request code 100 from the caller list header and
     * from the special-callers button. The picked contacts arrive as a number-to-name map under
     * "Contact list"; any other result code only logs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    HashMap<String, String> contactList = (HashMap<String, String>) data.getSerializableExtra("Contact list");


                    // In profile update mode, the callers already stored for this song are added
                    // to the picked ones, so the new batch of play rules covers both.
                    if (fromProfileTunes) {
                        List<ContactDetailsDTO> list = ContactProfileTuneDataSource.getInstance(this).getAllCallerDetails(currentRingback2.getID());
                        if (list.size() >= 1) {
                            for (int i = 0; i < list.size(); i++) {
                                contactList.put(list.get(i).getCallerNumber(), list.get(i).getUsename());
                            }
                        }
                    }
                    // Normalises the numbers and opens the special-callers dialog.
                    setContactNumbers(contactList);
                    break;

            }
        } else {
            LOG.error("MainActivity Failed to pick contact");
        }

    }

    /**
     * super.onBackPressed finishes the activity first; the rest only adjusts navigation and
     * playback. A push launch has no screen beneath it, so the home screen is opened.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isDialogDone)
            showHomeScreen(SingleContentActivity.this,true);
        if (Configuration.getInstance().PUSH_BOOLEAN) {
            Configuration.getInstance().PUSH_BOOLEAN = false;
        }
        stopPreviewPlayback();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

    }

    /**
     * Requests the ringback by track id when one was given. This is the same request that a banner
     * or push launch sends from onCreate.
     */
    @Override
    protected void startNetworkTask() {
        if (hoursLabel != null && hoursLabel.length() > 0) {
            requestRingback();
        }
    }

    /**
     * Routes clicks on the views this activity registered itself on.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                stopPreviewPlayback();
                onBackPressed();
                break;

            case R.id.preview:
                if (currentRingback2 != null) {
                    if (isFromProfileTunes) {
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_profile_tune_preview), getString(R.string.action_profile_tune_preview), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                    }else {
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_preview), getString(R.string.category_preview), getString(R.string.action_preview), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                    }
                    startPreviewPlayback();
                }
                break;

            // Caller buttons do nothing while the update/cancel bar is visible, so callers cannot
            // be changed in the middle of an unsaved language or profile edit.
            case R.id.callerContainer_all_callers:
                if (updateCancelLayout.getVisibility() == View.GONE) {
                    stopPreviewPlayback();
                    handleAllCallers();
                }
                break;

            case R.id.callerContainer_special:
                if (updateCancelLayout.getVisibility() == View.GONE) {
                    stopPreviewPlayback();
                    handleSpecialCallers();
                }
                break;

            case R.id.profile_tunes_layout:
                toggleProfileSettings();
                break;

            // Opens the contact picker with request code 100; onActivityResult receives the
            // choice.
            case R.id.headerContactList:
                if (updateCancelLayout.getVisibility() != View.VISIBLE) {
                    if (isFromProfileTunes) {
                        Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_add_special_caller), getString(R.string.action_add_special_caller), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                    } else if (!isFromProfileTunes && !isNameTune) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screenname_add_spl), getResources().getString(R.string.category_add_special_caller), getResources().getString(R.string.action_add_special_caller), currentRingback2.getTrackName() + " - " + currentRingback2.getID());

                    }
                    Intent intent = new Intent(SingleContentActivity.this, IndexTableActivity.class);
                    intent.putExtra("isFromProfileTunes", isFromProfileTunes);

                    startActivityForResult(intent, 100);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
                break;

            // For a name tune that is set for special callers and can be modified, a notice layout
            // is shown instead of the language picker. Otherwise, an owned name tune with only one
            // known language first searches for its variants, and the SearchNameTuneLanguageEvent
            // handler opens the spinner. In every other case the spinner opens at once.
            case R.id.drop_down:
                if (isNameTune) {
                    if (showUpdateCancel && isNameTuneModifiable() && currentTone != null && currentTone.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        // The language icon is pressed now and released 100 ms after the spinner
                        // opens, giving visible touch feedback.
                        setPressedDelayed(mProfileLanguageIcon, true, 100);

                        if(showUpdateCancel) {
                            if (ringbackList != null && ringbackList.size() == 1) {
                                showProgressSearch(this, false);
                                SearchRequestForNameTuneLanguages.newRequest()
                                        .query(currentRingback2.getTrackName())
                                        .max(35)
                                        .offset(0)
                                        .itemType(ContentItemType.RINGBACK_TONE)
                                        .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
                                        .build(this)
                                        .execute();
                            } else {
                                mLanguageSpinner.performClick();
                            }
                        }else {
                            mLanguageSpinner.performClick();
                        }

                        setPressedDelayed(mProfileLanguageIcon, false, 100);
                    }
                }
                // Runs for every mode; it does nothing unless the drop-down is visible.
                toggleProfileSettings();
                break;

            default:
                break;
        }
    }

    /**
     * Called when a button is clicked (or a dialog choice is made) in a dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dispatches dialog buttons by the stored dialogType. The positive button carries out the
        // confirmed action. The negative button dismisses the dialog and clears the flags that
        // were set when it was shown.
        super.onClick(dialog, which);

        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:
                switch (dialogType) {
                    case ALL_CALLERS:
                        handleAllCallersDialog(dialogType);
                        break;

                    case SPECIAL_CALLERS:
                        handleSpecialCallersDialog(dialogType);
                        break;

                    // canShowDialog is true here only with new-user or upgrade pricing, which
                    // needs the purchase flow that includes subscribing. Otherwise the song is
                    // bought directly.
                    case PURCHASE_SONG:
                        if (canShowDialog(dialogType)) {
                            new RingbackPurchase(SingleContentActivity.this, currentRingback2, true, true, false, Constants.DialogType.PURCHASE_SONG).purchase();
                        } else {
                            purchaseContent(Constants.DialogType.PURCHASE_SONG);
                        }
                        break;

                    case ALL_CALLERS_REMOVE:
                        removeAllCallers(false);
                        break;

                    case SPECIAL_CALLERS_REMOVE_ALL:
                        removeSplCallers(false);
                        break;

                    // deleteInProgress is cleared so that the caller delete result is handled as a
                    // single removal, not counted as part of a batch.
                    case SPECIAL_CALLERS_REMOVE_SINGLE:
                        toggleProgress(true);
                        deleteInProgress = false;
                        DeleteDefaultPlayRuleRequest.newRequest()
                                .playruleId(contactDetails.getPlayRuleId())
                                .isCallerDeleteReq(true)
                                .songId(Long.toString(currentTone.getSongId()))
                                .callerId(contactDetails.getCallerNumber())
                                .build(SingleContentActivity.this).execute();
                        break;

                    // The caller exists only in the local profile caller table, so it is removed
                    // there without a server request. When no callers remain for the song, its
                    // manual profile record is deleted too.
                    case SPECIAL_CALLERS_REMOVE_PROFILE_TUNE:
                        deleteInProgress = false;
                        ContactProfileTuneDataSource.getInstance(mActivity).deleteCallersByCallerNumber(contactDetails.getCallerNumber());
                        if (!ContactProfileTuneDataSource.getInstance(mActivity).isSongIdExists(currentRingback2.getID())) {
                            ManualProfileTuneDataSource.getInstance(mActivity).deleteManualProfileBySongId(currentRingback2.getID());
                        }
                        loadCallerList();
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                        break;

                    // Clears the static flag before registration starts. onResume runs its
                    // post-registration steps only when that flag is true.
                    case SIGN_UP:
                        AutoReadOtpFragment.exitAppOnFinish = false;
                        showRegistrationScreen(this, 101, false);
                        break;

                    case CONGRATULATIONS:
                        checkPricingOnResume();
                        dialog.dismiss();
                        break;
                }
                break;

            // deletingAll was set when a removal dialog was shown, and callerSelectionPending when
            // a purchase was started. Cancelling must clear both, or the next action would inherit
            // them.
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();

                if (dialogType == Constants.DialogType.ALL_CALLERS_REMOVE) {
                    deletingAll = false;
                }
                deletingAll = false;
                callerSelectionPending = false;
                break;
        }
    }

    /**
     * Buying a song into the library passes four gates in order: the user must be on the network
     * with a supported status, pricing must have loaded, the user must be subscribed, and the song
     * must not be owned already. Each failed gate shows its own message or the sign-up dialog.
     */
    @OnClick(R.id.download_layout)
    public void onDownloadSongClicked(View view) {
        String status = UserSettingsDataSource.getInstance(SingleContentActivity.this).getUserSettings("RBT_STATUS").getValue();
        if (isTimUser() && !hasNonSupportedUserType(status)) {
            if (checkSubscription) {
                if (UserSettingsDataSource.getInstance(SingleContentActivity.this).checkIfSubscribed(SingleContentActivity.this)) {
                    if (isToneSet) {
                        UiUtils.showSnackbarFromContext(SingleContentActivity.this, getString(R.string.song_already_downloaded), true);
                    } else {
                        showConfirmationDialog(Constants.DialogType.PURCHASE_SONG);
                    }
                } else {
                    showSignUpDialog();
                }
            } else {
                showPricingInfoStatus();
            }
        } else {
            showUserTypeMessage(status);
        }
    }

    /**
     * Removes this tune, so currentTone must be set. An active tone reuses the caller removal
     * dialogs with the flag that sets deletingAll, so the song is deleted after its play rules. An
     * inactive tone is deleted from the purchased list directly, after its own confirmation.
     */
    @OnClick(R.id.delete)
    public void DeleteTrackFromLibrary(View view) {
        if (currentTone.isActive()) {
            if (currentTone.isSetForAllCallers()) {
                showRemoveAllCallersDialog(true);
                return;
            }
            showRemoveSpecialCallersDialog(true);
            return;
        } else {
            // The title warns when this is the last track in the library.
            String title = getString(app.getUserRbtToneList().isLastLibraryTrack() ? R.string.remove_last_tune : R.string.remove_tune);
            String message = getString(R.string.remove_tune_message_specail_callers);
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.contact_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        // Returns true for every key so the dialog consumes key presses; only Back
                        // dismisses it.
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                            }
                            return true;
                        }
                    })
                    .setPositiveButton(getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The deletion is sent only when profile tunes may be purchased, which
                            // always holds outside profile mode.
                            if (SingleContentActivity.this.canPurchaseProfile()) {
                                toggleProgress(true);


                                DeleteSongFromPurchasedRBTListRequest.newRequest()
                                        .assetId(currentTone.getSongId())
                                        .isSelectionModelEnabled(isAutoPurchase)
                                        .build(SingleContentActivity.this)
                                        .execute();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * Follows a voice selection posted by selectLanguage. The languages for that voice are
     * collected, and after 300 ms the language spinner is rebuilt; on the initial load it also
     * selects the song. Outside profile update mode, isDataLoaded is reset so that selectSong does
     * a full load for the new voice.
     */
    @Subscribe
    public void onEventMainThread(final LanguageSelectedEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (!isProgressSearchShowing())
                showProgressSearch(SingleContentActivity.this, false);
            if(!fromProfileTunes) {
                isDataLoaded = false;
            }
            languageKeys = getLanguagesForArtist(event.getLanguageSelected());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupLanguageSpinner(languageKeys, event.isInitLoad());
                }
            }, 300);
        }
    }

    /**
     * Continues the profile setup after the chart loads. Every chart item gets the profile image
     * from the intent, and the items are grouped by artist into voice names. setupCallerSpinner
     * then selects a voice, which starts the chain of language and song selection. On failure the
     * progress is dismissed and the error shown.
     */
    @Subscribe
    public void onEventMainThread(ManualProfileChartEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO dto = event.getDto();
            if (dto != null) {
                List<RingbackDTO> items = dto.getItems();
                for (RingbackDTO itemm : items) {
                    itemm.setImageURL(imageUrl);
                }
                chartItemNames = groupByArtist(items);
                setupCallerSpinner(chartItemNames);
            }
        } else {
            dismissProgressSearch();
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    /**
     * Handles the result of a special-callers batch set for normal ringback tones; results of
     * other types are ignored. Created rules mark the tone active and add each caller. Failed
     * items are split into callers who already own the content and other failures, and each kind
     * gets a dialog listing them numbered from 1. For example one already-owned failure and one
     * other failure produce two dialogs, each with a line "1. name - number", and the second
     * dialog's type is the one kept in dialogType.
     */
    @Subscribe
    public void onEventMainThread(final PlayRuleBatchEvent event) {
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            toggleProgress(false);
            boolean isSplErrorOccured = false;
            boolean isSplAlreadyErrorOccured = false;
            if (event.getResult() == Constants.Result.SUCCESS) {
               PlayRuleBatchResponse response = event.getmDto();
                List<String> ruleIds=new ArrayList<>();
                List<PlayRule> currentPlayRules=response.getPlayRule();
                List<PlayRuleError> errorListrules = response.getPlayRuleError();
                StringBuilder errorMsgsplnum= new StringBuilder();
                StringBuilder errorMsgspl= new StringBuilder();
                if(!currentPlayRules.isEmpty()){
                    // A new tone record is added only the first time; later batches only add
                    // callers to the existing record.
                    if(!isToneSet){
                        isToneSet=true;
                        addRbtTonesFromRules(currentPlayRules);
                    }
                    currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                    for (int i = 0; i < currentPlayRules.size(); i++) {
                        currentTone.setIsActive(true);
                        if (currentPlayRules.get(i).getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                            currentTone.setIsSetForAllCallers(false);
                            currentTone.addCaller(currentPlayRules.get(i));
                        }
                        if (isFromProfileTunes) {
                            // The reference id is read from each returned rule, so every caller
                            // keeps the id of its own rule.
                            ruleIds.add(currentPlayRules.get(i).getAsset().getReference_id());
                        }
                    }
                    refreshCallerButton(R.id.button_special_callers);
                    // In profile mode the tone is marked as a manual profile tune with its
                    // duration, the callers are saved with their rule ids, and the profile is
                    // stored with the current time as its start.
                    if(isFromProfileTunes){
                        int evtSong=Integer.parseInt(currentRingback2.getID());
                        ProfileTunesMyRbtItemDTO dto=new ProfileTunesMyRbtItemDTO();
                        dto.setSongId(currentRingback2.getID());
                        dto.setTag(Constants.PROFILE_TUNES.MANUAL);
                        String duration= ProfileTunesManager.formatDurationFromMillis(profileDurationMillis);
                        String durationMillis= ProfileTunesManager.formatMillisAsDaysHours(profileDurationMillis);
                        dto.setDuration(duration);
                        dto.setDurationInMilliSecs(durationMillis);
                        dto.setLanguage(currentRingback2.getLanguage());
                        dto.setVoice(currentRingback2.getPrimaryArtistName());
                        dto.setManualProfile(false);
                        dto.setImgUrl(currentRingback2.getImageURL());
                        currentTone.setProfileTune(true);
                        currentTone.setProfileTunesMyRbtItemDTO(dto);
                        long startTime=System.currentTimeMillis();
                        long profileDuration=profileDurationMillis;
                        String endTime=currentRingback2.getTrackName();
                        String mChartId=currentRingback2.getPrimaryArtistName();
                        String cat=currentRingback2.getLanguage();
                        String imgUrl= currentRingback2.getImageURL();
                        ContactProfileTuneDataSource.getInstance(mActivity).insertOrUpdateContacts(currentTone.getCallerIds(),currentRingback2.getID(),true,ruleIds);
                        ManualProfileTuneManager.getInstance(this).saveChartProfileTune(chartId,evtSong,startTime,profileDuration,profileDuration,endTime,"ALL_CALLERS"
                                ,mChartId,cat,imgUrl,"");
                        String toneId= ManualProfileTuneManager.getInstance(BaselineApp.getInstance().getContext()).getChartIdForSongId(""+evtSong);
                        LOG.error("chartid "+toneId);
                        saveManualProfile();
                        // In profile update mode the callers are read back from the profile caller
                        // table; otherwise they come from the tone.
                        if(fromProfileTunes){
                            loadCallerList();
                        }
                        else {
                            setupCallerList();
                        }
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    }else{
                        // Marks the user's tone list as changed for other screens.
                        BaselineApp.myRbtUpdated=true;
                        setupCallerList();
                    }
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }

                errorMsgsplnum.append("\n");
                errorMsgspl.append("\n");
                if(!errorListrules.isEmpty()){
                    int paltot=0;
                    int changeto=0;
                    for ( int i=0;i<errorListrules.size();i++){
                        if(errorListrules.get(i).getErrorResponse().getSubCode()!=null && errorListrules.get(i).getErrorResponse().getSubCode().equals(ErrorSubCode.SUBALREADYOWNSCONTENT)){
                            isSplAlreadyErrorOccured=true;
                            paltot++;
                            errorMsgsplnum.append(paltot+". "+errorListrules.get(i).getCallerName()+" - "+errorListrules.get(i).getCallers()+"\n");
                        }else{
                            changeto++;
                            isSplErrorOccured=true;
                            errorMsgspl.append(changeto+". "+errorListrules.get(i).getCallerName()+" - "+errorListrules.get(i).getCallers()+"\n");
                        }
                    }
                }
                // Hides the caller list when no callers remain on the tone.
                if(currentTone!=null &&currentTone.getCallerIds().size()==0) {
                    mCallerListView.setVisibility(View.GONE);
                }
                if(isSplErrorOccured){
                    subscription_title =getString(R.string.error_spl_title);
                    String errSplMsg=getString(R.string.error_spl_init_info);
                    dialogType= UiUtils.showDialogWithTerms(this, this,
                            subscription_title, errSplMsg+"\n"+errorMsgspl, null,
                            congrats_pos_btn, null,
                            Constants.DialogType.CONGRATULATIONS);
                }
                if(isSplAlreadyErrorOccured){
                    subscription_title =getString(R.string.error_spl_already_tittle);
                    String errSplAlrrdymsg=getString(R.string.error_spl_already_downloaded);
                    dialogType= UiUtils.showDialogWithTerms(this, this,
                            subscription_title, errSplAlrrdymsg+"\n"+errorMsgsplnum, null,
                            congrats_pos_btn, null,
                            Constants.DialogType.CONGRATULATIONS);
                }

                // Only a fully successful batch shows the confirmation.
                if(errorListrules.isEmpty()){
                    showConfirmationDialog(Constants.DialogType.SPECIAL_CALLERS);
                }
            }
            else {
                // On failure, an update in progress is rolled back: the backup ringback returns to
                // the screen and the update/cancel bar reappears, so the user can retry or
                // discard.
                if (event.getResult() == Constants.Result.FAILURE) {
                    UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                    if (showUpdateCancel) {
                        updateCancelLayout.setVisibility(View.VISIBLE);
                        currentRingback2 = backupRingback;
                    }
                }
            }
            if (fromProfileTune) {
                hideProfileSettings();
            }
        }
    }

    /**
     * Each duration picker posts this event on selection. The label is updated at once and the
     * stored duration follows after a short delay.
     */
    @Subscribe
    public void onEventMainThread(ProfileDurationEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            updateDurationText();
        }
    }

    /**
     * Completes a banner or push launch once the ringback arrives by id. Title, subtitle, preview
     * and artwork addresses are taken from it, pricing is requested, and the caller buttons and
     * delete button follow the user's ownership. The artwork is loaded twice: straight into the
     * thumbnail, and as a bitmap into the background target.
     */
    @Subscribe
    public void onEventMainThread(RingbackEvent event) {
        toggleProgress(false);
        hideProfileSettings();
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            RingbackDTO dto = event.getDto();
            if (dto != null) {
                 mSingleContentTitleTextView.setText(dto.getTrackName());
                mSingleContentSubTitle.setText(dto.getPrimaryArtistName());
                previewUrl = dto.getPreviewURL();
                imageUrl = dto.getImageURL();
                currentRingback2 = dto;
                checkPricingOnResume();
                if (currentRingback2 != null) {
                    currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                    isToneSet = currentTone != null;
                    if (isToneSet) {
                        mDeleteImageButton.setVisibility(View.VISIBLE);
                        if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                            setupCallerList();
                        }
                    } else {
                        mDeleteImageButton.setVisibility(View.INVISIBLE);
                    }
                    refreshCallerButton(R.id.button_special_callers);
                    refreshCallerButton(R.id.button_all_callers);

                    String loToResImageURl = DeviceUtils.replaceWidthParam(this, imageUrl, 720);
                    LOG.verbose("imageUrl : " + loToResImageURl);

                    // Load the artwork into the thumbnail view
                    Glide.with(this)
                            .load(loToResImageURl)
                            .placeholder(R.drawable.default_preview_album_art)
                            .error(R.drawable.default_preview_album_art)
                            .into(mImageView);

                    // Load the artwork as a bitmap for the background, blurred when it is narrower than 720 px
                    imageTarget = new BitmapImageViewTarget(mMainImageView) {

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            super.onResourceReady(bitmap, transition);

                            int actualWidth = bitmap.getWidth();
                            int actualHeight = bitmap.getHeight();
                            if (actualWidth >= 720) {
                                // Wide enough: show it as the background only
                                mImageView.setVisibility(View.INVISIBLE);
                                mMainImageView.setImageBitmap(bitmap);
                            } else {
                                // Too narrow: show it in the thumbnail over a blurred background
                                mImageView.setImageBitmap(bitmap);
                                mImageView.setVisibility(View.VISIBLE);
                                Bitmap blurredBitmap = BitmapBlurUtils.blur(bitmap, 2.0f, 25);
                                mMainImageView.setImageBitmap(blurredBitmap);
                            }
                        }
                    };
                    Glide.with(this)
                            .load(loToResImageURl)
                            .asBitmap()
                            .placeholder(R.drawable.default_preview_album_art)
                            .error(R.drawable.default_preview_album_art)
                            .into(imageTarget);
                }
            }
        }
    }

    /**
     * Receives the language variants of an owned name tune. They replace ringbackList, the spinner
     * is refilled with their display names, the current language is preselected and the spinner is
     * opened. When no label matches, position 0 is selected; when several match, the last one
     * wins.
     */
    @Subscribe
    public void onEventMainThread(SearchNameTuneLanguageEvent event) {
        dismissProgressSearch();
        if (event.getResult() == Constants.Result.SUCCESS) {
            isOfferShownFlag =true;
            ringbackList = event.getDto().getItems();
            List<String> languages=new ArrayList<>();
            for(RingbackDTO items:ringbackList){
                languages.add(BaselineApp.getInstance().getLanguageKeyFromIso(items.getLanguage())==null?items.getLanguage():BaselineApp.getInstance().getLanguageKeyFromIso(items.getLanguage()));
            }
            SpinnerAdapter adapter=new SpinnerAdapter(this,languages);
            mLanguageSpinner.setAdapter(adapter);
            int position=0;
            int currentCount=0;
            for(String lang:languages){
                if(lang.equalsIgnoreCase(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()))){
                    position=currentCount;
                }
                currentCount++;
            }
            mLanguageSpinner.setSelection(position);
            // The Handler is created here on the main thread, so the click it posts 300 ms later
            // from the worker thread still runs on the main thread.
            final Handler handler=new Handler();
            mLanguageSpinner.performClick();
          Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLanguageSpinner.performClick();
                        }
                    },300);
                }
            });
            thread.start();
        }

    }

    /**
     * Handles a caller chosen for removal. Nothing is removed while the consent gateway is still
     * processing the tone. A caller on the tone gets the server removal dialog; any other caller
     * exists only in the local profile caller table and gets the local removal dialog.
     */
    @Subscribe
    public void onEventMainThread(ContactDetailsDTO dto) {
        if(currentTone != null && currentTone.isSongProcessingByCG()){
            UiUtils.showSnackbarFromContext(this, getString(R.string.tune_processed_by_cg), true);
        }else {
            contactDetails = dto;
            if (currentTone != null && currentTone.getCaller(dto.getCallerNumber()) != null) {
                // The caller counts as the last one when this is the user's last active tone and
                // that tone has exactly one caller. The wording then warns about removing the last
                // tune, and with exitWhenNoSongs about unsubscribing.
                boolean callerSingle = false;
                if (app.getUserRbtToneList().isLastActiveRBT()) {
                    UserRBTToneDTO activeCurrentToneRbt = app.getUserRbtToneList().getRBTToneForSong(Long.toString(currentTone.getSongId()));
                    if (activeCurrentToneRbt.getCallerIds().size() == 1) {
                        callerSingle = true;
                    }
                }

                String title;
                String message;
                String checkBoxMessage = null;
                if (callerSingle && exitWhenNoSongs) {
                    title = getString(R.string.dialog_title_remove_last_unsubscribe);
                    message = getString(R.string.dialog_message_remove_last_unsubscribe);
                    checkBoxMessage = checkboxRequired ? getString(R.string.checkbox_message_remove_last_unsubscribe) : checkBoxMessage;
                } else if (callerSingle) {
                    title = getString(R.string.remove_last_tune);
                    message = getString(R.string.remove_last_tune_for_spcl_caller_message);
                    checkBoxMessage = checkboxRequired ? getString(R.string.checkbox_message_remove_single_caller) : checkBoxMessage;
                } else {
                    title = getString(R.string.remove_specialcaller_dialog_title);
                    message = getString(R.string.remove_specialcaller_dialog_message);
                    checkBoxMessage = checkboxRequired ? getString(R.string.checkbox_message_remove_single_caller) : checkBoxMessage;
                }

                //do remove the single caller
                contactDetails = dto;
                dialogType = UiUtils.showDialogWithTerms(this, this,
                        title, message, checkBoxMessage,
                        getString(R.string.button_confirm), getString(R.string.contact_cancel),
                        Constants.DialogType.SPECIAL_CALLERS_REMOVE_SINGLE);
            } else {
                //remove the profile tone
                dialogType = UiUtils.showDialogWithTerms(this, this,
                        getString(R.string.remove_specialcaller_dialog_title),
                        getString(R.string.remove_specialcaller_dialog_message),
                        checkboxRequired ? getString(R.string.checkbox_message_remove_single_caller) : null,
                        getString(R.string.button_confirm), getString(R.string.contact_cancel),
                        Constants.DialogType.SPECIAL_CALLERS_REMOVE_PROFILE_TUNE);
            }
        }
    }

    /**
     * Handles the consent gateway's answer for a purchase; automatic profile results are ignored
     * here. Status code 0 makes the RBT status active, saves the tune from the stored purchase
     * body, records the tone in CgProcessSongsStore and schedules a refresh five minutes later.
     * Any other code only shows an error.
     */
    @Subscribe
    public void onEventMainThread(RUrlResponseEvent event) {
     dismissProgressSearch();


        if (event.getType() != Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
            if (event.getResult() == Constants.Result.SUCCESS) {


                if (event.getrUrlResponseDto().getStatusCode() == 0) {
                    UserSettings user = new UserSettings("RBT_STATUS", "ACTIVE");
                    UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(user);
                    if (subscriptionId != null) {
                        Subscription dto = new Subscription();
                        dto.setCatalogSubscriptionID(Integer.parseInt(subscriptionId));
                        BaselineApp.getInstance().setSubscription(dto);
                    }
                    UiUtils.showSnackbarFromContext(this, getString(R.string.confirmation_after_setting_rbt), true);
                    saveSelectedTune(comboPurchaseBody);
                    CgProcessSongsStore.addCgProcessSong(this.currentTone);
                    this.refreshView();
                    BaselineApp.myRbtUpdated = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    scheduleRefreshAlarm();
                    // A pending name-tune update finishes here. When the config asks for it, the
                    // replaced tone's default rule or caller rules are removed.
                    if (hasPendingChange) {
                        hasPendingChange = false;
                        if (isPendingToneAction && backupTone != null) {
                            if (backupTone.isSetForAllCallers()) {
                                this.removeDefaultPlayRule(backupTone);
                            } else {
                                this.startBatchRequest(backupTone);
                            }
                        }
                    }
                } else {
                    UiUtils.showSnackbarFromContext(this, getString(R.string.RURL_API_ERROR), true);
                }

            } else {
                // On failure, a pending update is rolled back to the backup ringback and tone.
                if (hasPendingChange) {
                    hasPendingChange = false;
                    initLanguageSelection();
                }
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }


    }

    /**
     * Handles removal of a caller's play rule in two modes. During a batch (deleteInProgress) each
     * result advances callerIndex, and only the last one, where callerIndex equals callerCount,
     * closes the batch: it reports success or the last error, or, with deletingAll, deletes the
     * song from the purchased list. With three callers, for example, the third result closes the
     * batch. Outside a batch each result is one caller removed on its own.
     */
    @Subscribe
    public void onEventMainThread(DeleteCallerPlayRuleMessageEvent event) {
        String msg = null;
        if (deleteInProgress) {
            callerIndex++;
            boolean error;
            if (event.getResult() == Constants.Result.SUCCESS) {
                String songId = event.getDto().getSongId();
                String callerId = event.getDto().getCallerId();
                // The caller leaves the shared tone list as soon as its own removal succeeds,
                // whatever happens to the others.
                app.getUserRbtToneList().removeCallerForTone(Integer.parseInt(songId), callerId);
                if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                    refreshCallerList();
                } else {
                    refreshCallerButton(R.id.button_special_callers);
                    mCallerListView.setVisibility(View.GONE);
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }
                error = false;
            } else {
                event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                msg = ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse());
                error = true;
            }
            if (callerIndex == callerCount && !deletingAll) {
                deleteInProgress = false;
                toggleProgress(false);
                BaselineApp.isAutoDetectReady = true;
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                if (error) {
                    UiUtils.showQuickSnackbar(this, msg, true);
                } else {
                    UiUtils.showSnackbarFromContext(this, getString(R.string.confirmation_after_delete), true);
                }
            } else if (callerIndex == callerCount && deletingAll) {
                if (canPurchaseProfile()) {
                    DeleteSongFromPurchasedRBTListRequest request = DeleteSongFromPurchasedRBTListRequest.newRequest().assetId(currentTone.getSongId()).isSelectionModelEnabled(isAutoPurchase).build(this);
                    request.execute();
                } else {
                    deleteInProgress = false;
                    deletingAll = false;
                    toggleProgress(false);
                }

            }
        } else {
            if (event.getResult() == Constants.Result.SUCCESS) {
                toggleProgress(false);
                String songId = event.getDto().getSongId();
                String callerId = event.getDto().getCallerId();
                app.getUserRbtToneList().removeCallerForTone(Integer.parseInt(songId), callerId);
                if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                    refreshCallerButton(R.id.button_special_callers);
                    refreshCallerList();
                } else {
                    refreshCallerButton(R.id.button_special_callers);
                    mCallerListView.setVisibility(View.GONE);
                }
                BaselineApp.isAutoDetectReady = true;
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                // In profile mode the local caller row is removed too, and the manual profile
                // record goes once no callers remain for the song.
                if (isFromProfileTunes) {
                    ContactProfileTuneDataSource.getInstance(mActivity).deleteCallersByCallerNumber(contactDetails.getCallerNumber());
                    loadCallerList();

                    if (!ContactProfileTuneDataSource.getInstance(mActivity).isSongIdExists(currentRingback2.getID())) {
                        ManualProfileTuneDataSource.getInstance(mActivity).deleteManualProfileBySongId(currentRingback2.getID());
                        EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    }
                }
                // Once the last caller is gone and allCallersRemoved was requested, the song is
                // also removed from the purchased list when canPurchaseProfile allows it.
                if (currentTone != null && currentTone.getCallerIds().size() <= 0 && allCallersRemoved) {
                    if (canPurchaseProfile()) {
                        toggleProgress(true);
                        DeleteSongFromPurchasedRBTListRequest request = DeleteSongFromPurchasedRBTListRequest.newRequest().assetId(currentTone.getSongId()).isSelectionModelEnabled(isAutoPurchase).build(this);
                        request.execute();

                    }
                }
            } else {
                toggleProgress(false);
                if (event.getErrorResponse() != null) {
                    event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                    UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                } else {
                    UiUtils.showSnackbarFromContext(this, getString(R.string.error_removing_contact), true);
                }
            }
        }
    }

    /**
     * Handles removal of the default (all callers) play rule. With deletingAll, the song is
     * deleted from the purchased list and marked inactive. With a pending change, the newly chosen
     * ringback is set for all callers, directly or through a purchase. In profile mode the profile
     * record is cleared and the tone removed; otherwise the tone is only marked inactive.
     */
    @Subscribe
    public void onEventMainThread(DeleteMessageEvent event) {
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {

            if (event.getResult() == Constants.Result.SUCCESS) {
                // Read before the branches, because the profile branch removes the tone from the
                // list.
                Long songId = currentTone.getSongId();
                if (deletingAll) {
                    DeleteSongFromPurchasedRBTListRequest request = DeleteSongFromPurchasedRBTListRequest.newRequest().assetId(currentTone.getSongId()).isSelectionModelEnabled(isAutoPurchase).build(this);
                    request.execute();
                    app.getUserRbtToneList().setSongInactive(currentTone.getSongId());
                    // With a pending change the screen is not redrawn here; the replacement
                    // redraws it.
                    if (!hasPendingChange) {
                        refreshView();
                    }
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }
                else if ( hasPendingChange){
                    hasPendingChange = false;

                    app.getUserRbtToneList().setSongInactive(currentTone.getSongId());
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    // The screen switches to the newly chosen ringback before that ringback is
                    // set.
                    currentRingback2 = currentRingback;
                    if (!canPurchaseProfile()){
                        sendConfirmRequest(currentRingback2.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                    }else {
                        purchaseContent(Constants.DialogType.ALL_CALLERS);
                    }

                }
                else if (isFromProfileTunes) {
                    ManualProfileTuneDataSource.getInstance(this).updateManualProfileTuneIsSet(String.valueOf(songId), false, 0L, 0L, null);
                    app.getUserRbtToneList().removeUserRBTToneFromList(currentTone.getSongId());
                    refreshView();
                    EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    toggleProgress(false);
                } else {
                    toggleProgress(false);
                    if (!isEditing) {
                        UiUtils.showSnackbarFromContext(this, getString(R.string.confirmation_after_delete), true);
                    }
                    ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().setSongInactive(currentTone.getSongId());
                    refreshCallerButton(R.id.button_all_callers);
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }
                if (fromProfileTune){
                    LOG.error("from profile tune");
                    loadCallerList();
                }
            } else {
                // Tags the error with the removal API so the message lookup matches it.
                event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
                toggleProgress(false);
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    /**
     * Handles a batch removal of special-caller play rules. The status and callers lists are
     * parallel, so the status at position i belongs to caller i, and each success is removed from
     * the shared tone list. Failures are listed, numbered from 1, in an error dialog. After that,
     * in order: errors stop the flow, deletingAll deletes the song, a pending change sets the new
     * ringback for the same callers, and a plain removal shows the confirmation.
     */
    @Subscribe
    public void onEventMainThread(DeletePlayRuleBatchEvent event) {
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            toggleProgress(false);
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            callerIndex++;
            if (event.getResult() == Constants.Result.SUCCESS) {
                if (extraLayout.getVisibility() == View.VISIBLE) {
                    extraLayout.setVisibility(View.GONE);
                }
                String songId = event.getmDto().getSongId();
                // When a plain song is replaced, callerNames is rebuilt from the callers whose
                // removal succeeded, so only those get the new tone. Name tunes keep the map built
                // in startBatchRequest.
                if (isEditing && !isNameTune){
                    callerNames = new HashMap<>();
                }
                for (int i = 0; i < event.getmDto().getStatus().size(); i++) {
                    String status = event.getmDto().getStatus().get(i);
                    String caller = event.getmDto().getCallers().get(i);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        if (isEditing){
                            for (int k = 0; k < contacts.size(); k++) {
                                ContactDetailsDTO dto = contacts.get(k);
                                if (dto.getCallerNumber().equalsIgnoreCase(caller)){
                                    callerNames.put(dto.getCallerNumber(),dto.getUsename());
                                }
                            }
                        }
                        app.getUserRbtToneList().removeCallerForTone(Integer.parseInt(songId), caller);
                    }
                }
                int k = 1;
                boolean error = false;
                for (int j = 0; j < event.getmDto().getErrors().size(); j++) {
                    PlayRuleError playRuleError = event.getmDto().getErrors().get(j);
                    builder.append(k + ". " + playRuleError.getCallerName() + " - " + playRuleError.getCallers() + "\n");
                    k++;
                    error = true;
                }


                if (fromProfileTune){
                    loadCallerList();
                }
                // A profile tune whose callers are in the local table is marked as no longer set.
                if (isFromProfileTunes && ContactProfileTuneDataSource.getInstance(this).isSongIdExists(currentRingback2.getID())) {
                    ManualProfileTuneDataSource.getInstance(this).updateManualProfileTuneIsSet(currentRingback2.getID(), false, 0L, 0L, null);
                    ContactProfileTuneDataSource.getInstance(this).updateSetTune(currentRingback2.getID(), false);
                    EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS));
                    loadCallerList();
                }
                if (!hasPendingChange) {
                    if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                        refreshCallerList();
                        refreshCallerButton(R.id.button_special_callers);
                    } else {
                        refreshCallerButton(R.id.button_special_callers);
                        mCallerListView.setVisibility(View.GONE);
                    }
                    BaselineApp.isAutoDetectReady = true;
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }

                if (error) {
                    subscription_title = getString(R.string.error_spl_del_tittle);
                    String body = getString(R.string.error_spl_del_body);
                    dialogType = UiUtils.showDialogWithTerms(this, this, subscription_title, body + "\n" + builder, null, congrats_pos_btn, null, Constants.DialogType.CONGRATULATIONS);
                } else if (deletingAll && !isFromProfileTunes) {
                    toggleProgress(true);
                    // Marks the request as following a special-callers removal, so the track
                    // delete handler sets the replacement for special callers.
                    DeleteSongFromPurchasedRBTListRequest request = DeleteSongFromPurchasedRBTListRequest.newRequest().assetId(currentTone.getSongId()).isAfterSpecialCallersPlayRuleDelete(true).isSelectionModelEnabled(isAutoPurchase).build(this);
                    request.execute();
                }
                else if (hasPendingChange){
                    hasPendingChange = false;
                    currentRingback2 = currentRingback;
                    if (!canPurchaseProfile()){
                        sendConfirmRequest(currentRingback2.getID(), callerNames, true, false, CallingParty.CallingPartyType.CALLER);
                    }
                    else {
                        purchaseContent(Constants.DialogType.SPECIAL_CALLERS);
                    }
                }
                else if (!isEditing){
                    UiUtils.showSnackbarFromContext(this, getString(R.string.confirmation_after_delete), true);
                }
            } else {
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    /**
     * Handles deletion of the song from the purchased list; deletingAll is cleared whatever the
     * result. A pending change then purchases the new ringback for the caller type recorded on the
     * request. Without one the screen closes, except when this was the last active song and
     * exitWhenNoSongs is set; then the subscription is cancelled and its handler closes the
     * screen.
     */
    @Subscribe
    public void onEventMainThread(DeleteTrackMessageEvent event) {
        toggleProgress(false);
        deletingAll = false;
        if (event.getResult() == Constants.Result.SUCCESS) {
            app.getUserRbtToneList().removeUserRBTToneFromList(currentTone.getSongId());
            BaselineApp.isAutoDetectReady = true;
            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
            if (hasPendingChange) {
                hasPendingChange = false;
                currentRingback2 = currentRingback;
                if (event.getDto().isAfterSpecialCallerPlayruleDeleteReq()){
                    purchaseContent(Constants.DialogType.SPECIAL_CALLERS);
                }
                else {
                    purchaseContent(Constants.DialogType.ALL_CALLERS);
                }
            }
            else {
                boolean allSongsDeleted = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getNumberOfActiveSongs() == 0;
                if (allSongsDeleted && exitWhenNoSongs) {
                    refreshView();
                    cancelSubscription();
                } else {
                    finish();
                }
            }
        } else {
            if (event.getErrorResponse() != null) {
                event.getErrorResponse().setApiKey(ApiKey.DELETE_SONG_API);
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            } else {
                UiUtils.showSnackbarFromContext(this, getString(R.string.error_deleting_track), true);
            }
        }
    }

    /**
     * Mirrors the preview player's state for track previews: preparing shows the stop icon and
     * spins the wheel, buffered stops the spin, playing draws progress, stopped restores the play
     * icon, and an error shows a message.
     */
    @Subscribe
    public void onEventMainThread(PlayBackEvent event) {
        if (event.getPreViewType().equals(Constants.PreViewType.TRACK)) {
            if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {
                mPreviewImageView.setImageResource(R.drawable.ic_play_big);
                mProgressWheelIndicator.stopSpinning();
                mProgressWheelIndicator.setVisibility(View.GONE);
                MusicPlayBackIntent.pendingSeek = false;
            } else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {
                // Progress is drawn only while the player's pendingSeek flag is set; the stopped
                // branch clears that flag.
                if (MusicPlayBackIntent.pendingSeek) {
                    mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                    mProgressWheelIndicator.setVisibility(View.VISIBLE);
                    // The seek position is scaled by 3.6 for the wheel, so a position of 50
                    // becomes 180.
                    mProgressWheelIndicator.setProgress((int) (event.getSeekPosition() * 3.6));
                }
            } else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {
                mProgressWheelIndicator.stopSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {
                mPreviewImageView.setImageResource(R.drawable.ic_stop_big);
                mProgressWheelIndicator.setVisibility(View.VISIBLE);
                mProgressWheelIndicator.startSpinning();
            } else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {
                UiUtils.showSnackbarFromContext(this, getString(R.string.preview_error), true);
            }
        }
    }

    /**
     * Handles the result of setting one play rule for normal ringback tones. A new tone record is
     * added the first time, and the rule's calling party then decides the state: a CALLER rule
     * adds the caller, and a DEFAULT rule stores its reference id as the tone's play rule id and
     * marks the tone as set for all callers. In profile mode the profile is stored with its
     * duration. The screen is then redrawn and a confirmation shown for the matching caller type.
     */
    @Subscribe
    public void onEventMainThread(PlayRuleEvent event) {
        if (event.getType() == Constants.Play_Rule_Type.NORMAL_RBT) {
            toggleProgress(false);

            if (event.getResult() == Constants.Result.SUCCESS) {
                PlayRule rule = event.getDto();
                List<PlayRule> rules = new ArrayList<>();
                rules.add(rule);
                if (!isToneSet) {
                    isToneSet = true;
                    addRbtTonesFromRules(rules);
                }
                currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                currentTone.setIsActive(true);
                if (rule.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    currentTone.setIsSetForAllCallers(false);
                    currentTone.addCaller(rule);
                    refreshCallerButton(R.id.button_special_callers);
                } else if (rule.getCallingPartyType() == CallingParty.CallingPartyType.DEFAULT) {
                    currentTone.setPlayRuleId(rule.getAsset().getReference_id());
                    currentTone.setIsSetForAllCallers(true);
                    refreshCallerButton(R.id.button_all_callers);
                }
                if (rule.getCallingPartyType() == CallingParty.CallingPartyType.CALLER) {
                    setupCallerList();
                }

                if (isFromProfileTunes) {
                    long timestamp = System.currentTimeMillis();
                    long duration = profileDurationMillis;
                    long completeDuration = profileDurationMillis;
                    String durationTitle = ProfileTunesManager.formatDurationFromMillis(profileDurationMillis);
                    String durationBodyText = ProfileTunesManager.formatMillisAsDaysHours(profileDurationMillis);
                    int songId = Integer.parseInt(currentRingback2.getID());
                    ProfileTunesMyRbtItemDTO profileTuneItem = new ProfileTunesMyRbtItemDTO();
                    profileTuneItem.setSongId(currentRingback2.getID());
                    profileTuneItem.setImgUrl(currentRingback2.getImageURL());
                    profileTuneItem.setTag(Constants.PROFILE_TUNES.MANUAL);
                    profileTuneItem.setDuration(durationTitle);
                    profileTuneItem.setDurationInMilliSecs(durationBodyText);
                    profileTuneItem.setLanguage(currentRingback2.getLanguage());
                    profileTuneItem.setVoice(currentRingback2.getPrimaryArtistName());
                    profileTuneItem.setManualProfile(false);
                    currentTone.setProfileTune(true);
                    currentTone.setProfileTunesMyRbtItemDTO(profileTuneItem);
                    String chartName = currentRingback2.getTrackName();
                    String artistName = currentRingback2.getPrimaryArtistName();
                    String language = currentRingback2.getLanguage();
                    String imageUrl = currentRingback2.getImageURL();
                    // When the song already has callers in the profile caller table, they are
                    // deleted first, and the profile is saved only if at least one row was
                    // deleted.
                    if (ContactProfileTuneDataSource.getInstance(this).isSongIdExists(String.valueOf(songId))) {
                        int rowsDeleted = ContactProfileTuneDataSource.getInstance(this).deleteCallers(String.valueOf(songId));
                        if (rowsDeleted > 0) {
                            ManualProfileTuneManager.getInstance(this).saveChartProfileTune(chartId, songId, timestamp, completeDuration, duration, chartName, "ALL_CALLERS", artistName, language, imageUrl, rule.getAsset().getReference_id());
                        }
                    } else {
                        ManualProfileTuneManager.getInstance(this).saveChartProfileTune(chartId, songId, timestamp, completeDuration, duration, chartName, "ALL_CALLERS", artistName, language, imageUrl, rule.getAsset().getReference_id());
                    }
                    EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
                    AutoProfileTuneDataSource.getInstance(this).updateAutoProfileTuneRefId(null, false, null);
                } else {
                    // Outside profile mode only the auto-detection ready flag is set.
                    BaselineApp.isAutoDetectReady = true;
                }
                refreshView();
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                showConfirmationDialog(rule.getCallingPartyType() == CallingParty.CallingPartyType.CALLER ? Constants.DialogType.SPECIAL_CALLERS : Constants.DialogType.ALL_CALLERS);
            } else {
                toggleProgress(false);
                UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                // On failure, an update in progress is rolled back to the backup ringback and the
                // update/cancel bar returns.
                if (showUpdateCancel) {
                    updateCancelLayout.setVisibility(View.VISIBLE);
                    currentRingback2 = backupRingback;
                }
            }
        }
    }

    /**
     * Handles a direct purchase. The purchase id becomes the new tone's play rule id and the tone
     * is added to the user's tones. Unless this was a plain song purchase, a play rule is then
     * set: an ALL_CALLERS purchase sets the default rule, and any other type sets rules for the
     * callers in callerNames. callerSelectionPending is cleared at the end for both outcomes.
     */
    @Subscribe
    public void onEventMainThread(PurchaseContentEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            toggleProgress(true);
            UserRBTToneDTO tone = new UserRBTToneDTO();


            tone.setPlayRuleId(event.getDto().getPurchaseID());
            tone.setSongId(Long.parseLong(currentRingback2.getID()));

            RingbackDTO ringback = new RingbackDTO();
            ringback.setID(currentRingback2.getID());
            ringback.setTrackName(currentRingback2.getTrackName());
            ringback.setPrimaryArtistName(currentRingback2.getPrimaryArtistName());
            ringback.setPreviewURL(currentRingback2.getPreviewURL());
            ringback.setImageURL(currentRingback2.getImageURL());
            tone.setSongDetails(currentRingback2);


            app.getUserToneManager().addUserRBTTone(tone);


            isToneSet = true;
            BaselineApp.refreshUserTones = true;

            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));


            if (!callerSelectionPending) {
                CallingParty.CallingPartyType callerType;
                if (event.getDto().getCallerType() == Constants.DialogType.ALL_CALLERS) {
                    callerType = CallingParty.CallingPartyType.DEFAULT;
                } else {
                    callerType = CallingParty.CallingPartyType.CALLER;
                }
                sendConfirmRequest(currentRingback2.getID(), callerNames, callerType == CallingParty.CallingPartyType.CALLER, false, callerType);

            } else {
                toggleProgress(false);
            }

            refreshView();


        } else {
            toggleProgress(false);
            event.getErrorResponse().setApiKey(ApiKey.SONG_PURCHASE_API);
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);

            // On failure, an update in progress is rolled back.
            if (showUpdateCancel) {
                updateCancelLayout.setVisibility(View.VISIBLE);
                currentRingback2 = backupRingback;
            }

        }

        callerSelectionPending = false;

    }

    /**
     * Result of cancelling the subscription. On success the new subscription is stored, the RBT
     * status cleared and the screen closed.
     */
    @Subscribe
    public void onEventMainThread(UpdateSubscriptionDetailEvent event) {
        toggleProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            BaselineApp.getInstance().setSubscription(event.getDto());
            UserSettingsDataSource.getInstance(this).updateSettings(new UserSettings("RBT_STATUS", ""));
            finish();


        } else {
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }

    }

    /**
     * A successful purchase step returns the consent gateway's return URL, which is sent back with
     * the stored purchase body; RUrlResponseEvent carries the outcome. On failure with a URL, an
     * alert shows that URL as its title.
     */
    @Subscribe
    public void onEventMainThread(PurchaseResultEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            comboPurchaseBody = event.getPurchaseRequest();
            showProgressSearch(this, false);
            CGReturnURLRequest
                    .newRequest()
                    .returnUrl(event.getRequestUrl())
                    .purchaseComboBody(comboPurchaseBody)
                    .build(DeviceUtils.appContext).execute();

        } else {
            if (event.getUrl() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(event.getUrl());
                builder.setMessage("There was a problem with your network. Please try again with ExampleTel mobile data.");
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Redraws the screen after a successful consent result.
     */
    @Subscribe
    public void onEventMainThread(ConsentResultEvent event) {
        toggleProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            refreshView();
        }
    }

    /**
     * Continues after the subscription flow succeeds. New-user pricing turns into the
     * congratulations flag and upgrade pricing into the migration flag, and both pricing flags are
     * cleared so later checks treat the user as subscribed. The confirmed action then runs: a
     * plain song purchase; a play rule set directly when the tone is owned or profiles cannot be
     * bought; otherwise a purchase for that caller type.
     */
    @Subscribe
    public void onEventMainThread(DialogEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (isNewUserPricing)
                isCancelPending = true;
            if (isUpdatePending)
                hasPendingDialog = true;
            isNewUserPricing = false;
            isUpdatePending = false;

            if (event.getDialogType() == Constants.DialogType.PURCHASE_SONG) {
                purchaseContent(Constants.DialogType.PURCHASE_SONG);
            } else {
                CallingParty.CallingPartyType callerType;
                if (event.getDialogType() == Constants.DialogType.SPECIAL_CALLERS) {
                    callerType = CallingParty.CallingPartyType.CALLER;
                } else {
                    callerType = CallingParty.CallingPartyType.DEFAULT;
                }
                Boolean FromSpecialCaller = (callerType == CallingParty.CallingPartyType.CALLER);

                if (isToneSet || !canPurchaseProfile())
                    sendConfirmRequest(currentRingback2.getID(), callerNames, FromSpecialCaller, false, callerType);
                else
                    purchaseContent(event.getDialogType());

            }
        } else {
            toggleProgress(false);
            UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }

    }

    /**
     * Applies a pricing lookup; results with a pending subscription or a required upgrade are
     * ignored. On success checkSubscription lets the caller buttons proceed. A mismatch sets the
     * new-user or upgrade flags, unless pricing is restricted, and picks the subscription id and
     * description; a match only refreshes pricing and picks the id. On failure, an error code or a
     * missing upsell marks pricing as not found, while an upsell result keeps the caller buttons
     * waiting for pricing.
     */
    @Subscribe
    public void onEventMainThread(PricingResultEvent event) {
        pricingInfoContainer.setVisibility(View.GONE);
        if (!event.isSubscriptionPending() && !event.isUpgradeRequired()) {

            if (event.getResult().equals(Constants.Result.SUCCESS)) {
                checkSubscription = true;
                isSpecialCallersMode = false;
                if (event.isMismatch()) {
                    if (event.isRestricted()) {
                        isUpdatePending = false;
                        isNewUserPricing = false;
                    } else {
                        isNewUserPricing = isRbtInactive();
                        isUpdatePending = event.isInvalid();
                        // For an inactive user with isOfferShown, the profile-tune new-user
                        // description from the app config is used. If any part of that chain is
                        // missing, the NullPointerException falls back to the result's long text.
                        if (isRbtInactive() && isOfferShown)
                            try {
                                pricingDescription = BaselineApp.getInstance().getAppConfig()
                                        .getSubscriptionInfoDTO().getProfiletune().getNewUser().getNewUserPrice().getDescription();
                            } catch (NullPointerException e) {
                                pricingDescription = event.getLongText();
                                e.printStackTrace();
                            }
                        else
                            pricingDescription = event.getLongText();

                        if (isNewUserPricing)
                            currentTitle = event.getSupportedSubscriptionId();
                        else if (isUpdatePending)
                            currentTitle = event.getAppSubscriptionId();
                    }
                    showPricing(event.getShortText(), "");
                } else {
                    isUpdatePending = event.isInvalid();
                    refreshPricing(isUpdatePending);
                    if (isUpdatePending)
                        currentTitle = event.getAppSubscriptionId();
                    else
                        currentTitle = event.getSupportedSubscriptionId();
                }

            } else {
                if (event.getErrorCode() != null) {
                    UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                    isSpecialCallersMode = true;
                } else if (!event.isShowUpsell()) {
                    isSpecialCallersMode = true;
                    showPricing(getResources().getString(R.string.pricing_info_not_found), "");
                } else {
                    checkSubscription = false;
                    showPricing("", "");
                    if (!isSongActive())
                        UiUtils.showSnackbarFromContext(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
                }
            }

        }
    }

    /**
     * A successful search result shows the Wi-Fi dialog here.
     */
    @Subscribe
    public void onEventMainThread(SearchResultEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            showWifiDialog();

        }
    }

    /**
     * Redraws on contact changes only while the screen is visible.
     */
    @Subscribe
    public void onEventMainThread(ContactEvent event) {
        if (BaseActivity.isVisible) {
            refreshView();
        }
    }

    /**
     * Wires the update and discard buttons of the update/cancel bar. Update backs up the ringback
     * and tone, sets hasPendingChange and starts the replacement, which the delete result handlers
     * finish. Discard puts the shown selection back to the saved one.
     */
    private void setupClickListeners() {
        mNametuneUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
                if (previousRingback != null) {
                }

                // No change is allowed while the consent gateway is still processing this tone.
                boolean isSettingInProcess = currentTone != null && currentTone.isSongProcessingByCG();
                if (isSettingInProcess) {
                    UiUtils.showSnackbarFromContext(SingleContentActivity.this, getString(R.string.tune_processed_by_cg), true);
                } else {
                    if (isNameTune) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_update), getResources().getString(R.string.action_nametune_update_detail), currentRingback.getTrackName() + " - " + currentRingback.getID());
                    } else if (showUpdateCancel) {
                        Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_update), getResources().getString(R.string.action_nametune_update_detail_myrbt), currentRingback.getTrackName() + " - " + currentRingback.getID());
                    }
                    // An owned name tune is replaced. With the selection model, the new ringback
                    // is bought for the old caller type straight away. Otherwise the old default
                    // rule or caller rules are removed first, and the delete handlers set the new
                    // ringback because hasPendingChange is true.
                    if (isNameTune && isToneSet) {
                        hasPendingChange = true;
                        backupRingback = (RingbackDTO) RingbackDTO.copy(currentRingback);
                        backupTone = (UserRBTToneDTO) UserRBTToneDTO.copy(currentTone);
                        updateCancelLayout.setVisibility(View.GONE);
                        if (isAutoPurchase) {
                            currentRingback = pendingRingback;
                            buildCallerNameMap();
                            if (currentTone != null) {
                                purchaseContent(currentTone.isSetForAllCallers() ? Constants.DialogType.ALL_CALLERS : Constants.DialogType.SPECIAL_CALLERS);
                            }
                        } else if (currentTone != null && currentTone.isSetForAllCallers()) {
                            removeDefaultPlayRule(currentTone);
                        } else {
                            startBatchRequest(currentTone);
                        }
                    } else {
                        // A profile tune is replaced only when the chosen duration is long enough.
                        // With the selection model and no other ringback chosen, the current one
                        // is set again for all callers with the new duration; with another
                        // ringback chosen, that one is bought for the previous tone's caller type.
                        // Otherwise the active rules are removed first.
                        if (isFromProfileTunes) {
                            if (isValidProfileDuration()) {
                                updateCancelLayout.setVisibility(View.GONE);
                                hideProfileSettings();
                                backupRingback = (RingbackDTO) RingbackDTO.copy(currentRingback);
                                backupTone = (UserRBTToneDTO) UserRBTToneDTO.copy(currentTone);
                                hasPendingChange = true;
                                if (isAutoPurchase) {
                                    if (pendingRingback == null) {
                                        sendConfirmRequest(currentRingback.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                                    } else {
                                        previousRingback = currentRingback;
                                        currentRingback = pendingRingback;
                                        buildCallerNameMap();
                                        UserRBTToneDTO tone = app.getUserRbtToneList().getRBTToneForSong(previousRingback.getID());
                                        if (tone != null) {
                                            purchaseContent(tone.isSetForAllCallers() ? Constants.DialogType.ALL_CALLERS : Constants.DialogType.SPECIAL_CALLERS);
                                        }
                                    }
                                } else if (currentTone != null && currentTone.isActive() && currentTone.isSetForAllCallers()) {
                                    removeAllCallers(true);
                                } else if (currentTone != null && currentTone.isActive()) {
                                    removeSplCallers(true);
                                }
                            }
                        } else {
                            hideProfileSettings();
                        }
                        if (isFromProfileTunes && fromProfileTunes) {
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune), getResources().getString(R.string.category_profile_update), getResources().getString(R.string.action_profile_update_detail_myrbt), currentRingback.getTrackName() + " - " + currentRingback.getID());
                        } else if (isFromProfileTunes) {
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_my_rbt_profile_tune), getResources().getString(R.string.category_profile_update), getResources().getString(R.string.action_profile_update_detail), currentRingback.getTrackName() + " - " + currentRingback.getID());
                        }
                    }
                }
            }
        });

        mNametuneDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an owned name tune, the screen and language label are redrawn from the saved
                // ringback. Otherwise the voice and duration are reset and the settings panel
                // toggled closed.
                if (isNameTune && isToneSet) {
                    refreshView();
                    mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback.getLanguage()) == null ? currentRingback.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback.getLanguage()));
                    updateCancelLayout.setVisibility(View.GONE);
                    isProfileSettingsOpen = false;
                } else {
                    mSingleContentSubTitle.setText(currentRingback.getPrimaryArtistName());
                    int index = indexOfSelectedVoice(chartItemNames);
                    mPVoiceSpinner.setSelection(index);
                    if (chartItemNames != null) {
                        mProfileVoiceSelected.setText(chartItemNames.get(index));
                    }
                    loadProfileDuration();
                    toggleProfileSettings();
                }
            }
        });
    }

    /**
     * Rebuilds callerNames from the callers now in the list, so a replacement tone is set for the
     * same callers.
     */
    private void buildCallerNameMap() {
        callerNames = new HashMap<>();
        for (int i = 0; i < contacts.size(); i++) {
            ContactDetailsDTO dto = contacts.get(i);
            callerNames.put(dto.getCallerNumber(), dto.getUsename());
        }
    }

    /**
     * Reads the feature flags this screen needs from the app's feature maps for the MainApp,
     * RingBackTone and NameTune modules; a flag is on when its value equals TRUE, ignoring case.
     * Some fields are named differently from their keys: allCallersRemoved holds
     * RemoveRBTFromLibraryOnUnSettingPlayRule, exitWhenNoSongs holds PricingModelOld,
     * checkboxRequired holds ShowDoubleConfirmationToRemoveRBT and isAutoPurchase holds
     * SelectionModel.
     */
    @SuppressWarnings("unchecked")
    private void loadConfigFlags() {
        HashMap<String, String> mainFlags = (HashMap<String, String>) ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString());
        showConfirmationPopup = mainFlags.get(AppConfigConstants.MainApp.ShowConfirmationPopup.toString()).equalsIgnoreCase("TRUE");
        HashMap<String, String> rbtFlags = (HashMap<String, String>) ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString());
        allCallersEnabled = rbtFlags.get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToSetRBT.toString()).equalsIgnoreCase("TRUE");
        checkboxRequired = rbtFlags.get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToRemoveRBT.toString()).equalsIgnoreCase("TRUE");
        allCallersRemoved = rbtFlags.get(AppConfigConstants.RingBackTone.RemoveRBTFromLibraryOnUnSettingPlayRule.toString()).equalsIgnoreCase("TRUE");
        exitWhenNoSongs = rbtFlags.get(AppConfigConstants.RingBackTone.PricingModelOld.toString()).equalsIgnoreCase("TRUE");
        canDelete = rbtFlags.get(AppConfigConstants.RingBackTone.Display_TrashIcon.toString()).equalsIgnoreCase("TRUE");
        consentGateway = mainFlags.get(AppConfigConstants.MainApp.ConsentGateWay.toString()).equalsIgnoreCase("TRUE");
        isAutoPurchase = mainFlags.get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");
        HashMap<String, String> nameTuneFlags = (HashMap<String, String>) ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString());
        isPendingToneAction = nameTuneFlags.get(AppConfigConstants.NameTune.RemovePreviousNameTuneOnUpdate.toString()).equalsIgnoreCase("TRUE");
        hidePricingInfoAfterSelection = rbtFlags.get(AppConfigConstants.RingBackTone.HidePricingInfoAfterSelection.toString()).equalsIgnoreCase("TRUE");
    }

    /**
     * Shows the callers of the owned tone, so the tone must be in the user's list. A new adapter
     * is made over the tone's caller list each time, and the header is added only if it is
     * missing.
     */
    private void setupCallerList() {
        mCallerListView.setVisibility(View.VISIBLE);
        currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
        contacts = currentTone.getCallerIds();
        callerAdapter = new ContactsListAdapter(SingleContentActivity.this, R.layout.list_item_caller, contacts, isFromProfileTunes);
        callerAdapter.setLabel(currentRingback2.getTrackName());
        bottomLayout = (LinearLayout) headerView.findViewById(R.id.headerContactList);
        bottomLayout.setOnClickListener(this);
        mCallerListView.setExpanded(true);
        if (mCallerListView.getHeaderViewsCount() < 1)
            mCallerListView.addHeaderView(headerView);
        mCallerListView.setAdapter(callerAdapter);
    }

    /**
     * Fills the caller list from the profile caller table for the ringback in currentRingback.
     * Nothing changes while the list is hidden, which profile update mode avoids by showing it
     * first. When the table has no callers for the song, the old adapter stays.
     */
    private void loadCallerList() {
        if (fromProfileTunes) {
            mCallerListView.setVisibility(View.VISIBLE);
        }
        if (mCallerListView.getVisibility() == View.VISIBLE) {
            contacts = ContactProfileTuneDataSource.getInstance(SingleContentActivity.this).getAllCallerDetails(currentRingback.getID());
            if (contacts.size() > 0) {
                callerAdapter = new ContactsListAdapter(SingleContentActivity.this, R.layout.list_item_caller, contacts, isFromProfileTunes);
                callerAdapter.setLabel(currentRingback.getTrackName());
                bottomLayout = (LinearLayout) headerView.findViewById(R.id.headerContactList);
                bottomLayout.setOnClickListener(this);
                mCallerListView.setExpanded(true);
                if (mCallerListView.getHeaderViewsCount() < 1)
                    mCallerListView.addHeaderView(headerView);
                mCallerListView.setAdapter(callerAdapter);
            }
        }
    }

    /**
     * Points contacts at the tone's current callers and tells the adapter to redraw.
     */
    private void refreshCallerList() {
        currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback.getID());
        contacts = currentTone.getCallerIds();
        callerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the free-songs offer at most once: the shared preference is set to true before the
     * dialog opens, and shouldShowFiveSongsOffer checks it first.
     */
    private void showOffersDialog() {
        if (shouldShowFiveSongsOffer()) {
            OfferDetailDto dto = (OfferDetailDto) BaselineApp.getOfferDetailMap().get("5songs_free");

            SharedPrefProvider.getInstance(this).getSharedBoolean("show_offers_dialog_count", false);
            SharedPrefProvider.getInstance(this).writeSharedBooleanValue("show_offers_dialog_count", true);
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

            // show the offers details message.
            UiUtils.showAlertDialog(SingleContentActivity.this, dialogClickListener, "", dto.getMessage(), getString(R.string.offers_promotion_dialog_ok_button));
        }
    }

    /**
     * The offer applies only when it exists in the offer map, a subscription is known, the
     * subscription's class of service and status are both valid for the offer, and the dialog has
     * not been shown before.
     */
    private boolean shouldShowFiveSongsOffer() {
        LinkedTreeMap<String, OfferDetailDto> offerDetailsMap = BaselineApp.getOfferDetailMap();
        if (offerDetailsMap != null && offerDetailsMap.get("5songs_free") != null) {
            OfferDetailDto freeOffer = offerDetailsMap.get("5songs_free");
            Subscription subscription = BaselineApp.getInstance().getSubscription();
            if (subscription == null)
                return false;
            if (freeOffer.isOfferValidUserForClass(subscription.getClass_of_service()) && freeOffer.isOfferValidUserForUserStatus(subscription.getStatus())) {
                boolean shown = SharedPrefProvider.getInstance(this).getSharedBoolean("show_offers_dialog_count", false);
                Log.d("offersss", "in auto screen:" + SharedPrefProvider.getInstance(this).getSharedBoolean("show_offers_dialog_count", false));
                if (!shown) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Verifies whether the user subscription is active.
     *
     * @return true if the user subscription status is active or activation
     * pending.
     */
    private boolean isSubscriptionActive() {
        // Pending upgrade or new-user pricing counts as inactive even when the stored status says
        // ACTIVE.
        if (isUpdatePending || isNewUserPricing) {
            return false;
        }
        else {
            return UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue().equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString())
                    || UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue()
                    .equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString());
        }
    }

    /**
     * Fetches the ringback by the track id from the intent; the RingbackEvent handler receives it.
     */
    private void requestRingback() {
        toggleProgress(true);
        GetRingbackRequest.newRequest().itemID(hoursLabel).build(this).execute();
    }

    /**
     * Decides what a tap on the special-callers button does. After the network and user-type
     * check, pricing must have loaded and the user must be subscribed. Then an owned tone with
     * callers opens the removal dialog, a tone set for all callers gets a warning, and otherwise
     * the contact picker opens, for profile tunes only when the chosen duration is valid.
     */
    private void handleSpecialCallers() {

        String state = UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();

        // Users off the operator's network and unsupported statuses get a message and never reach subscription or
        // caller selection.
        if (!isTimUser() || hasNonSupportedUserType(state)) {
            showUserTypeMessage(state);
        }
        else {
            if (checkSubscription) {
                if (UserSettingsDataSource.getInstance(this).checkIfSubscribed(this)) {
                    // the tone is already set for special callers
                    if (isToneSet && currentTone != null && currentTone.getCallerIds().size() > 0) {
                        if (currentTone.isSongProcessingByCG()) {
                            UiUtils.showSnackbarFromContext(this, getString(R.string.tune_processed_by_cg), true);
                        }
                        else {
                            showRemoveSpecialCallersDialog(false);
                        }
                    }
                    // the tone is active for all callers
                    else if (isToneSet && currentTone != null && currentTone.isActive() && currentTone.isSetForAllCallers()) {
                        UiUtils.showSnackbarFromContext(this, getString(R.string.warning_all_callers_to_special_callers_selection), true);
                    }
                    else {
                        if (isFromProfileTunes) {
                            String catSpecialCaller = MessageFormat.format(getString(R.string.action_add_tune), "Special Callers");
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune),
                                    getString(R.string.category_add_tune),
                                    catSpecialCaller, currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }
                        else if (isNameTune) {
                            String spclnametune = MessageFormat.format(getString(R.string.action_nametune_detail), "Spl Callers");
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_nametune_detail),
                                    getString(R.string.category_nametune_add),
                                    spclnametune, currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }
                        else {
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_name_addsong),
                                    getString(R.string.category_addsong),
                                    getString(R.string.action_addsong_spl), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }

                        if (isFromProfileTunes) {
                            if (isValidProfileDuration()) {
                                Intent profileTunesIntent = new Intent(SingleContentActivity.this, IndexTableActivity.class);
                                profileTunesIntent.putExtra("isFromProfileTunes", isFromProfileTunes);
                                startActivityForResult(profileTunesIntent, 100);
                                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                            }
                        }
                        else {
                            Intent intent = new Intent(SingleContentActivity.this, IndexTableActivity.class);
                            intent.putExtra("isFromProfileTunes", isFromProfileTunes);
                            startActivityForResult(intent, 100);
                            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        }
                    }
                }
                else {
                    showSignUpDialog();
                }
            }
            else {
                showPricingInfoStatus();
            }
        }
    }

    /**
     * Same ladder as handleSpecialCallers, for all callers: a tone set for all callers opens the
     * removal dialog, a tone set for special callers gets a warning, and otherwise the all-callers
     * dialog opens.
     */
    private void handleAllCallers() {

        String state = UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();

        if (!isTimUser() || hasNonSupportedUserType(state)) {
            showUserTypeMessage(state);
        }
        else {
            if (checkSubscription) {
                if (UserSettingsDataSource.getInstance(this).checkIfSubscribed(this)) {
                    // the tone is active for all callers
                    if (isToneSet && currentTone != null && currentTone.isActive() && currentTone.isSetForAllCallers()) {

                        if (currentTone.isSongProcessingByCG()) {
                            UiUtils.showSnackbarFromContext(this, getString(R.string.tune_processed_by_cg), true);
                        }
                        else
                            showRemoveAllCallersDialog(false);
                    }
                    // the tone is active for special callers
                    else if (isToneSet && currentTone != null && currentTone.isActive() && !currentTone.isSetForAllCallers()) {
                        UiUtils.showSnackbarFromContext(this, getString(R.string.warning_spcl_callers_to_all_callers_selection), false);
                    }
                    else {
                        if (isFromProfileTunes) {

                            String catSpecialCaller = MessageFormat.format(getString(R.string.action_add_tune), "All Callers");
                            Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_add_tune), getString(R.string.category_add_tune),
                                    catSpecialCaller, currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }
                        else if (isNameTune) {
                            String allCallersNameTune = MessageFormat.format(getString(R.string.action_nametune_detail), "All Callers");
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail),
                                    getResources().getString(R.string.category_nametune_add),
                                    allCallersNameTune, currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }
                        else {
                            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_addsong),
                                    getResources().getString(R.string.category_addsong),
                                    getResources().getString(R.string.action_addsong), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
                        }

                        if (isFromProfileTunes) {
                            if (isValidProfileDuration()) {
                                showDialog(Constants.DialogType.ALL_CALLERS);
                            }
                        }
                        else {
                            showDialog(Constants.DialogType.ALL_CALLERS);
                        }
                    }

                }
                else {
                    showSignUpDialog();
                }
            }
            else {
                showPricingInfoStatus();
            }
        }
    }

    /**
     * Returns the caller names for the special callers.
     *
     * @return the caller names returned in a map keyed by the contact
     * numbers with all non-digit characters removed
     */

    private HashMap<String, String> getContactNumbers() {
        HashMap<String, String> contacts = new HashMap<>();
        for (Map.Entry<String, String> call : callerNames.entrySet()) {
            String number = call.getKey();
            String name = call.getValue();
            // Strips everything but digits, so "(555) 010-2" becomes "5550102". When two entries
            // reduce to the same digits, the later name is kept.
            contacts.put(number.replaceAll("[^0-9]+", ""), name);
        }
        return contacts;
    }

    /**
     * This method reschedules the refresh alarm that runs in the
     * background.
     */
    private void scheduleRefreshAlarm() {
        // Sets a one-shot wake-up alarm five minutes (300000 ms) from now that broadcasts to
        // RefreshMyRBTReceiver. The request code is the current millisecond, from 0 to 999, so
        // calls made in different milliseconds get distinct pending intents.
        Calendar currentTime = Calendar.getInstance();
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent refreshIntent = new Intent(this, RefreshMyRBTReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, currentTime.get(Calendar.MILLISECOND), refreshIntent, 0);
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000L, pi);
    }

    /**
     * Fetches a token synchronously, blocking the calling thread until the request returns, and
     * caches it in BaselineApp, where the batch request builders look first.
     */
    private AuthenticationToken fetchAuthToken() {
        String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
        AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
        BaselineApp.setAuthToken(authenticationToken);
        return authenticationToken;
    }

    /**
     * Cancels the stored subscription; UpdateSubscriptionDetailEvent carries the result. A
     * subscription must already be stored in BaselineApp.
     */
    private void cancelSubscription() {
        toggleProgress(true);
        UpdateUserSubscriptionRequest.newRequest().subscriptionId(BaselineApp.getInstance().getSubscription().getCatalogSubscriptionID()).type("CANCELED").build(SingleContentActivity.this).execute();
    }

    /**
     * Constructs the delete batch request to delete a particular contact for a
     * given playrule.
     *
     * @param contact the contact details
     * @param id      the id of the batch item
     * @return the batch item for the delete request
     */
    private BatchItemRequestDTO buildDeleteRequest(ContactDetailsDTO contact, int id) {
        // Builds store/version/ringback/subs/playrules/<play rule id> on the server address, with
        // the store id and a credential token as query parameters. The cached auth token is
        // preferred; without one, the stored "token" setting is used.
        String url = Uri.parse(ServerUrls.getServerUrl()).buildUpon().appendPath(Configuration.SERVER_NAME_STORE).appendPath(Configuration.getVersion()).appendPath("ringback")
                .appendPath("subs").appendPath("playrules").appendPath(contact.getPlayRuleId())
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID())).appendQueryParameter("cred.token",
                        (BaselineApp.getAuthToken() == null ? UserSettingsDataSource.getInstance(this).getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken())).build().toString();
        BatchItemRequestDTO bitem = new BatchItemRequestDTO();
        bitem.id = id;
        bitem.method = "DELETE";
        bitem.url = url;
        return bitem;
    }

    /**
     * Constructs the set request to set content for a particular rule
     *
     * @param rule playrule
     * @return used to batch add the rule
     */
    private BatchItemRequestDTO buildPlayRuleRequest(PlayRule rule, int id) {

        // Creates a POST item to the play rules collection with the rule as its JSON body and one
        // Content-Type header, given as a name/value map. The token is chosen as in
        // buildDeleteRequest.
        UserSettingsDataSource dataSource = new UserSettingsDataSource(DeviceUtils.appContext);

        String url = Uri.parse(ServerUrls.getServerUrl()).buildUpon().appendPath(Configuration.SERVER_NAME_STORE).appendPath(Configuration.getVersion()).appendPath("ringback")
                .appendPath("subs").appendPath("playrules").appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token",
                        BaselineApp.getAuthToken() == null ? dataSource.getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken())
                .build().toString();
        // the query holds the credential token, so only the path is logged
        LOG.error("uri  : " + Uri.parse(url).getPath());
        BatchItemRequestDTO bitem = new BatchItemRequestDTO();
        List<Map<String, String>> headers = new ArrayList<>();
        Map<String, String> head = new HashMap<>();
        head.put("name", "Content-Type");
        head.put("value", "application/json");
        headers.add(head);

        bitem.id = id;
        bitem.url = url;
        bitem.method = "POST";
        bitem.body = new Gson().toJson(rule);
        bitem.headers = headers;

        return bitem;
    }

    private com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager getRefreshReceiverHelper(Context context) {
        return com.vallevel.rbt.baseline.pushnotification.receivers.ManualProfileTuneManager.getInstance(context);
    }

    /**
     * Stores the picked contacts with normalised numbers and opens the special-callers dialog.
     * getContactNumbers returns a new map, so the dialog opens whenever no exception occurs. An
     * exception, such as one from a null map, shows a read error instead.
     */
    private void setContactNumbers(HashMap<String, String> callerNames) {
        try {
            this.callerNames = callerNames;
            this.callerNames = getContactNumbers();

            if (this.callerNames != null) {
                showDialog(Constants.DialogType.SPECIAL_CALLERS);
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            UiUtils.showSnackbarFromContext(this, getString(R.string.error_read_contact_info), true);
        }
    }

    /**
     * Carries out a confirmed special-callers choice. With a single caller (canShowDialog) the
     * purchase flow gets that caller's number and name, taken from the last map entry. It uses the
     * subscribe flow for new-user or upgrade pricing, a purchase for an unowned profile tune or
     * under the selection model, and otherwise sets the rules directly. With several callers the
     * same choice is made without the single-caller flow, and profile durations are validated
     * first.
     */
    private void handleSpecialCallersDialog(Constants.DialogType dialogType) {
        if (canShowDialog(dialogType)) {
            String name = "";
            String number = "";
            for (Map.Entry<String, String> call : callerNames.entrySet()) {
                number = call.getKey();
                name = call.getValue();
            }

            if (isNewUserPricing || isUpdatePending) {
                RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, true,
                        true, true, currentTitle, Constants.DialogType.SPECIAL_CALLERS, number, name, callerTimestamps, chartId);
                ringbackPurchase.purchase();
            }
            else {
                if (!isToneSet && isFromProfileTunes && canPurchaseProfile()) {
                    RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, "", Constants.DialogType.SPECIAL_CALLERS,
                            number, name, callerTimestamps, chartId);
                    ringbackPurchase.purchase();
                }
                else if (isAutoPurchase) {
                    RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, "", Constants.DialogType.SPECIAL_CALLERS,
                            number, name, callerTimestamps, chartId);
                    ringbackPurchase.purchase();
                }
                else {

                    sendConfirmRequest(currentRingback2.getID(), callerNames, true, false, CallingParty.CallingPartyType.CALLER);
                }

            }
        }
        else {
            if (isNewUserPricing || isUpdatePending) {
                showUpgradeDialog(Constants.DialogType.SPECIAL_CALLERS);
            }
            else {
                if (!isToneSet && canPurchaseProfile()) {
                    if (isValidProfileDuration())
                        purchaseContent(Constants.DialogType.SPECIAL_CALLERS);
                }
                else if (isAutoPurchase) {
                    if (isValidProfileDuration())
                        purchaseContent(Constants.DialogType.SPECIAL_CALLERS);
                }
                else {
                    if (isValidProfileDuration())
                        sendConfirmRequest(currentRingback2.getID(), callerNames, true, false, CallingParty.CallingPartyType.CALLER);
                }

            }
        }
    }

    /**
     * Carries out a confirmed all-callers choice. With new-user or upgrade pricing, the purchase
     * flow includes subscribing. An unowned profile tune or the selection model buys the song;
     * otherwise the default rule is set directly.
     */
    private void handleAllCallersDialog(Constants.DialogType dialogType) {

        if (canShowDialog(dialogType)) {
            if (isNewUserPricing || isUpdatePending) {
                RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, true, true, true, currentTitle,
                        Constants.DialogType.ALL_CALLERS, "", "", callerTimestamps, chartId);
                ringbackPurchase.purchase();
            }
            else {
                if (!isToneSet && isFromProfileTunes && canPurchaseProfile()) {
                    RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, currentTitle, Constants.DialogType.ALL_CALLERS,
                            "", "", callerTimestamps, chartId);
                    ringbackPurchase.purchase();
                }
                else if (isAutoPurchase) {
                    RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, currentTitle, Constants.DialogType.ALL_CALLERS,
                            "", "", callerTimestamps, chartId);
                    ringbackPurchase.purchase();
                }
                else {
                    sendConfirmRequest(currentRingback2.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                }
            }
        }
        else {
            if (isNewUserPricing || isUpdatePending) {
                showUpgradeDialog(Constants.DialogType.ALL_CALLERS);
            }
            else {
                if (!isToneSet && canPurchaseProfile()) {
                    if (isValidProfileDuration())
                        purchaseContent(Constants.DialogType.ALL_CALLERS);
                }
                else if (isAutoPurchase) {
                    purchaseContent(Constants.DialogType.ALL_CALLERS);
                }
                else {
                    if (isValidProfileDuration())
                        sendConfirmRequest(currentRingback2.getID(), null, false, false, CallingParty.CallingPartyType.DEFAULT);
                }
            }

        }
    }

    /**
     * Tells whether the combined RingbackPurchase flow applies. For a plain song it applies only
     * with new-user or upgrade pricing, and for all callers it always applies. For special callers
     * it applies only when callerNames holds at most one caller, so two picked callers give false;
     * callerNames must be set for this case.
     */
    private boolean canShowDialog(Constants.DialogType dialogType) {

        boolean canShow = false;
        if (dialogType == Constants.DialogType.PURCHASE_SONG) {
            if (isNewUserPricing || isUpdatePending) {
                canShow = true;
            }
        }
        else if (dialogType == Constants.DialogType.ALL_CALLERS) {
            canShow = true;
        }
        else if (dialogType == Constants.DialogType.SPECIAL_CALLERS) {
            if (callerNames.size() <= 1)
                canShow = true;
        }

        return canShow;
    }

    /**
     * Sends the analytics event for the upgrade or new-user screen, then starts SubscriptionFlow
     * with the user id, the new-user flag, the subscription id and the caller type to set
     * afterwards.
     */
    private void showUpgradeDialog(Constants.DialogType dialogType) {
        toggleProgress(true);
        // sending GA events for the upgrade screen view
        if (isUpdatePending) {
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screenname_subscription),
                    getResources().getString(R.string.category_subscription_upgrade), getResources().getString(R.string.action_upgrade),
                    currentRingback2.getTrackName() + " - " + currentRingback2.getID());
        }
        else if (isNewUserPricing) {
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screenname_upgrade),
                    getResources().getString(R.string.category_subscription_upgrade), getResources().getString(R.string.action_subscription),
                    currentRingback2.getTrackName() + " - " + currentRingback2.getID());
        }

        UserSettingsDataSource.getInstance(this).getUserSettings("RBT_STATUS").getValue();
        String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
        SubscriptionFlow subscriptionFlow = new SubscriptionFlow(this, userId, isNewUserPricing, currentTitle, dialogType);
        subscriptionFlow.start();
    }

    /**
     * Buys the song. A plain song purchase sets callerSelectionPending first, so it always takes
     * the direct PurchaseContentRequest. Other types use RingbackPurchase with the single caller
     * when canShowDialog allows it, and the direct request otherwise. The direct request adds the
     * song to the library only outside profile mode.
     */
    private void purchaseContent(Constants.DialogType calllerType) {
        toggleProgress(true);
        if (calllerType == Constants.DialogType.PURCHASE_SONG) {
            callerSelectionPending = true;
        }

        if (canShowDialog(calllerType) && !callerSelectionPending) {
            String name = "";
            String number = "";
            if (callerNames != null) {
                for (Map.Entry<String, String> call : callerNames.entrySet()) {
                    number = call.getKey();
                    name = call.getValue();
                }
            }
            RingbackPurchase ringbackPurchase = new RingbackPurchase(SingleContentActivity.this, currentRingback2, false, true, true, "",
                    calllerType, number, name, callerTimestamps, chartId);
            ringbackPurchase.purchase();
        }
        else {
            PurchaseContentRequest.newRequest().mediaID(currentRingback2.getID()).calllerType(calllerType).itemType((ContentItemType.RINGBACK_TONE).toString()).encodingID("34")
                    .quotedPrice(Configuration.QUOTED_PRICE).quotedCurrency(Configuration.getCurrency().toString()).canAddToLib(!isFromProfileTunes)
                    .retailPriceID("1").build(this).execute();
        }
    }

    /**
     * Asks before removing a tone that is set for all callers. The wording is for the last active
     * tone, with or without unsubscribing, or for an ordinary tone, and the checkbox appears only
     * when configured. deletingAll is set when this is called from the delete button, or outside
     * profile mode when the config removes songs from the library, so the song is then deleted
     * after its rule.
     */
    private void showRemoveAllCallersDialog(boolean isAllCallers) {

        String title = null;
        String message = null;
        String checkBoxMessage = null;
        if(isFromProfileTunes) {
            String tuneName = MessageFormat.format(getString(R.string.action_add_tune) , "All Callers");
            Configuration.getInstance()
                    .doSendGAForEvent(getString(R.string.screen_add_tune),
                            getString(R.string.category_remove_tune),
                            tuneName, this.currentRingback2.getTrackName() + " - "
                                    + this.currentRingback2.getID());

        }
        if(!isNameTune && !isFromProfileTunes) {
            Configuration.getInstance()
                    .doSendGAForEvent(getResources().getString(R.string.screen_name_remove),
                            getResources().getString(R.string.category_removecaller),
                            getResources().getString(R.string.action_removecaller_all),
                            this.currentRingback2.getTrackName() + " - "
                                    + this.currentRingback2.getID());
        }

        boolean lastActiveRBT = app.getUserRbtToneList().isLastActiveRBT();
        if(lastActiveRBT) {
            if(exitWhenNoSongs) {
                title = getString(R.string.dialog_title_remove_last_unsubscribe);
                message = getString(R.string.dialog_message_remove_last_unsubscribe);
                if(checkboxRequired) {
                    checkBoxMessage = getString(R.string.checkbox_message_remove_last_unsubscribe);
                }
            } else {
                title = getString(R.string.remove_last_tune);
                message = getString(R.string.remove_last_tune_message);
                if(checkboxRequired) {
                    checkBoxMessage = getString(R.string.checkbox_text_remove_all_callers);
                }
            }
        } else {
            title = getString(R.string.remove_tune);
            message = getString(R.string.remove_tune_message_all_callers);
            if(checkboxRequired) {
                checkBoxMessage = getString(R.string.checkbox_text_remove_all_callers);
            }
        }

        isAllCallers = isAllCallers || (allCallersRemoved && !isFromProfileTunes);
        deletingAll = isAllCallers;


        dialogType = UiUtils.showDialogWithTerms(this, this,
                title,
                message,
                checkBoxMessage,
                getString(R.string.button_confirm),
                getString(R.string.contact_cancel),
                Constants.DialogType.ALL_CALLERS_REMOVE);
    }

    /**
     * Special-callers counterpart of showRemoveAllCallersDialog, with the same wording choices and
     * the same deletingAll rules.
     */
    private void showRemoveSpecialCallersDialog(boolean isSpecialCaller) {

        String title = null;
        String message = null;
        String checkBoxMessage = null;
        if(isFromProfileTunes) {
            String tuneName = MessageFormat.format(getString(R.string.action_add_tune) , "Special Callers");
            Configuration.getInstance()
                    .doSendGAForEvent(getString(R.string.screen_add_tune),
                            getString(R.string.category_remove_tune),
                            tuneName, this.currentRingback2.getTrackName() + " - "
                                    + this.currentRingback2.getID());

        }
        if(!isNameTune  && !isFromProfileTunes) {
            Configuration.getInstance()
                    .doSendGAForEvent(getResources().getString(R.string.screen_name_remove),
                            getResources().getString(R.string.category_removecaller),
                            getResources().getString(R.string.action_removecaller_spl),
                            this.currentRingback2.getTrackName() + " - "
                                    + this.currentRingback2.getID());
        }


        boolean lastActiveRBT = app.getUserRbtToneList().isLastActiveRBT();
        if(lastActiveRBT) {
            if(exitWhenNoSongs) {
                title = getString(R.string.dialog_title_remove_last_unsubscribe);
                message = getString(R.string.dialog_message_remove_last_unsubscribe);
                if(checkboxRequired) {
                    checkBoxMessage = getString(R.string.checkbox_message_remove_last_unsubscribe);
                }
            } else {
                title = getString(R.string.remove_last_tune);
                message = getString(R.string.remove_last_tune_for_spcl_caller_message);
                if(checkboxRequired) {
                    checkBoxMessage = getString(R.string.checkbox_message_remove_all_special_callers);
                }
            }
        } else {
            title = getString(R.string.remove_tune);
            message = getString(R.string.remove_tune_message_specail_callers);
            if(checkboxRequired) {
                checkBoxMessage = getString(R.string.checkbox_message_remove_all_special_callers);
            }
        }

        isSpecialCaller = isSpecialCaller || (allCallersRemoved && !isFromProfileTunes);
        deletingAll = isSpecialCaller;

        dialogType = UiUtils.showDialogWithTerms(this, this,
                title,
                message,
                checkBoxMessage,
                getString(R.string.button_confirm),
                getString(R.string.contact_cancel),
                Constants.DialogType.SPECIAL_CALLERS_REMOVE_ALL);
    }

    /**
     * Any RBT status other than ACTIVE or ACTIVATIONPENDING, compared ignoring case, counts as
     * inactive. The method is static, so it reads the settings through DeviceUtils.context.
     */
    public static boolean isRbtInactive(){
        UserSettingsDataSource userSettingsDataSource = UserSettingsDataSource.getInstance(DeviceUtils.context);
        String rbtStatus = userSettingsDataSource.getUserSettings("RBT_STATUS").getValue();
        LOG.verbose("RBT Status" + rbtStatus);
        return ((!rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) &&
                !rbtStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())));
    }

    /**
     * Touching the language row behaves like the drop-down for name tunes. A modifiable tune set
     * for special callers shows the notice layout, an owned tune with one known language searches
     * for its variants, and otherwise the spinner opens. Returning false lets the touch continue
     * to the view's normal handling.
     */
    public void setupLanguageTouchListener() {
        if(mProfileLanguageLayout != null) {

            mProfileLanguageLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(showUpdateCancel && isNameTuneModifiable() && currentTone != null && currentTone.isSetForSpecialCallers()) {
                        extraLayout.setVisibility(View.VISIBLE);
                        return false;
                    }

                    setPressedDelayed(mProfileLanguageIcon, true, 100);

                    if(showUpdateCancel) {

                        if(ringbackList != null && ringbackList.size() == 1) {
                            showProgressSearch(SingleContentActivity.this, false);
                            SearchRequestForNameTuneLanguages.newRequest()
                                    .query(currentRingback2.getTrackName())
                                    .max(35)
                                    .offset(0)
                                    .itemType(ContentItemType.RINGBACK_TONE)
                                    .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
                                    .build(SingleContentActivity.this)
                                    .execute();
                        } else {

                            mLanguageSpinner.performClick();
                        }
                    } else {

                        mLanguageSpinner.performClick();
                    }

                    setPressedDelayed(mProfileLanguageIcon, false, 100);

                    return false;
                }
            });

        }
    }

    /**
     * Opens or closes the profile settings, but only while the drop-down is visible. A tone active
     * for special callers shows the notice layout instead of opening them.
     */
    public void toggleProfileSettings() {

        if(mDrop_down.getVisibility() == View.VISIBLE){
            LOG.verbose("profile modification - supported");
            if (isProfileSettingsOpen) {
                hideProfileSettings();
                LOG.verbose("profile settings closed");
                isProfileSettingsOpen = false;
            } else {
                if(currentTone != null && currentTone.isActive() && currentTone.isSetForSpecialCallers()) {
                    extraLayout.setVisibility(View.VISIBLE);
                } else {
                    showProfileSettings();
                    LOG.verbose("profile settings open");
                    isProfileSettingsOpen = true;
                }
            }

        }else{
            LOG.verbose("profile modification -not supported");
        }
    }

    /**
     * Acts in profile mode only. A tune that is playing and may be modified gets the update/cancel
     * bar, with the caller controls and pricing hidden; any other tune keeps the caller controls
     * visible.
     */
    public void showProfileSettings() {
        if(isFromProfileTunes) {

            mDurationLayoutSelection.setVisibility(View.VISIBLE);

            pLanguage_divider.setVisibility(View.VISIBLE);

            pDuration_divider.setVisibility(View.VISIBLE);

            pDuration_picker_divider.setVisibility(View.VISIBLE);


            if(isProfileTuneModifiable(currentRingback2.getID())) {
                updateCancelLayout.setVisibility(View.VISIBLE);

                mButtonSpecialCallers.setVisibility(View.GONE);
                mButtonAllCallers.setVisibility(View.GONE);
                mPricingInfoLayout.setVisibility(View.GONE);
                mDisclaimerTextView.setVisibility(View.GONE);
                mForTextContainer.setVisibility(View.GONE);
                if(mCallerListView != null) {
                    mCallerListView.setVisibility(View.GONE);
                }

            } else {
                updateCancelLayout.setVisibility(View.GONE);

                mButtonSpecialCallers.setVisibility(View.VISIBLE);
                mButtonAllCallers.setVisibility(View.VISIBLE);
                mPricingInfoLayout.setVisibility(View.VISIBLE);
                mDisclaimerTextView.setVisibility(View.VISIBLE);
                mForTextContainer.setVisibility(View.VISIBLE);
                if(mCallerListView != null) {
                    mCallerListView.setVisibility(View.VISIBLE);
                    if(fromProfileTune){
                        loadCallerList();
                    }
                }
            }


        }
    }

    /**
     * Acts in profile mode only: hides the duration controls and the update bar and shows the
     * caller controls again.
     */
    public void hideProfileSettings() {
        if(isFromProfileTunes) {
            mDurationLayoutSelection.setVisibility(View.GONE);
            updateCancelLayout.setVisibility(View.GONE);
            pLanguage_divider.setVisibility(View.GONE);

            pDuration_divider.setVisibility(View.GONE);

            pDuration_picker_divider.setVisibility(View.GONE);

            showCallerButtons();
        }
    }

    public void showCallerButtons() {
        mButtonSpecialCallers.setVisibility(View.VISIBLE);
        mButtonAllCallers.setVisibility(View.VISIBLE);
        mPricingInfoLayout.setVisibility(View.VISIBLE);
        mDisclaimerTextView.setVisibility(View.VISIBLE);
        mForTextContainer.setVisibility(View.VISIBLE);
        if(mCallerListView != null) {
            mCallerListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the manual profile confirmation; it is called after the profile has been stored.
     */
    public void saveManualProfile() {


        String snackbarText = getString(R.string.manual_profile_tunes_confirmation_text);

        int selectedDays = mDaysPicker.getSelectedItemPosition();
        int selectedHrs = mHourPicker.getSelectedItemPosition();
        int selectedMins = mMinsPicker.getSelectedItemPosition();
        String profileDuration = ProfileTunesManager.formatDurationText(selectedDays, selectedHrs, selectedMins);


        UiUtils.showSnackbarFromContext(this, getString(R.string.manual_profile_tunes_confirmation_text), true);
    }

    /**
     * In profile mode the picked duration must reach the configured default minutes. With a
     * default of 30, the minimum is 30 × 60 × 1000 = 1,800,000 ms, so 0 days, 0 hours and 20
     * minutes is refused with a message. Outside profile mode any duration passes.
     */
    public boolean isValidProfileDuration() {
        LOG.verbose("isValidProfileDuration start");
        if (!isFromProfileTunes) {
            return true;
        }
        String defaultDuration = Configuration.getManual_Profile_Tunes_Default_Duration();

        long duration = ProfileTunesManager.toMillis(mDaysPicker.getSelectedItemPosition(), mHourPicker.getSelectedItemPosition(), mMinsPicker.getSelectedItemPosition());
        long minimumDuration = Long.parseLong(defaultDuration) * 60 * 1000;
        if (duration < minimumDuration) {

            UiUtils.showSnackbarFromContext(this, MessageFormat.format(getString(R.string.manual_profile_mininum_duration_validation), defaultDuration), true);
            return false;
        }
        return true;
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel; 360 dp at density 2.0 gives
     * 720.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds a plain play rule for the song with the configured default schedule, schedule id and
     * play rule id. Name tunes get the name-tune subtype. The calling party is a CALLER for a
     * special caller or DEFAULT for all callers.
     */
    public PlayRule
    buildPlayRule(String songId, boolean isCaller, long callerId, String callerName, String callerNumber) {

        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);

        schedule.setId(Configuration.scheduleID);

        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(Integer.valueOf(songId));
        if(isNameTune || showUpdateCancel)
            asset.setSubtype(new SubtypeDTO(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString()));

        List<CallingParty.CallingPartyType> callingPartyTypes = new ArrayList<CallingParty.CallingPartyType>();

        CallingParty callingParty = new CallingParty(callerId,callerName,callerNumber,null);
        if(isCaller){
            callingParty.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }

        callingPartyTypes.add(callingParty.getType());

        String playRuleId = "" + Configuration.playRuleId;

        PlayRule playRule = new PlayRule(playRuleId, schedule);
        playRule.setCallingparty(callingParty);
        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        playRule.setReverse(false);

        return playRule;
    }

    /**
     * Like buildPlayRule, but with a PLAYRANGE schedule that carries the play duration, plus the
     * profile subtype.
     */
    public PlayRule
    buildProfilePlayRule(String songId, boolean isCaller, long callerId, String callerName, String callerNumber, String duration) {

        Schedule schedule = new Schedule(Schedule.ScheduleType.PLAYRANGE, Configuration.scheduleType);

        schedule.setId(Configuration.scheduleID);
        schedule.setPlayDuration(duration);
        LOG.verbose("profile duration scheduled for " + duration);

        Asset asset = new Asset(Asset.AssetType.SONG);
        asset.setId(Integer.valueOf(songId));
        ProfileSubType profileSubType = new ProfileSubType(ProfileSubType.SubType.RINGBACK_PROFILE);

        List<CallingParty.CallingPartyType> callingPartyTypes = new ArrayList<CallingParty.CallingPartyType>();

        CallingParty callingParty = new CallingParty(callerId,callerName,callerNumber,null);
        if(isCaller){
            callingParty.setType(CallingParty.CallingPartyType.CALLER);
        } else {
            callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        }

        callingPartyTypes.add(callingParty.getType());

        String playRuleId = "" + Configuration.playRuleId;
        PlayRule playRule = new PlayRule(playRuleId, schedule);
        playRule.setCallingparty(callingParty);
        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        playRule.setSubtype(profileSubType);
        playRule.setReverse(false);

        return playRule;
    }

    // Formats a duration in minutes as days:hours:minutes
    public String formatDuration(int defaultDuration) {
        // 1500 minutes gives 1500 / 1440 = 1 day, 1500 / 60 % 24 = 1 hour and 0 minutes, so
        // "1:1:0".
        int days = defaultDuration / ( 24 * 60);
        int hours = defaultDuration / 60 % 24;
        int minutes = defaultDuration % 60;
        String text = days+":"+hours+":"+minutes;
        return text;
    }

    /**
     * Shows the voice at this position and posts a LanguageSelectedEvent for it, which rebuilds
     * the language spinner. The position must be valid for chartItemNames.
     */
    public void selectLanguage(int position, boolean fromOnCreate) {


        String languageSelected = chartItemNames.get(position);

        mProfileVoiceSelected.setText(languageSelected);

        LanguageSelectedEvent languageSelectedEvent = new LanguageSelectedEvent(com.vallevel.rbt.baseline.helpers.Constants.Result.SUCCESS);
        languageSelectedEvent.setLanguageSelected(languageSelected);
        languageSelectedEvent.setInitLoad(fromOnCreate);
        EventBus.getDefault().post(languageSelectedEvent);



    }

    /**
     * Stores the duration in three forms: the parts for the purchase flow, the play-rule text and
     * milliseconds.
     */
    public void setProfileDuration(long days, long hours, long minutes) {
        callerTimestamps[0] = days;
        callerTimestamps[1] = hours;
        callerTimestamps[2] = minutes;

        String  duration = days + "DT" + hours + "H" + minutes + "M";
        profileDuration = "P" + duration + "0S";
        profileDurationMillis = ProfileTunesManager.toMillis(days, hours, minutes);
        LOG.verbose("profileDuration:::" + duration);

    }

    /**
     * Pressing happens at once; releasing is posted after the delay, so the press stays visible.
     */
    public void setPressedDelayed(final ImageView imageView, boolean pressed, long delayMillis) {
        if(pressed) {
            imageView.setPressed(true);
        } else {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setPressed(false);
                }
            }, delayMillis);
        }
    }

    /**
     * The string resource names a font file in the app's assets.
     */
    public void setFontFromResource(CustomTextView textView, int resId) {

        Typeface font = Typeface.createFromAsset(getAssets(), getString(resId));

        textView.setTypeface(font);
    }

    /**
     * Removes all special-caller rules of a tone in one batch, numbered from 1, so that the tone
     * can be replaced. callerNames is rebuilt from the tone's callers so the delete handler can
     * set the new ringback for them, and deletingAll follows the library removal flag.
     */
    public void startBatchRequest(UserRBTToneDTO currentTone) {

        isEditing = true;
        long songId = currentTone.getSongId();

        List<ContactDetailsDTO> callerIds = currentTone.getCallerIds();

        callerCount = callerIds.size();
        callerIndex = 0;


        toggleProgress(true);
        BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();
        List<String> contactNumbers = new ArrayList<>();
        List<String> contactNames = new ArrayList<>();
        for(int i = 0; i < callerIds.size(); i++) {
            ContactDetailsDTO contactDetailsDTO = callerIds.get(i);
            batchRequestListDTO.batchItems.add(buildDeleteRequest(contactDetailsDTO, i + 1));
            contactNames.add(contactDetailsDTO.getUsename());
            contactNumbers.add(contactDetailsDTO.getCallerNumber());
        }

        isEditing = true;


        callerNames = new HashMap<>();
        for(ContactDetailsDTO contactDetailsDTO : currentTone.getCallerIds()) {
            callerNames.put(contactDetailsDTO.getCallerNumber(), contactDetailsDTO.getUsename());
        }

        deletingAll = allCallersRemoved;

        DeleteSplCallerBatchRequest.newRequest()
                .requestBody(batchRequestListDTO, contactNumbers, contactNames, Long.toString(songId))
                .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT)
                .build(this)
                .execute();

    }

    /**
     * Shows the confirmation before setting a tone. Upgrade and new-user pricing get subscription
     * dialogs with the pricing description and terms. Otherwise a chargeable choice gets a charge
     * dialog, and a non-chargeable one goes straight to the matching handler. The checkbox is
     * dropped unless allCallers is set, and the button labels are overwritten for this dialog and
     * later ones.
     */
    public void showDialog(final Constants.DialogType selectedDialogType) {
        boolean shouldShowDialog = true;
        int strDialogTitle;
        int strDialogMessage;
        int strCheckboxText;
        String dialogTitle = "";
        String dialogMessage = "";
        String checkboxText = "";
        if (isUpdatePending) {
            dialogTitle = getString(R.string.upgrade_title);
            if (isPricingRequestEnabled()) {
                // When the terms text is empty, only the description is shown.
                if (subscription_terms_and_conditions != null && subscription_terms_and_conditions.isEmpty()) {
                    dialogMessage = pricingDescription;
                } else {
                    dialogMessage = pricingDescription + "\n" + subscription_terms_and_conditions;
                }
            } else {
                UpgradeUser upgrageUser = BaselineApp.getInstance().getContentPrice().getUpgradeUser();
                if (upgrageUser != null) {
                    dialogMessage = upgrageUser.getLongPricingInfo();
                    if (subscription_terms_and_conditions == null || !subscription_terms_and_conditions.isEmpty()) {
                        dialogMessage += "\n" + subscription_terms_and_conditions;
                    }
                }
            }
            strCheckboxText = R.string.checkbox_message_subscribe;

            checkboxText = getString(strCheckboxText);

            if (!allCallers) {
                checkboxText = null;
            }
            dialogType = UiUtils.showDialogWithTerms(this, this, dialogTitle, dialogMessage, checkboxText, subscription_subscribe_button, subscription_cancle_button,
                    selectedDialogType);
        } else if (isNewUserPricing) {
            dialogTitle = getString(R.string.subscription_title);
            if (isPricingRequestEnabled()) {
                dialogMessage = pricingDescription + "\n" + subscription_terms_and_conditions;
            } else {
                NewUser newUser = BaselineApp.getInstance().getContentPrice().getNewUser();
                if (newUser != null) {
                    dialogMessage = newUser.getLongPricingInfo() + "\n" + subscription_terms_and_conditions;
                }
            }
            strCheckboxText = R.string.checkbox_message_set_rbt_charge;

            checkboxText = getString(strCheckboxText);

            if (!allCallers) {
                checkboxText = null;
            }
            dialogType = UiUtils.showDialogWithTerms(this, this, dialogTitle, dialogMessage, checkboxText, subscription_subscribe_button, subscription_cancle_button,
                    selectedDialogType);
        } else {
            subscription_subscribe_button = getString(R.string.sunscription_signup_confirm).toUpperCase();
            subscription_cancle_button = getString(R.string.sunscription_signup_cancle);
            switch (selectedDialogType) {
                case ALL_CALLERS:
                    if (isChargeable) {
                        strDialogTitle = R.string.subscription_title_detail;
                        strDialogMessage = R.string.subscription_body_detail;
                        strCheckboxText = R.string.checkbox_message_set_rbt_charge;

                        dialogTitle = getString(strDialogTitle);
                        dialogMessage = getString(strDialogMessage);
                        checkboxText = getString(strCheckboxText);
                    } else {
                        handleAllCallersDialog(Constants.DialogType.ALL_CALLERS);
                        shouldShowDialog = false;
                    }
                    break;
                case SPECIAL_CALLERS:
                    if (isChargeable) {
                        strDialogTitle = R.string.alert;
                        strDialogMessage = R.string.alert_dialog_message;
                        strCheckboxText = R.string.checkbox_message_set_rbt_charge;

                        dialogTitle = getString(strDialogTitle);
                        dialogMessage = getString(strDialogMessage);
                        checkboxText = getString(strCheckboxText);
                    } else {
                        handleSpecialCallersDialog(Constants.DialogType.SPECIAL_CALLERS);
                        shouldShowDialog = false;
                    }
                    break;
                case PURCHASE_SONG:
                    strDialogTitle = R.string.dialog_title_purchase_song;
                    strDialogMessage = R.string.dialog_message_purchase_song;
                    strCheckboxText = R.string.checkbox_text_purchase_song;

                    dialogTitle = getString(strDialogTitle);
                    dialogMessage = getString(strDialogMessage);
                    checkboxText = getString(strCheckboxText);
                    break;
                default:
                    shouldShowDialog = false;
                    break;
            }
            if (shouldShowDialog) {
                if (!allCallers) {
                    checkboxText = null;
                }
                dialogType = UiUtils.showDialogWithTerms(this, this, dialogTitle, dialogMessage, checkboxText, subscription_subscribe_button, subscription_cancle_button,
                        selectedDialogType);
            }
        }
    }

    /**
     * Records a tune set through the consent gateway, using the stored purchase body. The RBT
     * status becomes active, the subscription id in currentTitle is stored when present, and the
     * rule's calling party decides between one caller and all callers. For a profile-subtype
     * ringback the profile is also written to the profile tables, with the duration taken from
     * callerTimestamps. The tone is then added to the user's list and the screen redrawn.
     */
    public void saveSelectedTune(SubscriptionSelectionRequest subscription) {
        boolean allCaller = subscription.getPlayRule().getCallingparty().getType() == (CallingParty.CallingPartyType.DEFAULT);
        UserRBTToneDTO mUserrbtTone = new UserRBTToneDTO();
        mUserrbtTone.setSongId(Long.parseLong(currentRingback2.getID()));
        mUserrbtTone.setSongDetails(currentRingback2);
        mUserrbtTone.setIsActive(true);
        {
            UserSettings setting = new UserSettings("RBT_STATUS", "ACTIVE");
            UserSettingsDataSource userSettingsDS = UserSettingsDataSource.getInstance(DeviceUtils.appContext);
            userSettingsDS.updateSettings(setting);
        }
        if (currentTitle != null) {
            Subscription newSubscription = new Subscription();
            newSubscription.setCatalogSubscriptionID(Integer.parseInt(currentTitle));
            BaselineApp.getInstance().setSubscription(newSubscription);
        }
        if (allCaller == false) {
            mUserrbtTone.setIsSetForAllCallers(false);
            PlayRule item = subscription.getPlayRule();
            item.setId("");
            mUserrbtTone.addCaller(item);
        } else {
            mUserrbtTone.setPlayRuleId("");
            mUserrbtTone.setIsSetForAllCallers(true);
        }
        // Manual profile tune
        if (currentRingback2.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
            ProfileTunesMyRbtItemDTO profileTunesMyRbtItemDTO = new ProfileTunesMyRbtItemDTO();
            profileTunesMyRbtItemDTO.setSongId(currentRingback2.getID());
            profileTunesMyRbtItemDTO.setTag(Constants.PROFILE_TUNES.MANUAL);
            long durationInMillis = ProfileTunesManager.getProfileDurationMillis(callerTimestamps);
            String duration = ProfileTunesManager.formatDurationFromMillis(durationInMillis);
            String durationInDays = ProfileTunesManager.formatMillisAsDaysHours(durationInMillis);
            profileTunesMyRbtItemDTO.setDuration(duration);
            profileTunesMyRbtItemDTO.setDurationInMilliSecs(durationInDays);
            profileTunesMyRbtItemDTO.setLanguage(currentRingback2.getLanguage());
            profileTunesMyRbtItemDTO.setVoice(currentRingback2.getPrimaryArtistName());
            profileTunesMyRbtItemDTO.setManualProfile(false);
            mUserrbtTone.setProfileTune(true);
            mUserrbtTone.setProfileTunesMyRbtItemDTO(profileTunesMyRbtItemDTO);
            // Save manual profile tune info
            long currentTimeInMilles = System.currentTimeMillis();
            String trackName = currentRingback2.getTrackName();
            String vocalist = currentRingback2.getPrimaryArtistName();
            String language = currentRingback2.getLanguage();
            String imageUrl = currentRingback2.getImageURL();
            List<String> audioLibUrlList = new ArrayList<>();
            String refId = "";
            audioLibUrlList.add(refId);
            ContactProfileTuneDataSource.getInstance(this).insertOrUpdateContacts(mUserrbtTone.getCallerIds(), currentRingback2.getID(), true, audioLibUrlList);
            ManualProfileTuneManager.getInstance(this).saveChartProfileTune(chartId, Long.parseLong(currentRingback2.getID()), currentTimeInMilles, durationInMillis, durationInMillis, trackName, "ALL_CALLERS", vocalist, language, imageUrl, refId);
            if (mUserrbtTone != null && mUserrbtTone.isSetForAllCallers()) {
                AutoProfileTuneDataSource.getInstance(this).updateAutoProfileTuneRefId(null, false, null);
            }
            saveManualProfile();
            EventBus.getDefault().post(new MyRbtProfileTuneRefreshEvnt(Constants.Result.SUCCESS, null));
        }
        ((BaselineApp) (DeviceUtils.appContext)).getUserRbtToneList().addUserRBTToneForCallers(mUserrbtTone);
        refreshView();
        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
        BaselineApp.isAutoDetectReady = true;
    }

    /**
     * Reads "days:hours:minutes" and selects those positions; picker positions equal their values
     * because each list starts at 0. For example "1:2:30" selects 1 day, 2 hours and 30 minutes.
     * Text with fewer than three parts throws.
     */
    public void setDuration(String timeInText) {
        String[] timeComponents = timeInText.split(":");
        if (timeComponents != null) {
            int days = Integer.parseInt(timeComponents[0] + "");
            int hours = Integer.parseInt(timeComponents[1] + "");
            int mins = Integer.parseInt(timeComponents[2] + "");
            LOG.verbose("duration days" + days);
            LOG.verbose("duration hours" + hours);
            LOG.verbose("duration mins" + mins);
            mDaysPicker.setSelection(days);
            mHourPicker.setSelection(hours);
            mMinsPicker.setSelection(mins);
            String description = ProfileTunesManager.formatLocalizedDuration(days, hours, mins);
            mProfileDurationSelected.setText(description);
        }

    }

    /**
     * Callers pass the user id first and the song id second. The pricing row is shown unless the
     * song is active. For a subscribed user with no user id, the user info is refreshed first and
     * the id read again; if that fails, a server error is shown.
     */
    public void updatePricingInfo(String pricingInfo, String chartPriceText) {
        if (isSongActive()) {
            pricingInfoContainer.setVisibility(View.GONE);
        }else{
            pricingInfoContainer.setVisibility(View.VISIBLE);
            pricingInfoProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);

        }
        //If user is subscribed but pricing is empty then try to fetch user subscription first
        if(UserSettingsDataSource.getInstance(this).isUserSubscribed("IS_USER_SUBSCRIBED") && pricingInfo.isEmpty()){
            String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
            //fetch user subscription and then load pricing
            boolean updated = UserSettingsDataSource.getInstance(this).getUserInfoRequest(msisdn, this);
            if(updated){
                String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
                new PricingInfoFetcher(true,this).fetchPriceDetails(chartPriceText,userId);
            }else{
                //Show message no network
                UiUtils.showSnackbarFromContext(this,getResources().getString(R.string.cant_reach_server),true);
            }

        }else {
            new PricingInfoFetcher(true,this).fetchPriceDetails(chartPriceText,pricingInfo);

        }
    }

    /**
     * Sets the tone for the caller type. For CALLER, one POST item per callerNames entry, numbered
     * from 1, is sent as a batch: profile rules with the duration in profile mode, plain rules
     * otherwise. The keys are parsed as Long, so they must hold digits only, as setContactNumbers
     * ensures. Any other type sends one default rule. Both requests use NORMAL_RBT, the type their
     * event handlers accept, and the first argument becomes the asset id.
     */
    public void sendConfirmRequest(String chartId, HashMap<String, String> selectedContacts, boolean hasCaller, boolean isSetForWinBack, CallingParty.CallingPartyType callingPartyType) {
        toggleProgress(true);
        List<String> previousCallerIDS = new ArrayList<>();
        List<String> previousCallerVocals = new ArrayList<>();
        if (callingPartyType == CallingParty.CallingPartyType.CALLER) {
            if (isFromProfileTunes) {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune), getResources().getString(R.string.category_auto_confirm), getResources().getString(R.string.action_manual_confirm_spl_callers), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            } else if (isNameTune) {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_confirm), getResources().getString(R.string.action_nametune_confirm_spl), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            } else {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail), getResources().getString(R.string.category_add_spl_confirm), getResources().getString(R.string.action_add_spl_confirm), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            }
            BatchRequestListDTO batchList = new BatchRequestListDTO();
            int counter = 1;
            for (Map.Entry<String, String> entry : this.callerNames.entrySet()) {
                Long msisdnn = Long.parseLong(entry.getKey());
                String username = entry.getValue();
                if (isFromProfileTunes) {
                    batchList.batchItems.add(buildPlayRuleRequest(buildProfilePlayRule(chartId, hasCaller, msisdnn, username, entry.getKey(), profileDuration), counter++));

                } else {
                    if (isNameTune || showUpdateCancel) {
                        batchList.batchItems.add(buildPlayRuleRequest(buildPlayRule(chartId, hasCaller, msisdnn, username, entry.getKey()), counter++));
                    } else {
                        batchList.batchItems.add(buildPlayRuleRequest(buildPlayRule(chartId, hasCaller, msisdnn, username, entry.getKey()), counter++));
                    }
                }
                previousCallerIDS.add(entry.getKey());
                previousCallerVocals.add(username);
            }
            SplCallerBatchRequest.newRequest().requestBody(batchList, callingPartyType, previousCallerIDS, previousCallerVocals).playRuleType(Constants.Play_Rule_Type.NORMAL_RBT).build(this).execute();
        } else {
            if (isFromProfileTunes) {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune), getResources().getString(R.string.category_auto_confirm), getResources().getString(R.string.action_manual_confirm_all_callers), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            } else if (isNameTune) {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_detail), getResources().getString(R.string.category_nametune_confirm), getResources().getString(R.string.action_nametune_confirm_all), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            } else {
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail), getResources().getString(R.string.category_add_all_confirm), getResources().getString(R.string.action_add_all_confirm), currentRingback2.getTrackName() + " - " + currentRingback2.getID());
            }
            SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder builder = new SetDefaultPlayRuleRequest.SetDefaultPlayRuleRequestBuilder();

            if (isFromProfileTunes) {
                builder.setPlayRule(buildProfilePlayRule(chartId, hasCaller, 0L, null, null, profileDuration));
            } else {
                builder.setPlayRule(buildPlayRule(chartId, hasCaller, 0L, null, null));
            }

            builder.setMSISDN("0");
            builder.setReverse(isSetForWinBack);
            builder.playRuleType(Constants.Play_Rule_Type.NORMAL_RBT);
            builder.setCallerType(callingPartyType);
            builder.build(this).execute();
        }

    }

    /**
     * Fills the voice spinner and selects the preselected voice, which starts the language chain.
     * The spinner's tag holds the last position, so a callback for the same position is ignored
     * and only a real change selects a voice.
     */
    public void setupCallerSpinner(List<String> languages) {
        languageAdapter = new ProfileSpinnerAdapter(SingleContentActivity.this, languages);
        int selectedPosition = indexOfSelectedVoice(languages);
        languageAdapter.setSelectedPosition(selectedPosition);
        mPVoiceSpinner.setAdapter(languageAdapter);
        setupDurationPickers();
        selectLanguage(selectedPosition, true);
        mPVoiceSpinner.setTag(selectedPosition);
        mPVoiceSpinner.setSelection(selectedPosition);
        LOG.debug("caller list " + mCallerListView.getVisibility());
        mPVoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                int selectedItem = (int) mPVoiceSpinner.getTag();
                if (selectedItem != position) {
                    Log.d("spinner", "onchanged");
                    languageAdapter.setSelectedPosition(position);
                    selectLanguage(position, false);
                } else {
                    Log.d("spinner", "nochange");

                }
                mPVoiceSpinner.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Builds single-entry voice and language spinners from the extras, for when no chart is used.
     */
    public void setupSpinners(List<String> callers, List<String> languages) {

        ProfileSpinnerAdapter callerAdapter = new ProfileSpinnerAdapter(SingleContentActivity.this, callers);
        callerAdapter.setSelectedPosition(0);
        mPVoiceSpinner.setAdapter(callerAdapter);
        List<String> languageNames = new ArrayList<>();
        for (int i = 0; i < languages.size(); i++) {
            languageNames.add(BaselineApp.getInstance().getLanguageKeyFromIso(languages.get(i)) == null ? languages.get(i) : BaselineApp.getInstance().getLanguageKeyFromIso(languages.get(i)));
        }
        ProfileSpinnerAdapter languageAdapter = new ProfileSpinnerAdapter(SingleContentActivity.this, languageNames);
        languageAdapter.setSelectedPosition(0);
        mPLanguageSpinner.setAdapter(languageAdapter);

    }

    /**
     * Fills the language spinner for the chosen voice and, in profile update mode, preselects the
     * intent language. The tag holds the last position, so only a real change calls selectSong,
     * and that user change also opens the settings.
     */
    public void setupLanguageSpinner(List<String> languages, boolean shouldSelectSong) {
        List<String> languageNames = new ArrayList<>();
        for (int i = 0; i < languages.size(); i++) {
            languageNames.add(BaselineApp.getInstance().getLanguageKeyFromIso(languages.get(i)) == null ? languages.get(i) : BaselineApp.getInstance().getLanguageKeyFromIso(languages.get(i)));
        }
        durationAdapter = new ProfileSpinnerAdapter(SingleContentActivity.this, languageNames);
        int selectedPosition = indexOfSelectedLanguage(languages);
        durationAdapter.setSelectedPosition(selectedPosition);
        mPLanguageSpinner.setAdapter(durationAdapter);
        mPLanguageSpinner.setTag(selectedPosition);
        if (shouldSelectSong) {
            selectSong(selectedPosition, false);
        }
        mPLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                int selectedItem = (int) mPLanguageSpinner.getTag();
                if (selectedItem != position) {
                    durationAdapter.setSelectedPosition(position);
                    selectSong(position, true);
                }
                mPLanguageSpinner.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        mPLanguageSpinner.setSelection(selectedPosition);
    }

    /**
     * Loads subscriber pricing when IS_USER_SUBSCRIBED is TRUE; otherwise shows the unknown-user
     * pricing.
     */
    public void refreshPricing(boolean shouldRefresh) {
        pricingInfoContainer.setVisibility(View.GONE);
        if (UserSettingsDataSource.getInstance(this).getUserSettings("IS_USER_SUBSCRIBED").getValue().equalsIgnoreCase("TRUE")){
            loadPricingInfo(shouldRefresh);
        }
        else {
            UnknownUser unknown = BaselineApp.getInstance().getContentPrice().getUnknownUser();
            if (unknown != null) {
                showPricing(unknown.getShortPricingInfo(), unknown.getDisclaimerText());
            }
        }
    }

    public boolean hasCustomName(){
        return (chartId!=null && !chartId.trim().isEmpty());
    }

    /**
     * Fills days 0–31, hours 0–23 and minutes 0–59, so each position equals its value. Every
     * selection posts a ProfileDurationEvent.
     */
    public void setupDurationPickers() {
        List<String> values = new ArrayList<String>();
        List<String> hourValues = new ArrayList<String>();
        List<String> minuteValues = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            if (i < 32) {
                values.add(i + getString(R.string.manul_profile_duration_days));
            }
            if (i < 24) {
                hourValues.add(i + getString(R.string.manual_profile_duration_hours));
            }
            if (i < 60) {
                minuteValues.add(i + getString(R.string.manul_profile_duration_mins));
            }

        }
        final ProfileSpinnerAdapter daysAdapter = new ProfileSpinnerAdapter(this, values);
        final ProfileSpinnerAdapter hourAdapter = new ProfileSpinnerAdapter(this, hourValues);
        final ProfileSpinnerAdapter minAdapter = new ProfileSpinnerAdapter(this, minuteValues);
        daysAdapter.setSelectedPosition(0);
        hourAdapter.setSelectedPosition(0);
        mDaysPicker.setAdapter(daysAdapter);
        mHourPicker.setAdapter(hourAdapter);
        mMinsPicker.setAdapter(minAdapter);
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
     * Redraws one caller button, R.id.button_all_callers or R.id.button_special_callers, from the
     * tone state, and updates the download icon and the pricing row. The selected style needs an
     * owned, active tone that is set for all callers or has callers; the special-callers label
     * then shows the count, such as "[3]". currentTone must be set whenever isToneSet is true.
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
        bottomSpecialCallersSelectionLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the ringback for the language at this position. The spinner holds language keys, which
     * are mapped back to ISO codes when known. The first call after a voice change does the full
     * load of duration, ownership, callers, buttons and drop-down; later calls only swap the
     * ringback and request its pricing.
     */
    public void selectSong(int pos, boolean setCallers) {

        toggleProgress(false);
        String lang = null;
        if(null == BaselineApp.getInstance().getIsoFromLanguageKey(languageKeys.get(pos))){
             lang = languageKeys.get(pos);
        }else {
             lang = BaselineApp.getInstance().getIsoFromLanguageKey(languageKeys.get(pos));
        }
        mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(lang) == null ? lang : BaselineApp.getInstance().getLanguageKeyFromIso(lang));
        if (!isDataLoaded) {
            pendingRingback = currentRingback2;
            currentRingback2 = getRingbackForLanguage(lang);
            currentRingback = currentRingback2;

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
                   // A stored duration in "d:h:m" form is applied. With none, and the minute
                   // picker at 0, the configured default minutes are used.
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

                   if (currentTone != null && currentTone.getCallerIds().size() > 0) {
                       setupCallerList();
                   } else {
                       clearCallerList();
                       loadCallerList();
                   }

                   refreshCallerButton(R.id.button_special_callers);
                   refreshCallerButton(R.id.button_all_callers);

                   // A user change opens the settings, or the notice for a tone on special
                   // callers; the initial load keeps them closed.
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
                   isDataLoaded = true;
               }

           }

        } else {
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
     * Deletes the tone's default rule as part of an update. deletingAll follows the library
     * removal flag, so the delete handler may also drop the song.
     */
    public void removeDefaultPlayRule(UserRBTToneDTO currentTransaction) {
        toggleProgress(true);
        deletingAll = allCallersRemoved;
        DeleteDefaultPlayRuleRequest.newRequest()
                .playruleId(currentTransaction.getPlayRuleId()).isCallerDeleteReq(false)
                .type(Constants.Play_Rule_Type.NORMAL_RBT).songId(Long.toString(currentTransaction.getSongId()))
                .build(this).execute();
    }

    /**
     * Confirms a set. A finished upgrade shows the migration dialog and a finished new
     * subscription shows the congratulations dialog. Otherwise a snackbar appears, unless the set
     * was part of an update.
     */
    public void showConfirmationDialog(Constants.DialogType dialogType) {

        dismissProgressSearch();
        if (hasPendingDialog) {
            subscription_title = getString(R.string.congrats_title);
            String migration = getString(R.string.confirmation_after_migration_sub_title);
            this.dialogType = UiUtils.showCongratulationsDialog(this, this, congrats_title,
                    migration, null, congrats_pos_btn, null,
                    Constants.DialogType.CONGRATULATIONS);
        }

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
     * Uses the same "d:h:m" parsing as setDuration, but only stores the duration.
     */
    public void setDurationFromString(String durationToSelect) {
        String[] durationInArray = durationToSelect.split(":");
        if (durationInArray != null) {
            setProfileDuration(Integer.parseInt("" + durationInArray[0]), Integer.parseInt("" + durationInArray[1]), Integer.parseInt("" + durationInArray[2]));
        }
    }

    /**
     * Shows pricing line by line. Profile tunes replace the text with the config's short
     * description for an inactive or an active user; a missing part of that chain leaves the given
     * text. For example "A\nB" becomes two rows.
     */
    public void showPricing(String pricing, String disclaimer) {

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

            if (isSongActive()) {
                mPricingInfoLayout.setVisibility(View.GONE);
            }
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
            mDisclaimerTextView.setText(disclaimer);

    }

    /**
     * Fills mLanguageSpinner from the name-tune variants and preselects the current language. For
     * an owned name tune a selection only stages the change, showing the update/cancel bar when
     * the language differs from the original. For an unowned one the selection replaces the
     * ringback on screen at once.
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
                if (isOfferShown) {
                    isOfferShown = false;
                    return;
                }
                if (isNameTune) {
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
     * Deletes the default rule of the current tone; DeleteMessageEvent handles the result. edit
     * marks the call as part of an update.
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
        toggleProgress(true);
        long songId = currentTone.getSongId();
        DeleteDefaultPlayRuleRequest.newRequest()
                .playruleId(currentTone.getPlayRuleId()).isCallerDeleteReq(false)
                .songId(Long.toString(songId))
                .build(this).execute();
    }

    /**
     * In profile update mode, finds the intent voice in the list, ignoring case. The last match
     * wins, and 0 is returned when none match.
     */
    public int indexOfSelectedVoice(final List<String> voiceList) {
        int position = 0;
        if (fromProfileTunes) {
            String voiceFromIntent = getIntent().getStringExtra("isFromProfileTunes_Voice");
            if (voiceList != null) {
                for (int i = 0; i < voiceList.size(); i++) {
                    if (voiceFromIntent.equalsIgnoreCase(voiceList.get(i))) {
                        position = i;
                    }
                }
            }
        }
        return position;
    }

    /**
     * The label updates at once; the stored duration follows 500 ms later.
     */
    public void updateDurationText() {
        final int day, hour, min;
        day = mDaysPicker.getSelectedItemPosition();
        hour = mHourPicker.getSelectedItemPosition();
        min = mMinsPicker.getSelectedItemPosition();

        String duration = ProfileTunesManager.formatLocalizedDuration(day, hour, min);
        mProfileDurationSelected.setText(duration);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setProfileDuration(day, hour, min);
            }
        }, 500);
    }

    /**
     * In profile update mode the drop-down depends on the modify-supported flag. Otherwise a
     * profile tune that is playing needs that flag, and any other tune shows the drop-down.
     */
    public void updateDropDownVisibility(UserRBTToneDTO userToneDTO){
        if(fromProfileTunes){
            if (isProfileModifySupported(userToneDTO)){
                mDrop_down.setVisibility(View.VISIBLE);
            } else {
                mDrop_down.setVisibility(View.GONE);
            }
        } else {
            if(isProfileTunePlaying(currentRingback2.getID())){
                if (isProfileModifySupported(userToneDTO)){
                    mDrop_down.setVisibility(View.VISIBLE);
                } else {
                    mDrop_down.setVisibility(View.GONE);
                }

            } else{
                mDrop_down.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the per-song pricing API when it is enabled; otherwise checks the subscription status.
     */
    public void requestSongPricing(String songId) {
        if (isPricingRequestEnabled()) {
            String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
            if (songId != null && !songId.trim().isEmpty())
                updatePricingInfo(userId, songId);
        } else {
            PricingInfoFetcher pricingInfoFetcher = new PricingInfoFetcher(false, this);
            pricingInfoFetcher.checkSubscriptionStatus();
        }
    }

    /**
     * Removes every special-caller rule of the current tone in one batch, numbered from 1, and
     * records how many results to expect.
     */
    public void removeSplCallers(boolean isEditing) {
        int index = 0;
        this.isEditing = isEditing;
        if (isFromProfileTunes) {
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_add_tune), getResources().getString(R.string.category_auto_confirm), getResources().getString(R.string.action_manual_remove_spl_callers),
                    currentRingback2.getTrackName() + " - " + currentRingback2.getID());
        } else if (!isFromProfileTunes && !isEditing)
            Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_songs_detail), getResources().getString(R.string.category_remove_spl_confirm), getResources().getString(R.string.action_remove_spl_confirm),
                    currentRingback2.getTrackName() + " - " + currentRingback2.getID());

        deleteInProgress = true;
        long curSongID = currentTone.getSongId();
        List<ContactDetailsDTO> callers = ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getAllCallersForSong(curSongID);
        callerCount = callers.size();
        callerIndex = 0;
        toggleProgress(true);
        BatchRequestListDTO batchRequestListDTO = new BatchRequestListDTO();

        List<String> callerNumbers = new ArrayList<>();
        List<String> callerNames = new ArrayList<>();
        for (ContactDetailsDTO callerDetail : callers) {
            index++;
            batchRequestListDTO.batchItems.add(buildDeleteRequest(callerDetail, index));
            callerNames.add(callerDetail.getUsename());
            callerNumbers.add(callerDetail.getCallerNumber());
        }

        deleteInProgress = true;
        DeleteSplCallerBatchRequest.newRequest()
                .requestBody(batchRequestListDTO, callerNumbers, callerNames, Long.toString(curSongID))
                .playRuleType(Constants.Play_Rule_Type.NORMAL_RBT)
                .build(this)
                .execute();
    }

    /**
     * Like indexOfSelectedVoice, for the language extra.
     */
    public int indexOfSelectedLanguage(final List<String> languageList) {
        int position = 0;
        if (fromProfileTunes) {
            String languageFromIntent = getIntent().getStringExtra("isFromProfileTunes_Language");
            for (int i = 0; i < languageList.size(); i++) {
                if (languageFromIntent.equalsIgnoreCase(languageList.get(i))) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Empties the list view and removes its header.
     */
    public void clearCallerList() {
        contacts = new ArrayList<ContactDetailsDTO>();
        contacts.clear();
        if (callerAdapter != null) callerAdapter.notifyDataSetChanged();
        if (mCallerListView != null) {
            mCallerListView.removeHeaderView(headerView);
            mCallerListView.setAdapter(null);
        }
    }

    public void showUserTypeMessage(String userType){

        // The off-network message takes priority; the user-type message is only shown on the network.
        if(!isTimUser()){
            UiUtils.showSnackbarFromContext(this,getString(R.string.non_tim_user_BRT_Setup), true);
        } else if(hasNonSupportedUserType(userType))
            UiUtils.showSnackbarFromContext(this, getNonSupportedMessage(userType), true);
    }

    /**
     * Active users get subscriber pricing, with a progress row until it shows. Inactive users get
     * new-user pricing, and isNewUserPricing is set.
     */
    public void loadPricingInfo(boolean isUpgrade) {
        if (!isRbtInactive()) {
            mPricingInfoLayout.removeAllViews();
            View root_layout = getLayoutInflater().inflate(R.layout.progress_bar_general, null);
            mPricingInfoLayout.addView(root_layout);
            pricingInfoContainer.setVisibility(View.GONE);
            loadSubscriptionPricing(isUpgrade);
        }else{
            isNewUserPricing = true;
            pricingInfoContainer.setVisibility(View.GONE);
            NewUser contentPrice = BaselineApp.getInstance().getContentPrice().getNewUser();
            if (contentPrice != null)
                showPricing(contentPrice.getShortPricingInfo(),contentPrice.getDisclaimerText());
        }
    }

    /**
     * Only profile tunes may be modified, and only when ProfileTuneModifySupported equals "true"
     * exactly; unlike loadConfigFlags, this check is case-sensitive.
     */
    public boolean isProfileModifySupported(UserRBTToneDTO userToneDTO){
        if (isFromProfileTunes) {
            HashMap<String, String> profileTunesHashMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString());
            String available = profileTunesHashMap.get(AppConfigConstants.ProfileTune.ProfileTuneModifySupported.toString());
            return  available.contentEquals("true");
        }
        return false;
    }

    /**
     * Prefers the duration stored on the owned profile tune, then the local manual profile record.
     */
    public void loadProfileDuration() {
        if (currentTone != null) {
            ProfileTunesMyRbtItemDTO itemDTO = currentTone.getProfileTunesMyRbtItemDTO();
            if (itemDTO != null && itemDTO.isProfile()) {
                String serverDuration = itemDTO.getDurationInMilliSecs();
                LOG.verbose("server duration" + serverDuration);
                setDuration(serverDuration);
            } else {
                loadLocalDuration();
            }
        } else {
            loadLocalDuration();
        }

    }

    /**
     * Adds one tone record per rule, with song details copied from the ringback on screen.
     */
    public void addRbtTonesFromRules(List<PlayRule> playrules) {
        for (int i = 0; i < playrules.size(); i++) {
            UserRBTToneDTO userRBTToneDTO = new UserRBTToneDTO();
            long id = playrules.get(i).getAsset().getId();
            LOG.verbose("add To UserRbtToneList DTO " + id);
            userRBTToneDTO.setSongId(id);
            RingbackDTO toneDTO = new RingbackDTO();
            toneDTO.setID("" + id);
            toneDTO.setTrackName(currentRingback2.getTrackName());
            toneDTO.setPrimaryArtistName(currentRingback2.getPrimaryArtistName());
            toneDTO.setPreviewURL(currentRingback2.getPreviewURL());
            toneDTO.setImageURL(currentRingback2.getImageURL());
            userRBTToneDTO.setSongDetails(toneDTO);
            app.getUserRbtToneList().addUserRBTTone(userRBTToneDTO);
        }
    }

    /**
     * Shows active-user or upgrade pricing and sets isUpdatePending to match.
     */
    public void loadSubscriptionPricing(final boolean isUpgradePending) {

        if (!isUpgradePending) {
            isUpdatePending = false;
            LOG.error("Validate User Rbt Subscription Active User");
            ActiveUser contentPrice = BaselineApp.getInstance().getContentPrice().getActiveUser();
            if (contentPrice != null){
                showPricing(contentPrice.getShortPricingInfo(),contentPrice.getDisclaimerText());
            }
        } else {
            isUpdatePending = true;
            LOG.error("Validate User Rbt Subscription Upgrade User");
            UpgradeUser contentPrice = BaselineApp.getInstance().getContentPrice().getUpgradeUser();
            if (contentPrice != null)
                showPricing(contentPrice.getShortPricingInfo(),contentPrice.getDisclaimerText());
        }

        pricingInfoContainer.setVisibility(View.GONE);
    }

    /**
     * "A\nB" gives ["A", "B"]; text without a line break gives a single element.
     */
    public String[] splitLines(String input) {
        String[] result;
        if (input.contains("\n")) {
            result = input.split("\n");
            int size = result.length;
        } else {
            result = new String[]{input};
        }

        return result;
    }

    /**
     * Groups the chart items by primary artist and returns the artists as voice names. The order
     * comes from a HashMap, so it need not follow the chart order.
     */
    public List<String> groupByArtist(List<RingbackDTO> ringbackDTOList) {
        artistToRingbacks = new HashMap<>();

        for (int i = 0; i < ringbackDTOList.size(); i++) {
            RingbackDTO tone = ringbackDTOList.get(i);
            String key = tone.getPrimaryArtistName();

            if (!artistToRingbacks.containsKey(key)) {
                List<RingbackDTO> list = new ArrayList<>();
                list.add(tone);
                artistToRingbacks.put(key, list);
            } else {
                artistToRingbacks.get(key).add(tone);
            }
        }

        Set<String> strings = artistToRingbacks.keySet();
        return new ArrayList<>(strings);
    }

    /**
     * Uses the local record when it has a positive duration and the tune is set. Otherwise it
     * falls back to the default, but only when no duration has been picked yet.
     */
    public void loadLocalDuration() {
        long duration = ManualProfileTuneDataSource.getInstance(this).getManualProfileTuneDuration(currentRingback2.getID());
        boolean isTune = ManualProfileTuneDataSource.getInstance(this).isTuneSetForSong(currentRingback2.getID());
        if (duration > 0 && isTune) {
            String durationStr = ProfileTunesManager.formatMillisAsDaysHours(duration);
            LOG.verbose("local duration" + durationStr);
            if (durationStr != null) {
                setDuration(durationStr);
            }
        } else if (isDurationUnset()) {
            setDefaultDuration();
        }
    }

    /**
     * Requests the chart for the group with images half the screen width; ManualProfileChartEvent
     * receives it.
     */
    public void fetchManualProfileChart(String groupName) {
        showProgressSearch(this, false);
        int deviceWidth = DeviceUtils.getScreenWidth(this) / 2;
        GetManualProfileChartRequest.newRequest()
                .offset(0)
                .max(Configuration.max)
                .imageWidth(deviceWidth)
                .groupName(groupName)
                .build(this)
                .execute();
    }

    /**
     * Shows or hides the progress only when its state changes.
     */
    public void toggleProgress(boolean show) {
        if (show && !isProgressShowing) {
            showProgressSearch(this, false);
            isProgressShowing = true;
        } else if (!show && isProgressShowing) {
            dismissProgressSearch();
            isProgressShowing = false;
        }
    }

    /**
     * Groups the artist's ringbacks by language and returns the languages in first-seen order. For
     * example languages hi, en, hi give [hi, en], with two ringbacks under hi. The artist must be
     * a key in artistToRingbacks.
     */
    public List<String> getLanguagesForArtist(String artistName) {
        List<String> languageStrings = new ArrayList<>();

        durationRingbackMap = new HashMap<>();

        if (durationRingbackMap.isEmpty()) {
            List<RingbackDTO> ringbacks = artistToRingbacks.get(artistName);
            for (int i = 0; i < ringbacks.size(); i++) {
                RingbackDTO tone = ringbacks.get(i);
                String key = tone.getLanguage();
                if (!durationRingbackMap.containsKey(key)) {
                    languageStrings.add(key);
                    List<RingbackDTO> list = new ArrayList<>();
                    list.add(tone);
                    durationRingbackMap.put(key, list);
                } else {
                    this.durationRingbackMap.get(key).add(tone);
                }
            }
        }
        return languageStrings;
    }

    /**
     * True when days, hours and minutes are all at position 0.
     */
    public boolean isDurationUnset() {
        int iDay = mDaysPicker.getSelectedItemPosition();
        int iHour = mHourPicker.getSelectedItemPosition();
        int iMin = mMinsPicker.getSelectedItemPosition();
        return (iDay <= 0 && iHour <= 0 && iMin <= 0);

    }

    /**
     * Returns the first ringback for the language; an unknown language throws.
     */
    public RingbackDTO getRingbackForLanguage(String languageString) {
        return durationRingbackMap.get(languageString).get(0);
    }

    /**
     * A default of 30 minutes formats as "0:0:30" and is applied to the pickers.
     */
    public void setDefaultDuration() {
        String duration = formatDuration(Integer.parseInt(Configuration.getManual_Profile_Tunes_Default_Duration()));
        duration.split(":");
        setDuration(duration);
    }

    /**
     * Makes the artwork area a square as wide as the screen and hides the gender and duration
     * spinners.
     */
    public void setupProfileLayout() {

        mRootProfileTunesLayout.setVisibility(View.VISIBLE);
        float screenWidthDp = DeviceUtils.getScreenWidthDp(this);
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = dpToPx(screenWidthDp);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = dpToPx(screenWidthDp);
        mProfileGenderLayout.setVisibility(View.GONE);
        mProfileDurationLayout.setVisibility(View.GONE);

    }

    /**
     * True only when modification is supported and the tune is playing.
     */
    public boolean isProfileTuneModifiable(String songId) {
        boolean isDurOk = false;
        boolean isPlaying = false;
        isDurOk = isProfileModifySupported(currentTone);

        if (isDurOk) {
            isPlaying = isProfileTunePlaying(songId);
        }
        return isPlaying;
    }

    public void setupLayoutWithoutGender() {
        mRootProfileTunesLayout.setVisibility(View.VISIBLE);
        float screenWidthDp = DeviceUtils.getScreenWidthDp(this);
        mImagePreviewLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImagePreviewLayout.getLayoutParams().height = dpToPx(screenWidthDp);
        mMainImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMainImageView.getLayoutParams().height = dpToPx(screenWidthDp);
        mDurationLayoutSelection.setVisibility(View.GONE);
    }

    /**
     * In profile update mode the tune counts as playing when the intent says so or the first load
     * has finished. Otherwise it must be an active profile tune in the user's list.
     */
    public boolean isProfileTunePlaying(String songId) {
        boolean isPlaying = true;
        if (fromProfileTunes) {
            isPlaying = getIntent().getBooleanExtra("isProfilePlaying", false) || isDataLoaded ? true : false;
        } else {
            UserRBTToneDTO tone = app.getUserRbtToneList().getRBTToneForSong(songId);
            isPlaying = tone != null ? tone.isActive() && tone.isProfileTune() : false;
        }
        return isPlaying;
    }

    /**
     * Redraws from currentRingback2: ownership, delete button, caller list, title, subtitle (the
     * language for name tunes, the artist otherwise), fonts, caller buttons and the download icon.
     * The delete button shows only for an owned tone when the trash icon is enabled and library
     * removal on unset is off.
     */
    public void refreshView() {
        if (currentRingback2 != null) {
            currentTone = app.getUserRbtToneList().getRBTToneForSong(currentRingback2.getID());
            isToneSet = (currentTone != null);
            hideProfileSettings();
            if (isToneSet) {
                if (canDelete) {
                    if (allCallersRemoved) {
                        mDeleteImageButton.setVisibility(View.INVISIBLE);
                    } else {
                        mDeleteImageButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDeleteImageButton.setVisibility(View.INVISIBLE);
                }
                if (currentTone!=null && currentTone.getCallerIds().size() > 0) {
                    setupCallerList();
                }
                if(fromProfileTune ){
                    loadCallerList();
                }
            } else {
                mDeleteImageButton.setVisibility(View.INVISIBLE);
            }

            mSingleContentTitleTextView.setText((currentRingback2.getTrackName()));

            if (isNameTune || showUpdateCancel){
                mSingleContentSubTitle.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()));
            } else {
                mSingleContentSubTitle.setText(currentRingback2.getPrimaryArtistName());
            }
            previewUrl = currentRingback2.getPreviewURL();
            imageUrl = currentRingback2.getImageURL();

            setFontFromResource(mSingleContentTitleTextView, R.string.font_roboto_medium);
            setFontFromResource(mSingleContentSubTitle, R.string.font_roboto_light);
            setFontFromResource(mDisclaimerTextView, R.string.font_roboto_regular);
        }

        refreshCallerButton(R.id.button_all_callers);
        refreshCallerButton(R.id.button_special_callers);

        HashMap<String, String> ringBackToneHashMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString());
        String isDownloadable = ringBackToneHashMap.get(AppConfigConstants.RingBackTone.DownloadNow_SetLater.toString());
        canDownload = isDownloadable.contentEquals("true");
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
    }

    /**
     * A status is unsupported when the non-supported map has an entry for it.
     */
    public boolean hasNonSupportedUserType(String userType) {
        return BaselineApp.getNonSupportedUserTypes().get(userType) != null;
    }

    public String getNonSupportedMessage(String userType) {
        NonSupportedUserTypeDTO dto = BaselineApp.getNonSupportedUserTypes().get(userType);
        if (dto != null) {
            return dto.getMessage();
        } else {
            return null;
        }
    }

    /**
     * Outside profile mode purchases are allowed; in profile mode CanProfileTunesPurchasable must
     * equal "true" exactly.
     */
    public boolean canPurchaseProfile() {
        if (isFromProfileTunes) {
            HashMap<String, String> profileTunesHashMap = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString());
            String purchase = profileTunesHashMap.get(AppConfigConstants.ProfileTune.CanProfileTunesPurchasable.toString());
            return purchase.contentEquals("true");
        }
        return true;
    }

    /**
     * Only an owned name tune can be modified, and only when NameTuneModifySupported equals
     * "true".
     */
    public boolean isNameTuneModifiable() {
        boolean isEditable = false;
        if (showUpdateCancel) {
            HashMap<String, String> nameTunesHashMap = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString());
            String editable = nameTunesHashMap.get(AppConfigConstants.NameTune.NameTuneModifySupported.toString());
            isEditable = editable.contentEquals("true");
        }
        return isEditable;
    }

    /**
     * Sends the same pricing request as requestSongPricing, for the ringback on screen; with no
     * ringback it only logs.
     */
    public void checkPricingOnResume() {
        if (isPricingRequestEnabled()) {
            if (currentRingback2 != null) {
                String songID = currentRingback2.getID();
                String userId = UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue();
                if (songID != null && ! songID.trim().isEmpty())
                updatePricingInfo(userId, songID);
            } else {
                Log.d(TAG, "checkAndInitSongPricingDetails: on resume error");
            }
        } else {
            PricingInfoFetcher pricingInfoFetcher = new PricingInfoFetcher(false, this);
            pricingInfoFetcher.checkSubscriptionStatus();
        }
    }

    public boolean isTimUser() {
        String value = UserSettingsDataSource.getInstance(this).getUserSettings("IS_TIM").getValue();
        // Throws if the IS_TIM setting is missing; any value other than "TRUE", ignoring case,
        // means a user off the operator's network.
        boolean value1 = value.equalsIgnoreCase("TRUE") ? true : false;
        return value1;
    }

    /**
     * Tells the user why the caller buttons are waiting, unless the song is active.
     */
    public void showPricingInfoStatus() {
        if (!isSongActive()) {
            if (isSpecialCallersMode)
                UiUtils.showSnackbarFromContext(this, getString(R.string.pricing_info_not_found), true);
            else
                UiUtils.showSnackbarFromContext(this, getString(R.string.fetching_pricing_details), true);
        }
    }

    /**
     * Falls back to the app's own text when the device gives none.
     */
    public String getWifiDialogText() {
        String text = DeviceUtils.getWifiNotSupportedMessage();
        return (text == null || text.isEmpty()) ? getResources().getString(R.string.wifi_dialog_text) : text;
    }

    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getWifiDialogText());
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Rolls an update back: the backup ringback and tone are copied back, the language spinner and
     * label are reset to them, and the screen is redrawn. Any exception, such as one from a
     * missing backup, is printed and the restore stops.
     */
    public void initLanguageSelection() {
        try {
            currentRingback2 = (RingbackDTO) RingbackDTO.copy(backupRingback);
            currentTone = (UserRBTToneDTO) UserRBTToneDTO.copy(backupTone);
            isBackupRestored = true;
            List<String> languageList = languageAdapter2.getItems();
            int spinnerPosition = 0;
            int listSize = languageList.size();
            for (int i = 0; i < listSize; i++) {
                if (languageList.get(i).equalsIgnoreCase(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage())))
                    spinnerPosition = i;
            }

            mLanguageSpinner.setSelection(spinnerPosition);
            mProfileLanguageSelected.setText(BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()) == null ? currentRingback2.getLanguage() : BaselineApp.getInstance().getLanguageKeyFromIso(currentRingback2.getLanguage()));
            refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Activity Preview play back section

    public void startPreviewPlayback() {
        // Toggles the preview: starts the playback service when nothing is playing, and stops it
        // otherwise. isPlaying is set before the service starts, so a second tap stops it.
        if (!MusicPlayBackIntent.isPlaying) {
            Intent playback = new Intent(this, MusicPlayBackIntent.class);
            if (currentRingback2 != null && currentRingback2.getID() != null) {
                PlayBackBundleEvent event = new PlayBackBundleEvent();
                event.setMediaId(currentRingback2.getID());
                event.setRingbackDTO(currentRingback2);
                event.setType(Constants.PreViewType.TRACK);
                event.setPlayerStatus(Constants.PlayerStatus.STARTED);
                MusicPlayBackIntent.isPlaying = true;
                MusicPlayBackIntent.setBundle(event, this);
                startService(playback);
            }
        } else {
            stopPreviewPlayback();

        }

    }

    /**
     * Stops a preview only when one is running.
     */
    public void stopPreviewPlayback() {

        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.stop(0, Constants.PreViewType.TRACK);
        }
    }

    /**
     * Offers sign-up; the positive button opens registration.
     */
    public void showSignUpDialog() {
        dialogType = UiUtils.showDialogWithTerms(this, this, signup_title, signup_init_info, null, signup_subscribe_button, signup_cancle_button,
                Constants.DialogType.SIGN_UP);
    }

    /**
     * Reads PricingRequestAPI; a value of exactly "true" enables per-song pricing.
     */
    public boolean isPricingRequestEnabled() {
        return ((String) (((HashMap) ((BaselineApp) DeviceUtils.appContext).getAppFeatures()
                .get(AppConfigConstants.Modules.RingBackTone.toString())).get(AppConfigConstants.RingBackTone.PricingRequestAPI.toString()))).contentEquals("true");
    }

    /**
     * Reports an owned song only when pricing should be hidden after selection. It also replaces
     * currentTone with the record from the user tone manager.
     */
    public boolean isSongActive() {
        if (hidePricingInfoAfterSelection) {
            currentTone = app.getUserToneManager().getRBTToneForSong(currentRingback2.getID());
            if (currentTone != null && (currentTone.isActive() || isToneSet))
                return true;
        }
        return false;
    }

    // Returns the last measured height; a fresh measurement is stored once layout completes.
    public int measureContainerHeight() {
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                containerHeight = containerLayout.getHeight();
                ViewTreeObserver observer = containerLayout.getViewTreeObserver();
                // The listener is removed after its first call; before Jelly Bean the removal
                // method has a different name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
            }
        });
        return containerHeight;
    }
}
