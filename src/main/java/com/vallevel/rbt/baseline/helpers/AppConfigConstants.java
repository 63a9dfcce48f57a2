package com.vallevel.rbt.baseline.helpers;

/**
 * Utility class used for defining supported features and their configurations.
 */

public class AppConfigConstants {
    /** Comment
     * This file contains all the configurations required for all screens, features etc.
     *
     * Syntax:
     *
     * <module>: SubModule:FeatureName,PrimaryFeatureData:Boolean for specific feature support,
     * or
     * Name of the feature , if some options are required for that feature then could be mentioned here
     * or
     * Name of the screen or element required to be shown/launched , if some options are solely for that screen then could be mentioned here
     * */


    /**
     * Registration related features and their configurations.
     */
    public enum Registration {
        SkipRegistrationOption,
        RegistrationOnStart,
        /**
         * If Set true it will read OTP automatically without user's intervention, else skip the reading otp
         */
        AutoReadOTP,
        /**
         * If set true will skip the reading of OTP all together
         */
        SkipOtpValidation,
        Display_NeedHelp,
        /**
         * If true then will use SSL encrypted connection for the API functionalities, else without SSL encryption.
         */
        HttpsAuthenticationAPI,
        /**
         * If dynamic store option is required then true else false
         */
        DynamicStoreOption,
        /**
         * This will contain the max length of the mobile number used for the dynamic store Id
         */
        Max_Msisdn_Length_Dynamic_Store_Id,
        /**
         * This will contain the min length of the mobile number used for the dynamic store Id
         */
        Min_Msisdn_Length_Dynamic_Store_Id,
        /**
         * To show active user dialog.
         */
        ActiveUserDialog,
        /**
         * To show active user toast.
         */
        ActiveUserToast,
        /**
         * To show active user none.
         */
        ActiveUserNone,
        /**
         * To show new user dialog.
         */
        NewUserDialog,
        /**
         * To show new user toast.
         */
        NewUserToast,
        /**
         * To show new user none.
         */
        NewUserNone,
        /**
         * This key carries a count for resend attempts rather than an on/off flag.
         */
        ResendOTPCountLimit,
        /**
         * This key carries a time limit for resending the OTP rather than an on/off flag.
         */
        ResendOTPTimeLimit,
        /**
         * true means user is allowed to browse app even if rejected by network
         */
        LetNonOperatorUserExplore,
        SendOTP_WithoutOK

    }

    /**
     * To keep track of Main App and all sorts of features in app.
     */

