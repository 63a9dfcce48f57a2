/*
 * Holds the app configuration as one object that Gson fills from JSON, binding each
 * @SerializedName key to one section field. Most sections have a DTO type of their own; two are
 * kept as raw Object values. Readers take sections through the getters, and the setters and the
 * long positional constructor let code build or replace sections by hand. Fields hold plain shared
 * state with no checks, so a section is null when its key is absent or it was left out of
 * construction, except that the widget getter substitutes a default. The profile and subscription
 * sections are each reachable through two getter and setter pairs that share one field.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.APIConfiguration.APIConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners.BannersConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.digitalstarcopy.DigitalStarCopyConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.Notifications;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage.PromotionMessage;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.shuffle.AppConfigShuffleDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.uds.UDS;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.UserJourneyDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.Widget;
import com.vallevel.rbt.baseline.Database.catalog.dto.offers.AppConfigOffersDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.preBuyScreenDtos.PreBuyScreenDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscriptionConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos.UserRbtHistoryDTO;
import com.vallevel.rbt.baseline.account.MyPlanDTO;

import java.io.Serializable;

/**
 * Java serialization of an instance walks every non-null field, so each section object, including
 * whatever sits in the Object-typed fields, must itself be Serializable or writing fails with
 * NotSerializableException.
 */
public class TimAndoridConfigDto implements Serializable {

    /**
     * Fields with no access modifier, like this one, are package-private, so other classes in this
     * package can read or assign them directly without going through the accessors.
     */
    @SerializedName("registration")
    RegistrationDTO registrationDTO;

    /**
     * Gson matches the JSON key exactly as spelled in the annotation, not the field name, so
     * renaming this field leaves the wire key unchanged, while editing the annotation stops
     * existing payloads from filling it.
     */
    @SerializedName("contentlangauge")
    Object contentLanguage;

    @SerializedName("notifications")
    private Notifications notifications;

    @SerializedName("uds")
    private UDS uds;

    /**
     * Declared as Object, this section is bound to no class: Gson fills it with its generic tree
     * values, a Map for a JSON object, a List for an array, or a String, Double or Boolean, so
     * callers must cast and inspect it themselves.
     */
    @SerializedName("user")
    Object nonSupportedUserConfiguration;

    @SerializedName("catalog")
    CatalogLanguageDTO catalogLanguageDTO;

    @SerializedName("contentprice")
    ContentPriceDTO contentPriceDTO;

    /**
     * Code in this package that reads this field directly sees null when no widget was given; only
     * getWidget replaces null with the default instance.
     */
    @SerializedName("widget")
    Widget widget;

    /**
     * This one field backs two accessor pairs, getSubscriptionConfigDto/setSubscriptionConfigDto
     * and getAppSubscriptionId/setAppSubscriptionId, so a write through either pair is seen by
     * both getters.
     */
    @SerializedName("subscription")
    SubscriptionConfigDto subscriptionConfigDto;

    @SerializedName("app")
    AppDTO appDTO;

    @SerializedName("operator")
    OperatorDTO operatorDTO;

    @SerializedName("nametunes")
    NametuneDTO nametuneDTO;

    @SerializedName("subscriptioninfo")
    SubscriptionInfoDTO subscriptionInfoDTO;

    @SerializedName("oldsubspackages")
    OldSubscriptionDto oldSubscriptionDto;

    @SerializedName("bannergroups")
    BannerGroupDTO bannerGroupDTO;

    @SerializedName("unsubscription")
    UnsubscriptionConfigDTO unsubscriptionConfigDTO;

    /**
     * Shared by getAppConfigProfileDTO and getAppConfigProfileDto and by both matching setters;
     * the two spellings read and change the same value.
     */
    @SerializedName("profiletunes")
    AppConfigProfileDTO appConfigProfileDTO;

    @SerializedName("recommendation")
    AppConfigRecommendationDTO appConfigRecommendationDTO;

    @SerializedName("shuffle")
    AppConfigShuffleDto appConfigShuffleDto;

    @SerializedName("offers")
    AppConfigOffersDTO appConfigOffersDTO;

    /**
     * No setter in this class writes this field and the constructor does not take it, so it is
     * filled only by Gson and stays null on objects built by hand.
     */
    @SerializedName("promotion_messages")
    private PromotionMessage promotionMessage;

    @SerializedName("user_rbt_history")
    UserRbtHistoryDTO userRbtHistoryDTO;

    /**
     * This field and the banners field below have getters but no setters here, so they are set
     * only by the constructor or by Gson.
     */
    @SerializedName("prebuy_screens")
    private PreBuyScreenDto preBuyScreenDto;

    @SerializedName("banners")
    private BannersConfigDTO banners;

    @SerializedName("apiconfiguration")
    private APIConfigDTO apiConfigDTO;

    @SerializedName("myplan")
    private MyPlanDTO myPlanDTO;

    @SerializedName("userjourney")
    private UserJourneyDTO userJourneyDTO;

    public APIConfigDTO getApiConfigDTO() {
        return apiConfigDTO;
    }

