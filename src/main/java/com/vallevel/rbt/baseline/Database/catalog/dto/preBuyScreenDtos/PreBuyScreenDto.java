package com.vallevel.rbt.baseline.Database.catalog.dto.preBuyScreenDtos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "prebuy_screens" section of the app configuration. It holds the operator-specific price
 * disclaimer shown under a music tune before it is bought (config, then music, then price text,
 * which may span several lines).
 */
public class PreBuyScreenDto implements Serializable {

    @SerializedName("tef_spain")
    private TefSpainConfig getTefSpainConfig;

    public TefSpainConfig getGetTefSpainConfig() {
        return getTefSpainConfig;
    }

    public static class TefSpainConfig implements Serializable {

        @SerializedName("music")
        private TefSpainMusic getTefSpainMusic;

        public TefSpainMusic getGetTefSpainMusic() {
            return getTefSpainMusic;
        }
    }

    public static class TefSpainMusic implements Serializable {

        @SerializedName("price")
        private TefSpainMusicPrice getTefSpainMusicPrice;

        public TefSpainMusicPrice getGetTefSpainMusicPrice() {
            return getTefSpainMusicPrice;
        }
    }

    public static class TefSpainMusicPrice implements Serializable {

        @SerializedName("text")
        private String price;

        public String getPrice() {
            return price;
        }
    }
}