    public enum MainApp {
        //Debug mode
        Debug,
        //Know about floater shown or not
        Show_KnowAboutFloater,
        Show_GuidingTour,
        //to show Guiding tour on side menu
        Show_GuidingTour_SideMenu,
        Show_GuidingTourSplashScreen,
        ShowDownloadOnlyOption,
        /**
         * This key holds a group name rather than a boolean.
         */
        ChartGroupName,
        ProfileGroupName,
        NavDrawerBorderBackgroundSelector,
        ConsentGateWay,
        //Show Multiple caller list and feature
        MultipleCallerSupported,
        //Confirmation popup shown or not
        ShowConfirmationPopup,
        SelectionModel,
        RemoveManualProfileTuneFromMyRbt,
        //Content Language selection required
        ContentLanguageSelection,
        ShowWifiDialogToNewUser,
        //configuration for subscription congratulations dialog
        ShowCongratsDialogOnSubscription,
        /**
         * The TabToRedirect keys name which tab to open after the matching subscription succeeds,
         * so their values are tab identifiers rather than booleans.
         */
        TabToRedirectOnMusicSubscriptionSuccess,
        TabToRedirectOnProfileSubscriptionSuccess,
        TabToRedirectOnNameTuneSubscriptionSuccess,
        TabToRedirectOnAzanSubscriptionSuccess,
        TabToRedirectOnShuffleSubscriptionSuccess,
        TabToRedirectOnMyRBTSubscriptionSuccess,
        IsUnsubscribeFeatureSupported,
        //appFlyer analytics configuration
        AppFlyerAnalyticsSupported,
        AzanFeature,
        //Shuffle feature configuration
        ShuffleSupported,
        BatchAPIBodyURLEndPointRequired,
        //Show the local cache data
        ShouldMyRBTShowLocalCache,
        //always refresh the network data
        MyRBTRefreshAlways,
        //Auto play enabled
        IsAutoPlayEnabled,
        //Download count display required
        IsDownloadCountRequired,
        //Bookmark feature configuration
        BookmarkFeature,
        //number change feature required
        NumberChangeFeature,
        ShowErrorDialogForNonSupportedUser,
        DisplayMobileOnSideMenuFeature,
        IsOffersForNonRBTUsersEnabled,
        //Shuffle required on navigation drawer
        ShuffleNeededInDrawerMenu,
        ShuffleNeededInHomeTab,
        DisplayMobileOnMyRBTFeature,
        ButtonFill,
        UserDefinedShuffleFeature,
        RadioPlayer,
        YoutubeLink,
        //Show Rating dialog feature
        ShowRatingDialogFeature,
        /**
         * This key carries the number of song selections after which the rating dialog appears,
         * rather than a boolean.
         */
        ShowRatingDialogAfterSongSelectionCount,
        MusicPreviewContentFromStreamURL,
        //My account and offer feature tag
        OffersFeature,
        //Certificate pinning requirement support feature
        CertificatePinningRequired,
        MyAccountFeature,
        ContestSupported,
        //Required any custom dialog for every subscription
        showCustomDialogOnSubscription,
        Multiple_Pricing_On_Prebuy_Screen_NewUser_Supported,
        UDSLocalHandling,
        PreBuyScreenForNewUser,
        EncryptedFlowForRegistration,
        ShowPricingInPreBuyConfirmationDialogForActiveUser,
        AdvertisementIdSyncSupported,
        Expired_Content_Required,
        DisplayTNC_In_DrawerMenu,
        IsServerKeySyncRequired,
        FamilyAndFriends,
        //this is required for enabling the google sms retriever for otp
        enableGoogleSmsRetrieverForOtp,
        GlobalOffers,
        showPermissionDescriptionDialog,
        phoneStatePermissionNeeded


    }

    /**
     * Configuration representing the RingBackTone features.
     */
    public enum RingBackTone {
        AllowRemovalOf_LastTune,
        DownloadNow_SetLater,
        //this is required for pricing api call
        PricingRequestAPI,
        ShowDoubleConfirmationToSetRBT,
        ShowDoubleConfirmationToRemoveRBT,
        ShowSubscriptionConfirmationDialog,
        ShowSubscriptionConfirmationDialogForNonOptNetwork,
        ShowUpgradeConfirmationDialog,
        /**
         * If true it will remove the Rbt from library on unsetting the play rule.
         */
        RemoveRBTFromLibraryOnUnSettingPlayRule,
        /**
         * Configuration for unsubscribing the RBT
         */
        UnsubscribeOnLastRBTRemoval,
        PricingModelOld,
        Display_TrashIcon,
        //Configuration required to hide the song pricing info  component for songs
        HidePricingInfoAfterSelection,
        EOCNFeature,
        //show the dialog to new wifi user.
        NewUserWifiShowDialog,
        //Congratulations dialog with icon
        ShowCongratulationsDialogWithIcon,
        //show the dialog to all the network users except new wifi user
        AllUserExceptNewWifiShowDialog,
        //this is required for preRBT enable and disable features
        PreRBTEnableDisableSupport,
        ShowConfirmationDialogForSongDeletion,
        ShowSuccessDialogForSongDeletion,
        PreRbtPromptInSettings,
        FreeSongCounterRequired,
        SendRetailIdForPurchase,
        SendPurchaseModeForPurchase
    }

    /**
     * Configuration representing the Profile tune features
     */
    public enum ProfileTune {
        ProfileTuneFeature,
        CanProfileTunesPurchasable,
        ProfileTuneDeletePreviousTune,
        ProfileTuneModifySupported,
        ProfileTuneShowTutorial,
        EnabledAutoDetectsOnStart,
        MeetingProfileFeature,
        //Driving Mode
        drivingModeFeature
    }

    /**
     * Configuration representing the Name tune features...
     */
    public enum NameTune {
        NameTuneFeature,
        NameTuneModifySupported,
        RemovePreviousNameTuneOnUpdate,
        //Removal of previous tune
        NameTuneDeletePreviousTune,
        CreateNametuneInWebView
    }