    public AppConfigOffersDTO getAppConfigOffersDTO() {
        return appConfigOffersDTO;
    }

    public AppConfigProfileDTO getAppConfigProfileDTO() {
        return appConfigProfileDTO;
    }

    public AppConfigProfileDTO getAppConfigProfileDto() {
        return appConfigProfileDTO;
    }

    public AppConfigRecommendationDTO getAppConfigRecommendationDTO() {
        return appConfigRecommendationDTO;
    }

    public AppConfigShuffleDto getAppConfigShuffleDto() {
        return appConfigShuffleDto;
    }

    public AppDTO getAppDTO() {
        return appDTO;
    }

    /**
     * Returns the same subscription section object as getSubscriptionConfigDto.
     */
    public SubscriptionConfigDto getAppSubscriptionId() {
        return subscriptionConfigDto;
    }

    public BannerGroupDTO getBannerGroupDTO() {
        return bannerGroupDTO;
    }

    public BannersConfigDTO getBanners() {
        return banners;
    }

    public CatalogLanguageDTO getCatalogLanguageDTO() {
        return catalogLanguageDTO;
    }

    /**
     * Returns whatever Gson built for the contentlangauge key, a Map, List, String or number
     * depending on the JSON, or null when the key is absent.
     */
    public Object getContentLanguage() {
        return contentLanguage;
    }

    public ContentPriceDTO getContentPriceDTO() {
        return contentPriceDTO;
    }

    public ContestDTO getContestDTO() {
        return contestDTO;
    }

    /**
     * The contest field sits after its getter; Gson binds it by the annotated key, so its place
     * among the declarations does not affect reading it from JSON.
     */
    @SerializedName("contest")
    private ContestDTO contestDTO;

    public MyPlanDTO getMyPlanDTO() {
        return myPlanDTO;
    }

    public NametuneDTO getNametuneDTO() {
        return nametuneDTO;
    }

    /**
     * Returns the raw value for the user key, in the generic form described on the field, or null
     * when the key was absent.
     */
    public Object getNonSupportedUserConfiguration() {
        return nonSupportedUserConfiguration;
    }

    public Notifications getNotifications() {
        return notifications;
    }

    public OldSubscriptionDto getOldSubscriptionDto() {
        return oldSubscriptionDto;
    }

    public OperatorDTO getOperatorDTO() {
        return operatorDTO;
    }

    public PreBuyScreenDto getPreBuyScreenDto() {
        return preBuyScreenDto;
    }

    public PromotionMessage getPromotionMessage() {
        return promotionMessage;
    }

    public RegistrationDTO getRegistrationDTO() {
        return registrationDTO;
    }

    public SubscriptionConfigDto getSubscriptionConfigDto() {
        return subscriptionConfigDto;
    }

    public SubscriptionInfoDTO getSubscriptionInfoDTO() {
        return subscriptionInfoDTO;
    }

    public UDS getUds() {
        return uds;
    }

    public UnsubscriptionConfigDTO getUnsubscriptionConfigDTO() {
        return unsubscriptionConfigDTO;
    }

    public UserJourneyDTO getUserJourneyDTO() {
        return userJourneyDTO;
    }

    public UserRbtHistoryDTO getUserRbtHistoryDTO() {
        return userRbtHistoryDTO;
    }

    /**
     * Falls back to Widget.getDefaultInstance() when no widget was deserialized or set, without
     * storing it, so the field stays null and a later setWidget(null) returns to the fallback.
     * Example: a payload with no widget key still yields a non-null Widget here.
     */
    public Widget getWidget() {
        return widget == null ? Widget.getDefaultInstance() : widget;
    }

    public void setApiConfigDTO(APIConfigDTO apiConfigDTO) {
        this.apiConfigDTO = apiConfigDTO;
    }

    public void setAppConfigOffersDTO(AppConfigOffersDTO appConfigOffersDTO) {
        this.appConfigOffersDTO = appConfigOffersDTO;
    }

    public void setAppConfigProfileDTO(AppConfigProfileDTO appConfigProfileDTO) {
        this.appConfigProfileDTO = appConfigProfileDTO;
    }

    public void setAppConfigProfileDto(AppConfigProfileDTO appConfigProfileDTO) {
        this.appConfigProfileDTO = appConfigProfileDTO;
    }

    public void setAppConfigRecommendationDTO(AppConfigRecommendationDTO appConfigRecommendationDTO) {
        this.appConfigRecommendationDTO = appConfigRecommendationDTO;
    }

    public void setAppConfigShuffleDto(AppConfigShuffleDto appConfigShuffleDto) {
        this.appConfigShuffleDto = appConfigShuffleDto;
    }

    public void setAppDTO(AppDTO appDTO) {
        this.appDTO = appDTO;
    }

    public void setAppSubscriptionId(SubscriptionConfigDto subscriptionConfigDto) {
        this.subscriptionConfigDto = subscriptionConfigDto;
    }

    public void setBannerGroupDTO(BannerGroupDTO bannerGroupDTO) {
        this.bannerGroupDTO = bannerGroupDTO;
    }

