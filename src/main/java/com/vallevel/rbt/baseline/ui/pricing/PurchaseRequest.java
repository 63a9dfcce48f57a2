package com.vallevel.rbt.baseline.ui.pricing;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;

import java.io.Serializable;
import java.util.Map;

/**
 * Reply to a combo purchase: the parts that were set up, and what the user still has to do when
 * consent is needed (a third-party consent page, a consent gateway return URL, or a page the app
 * renders itself).
 */
public class PurchaseRequest implements Serializable {

    private static final long serialVersionUID = -3962010913389408727L;

    /**
     * A page the app opens itself: its URL and the parameters to send to it.
     */
    public static class ManualRender implements Serializable {

        private static final long serialVersionUID = 2405262539066271373L;

        @SerializedName("url")
        private String url;

        @SerializedName("params")
        private Map<String, String> params;

        public Map<String, String> getParams() {
            return params;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Consent gateway details: the URL to call back once the user has confirmed.
     */
    public static class CgInfo implements Serializable {

        private static final long serialVersionUID = -7717006370652313694L;

        @SerializedName("return_url")
        private String returnUrl;

        public String getReturnUrl() {
            return returnUrl;
        }
    }

    /**
     * Consent state, e.g. "consent_pending".
     */
    public static class ConsentInfo implements Serializable {

        private static final long serialVersionUID = 3178934630912240525L;

        @SerializedName("status")
        private String status;

        public String getStatus() {
            return status;
        }
    }

    @SerializedName("asset")
    private AssetInfo asset;

    @SerializedName("playrule")
    private PlayRule playRule;

    @SerializedName("thirdpartyconsent")
    private ThirdPartyConsent thirdPartyConsent;

    @SerializedName("manual_render")
    private ManualRender manualRender;

    @SerializedName("cg_info")
    private CgInfo cgInfo;

    @SerializedName("consent_info")
    private ConsentInfo consentInfo;

    public AssetInfo getAsset() {
        return asset;
    }

    public CgInfo getCgInfo() {
        return cgInfo;
    }

    public ConsentInfo getConsentInfo() {
        return consentInfo;
    }

    public ManualRender getManualRender() {
        return manualRender;
    }

    public PlayRule getPlayRule() {
        return playRule;
    }

    public ThirdPartyConsent getThirdPartyConsent() {
        return thirdPartyConsent;
    }
}