    /**
     * Configuration representing the Add TO Cart feature
     */
    public enum AddToCart {
        AddToCartFeature
    }

    /**
     * Configuration representing the Search features.
     */
    public enum Search {
        NoResult_ReportUsOption,
        CategoricalSearchResult,
        SearchTagFeature,
        VoiceSearchFeature,
        /**
         * load results automatically after voice search, true means load
         */
        loadResultsAutomaticallyAfterVoiceSearch
    }

    /**
     * Representing the constants associated for debug mode handling
     */
    public enum DebugData {
        TestMobileNumber
    }

    /**
     * Representing the constants associated for Combo API Call
     */
    public enum ComboAPICall {
        /**
         * The combo API keys hold values such as a currency code, a price and an encoding, not
         * feature switches.
         */
        Currency,
        Price,
        Encoding
    }

    /**
     * Each key decides whether a particular dialog must show the terms and conditions;
     * TNC_LoadWithUrl decides whether the terms are loaded from a URL.
     */
    public enum TermsAndCondition {
        TermsAndConditionsRequiredForSignupDialog,
        TermsAndConditionsRequiredForSubscriptionDialog,
        TermsAndConditionsRequiredForAllCallersActivationDialog,
        TermsAndConditionsRequiredForSpeciallCallersActivationDialog,
        TermsAndConditionsRequiredForUpgradeDialog,
        TNC_LoadWithUrl

    }

    public enum ContactLinking {
        IsContactLinkingFeatureRequired,
        ContactSyncRequiredOnLaunch,
        ContactSyncRequiredOnLogin
    }

    public enum SocialShare {
        IsSocialShareFeatureRequired
    }

    /**
     * Representing the constants associated with the MyRBT screen configurations
     */
    public enum MyRBT {
        UserHistoryFeatureEnable,
        SeeAllButtonFill,
        newUserStatusHeaderRedirectionToMusicTab
    }

    /**
     * Representing the constants associated with the notification settings
     */
    public enum NotificationSettings {
        /**
         * This constant has the same name as RingBackTone.EOCNFeature, so callers must qualify it
         * with the enum to get the notification settings key rather than the ring back tone one.
         */
        EOCNFeature,

        /**
         * This constant has the same name as MainApp.IsAutoPlayEnabled, so the enclosing enum
         * decides which configuration is read.
         */
        IsAutoPlayEnabled,

        IsDigitalStarToCopyEnabled
    }

    public enum SongDetailScreenConfiguration {
        AllCallerFeature,
        TFSpainScreenConfig
    }

    public enum DefaultLanguageSettingsPriority {
        /**
         * The priorities are ordered by declaration, so ordinal() gives 0 for priority1 and 2 for
         * priority3, and inserting a constant shifts every later ordinal.
         */
        priority1,
        priority2,
        priority3
    }

    public enum NotificationDialog {
        /**
         * Feature to show in-app notification alert
         */
        InAppNotificationFeature,
        AppLaunchSongNotificationDialog,
        /***
         * Enable to show the notification on App launch
         */
        AppLaunchNotificationDialog
    }

    /**
     * These keys are for test-only entries, such as a dummy subscription item in the drawer.
     */
    public enum Test {
        DummySubscriptionItemOnDrawer
    }

    public enum Feedback {
        FeedBackEnabled,
        AutofillMobileNumber,
        FAQ_LoadWithUrl,
        feedbackOptions
    }

    /**
     * Tab names a TabToRedirectOn...SubscriptionSuccess value may hold.
     */
    public enum MainTabs {
        Music,
        Profile,
        Name,
        Azan,
        Shuffle
    }

    /***
     * Configuration modules
     */
    public enum Modules {
        /**
         * Each constant here shares its name with one of the module enums above, so renaming
         * either side breaks the pairing between a module and its feature keys.
         */
        Registration,
        MainApp,
        RingBackTone,
        ProfileTune,
        NameTune,
        AddToCart,
        Search,
        DebugData,
        ComboAPICall,
        TermsAndCondition,
        ContactLinking,
        SocialShare,
        MyRBT,
        NotificationSettings,
        SongDetailScreenConfiguration,
        DefaultLanguageSettingsPriority,
        NotificationDialog,
        Feedback,
        Test
    }
}
