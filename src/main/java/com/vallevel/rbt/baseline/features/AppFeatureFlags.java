/*
 * Answers app-feature questions by reading string values from the app's feature configuration, a
 * two-level lookup keyed first by a module name and then by a setting name, both taken from the
 * toString of AppConfigConstants enum constants. Most methods turn one value into a boolean,
 * either by a case-insensitive match on "TRUE" or by an exact match on "true". A few parse
 * integers, map a stored string to an enum or a tab index, or read typed fields from the app
 * config DTO and from user settings. Static methods need no instance. Instance methods also store
 * their result in a matching field, which holds only the last value read and is overwritten on
 * every call. Methods with a try block turn a failure into false, 0 or the field's prior value;
 * the rest let exceptions reach the caller.
 */
package com.vallevel.rbt.baseline.features;

import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigRecommendationDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.BlockNonNetworkAndWifi;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonSupportedUserTypeDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.HashMap;

/**
 * For All those app specific features or flags which should be enabled/disabled based on the Config file value
 */

public class AppFeatureFlags {
    /**
     * Tag for the Log.e calls in the catch blocks below; it is set from the class's simple name,
     * so renaming the class changes the tag.
     */
    private static final String logTag = AppFeatureFlags.class.getSimpleName();
    /**
     * A getter that assigns one of these fields rereads the config on every call and overwrites
     * the field, so the field holds only the most recent read, not a value loaded once. Where that
     * getter has a try block, a failed read leaves the field's prior value, which starts as false,
     * and the getter returns it.
     */
    private  boolean pricingModelOld = false;
    private  boolean reservedFlagC = false;
    private  boolean showDoubleConfirmationToRemoveRbt = false;
    private  boolean profileTuneModifySupported = false;
    private  boolean profileTuneDeletePreviousTune = false;
    private  boolean nameTuneDeletePreviousTune = false;
    private  boolean showWifiDialogToNewUser = false;
    private  boolean hidePricingInfoAfterSelection = false;
    private  boolean reservedFlagN = false;
    private  boolean nameTuneModifySupported = false;
    private  boolean removeManualProfileTuneFromMyRbt = false;
    private  boolean showSubscriptionConfirmationDialog = false;
    private  boolean downloadNowSetLater = false;
    private  boolean reservedFlagS = false;
    private  boolean showCongratsDialogOnSubscription = false;
    private  boolean canProfileTunesPurchasable = false;
    private  boolean nonNetworkCgSupported = false;
    private  boolean feedBackEnabled = false;
    private  boolean unsubscribeFeatureSupported = false;
    private  boolean pricingModel = false;
    private  boolean enabledAutoDetectsOnStart = false;
    private  boolean userHistoryFeatureEnabled = false;
    private boolean allowRemovalOfLastTune = false;
    private boolean reservedFlagC2 = false;
    private  boolean removeRbtFromLibraryOnUnsettingPlayRule = false;
    private  boolean displayTrashIcon = false;
    private  boolean showDoubleConfirmationToSetRbt = false;
    private  boolean pricingRequestApi = false;

    //Registration
    private boolean activeUserDialog = false;
    /**
     * These registration flags are written by the matching is...Enabled getters further down. Each
     * one reads its own key, so nothing here stops, for example, both the active-user dialog and
     * the active-user toast being true at once.
     */
    private boolean activeUserToast = false;
    private boolean activeUserNone = false;
    private boolean newUserDialog = false;
    private boolean newUserToast = false;
    private boolean newUserNone = false;
    private boolean skipRegistrationOption = false;
    private boolean newUserWifiShowDialog = false;
    private boolean allUserExceptNewWifiShowDialog = false;
    private boolean showUpgradeConfirmationDialog = false;
    private boolean sendOtpWithoutOk = false;


    /**
     * Checks a feature if enabled and present in the configuration file
     *
     * @return true, if feature is supported
     */

