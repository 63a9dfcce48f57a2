/*
 * Bundles the whole app configuration by passing 22 separately parsed pieces straight to
 * TimAndoridConfigDto. It adds no fields or methods of its own.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.APIConfiguration.APIConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners.BannersConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.digitalstarcopy.DigitalStarCopyConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.shuffle.AppConfigShuffleDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.UserJourneyDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.offers.AppConfigOffersDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.preBuyScreenDtos.PreBuyScreenDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscriptionConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos.UserRbtHistoryDTO;
import com.vallevel.rbt.baseline.account.MyPlanDTO;

public class AppConfigDTO extends TimAndoridConfigDto {

    /**
     * Each argument, null included, is forwarded as received, with no check or default here. The
     * two banner inputs differ by type: banners is a BannerGroupDTO and bannersConfigDTO is a
     * BannersConfigDTO.
     */
    public AppConfigDTO(RegistrationDTO reg, AppDTO app, OldSubscriptionDto subscription,
                        OperatorDTO operator, ContentPriceDTO contentpricing,
                        BannerGroupDTO banners,
                        AppConfigProfileDTO profiledemos, SubscriptionConfigDto subscriptionConfig,
                        Object webviewScreens, NametuneDTO nametuneDto,
                        AppConfigRecommendationDTO appConfigRecommendationDTO,
                        UnsubscriptionConfigDTO unsubscriptionConfigDTO,
                        AppConfigShuffleDto appConfigShuffleDto,
                        AppConfigOffersDTO appConfigOffersDTO, UserRbtHistoryDTO userRbtHistoryDTO,
                        PreBuyScreenDto preBuyScreenDto, BannersConfigDTO bannersConfigDTO,
                        APIConfigDTO apiConfigDTO, DigitalStarCopyConfigDTO digitalStarCopyConfigDTO,
                        MyPlanDTO myPlanDTO, UserJourneyDTO userJourneyDTO, ContestDTO contestDTO) {
        // The order must match the superclass constructor exactly. Most parameters have distinct
        // types, so a swap among them fails to compile. webviewScreens is typed Object, though, so
        // any value compiles in that slot and a mix-up there shows up only at run time.
        super( reg, app, subscription,
                operator, contentpricing, banners,
                profiledemos, subscriptionConfig, webviewScreens, nametuneDto,
                appConfigRecommendationDTO, unsubscriptionConfigDTO,
                appConfigShuffleDto, appConfigOffersDTO,
                userRbtHistoryDTO, preBuyScreenDto, bannersConfigDTO,
                apiConfigDTO, digitalStarCopyConfigDTO,
                myPlanDTO, userJourneyDTO, contestDTO);
    }
}