    public void setCatalogLanguageDTO(CatalogLanguageDTO catalogLanguageDTO) {
        this.catalogLanguageDTO = catalogLanguageDTO;
    }

    public void setContentLanguage(Object contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public void setContentPriceDTO(ContentPriceDTO contentPriceDTO) {
        this.contentPriceDTO = contentPriceDTO;
    }

    public void setContestDTO(ContestDTO contestDTO) {
        this.contestDTO = contestDTO;
    }

    public void setMyPlanDTO(MyPlanDTO myPlanDTO) {
        this.myPlanDTO = myPlanDTO;
    }

    public void setNametuneDTO(NametuneDTO nametuneDTO) {
        this.nametuneDTO = nametuneDTO;
    }

    public void setNonSupportedUserConfiguration(Object nonSupportedUserConfiguration) {
        this.nonSupportedUserConfiguration = nonSupportedUserConfiguration;
    }

    public void setNotifications(Notifications notifications) {
        this.notifications = notifications;
    }

    public void setOldSubscriptionDto(OldSubscriptionDto oldSubscriptionDto) {
        this.oldSubscriptionDto = oldSubscriptionDto;
    }

    public void setOperatorDTO(OperatorDTO operatorDTO) {
        this.operatorDTO = operatorDTO;
    }

    public void setRegistrationDTO(RegistrationDTO registrationDTO) {
        this.registrationDTO = registrationDTO;
    }

    public void setSubscriptionConfigDto(SubscriptionConfigDto subscriptionConfigDto) {
        this.subscriptionConfigDto = subscriptionConfigDto;
    }

    public void setSubscriptionInfoDTO(SubscriptionInfoDTO subscriptionInfoDTO) {
        this.subscriptionInfoDTO = subscriptionInfoDTO;
    }

    public void setUds(UDS uds) {
        this.uds = uds;
    }

    public void setUnsubscriptionConfigDTO(UnsubscriptionConfigDTO unsubscriptionConfigDTO) {
        this.unsubscriptionConfigDTO = unsubscriptionConfigDTO;
    }

    public void setUserJourneyDTO(UserJourneyDTO userJourneyDTO) {
        this.userJourneyDTO = userJourneyDTO;
    }

    public void setUserRbtHistoryDTO(UserRbtHistoryDTO userRbtHistoryDTO) {
        this.userRbtHistoryDTO = userRbtHistoryDTO;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    /**
     * Gson does not call this constructor; since the class has no no-argument constructor, Gson
     * allocates the object without running one and writes the fields reflectively. Callers must
     * follow the parameter order exactly, because contentLanguage is typed Object and any section
     * passed there by mistake still compiles.
     */
    public TimAndoridConfigDto(RegistrationDTO registrationDTO, AppDTO appDTO, OldSubscriptionDto oldSubscriptionDto,
                               OperatorDTO operatorDTO, ContentPriceDTO contentPriceDTO,
                               BannerGroupDTO bannerGroupDTO, AppConfigProfileDTO appConfigProfileDTO,
                               SubscriptionConfigDto subscriptionConfigDto, Object contentLanguage,
                               NametuneDTO nametuneDTO, AppConfigRecommendationDTO appConfigRecommendationDTO,
                               UnsubscriptionConfigDTO unsubscriptionConfigDTO,
                               AppConfigShuffleDto appConfigShuffleDto,
                               AppConfigOffersDTO appConfigOffersDTO, UserRbtHistoryDTO userRbtHistoryDTO,
                               PreBuyScreenDto preBuyScreenDto, BannersConfigDTO banners, APIConfigDTO apiConfigDTO,
                               DigitalStarCopyConfigDTO digitalStarCopyConfigDTO, MyPlanDTO myPlanDTO,
                               UserJourneyDTO userJourneyDTO, ContestDTO contestDTO) {

        // Sections with no parameter here, namely notifications, uds, user, catalog, widget,
        // subscription info and promotion messages, remain null after construction until a setter
        // or Gson fills them; the widget still reads as the default through getWidget.
        this.registrationDTO = registrationDTO;
        this.appDTO = appDTO;
        this.operatorDTO = operatorDTO;
        this.contentPriceDTO = contentPriceDTO;
        this.bannerGroupDTO = bannerGroupDTO;
        this.subscriptionConfigDto = subscriptionConfigDto;
        this.contentLanguage = contentLanguage;
        this.nametuneDTO = nametuneDTO;
        this.oldSubscriptionDto = oldSubscriptionDto;
        this.appConfigProfileDTO = appConfigProfileDTO;
        this.appConfigRecommendationDTO = appConfigRecommendationDTO;
        this.unsubscriptionConfigDTO = unsubscriptionConfigDTO;
        this.appConfigShuffleDto = appConfigShuffleDto;
        this.appConfigOffersDTO = appConfigOffersDTO;
        this.userRbtHistoryDTO = userRbtHistoryDTO;
        this.preBuyScreenDto = preBuyScreenDto;
        this.banners = banners;
        this.apiConfigDTO = apiConfigDTO;
        this.myPlanDTO = myPlanDTO;
        this.userJourneyDTO = userJourneyDTO;
        this.contestDTO = contestDTO;
    }
}