    public static boolean isNotificationEocnFeatureEnabled() {
        // No try block: the app context must be a BaselineApp, and if either map lookup yields
        // null the chained call throws a NullPointerException to the caller. The match ignores
        // case, so "true", "True" and "TRUE" all enable the feature.
        return ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.NotificationSettings.toString()).get(AppConfigConstants.NotificationSettings.EOCNFeature.toString()).equalsIgnoreCase("TRUE");
    }

    public static boolean isAllCallerFeatureEnabled() {
        // This is the same unguarded two-level lookup as above, in the
        // SongDetailScreenConfiguration module, so a missing key propagates as an exception rather
        // than reading as false.
        return ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.SongDetailScreenConfiguration.toString()).get(AppConfigConstants.SongDetailScreenConfiguration.AllCallerFeature.toString()).equalsIgnoreCase("TRUE");
    }

    /**
     * The splash screen's help links follow the Registration module's Display_NeedHelp flag, as
     * the registration screens do: "false" hides them.
     */
    public static boolean isSplashHelpLayoutHidden() {
        // The comparison is exact and case-sensitive, so only "false" hides the links and "FALSE"
        // or "False" leave them shown. There is no try block, so a missing value throws instead of
        // defaulting.
        return ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.Display_NeedHelp.toString()).contentEquals("false");
    }

    /**
     * The result starts false and stays false if any step throws, so a missing RingBackTone module
     * or key reads as disabled. The stack trace is printed and the exception is swallowed.
     */
    public static boolean isSubscriptionConfirmationForNonOptNetworkEnabled() {
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowSubscriptionConfirmationDialogForNonOptNetwork.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * This uses the same guarded pattern: false on any failure, and true only for a value equal to
     * "TRUE" ignoring case.
     */
    public static boolean isPreRbtEnableDisableSupported() {
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.PreRBTEnableDisableSupport.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * The key is in the RingBackTone module. A missing key or a context that is not a BaselineApp
     * gives false rather than an exception.
     */
    public static boolean isPreRbtPromptInSettingsEnabled() {
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.PreRbtPromptInSettings.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * The key is read from the Feedback module, not Registration, and an absent value leaves the
     * result false.
     */
    public static boolean isAutofillMobileNumberEnabled() {
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Feedback.toString()).get(AppConfigConstants.Feedback.AutofillMobileNumber.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Unlike most readers here this one is unguarded, so a missing MainApp key throws a
     * NullPointerException to the caller instead of returning false.
     */
    public static boolean isContentLanguageSelectionEnabled() {
        return ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ContentLanguageSelection.toString()).equalsIgnoreCase("TRUE");
    }

    /**
     * The value comes from the recommendation DTO on the app config object rather than from the
     * feature map. The method checks each step of the getter chain for null, so a missing
     * suggestions block gives false without any exception.
     */
    public static boolean isContentSuggestionFeatureEnabled() {
        boolean enabled = false;
        try {
            try {

                AppConfigRecommendationDTO appConfigRecommendationDTO = BaselineApp.getInstance().getAppConfig().getAppConfigRecommendationDTO();
                // The supported value must be non-null and equal "TRUE" ignoring case. For
                // example, "true" enables the feature, while "yes" or a null value leave enabled
                // false.
                if (appConfigRecommendationDTO != null && appConfigRecommendationDTO.getSuggestions() != null && appConfigRecommendationDTO.getSuggestions().getSongSuggetions() != null &&
                        appConfigRecommendationDTO.getSuggestions().getSongSuggetions().getIsSongeSuggestionSupported() != null
                        && appConfigRecommendationDTO.getSuggestions().getSongSuggetions().getIsSongeSuggestionSupported().equalsIgnoreCase("TRUE")){
                    enabled = true;
                }

            } catch (Exception e) {
                // This catches failures from getInstance, getAppConfig or the DTO getters. The
                // logged message leaves out the exception itself, so the cause is not recorded.
                Log.e(logTag, "Exception - isContentSuggestionFeatureEnabled: " );

            }
        }finally {

        }

        return enabled;
    }

    /**
     * The app is reached through BaselineApp.getInstance() rather than by casting
     * DeviceUtils.appContext, so the context's type plays no part. The key is in the MyRBT module,
     * and the result is false on any failure.
     */
    public static boolean isSeeAllButtonFillEnabled() {
        boolean enabled = false;
        try {
            try {
                enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MyRBT.toString()).get(AppConfigConstants.MyRBT.SeeAllButtonFill.toString()).equalsIgnoreCase("TRUE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }finally {

        }
        return enabled;
    }

    /**
     * This reads the MainApp ButtonFill key and falls back to false when the key is missing or the
     * lookup throws.
     */
    public static boolean isButtonFillEnabled() {

        boolean enabled = false;
        try {
            try {
                enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ButtonFill.toString()).equalsIgnoreCase("TRUE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }finally {

        }
        return enabled;
    }

    /**
     * A failed read logs a fixed message under logTag and returns false, so callers cannot tell
     * "absent" from "disabled".
     */
    public static boolean isUserDefinedShuffleFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.UserDefinedShuffleFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isUserDefinedShuffleFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The MainApp RadioPlayer key is matched against "TRUE" ignoring case, and any exception
     * yields false.
     */
    public static boolean isRadioPlayerFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.RadioPlayer.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isRadioPlayerFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * This only says whether the rating dialog is enabled; the trigger count is read separately by
     * getShowRatingDialogAfterSongSelectionCount.
     */
    public static boolean isShowRatingDialogFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShowRatingDialogFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isShowRatingDialogFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The Registration ResendOTPCountLimit value is parsed as a decimal int, so "3" gives 3. A
     * missing value, non-numeric text such as "three", or a number outside int range throws inside
     * the try, and the method returns 0.
     */
    public static int getResendOtpCountLimit() {
        int count = 0;
        try {
            count = Integer.parseInt(((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.ResendOTPCountLimit.toString()));
        } catch (Exception ignored) {

        }

        return count;
    }

    /**
     * This parses ResendOTPTimeLimit the same way as the count limit. No unit conversion happens
     * here, so the caller gets the number exactly as stored, or 0 on any failure.
     */
    public static int getResendOtpTimeLimit() {
        int timeLimit = 0;
        try {
            timeLimit = Integer.parseInt(((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.ResendOTPTimeLimit.toString()));
        } catch (Exception ignored) {

        }

        return timeLimit;
    }

    /**
     * The method returns 0 when the value is unset or cannot be parsed. For example, " 5" with a
     * leading space makes Integer.parseInt throw, so the result is 0.
     */
    public static int getShowRatingDialogAfterSongSelectionCount() {
        int count = 0;
        try {
            count = Integer.parseInt(((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShowRatingDialogAfterSongSelectionCount.toString()));
        } catch (Exception ignored) {

        }

        return count;
    }

    /**
     * This reads the MainApp YoutubeLink key and returns false when the key cannot be read.
     */
    public static boolean isYoutubeLinkFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.YoutubeLink.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isYoutubeLinkFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The key is ShowPricingInPreBuyConfirmationDialogForActiveUser in MainApp, and the result is
     * false on any failure.
     */
    public static boolean isShowPricingInPreBuyConfirmationDialogEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShowPricingInPreBuyConfirmationDialogForActiveUser.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "showPricingInPreBuyDialog : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The key is read from the Registration module, and an absent key gives false.
     */
    public static boolean isLetNonOperatorUserExploreEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.LetNonOperatorUserExplore.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isYoutubeLinkFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The MainApp MusicPreviewContentFromStreamURL key is matched against "TRUE" ignoring case,
     * with false on failure.
     */
    public static boolean isMusicPreviewContentFromStreamUrlEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.MusicPreviewContentFromStreamURL.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isMusicPreviewContentFromStreamURL : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * This reads the MainApp OffersFeature key and returns false if the lookup throws.
     */
    public static boolean isOfferFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.OffersFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isOfferFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * This reads the MainApp CertificatePinningRequired key. An absent or unreadable key yields
     * false.
     */
    public static boolean isCertificatePinningEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.CertificatePinningRequired.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isCertificatePinningEnabled : could not be read from the AppFeatureConfig xml.");
        }

        return enabled;
    }

    /**
     * The key is in the RingBackTone module, and the result is false on any failure.
     */
    public static boolean isShowCongratulationsDialogWithIconEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowCongratulationsDialogWithIcon.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isOfferFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The key is in the ProfileTune module, and the result is false when it cannot be read.
     */
    public static boolean isMeetingProfileFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString()).get(AppConfigConstants.ProfileTune.MeetingProfileFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isMeetingProfileFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * This uses an exact match on lowercase "true", unlike the case-insensitive readers, so a
     * stored "TRUE" gives false here. Exceptions print a stack trace and give false.
     */
    public static boolean isShowConfirmationDialogForSongDeletionEnabled() {
        boolean enabled = false;

        try {
            try {
                enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowConfirmationDialogForSongDeletion.toString()).contentEquals("true");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }finally {

        }
        return enabled;
    }

    /**
     * This uses the same exact, case-sensitive "true" match as the deletion-confirmation reader,
     * with false on failure.
     */
    public static boolean isShowSuccessDialogForSongDeletionEnabled() {
        boolean enabled = false;

        try {
            try {
                enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowSuccessDialogForSongDeletion.toString()).contentEquals("true");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }finally {

        }
        return enabled;
    }

    /**
     * This reads the Search module's CategoricalSearchResult key and returns false if it is
     * missing.
     */
    public static boolean isCategoricalSearchResultFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.Search.toString()).get(AppConfigConstants.Search.CategoricalSearchResult.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isCategoricalSearchResultFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The Search module's SearchTagFeature key is matched ignoring case, and the result is false
     * on any failure.
     */
    public static boolean isSearchTagFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.Search.toString()).get(AppConfigConstants.Search.SearchTagFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isSearchTagFeature : could not be read from the AppConfig xml.");
        }

        return enabled;
    }
    /**
     * This reads the MainApp ContestSupported key from the feature map. The contest floater is
     * read separately from the contest DTO.
     */
    public static boolean isContestSupported() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ContestSupported.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "ContestSupported : could not be read from the AppConfig xml.");
        }

        return enabled;
    }
    /**
     * The key is in the NameTune module, and the result is false when it is absent.
     */
    public static boolean isCreateNametuneInWebViewEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString()).get(AppConfigConstants.NameTune.CreateNametuneInWebView.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "createNametuneInWebviewSupported : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The enum constant showCustomDialogOnSubscription is lower camel case, so its toString must
     * match the config key exactly as spelled. The result is false on failure.
     */
    public static boolean isShowCustomDialogOnSubscriptionEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.showCustomDialogOnSubscription.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "ContestSupported : could not be read from the AppConfig xml.");
        }

        return enabled;
    }
    /**
     * This reads the MainApp Multiple_Pricing_On_Prebuy_Screen_NewUser_Supported key and returns
     * false when it cannot be read.
     */
    public static boolean isMultiplePricingOnPrebuyScreenNewUserSupported() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.Multiple_Pricing_On_Prebuy_Screen_NewUser_Supported.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isMultiplePricingForNewUserSupported : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The key is read from the TermsAndCondition module through the cast app context, and the
     * result is false on any failure.
     */
    public static boolean isTermsAndConditionLoadWithUrlEnabled() {
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.TermsAndCondition.toString()).get(AppConfigConstants.TermsAndCondition.TNC_LoadWithUrl.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enabled;
    }

    /**
     * The FAQ flag sits in the Feedback module, not TermsAndCondition, and the result is false
     * when absent.
     */
    public static boolean isFaqLoadWithUrlEnabled() {
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Feedback.toString()).get(AppConfigConstants.Feedback.FAQ_LoadWithUrl.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enabled;
    }
    /**
     * This reads the MainApp DisplayTNC_In_DrawerMenu key and returns false if the lookup throws.
     */
    public static boolean isDisplayTermsAndConditionInDrawerMenuEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.DisplayTNC_In_DrawerMenu.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "displayTermsAndConditionInDrawerMenu: could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The MainApp Expired_Content_Required key is matched ignoring case, with false on failure.
     */
    public static boolean isExpiredContentRequired() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.Expired_Content_Required.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isExpiredContentRequired : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The NotificationDialog module holds the three notification-dialog flags read by this method
     * and the next two. Each is read on its own and defaults to false.
     */
    public static boolean isInAppNotificationFeatureEnabled(){
        boolean enabled = false;
        try{
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NotificationDialog.toString()).get(AppConfigConstants.NotificationDialog.InAppNotificationFeature.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        finally {

        }
        return enabled;
    }

    /**
     * This reads the AppLaunchSongNotificationDialog key. It is independent of the in-app flag
     * above, so both can be true.
     */
    public static boolean isAppLaunchSongNotificationDialogEnabled(){
        boolean enabled = false;
        try{
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NotificationDialog.toString()).get(AppConfigConstants.NotificationDialog.AppLaunchSongNotificationDialog.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        finally {

        }
        return enabled;
    }


    /**
     * This reads the AppLaunchNotificationDialog key from the NotificationDialog module, with
     * false on any failure.
     */
    public static boolean isAppLaunchNotificationDialogEnabled(){
        boolean enabled = false;
        try{
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NotificationDialog.toString()).get(AppConfigConstants.NotificationDialog.AppLaunchNotificationDialog.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        finally {

        }
        return enabled;
    }

    /**
     * Maps priority levels 1 to 3 onto the priority1 to priority3 keys of the
     * DefaultLanguageSettingsPriority module. Any other level reads no key and leaves the empty
     * initial string for the comparisons below. There is no try block, so a null config value
     * makes the equals call below throw a NullPointerException.
     */
    public static Constants.DefaultLanguageSettingsPriorityValue getDefaultLanguagePriority(int priorityLevel){
        String priorityValueString ="";
        switch (priorityLevel){
            case 1:
                priorityValueString = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.DefaultLanguageSettingsPriority.toString()).get(AppConfigConstants.DefaultLanguageSettingsPriority.priority1.toString());
               break;
            case 2:
                priorityValueString = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.DefaultLanguageSettingsPriority.toString()).get(AppConfigConstants.DefaultLanguageSettingsPriority.priority2.toString());
                break;
            case 3:
                priorityValueString = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.DefaultLanguageSettingsPriority.toString()).get(AppConfigConstants.DefaultLanguageSettingsPriority.priority3.toString());
                break;
        }

        Constants.DefaultLanguageSettingsPriorityValue selectedPriority ;
        // The match is exact and case-sensitive against the enum names. For example,
        // "UserLanguage" selects UserLanguage, while "userlanguage" or any unrecognised text falls
        // through to ChartDefaultLanguage.
        if(priorityValueString.equals(Constants.DefaultLanguageSettingsPriorityValue.UserCircleLanguage.toString())){
            selectedPriority=Constants.DefaultLanguageSettingsPriorityValue.UserCircleLanguage ;
        }else if(priorityValueString.equals(Constants.DefaultLanguageSettingsPriorityValue.UserLanguage.toString())){
            selectedPriority =Constants.DefaultLanguageSettingsPriorityValue.UserLanguage ;
        }else{
            selectedPriority =Constants.DefaultLanguageSettingsPriorityValue.ChartDefaultLanguage ;
        }

        return selectedPriority;

    }

    /**
     * This reads the MainApp UDSLocalHandling key and returns false when it cannot be read.
     */
    public static boolean isUdsLocalHandlingEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.UDSLocalHandling.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isUDSLocalHandlingEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The flag lives in the Test module, and the result is false whenever that module or key is
     * absent.
     */
    public static boolean isDummySubscriptionDrawerItemEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.Test.toString()).get(AppConfigConstants.Test.DummySubscriptionItemOnDrawer.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isDummySubscriptionDrawerItemEnabled : could not be read from the AppFeatureConfig xml.");
        }

        return enabled;
    }

    /**
     * This reads the MainApp PreBuyScreenForNewUser key and returns false if the lookup throws.
     */
    public static boolean isNewUserPreBuyScreenSupported() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.PreBuyScreenForNewUser.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isNewUserPreBuyScreenSupported : could not be read from the AppFeatureConfig xml.");
        }

        return enabled;
    }

    /**
     * The MainApp AdvertisementIdSyncSupported key is matched ignoring case, with false on
     * failure.
     */
    public static boolean isAdvertisementIdSyncSupported() {
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.AdvertisementIdSyncSupported.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isAdvertisementIdSyncSupported : could not be read from the AppFeatureConfig xml.");
        }

        return enabled;
    }

    /**
     * This reads the MainApp EncryptedFlowForRegistration key, and a missing value gives false.
     */
    public static boolean isEncryptedFlowForRegistrationSupported() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.EncryptedFlowForRegistration.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isEncryptedFlowForRegistrationSupported : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * The value is a boolean read directly from the contest DTO on the app config, so no string
     * matching happens. A null config or contest DTO throws inside the try and gives false.
     */
    public static boolean isContestFloaterSupported() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppConfig().getContestDTO().isShowContestFloater();
        } catch (Exception e) {
            Log.e(logTag, "isContestFloaterSupported : could not be read from the app config api");
        }

        return enabled;
    }

    /**
     * This reads the Search module's VoiceSearchFeature key and returns false when it is absent.
     */
    public static boolean isVoiceSearchSupported() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.Search.toString()).get(AppConfigConstants.Search.VoiceSearchFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isVoiceSearchSupported : could not be read from the AppFeatureConfig xml.");
        }

        return enabled;
    }

    /**
     * The key name starts in lower case, loadResultsAutomaticallyAfterVoiceSearch, and the result
     * is false when it cannot be read.
     */
    public static boolean shouldLoadResultsAutomaticallyAfterVoiceSearch(){
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.Search.toString()).get(AppConfigConstants.Search.loadResultsAutomaticallyAfterVoiceSearch.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "shouldLoadResultsAutomaticallyAfterVoiceSearch : could not be read from the AppFeatureConfig xml.");
        }
        return enabled;
    }



    /**
     * The ProfileTune drivingModeFeature key is matched ignoring case, with false on failure.
     */
    public static boolean isDrivingDetectionFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString()).get(AppConfigConstants.ProfileTune.drivingModeFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isDrivingDetectionFeatureEnabled : could not be read from the AppFeatureConfig xml.");
        }

        return enabled;
    }

    /**
     * The answer comes from the RingBackTone SendRetailIdForPurchase key, and the result is false
     * if it cannot be read.
     */
    public static boolean isServerKeySyncRequired() {
        boolean isServerKeySyncRequired = false;

        try {
            isServerKeySyncRequired = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.SendRetailIdForPurchase.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "IsServerKeySyncRequired : could not be read from the AppFeatureConfig xml.");
        }

        return isServerKeySyncRequired;
    }

    /**
     * This reads the MainApp enableGoogleSmsRetrieverForOtp key and returns false when the key is
     * missing.
     */
    public static boolean shouldEnableGoogleSmsRetrieverForOtp() {
        boolean isGoogleSmsRetrieverEnabled = false;

        try {
            isGoogleSmsRetrieverEnabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.enableGoogleSmsRetrieverForOtp.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "shouldEnableGoogleSmsRetrieverForOtp : could not be read from the AppFeatureConfig xml.");
        }

        return isGoogleSmsRetrieverEnabled;
    }

    /**
     * The value comes from the RingBackTone SendPurchaseModeForPurchase key, and the result is
     * false on any failure.
     */
    public static boolean shouldSendPurchaseModeForPurchase() {
        boolean shouldSendOptionalSubscriptionTypeForPurchase = false;

        try {
            shouldSendOptionalSubscriptionTypeForPurchase = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.SendPurchaseModeForPurchase.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "shouldSendPurchaseModeForPurchase : could not be read from the AppFeatureConfig xml.");
        }

        return shouldSendOptionalSubscriptionTypeForPurchase;
    }

    /**
     * This reads the Feedback module's feedbackOptions key. It is separate from FeedBackEnabled,
     * which isFeedBackEnabled reads.
     */
    public static boolean isFeedbackOptionsEnabled() {
        boolean isFeedbackOptionsEnabled = false;
        try {
            isFeedbackOptionsEnabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.Feedback.toString()).get(AppConfigConstants.Feedback.feedbackOptions.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "feedbackOptions : could not be read from the AppFeatureConfig xml.");
        }

        return isFeedbackOptionsEnabled;
    }

    /**
     * This uses an exact match on lowercase "true" in the SongDetailScreenConfiguration module, so
     * "True" gives false. The result is false on failure.
     */
    public static boolean isTfSpainScreenConfigEnabled() {
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.SongDetailScreenConfiguration.toString()).get(AppConfigConstants.SongDetailScreenConfiguration.TFSpainScreenConfig.toString()).contentEquals("true");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return enabled;
    }

    /**
     * This check is unguarded, so a missing MainApp SelectionModel key throws to the caller rather
     * than returning false.
     */
    public static boolean isSelectionModelEnabled() {
        return ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");
    }


    /**
     * Features or FLAGS
     */

    public boolean isPricingModelOld() {
        // No try block: this overwrites pricingModelOld on every call, and a missing key throws
        // before the field is touched.
        pricingModelOld = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.PricingModelOld.toString()).equalsIgnoreCase("TRUE");
        return pricingModelOld;
    }

    public boolean isShowDoubleConfirmationToRemoveRbt() {
        // The field is refreshed from the RingBackTone key on each call. A failed lookup throws
        // and leaves the field as it was.
        showDoubleConfirmationToRemoveRbt = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToRemoveRBT.toString()).equalsIgnoreCase("TRUE");
        return showDoubleConfirmationToRemoveRbt;
    }

    public boolean isShowConfirmationPopup() {
        // This is an instance method that stores nothing; it just returns the MainApp
        // ShowConfirmationPopup match.
        return ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShowConfirmationPopup.toString()).equalsIgnoreCase("TRUE");
    }

    public boolean isNameTuneModifySupported() {
        // The method reads through BaselineApp.getInstance() and has no try block, so a missing
        // NameTune key throws to the caller.
        nameTuneModifySupported = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString()).get(AppConfigConstants.NameTune.NameTuneModifySupported.toString()).equalsIgnoreCase("TRUE");
        return nameTuneModifySupported;
    }

    public boolean isRemoveManualProfileTuneFromMyRbt() {
        // The MainApp RemoveManualProfileTuneFromMyRbt value is matched ignoring case and stored
        // in the field before being returned.
        removeManualProfileTuneFromMyRbt = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.RemoveManualProfileTuneFromMyRbt.toString()).equalsIgnoreCase("TRUE");
        return removeManualProfileTuneFromMyRbt;
    }

    public boolean isShowSubscriptionConfirmationDialog() {
        // The field is overwritten with the RingBackTone ShowSubscriptionConfirmationDialog match
        // on every call, with no try block.
        showSubscriptionConfirmationDialog = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowSubscriptionConfirmationDialog.toString()).equalsIgnoreCase("TRUE");
        return showSubscriptionConfirmationDialog;
    }

    public boolean isDownloadNowSetLater() {
        // This uses an exact, case-sensitive match on "true", so "TRUE" makes downloadNowSetLater
        // false.
        downloadNowSetLater = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.DownloadNow_SetLater.toString()).contentEquals("true");
        return downloadNowSetLater;
    }

    public boolean isShowCongratsDialogOnSubscription() {
        // This uses an exact "true" match on the MainApp key, and a missing key throws.
        showCongratsDialogOnSubscription = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShowCongratsDialogOnSubscription.toString()).contentEquals("true");
        return showCongratsDialogOnSubscription;
    }

    public boolean isFeedBackEnabled() {
        boolean enabled;
        try {
            // The field is assigned only when the whole lookup succeeds. A failure leaves
            // feedBackEnabled at its prior value, yet the method still returns false through the
            // local variable.
            feedBackEnabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Feedback.toString()).get(AppConfigConstants.Feedback.FeedBackEnabled.toString()).equalsIgnoreCase("TRUE");
            enabled = feedBackEnabled;
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }

        return enabled;
    }

    public boolean isUnsubscribeFeatureSupported() {
        // The MainApp IsUnsubscribeFeatureSupported value is matched ignoring case and stored,
        // with no exception handling.
        unsubscribeFeatureSupported = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.IsUnsubscribeFeatureSupported.toString()).equalsIgnoreCase("TRUE");
        return unsubscribeFeatureSupported;
    }

    // **************************Non network and wifi related flags - Start***********************
    public boolean isNonNetworkCgSupported() {

        // Unlike the feature-map readers, this method reads the consent gateway section of the app
        // config object and checks each step for null.
        NonNetworkCG nonNetworkCG = null;
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();

        // The app config, its app DTO and its consent gateway DTO must all be non-null before
        // getNonNetworkCG is called. Otherwise nonNetworkCG stays null and the flag becomes false
        // below.
        if (appConfigDTO != null && appConfigDTO.getAppDTO() != null && appConfigDTO.getAppDTO().getConsentGateWayDTO() != null) {

            nonNetworkCG = appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG();
        }

        if (nonNetworkCG != null) {

            // The supported value must be non-null and equal "true" ignoring case. For example,
            // "TRUE" sets the field to true, while null or "no" sets it to false.
            if (nonNetworkCG.getSupported() != null && nonNetworkCG.getSupported().equalsIgnoreCase("true")) {
                nonNetworkCgSupported = true;
            } else {
                nonNetworkCgSupported = false;
            }
        } else {

            nonNetworkCgSupported = false;
        }

        return nonNetworkCgSupported;
    }

    public boolean shouldBlockNonNetworkAndWifi() {

        // Precondition: the app config, its app DTO and its consent gateway DTO must be non-null
        // here, because only the final BlockNonNetworkAndWifi object and its value are
        // null-checked.
        BlockNonNetworkAndWifi blockNonNetworkAndWifi = BaselineApp.getInstance().getAppConfig().getAppDTO().getConsentGateWayDTO().getBlockNonNetworkAndWifi();

        // This returns true only for a non-null value equal to "true" ignoring case, and false
        // when the section or value is absent.
        return blockNonNetworkAndWifi != null && blockNonNetworkAndWifi.getShouldBlockNonNetworkAndWifi() != null && blockNonNetworkAndWifi.getShouldBlockNonNetworkAndWifi().equalsIgnoreCase("true");
    }
    // **************************Non network and wifi related flags - End***********************

    public String getRbtStatus() {
        // The status comes from the stored user setting keyed "RBT_STATUS", not from the feature
        // map. getNonSupportedUserMessage uses this value as a map key.
        return UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("RBT_STATUS").getValue();
    }

    public boolean isAppsFlyerAnalyticsSupported() {

        try {
            // This reads the MainApp AppFlyerAnalyticsSupported key ignoring case, and a failure
            // is logged.
            showSubscriptionConfirmationDialog = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.AppFlyerAnalyticsSupported.toString()).equalsIgnoreCase("TRUE");

        } catch (Exception e) {
            Log.e(logTag, "isAppsFlyerAnalyticsSupported: could not be read from the AppConfig xml.");
        }

        return showSubscriptionConfirmationDialog;
    }

    /**
     * This reads the MainApp AzanFeature key and returns false if the lookup throws.
     */
    public boolean isAzanFeatureEnabled() {
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.AzanFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "AzanFeature: could not be read from the AppConfig xml.");
        }
        finally {

        }

        return enabled;
    }

    /**
     * The key is in the TermsAndCondition module, and the result is false on failure.
     */
    public boolean isTermsAndConditionsRequiredForSignupDialog() {
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.TermsAndCondition.toString()).get(AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForSignupDialog.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * This reads the MainApp Show_KnowAboutFloater key, and any exception prints a stack trace and
     * yields false.
     */
    public boolean isShowKnowAboutFloaterEnabled() {
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.Show_KnowAboutFloater.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return enabled;
    }
    /**
     * The subscription-dialog terms flag is read from the TermsAndCondition module, with false
     * when it is absent.
     */
    public boolean isTermsAndConditionsRequiredForSubscriptionDialog(){
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.TermsAndCondition.toString()).get(AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForSubscriptionDialog.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Picks the config key for the tab the user is on by comparing currentTab with each
     * TabSettings getter in turn, and the first match wins. If no tab matches, no key is read and
     * the empty initial string goes on to the mapping below.
     */
    public int getTabToRedirectOnSubscriptionSuccess(int currentTab){
        String selectedTabString = "";
        if(currentTab == TabSettings.getMusicTab()){
            // There is no try block, so a null value stored under any of these keys makes the
            // equals calls below throw a NullPointerException.
            selectedTabString =  ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.TabToRedirectOnMusicSubscriptionSuccess.toString());
        }else if(currentTab == TabSettings.getProfileTab()){
            selectedTabString =  ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.TabToRedirectOnProfileSubscriptionSuccess.toString());
        }else if (currentTab == TabSettings.getNameTuneTab()){
            selectedTabString =  ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.TabToRedirectOnNameTuneSubscriptionSuccess.toString());
        }else if (currentTab == TabSettings.getAzanTab()){
            selectedTabString =  ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.TabToRedirectOnAzanSubscriptionSuccess.toString());
        }
        else if (currentTab == TabSettings.getShuffleTab()){
            selectedTabString =  ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.TabToRedirectOnShuffleSubscriptionSuccess.toString());
        }
        else if (currentTab == TabSettings.getMyTunesTab()){
            selectedTabString =  ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.TabToRedirectOnMyRBTSubscriptionSuccess.toString());
        }

        // Maps the configured tab name back to an index with exact, case-sensitive matches. For
        // example, "Profile" returns the profile tab, while "profile", an unknown name or an
        // unmatched currentTab all fall to the last branch, the My Tunes tab.
        if(selectedTabString.equals(AppConfigConstants.MainTabs.Music.toString())){
            return TabSettings.getMusicTab();
        }else if(selectedTabString.equals(AppConfigConstants.MainTabs.Profile.toString())){
            return TabSettings.getProfileTab();
        }else if(selectedTabString.equals(AppConfigConstants.MainTabs.Name.toString())){
            return TabSettings.getNameTuneTab();
        }else if(selectedTabString.equals(AppConfigConstants.MainTabs.Azan.toString())){
            return TabSettings.getAzanTab();
        }else if(selectedTabString.equals(AppConfigConstants.MainTabs.Shuffle.toString())){
            return TabSettings.getShuffleTab();
        }else{
            return TabSettings.getMyTunesTab();
        }

    }

    /**
     * Chooses a message for the current user from the non-supported user types map, keyed by RBT
     * status, plus a special "allusers" entry. It returns null when neither applies or the
     * subscription is null. There is no try block, so an empty map entry or a failing lookup
     * throws to the caller.
     */
    public String getNonSupportedUserMessage(String configSource) {
        String msg = null;
        LinkedTreeMap<String, NonSupportedUserTypeDTO> nonSupportedUserTypes = BaselineApp.getNonSupportedUserTypes();

        Subscription subscription = BaselineApp.getInstance().getSubscription();
        NonSupportedUserTypeDTO nonSupportedUserTypeDTO = nonSupportedUserTypes.get(getRbtStatus());
        NonSupportedUserTypeDTO allUsersTypeDTO = nonSupportedUserTypes.get("allusers");
        // The allusers entry takes priority when its class of service equals the subscription's,
        // ignoring case. For example, "prepaid" matches "PREPAID" and returns the allusers
        // message. This entry's class of service must be non-null, or equalsIgnoreCase throws.
        if (allUsersTypeDTO != null && subscription != null && allUsersTypeDTO.getClassOfService().equalsIgnoreCase(subscription.getClass_of_service())) {
            msg = allUsersTypeDTO.getMessage();
        } else if (nonSupportedUserTypeDTO != null && subscription != null) {
            String classOfServiceFromConfig = nonSupportedUserTypeDTO.getClassOfService();
            String classOfServiceFromSubscription = subscription.getClass_of_service();
            if (classOfServiceFromConfig == null || classOfServiceFromSubscription == null) {
                msg = nonSupportedUserTypeDTO.getMessage();
            } else if (classOfServiceFromConfig.equalsIgnoreCase(classOfServiceFromSubscription)) {
                msg = nonSupportedUserTypeDTO.getMessage();
            } else {
                msg = nonSupportedUserTypeDTO.getMessage();
            }
        }


        return msg;
    }

    /**
     * This uses an exact "true" match. On failure the field keeps its prior value, which starts as
     * false, and that value is returned.
     */
    public boolean isNewUserWifiShowDialogEnabled() {
        try {
            newUserWifiShowDialog = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.NewUserWifiShowDialog.toString()).contentEquals("true");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newUserWifiShowDialog;
    }

    /**
     * This reads the MainApp DisplayMobileOnMyRBTFeature key and returns false when it cannot be
     * read.
     */
    public boolean isDisplayMobileOnMyRbtFeatureEnabled() {
        boolean enabled = false;

        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.DisplayMobileOnMyRBTFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isDisplayMobileOnMyRBTFeatureEnabled : could not be read from the AppConfig xml.");
        }

        return enabled;
    }

    /**
     * This uses the same exact "true" match as the new-user reader. A failed read returns the
     * field's previous value rather than a fresh false.
     */
    public boolean isAllUserExceptNewWifiShowDialogEnabled() {
        try {
            allUserExceptNewWifiShowDialog = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.AllUserExceptNewWifiShowDialog.toString()).contentEquals("true");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return allUserExceptNewWifiShowDialog;
    }
    /**
     * The key is in the TermsAndCondition module, and the result is false on any failure.
     */
    public boolean isTermsAndConditionsRequiredForAllCallersActivationDialog(){
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.TermsAndCondition.toString()).get(AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForAllCallersActivationDialog.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }
    /**
     * The enum constant is spelled TermsAndConditionsRequiredForSpeciallCallersActivationDialog,
     * so the config key must match that spelling. The result is false when absent.
     */
    public boolean isTermsAndConditionsRequiredForSpecialCallersActivationDialog(){
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.TermsAndCondition.toString()).get(AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForSpeciallCallersActivationDialog.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }
    /**
     * The upgrade-dialog terms flag comes from TermsAndCondition, with false on failure.
     */
    public boolean isTermsAndConditionsRequiredForUpgradeDialog(){
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.TermsAndCondition.toString()).get(AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForUpgradeDialog.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * This reads the ContactLinking module's IsContactLinkingFeatureRequired key and returns false
     * if the lookup throws.
     */
    public boolean isContactLinkingFeatureRequired(){
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ContactLinking.toString()).get(AppConfigConstants.ContactLinking.IsContactLinkingFeatureRequired.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * This check is unguarded, so a missing ContactLinking key throws to the caller. It does not
     * consult isContactLinkingFeatureRequired.
     */
    public boolean isContactSyncRequiredOnLaunch(){
        return ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ContactLinking.toString()).get(AppConfigConstants.ContactLinking.ContactSyncRequiredOnLaunch.toString()).equalsIgnoreCase("TRUE");
    }

    /**
     * This is the same unguarded ContactLinking read as the launch flag, for the login key.
     */
    public boolean isContactSyncRequiredOnLogin(){
        return ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ContactLinking.toString()).get(AppConfigConstants.ContactLinking.ContactSyncRequiredOnLogin.toString()).equalsIgnoreCase("TRUE");
    }

    /**
     * This reads the MainApp ShuffleSupported key, with false on failure.
     */
    public boolean isShuffleSupported(){
        boolean enabled = false;
        try{
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShuffleSupported.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e){
            Log.e(logTag, "AzanFeature: could not be read from the AppConfig xml.");
        }
        finally {

        }
        return enabled;
    }

    /**
     * Shuffle placement in the drawer menu is read on its own key and does not depend on
     * isShuffleSupported.
     */
    public boolean isShuffleNeededInDrawerMenu(){
        boolean enabled = false;
        try{
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShuffleNeededInDrawerMenu.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e){
            Log.e(logTag, "AzanFeature: could not be read from the AppConfig xml.");
        }
        finally {

        }
        return enabled;
    }

    /**
     * Shuffle placement on the home tab is read independently, with false when the key is missing.
     */
    public boolean isShuffleNeededInHomeTab(){
        boolean enabled = false;
        try{
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShuffleNeededInHomeTab.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e){
            Log.e(logTag, "AzanFeature: could not be read from the AppConfig xml.");
        }
        finally {

        }
        return enabled;
    }

    /**
     * The flag is in the NotificationSettings module and is matched ignoring case, with false on
     * failure.
     */
    public boolean isAutoPlayEnabled(){
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NotificationSettings.toString()).get(AppConfigConstants.NotificationSettings.IsAutoPlayEnabled.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e){
            Log.e(logTag, "IsAutoPlayEnabled: could not be read from the AppConfig xml.");
        }
        finally {

        }
        return enabled;
    }

    /**
     * This reads the NotificationSettings IsDigitalStarToCopyEnabled key and returns false if it
     * cannot be read.
     */
    public boolean isDigitalStarToCopyEnabled(){
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.NotificationSettings.toString()).get(AppConfigConstants.NotificationSettings.IsDigitalStarToCopyEnabled.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e){
            Log.e(logTag, "IsAutoPlayEnabled: could not be read from the AppConfig xml.");
        }
        finally {

        }
        return enabled;
    }

    /**
     * This reads the SocialShare module through the cast app context and returns false on any
     * exception.
     */
    public boolean isSocialShareFeatureRequired(){
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.SocialShare.toString()).get(AppConfigConstants.SocialShare.IsSocialShareFeatureRequired.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * The MainApp IsDownloadCountRequired key is matched ignoring case, with false on failure.
     */
    public boolean isDownloadCountRequired(){
        boolean enabled = false;
        try {
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.IsDownloadCountRequired.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * This reads the MainApp BookmarkFeature key, with false when it is absent.
     */
    public boolean isBookmarkFeatureEnabled(){
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.BookmarkFeature.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e){
            Log.e(logTag, "isBookMarkFeatureEnabled: could not be read from the AppConfig xml.");
        }
        finally {

        }
        return enabled;
    }

    /**
     * This reads the MainApp ShowErrorDialogForNonSupportedUser key. The message itself comes from
     * getNonSupportedUserMessage.
     */
    public boolean shouldShowErrorDialogForNonSupportedUser(){
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShowErrorDialogForNonSupportedUser.toString()).equalsIgnoreCase("TRUE");
        }
        catch (Exception e){
            Log.e(logTag, "ShowErrorDialogForNonSupportedUser: could not be read from the AppConfig xml.");
        }
        finally {

        }
        return enabled;
    }

    /**
     * The MainApp NumberChangeFeature key is matched ignoring case, and a failure logs and returns
     * false.
     */
    public boolean isNumberChangeFeatureEnabled() {
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.NumberChangeFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isNumberChangeFeatureEnabled : could not be read from the AppConfig xml.");
        }
        return enabled;
    }

    /**
     * This reads the MainApp MyAccountFeature key and returns false if the lookup throws.
     */
    public boolean isMyAccountFeatureEnabled() {
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.MyAccountFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isMyAccountFeatureEnabled : could not be read from the AppConfig xml.");
        }
        return enabled;
    }

    /**
     * This reads the MainApp DisplayMobileOnSideMenuFeature key, with false on failure.
     */
    public boolean isDisplayMobileOnSideMenuFeatureEnabled() {
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.DisplayMobileOnSideMenuFeature.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            Log.e(logTag, "isDisplayMobileOnSideMenuFeatureEnabled : could not be read from the AppConfig xml.");
        }
        return enabled;
    }

    /**
     * The MainApp IsOffersForNonRBTUsersEnabled key is matched ignoring case, and a failure prints
     * a stack trace and gives false.
     */
    public boolean isOffersForNonRbtUsersEnabled() {
        boolean enabled = false;
        try {
            enabled = BaselineApp.getInstance().getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.IsOffersForNonRBTUsersEnabled.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
        return enabled;
    }

    /**
     * This uses an exact "true" match. A failed read returns the field's prior value.
     */
    public boolean isShowUpgradeConfirmationDialog() {
        try {
            showUpgradeConfirmationDialog = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowUpgradeConfirmationDialog.toString()).contentEquals("true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showUpgradeConfirmationDialog;
    }

    /**
     * This reads the Registration SendOTP_WithoutOK key with an exact "true" match. On failure the
     * previous field value is returned.
     */
    public boolean isSendOtpWithoutOkEnabled() {

        try {
            sendOtpWithoutOk = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.SendOTP_WithoutOK.toString()).contentEquals("true");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sendOtpWithoutOk;
    }

    public boolean isActiveUserDialogEnabled() {
        // From here through isSkipRegistrationOptionEnabled each getter uses an exact "true" match
        // with no try block, so a missing Registration key throws and leaves its field unchanged.
        activeUserDialog = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.ActiveUserDialog.toString()).contentEquals("true");
        return activeUserDialog;
    }

    public boolean isActiveUserToastEnabled() {
        activeUserToast = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.ActiveUserToast.toString()).contentEquals("true");
        return activeUserToast;
    }

    public boolean isActiveUserNoneEnabled() {
        activeUserNone = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.ActiveUserNone.toString()).contentEquals("true");
        return activeUserNone;
    }

    public boolean isNewUserDialogEnabled() {
        newUserDialog = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.NewUserDialog.toString()).contentEquals("true");
        return newUserDialog;
    }

    public boolean isNewUserToastEnabled() {
        newUserToast = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.NewUserToast.toString()).contentEquals("true");
        return newUserToast;
    }

    public boolean isNewUserNoneEnabled() {
        newUserNone = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.NewUserNone.toString()).contentEquals("true");
        return newUserNone;
    }

    public boolean canProfileTunesBePurchased() {
        // This reads the ProfileTune module, not Registration, and uses the same exact match. A
        // missing key throws.
        canProfileTunesPurchasable = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString()).get(AppConfigConstants.ProfileTune.CanProfileTunesPurchasable.toString()).contentEquals("true");
        return canProfileTunesPurchasable;
    }

    public boolean isSkipRegistrationOptionEnabled() {
        skipRegistrationOption = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.Registration.toString()).get(AppConfigConstants.Registration.SkipRegistrationOption.toString()).contentEquals("true");
        return skipRegistrationOption;
    }

    public boolean isUserHistoryFeatureEnabled() {

        try {
            // On failure the field keeps its last value, so a second call after a successful read
            // can return true even though the current read failed.
            userHistoryFeatureEnabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MyRBT.toString()).get(AppConfigConstants.MyRBT.UserHistoryFeatureEnable.toString()).equalsIgnoreCase("TRUE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userHistoryFeatureEnabled;
    }


    public boolean isRemovalOfLastTuneAllowed() {
        // The key is spelled AllowRemovalOf_LastTune and needs an exact "true" to allow removal.
        allowRemovalOfLastTune = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.AllowRemovalOf_LastTune.toString()).contentEquals("true");
        return allowRemovalOfLastTune;
    }

    public boolean isEnabledAutoDetectsOnStart() {
        // This reads the ProfileTune EnabledAutoDetectsOnStart key with an exact "true" match, and
        // a missing key throws.
        enabledAutoDetectsOnStart = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString()).get(AppConfigConstants.ProfileTune.EnabledAutoDetectsOnStart.toString()).contentEquals("true");
        return enabledAutoDetectsOnStart;
    }

    public boolean isAddToCartFeatureEnabled() {

        boolean enabled = false;
        try {
            // This uses an exact "true" match in the AddToCart module. Any failure is swallowed
            // without logging and the result is false.
            enabled = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.AddToCart.toString()).get(AppConfigConstants.AddToCart.AddToCartFeature.toString()).contentEquals("true");
        } catch (Exception ex) {
        }
        finally {

        }
        return enabled;
    }

    public boolean isPricingRequestApiEnabled() {
        // From here to the end each getter uses a case-insensitive "TRUE" match with no try block,
        // storing the result in its field. A missing key throws.
        pricingRequestApi=((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.PricingRequestAPI.toString()).equalsIgnoreCase("TRUE");
        return pricingRequestApi;
    }

    public boolean isProfileTuneDeletePreviousTuneEnabled() {
        // This is in the ProfileTune module; compare isNameTuneDeletePreviousTuneEnabled, which
        // reads the NameTune module.
        profileTuneDeletePreviousTune=((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString()).get(AppConfigConstants.ProfileTune.ProfileTuneDeletePreviousTune.toString()).equalsIgnoreCase("TRUE");
        return profileTuneDeletePreviousTune;
    }

    public boolean isNameTuneDeletePreviousTuneEnabled() {
        nameTuneDeletePreviousTune=((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.NameTune.toString()).get(AppConfigConstants.NameTune.NameTuneDeletePreviousTune.toString()).equalsIgnoreCase("TRUE");
        return nameTuneDeletePreviousTune;
    }

    public boolean isProfileTuneModifySupported() {
        profileTuneModifySupported=((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.ProfileTune.toString()).get(AppConfigConstants.ProfileTune.ProfileTuneModifySupported.toString()).equalsIgnoreCase("TRUE");
        return profileTuneModifySupported;
    }

    public boolean isRemoveRbtFromLibraryOnUnsettingPlayRuleEnabled() {
        // The key is spelled RemoveRBTFromLibraryOnUnSettingPlayRule and is read from the
        // RingBackTone module.
        removeRbtFromLibraryOnUnsettingPlayRule=((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.RemoveRBTFromLibraryOnUnSettingPlayRule.toString()).equalsIgnoreCase("TRUE");
        return removeRbtFromLibraryOnUnsettingPlayRule;
    }

    public boolean isDisplayTrashIconEnabled() {
        displayTrashIcon=((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.Display_TrashIcon.toString()).equalsIgnoreCase("TRUE");
        return displayTrashIcon;
    }

    public boolean isShowWifiDialogToNewUserEnabled() {
        // This flag is in the MainApp module, unlike the RingBackTone new-user Wi-Fi keys read by
        // isNewUserWifiShowDialogEnabled.
        showWifiDialogToNewUser=((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()).get(AppConfigConstants.MainApp.ShowWifiDialogToNewUser.toString()).equalsIgnoreCase("TRUE");
        return showWifiDialogToNewUser;
    }

    public boolean isHidePricingInfoAfterSelectionEnabled() {
        hidePricingInfoAfterSelection=((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.HidePricingInfoAfterSelection.toString()).equalsIgnoreCase("TRUE");
        return hidePricingInfoAfterSelection;
    }

    public boolean isShowDoubleConfirmationToSetRbtEnabled() {
        // This reads the RingBackTone ShowDoubleConfirmationToSetRBT key. It is independent of the
        // remove-confirmation flag, so either may be set alone.
        showDoubleConfirmationToSetRbt=((BaselineApp) DeviceUtils.appContext).getAppFeatures().get(AppConfigConstants.Modules.RingBackTone.toString()).get(AppConfigConstants.RingBackTone.ShowDoubleConfirmationToSetRBT.toString()).equalsIgnoreCase("TRUE");
        return showDoubleConfirmationToSetRbt;
    }
}
