/*
 * Holds one search result as a serializable record of text fields, each paired with a getter and
 * setter that read or write it unchanged. Every value, including duration, explicit flag, track
 * number, label id and price code, is stored as a String, so any numeric or boolean meaning is
 * left to callers to parse. No serialVersionUID is declared, so Java serialization derives one
 * from the class shape, and adding or removing a field breaks reading instances written before.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.io.Serializable;

public class SearchContentDTO implements Serializable
{
    /**
     * Fields have package access, so other classes in this package can read and write them without
     * the accessors.
     */
    String album_id;
    String album_name;
    String caption;
    /**
     * Kept as text; parsing, units and handling of null or non-numeric values fall to the caller.
     */
    String duration;
    /**
     * A text flag, so a check must compare strings rather than test a boolean.
     */
    String explicit_flag;
    String genre_id;
    String genre_name;
    String id;
    String item_analytics_id;
    String label_id;
    String label_name;
    String label_specific_id;
    /**
     * Held as one string; this class does no splitting into separate entries.
     */
    String other_formats;
    String preview_url;
    String primary_artist_id;
    String primary_artist_name;
    String primary_image;
    String purchase_url;
    String search_id;
    String track_name;
    /**
     * Stored as text, so sorting by it compares characters: 10 sorts before 2.
     */
    String track_number;
    /**
     * When it holds one of ChartItemType's type strings,
     * ChartItemType.getChartItemTypeByTypeString turns it into a constant; any other text gives
     * null.
     */
    String type;
    String upc;
    String wholesale_price_code;

    /**
     * Each getter returns null for a field that was never set.
     */
    public String getAlbum_id()
    {
        return album_id;
    }

    public String getAlbum_name()
    {
        return album_name;
    }

    public String getCaption()
    {
        return caption;
    }

    public String getDuration()
    {
        return duration;
    }

    public String getExplicit_flag()
    {
        return explicit_flag;
    }

    public String getGenre_id()
    {
        return genre_id;
    }

    public String getGenre_name()
    {
        return genre_name;
    }

    public String getId()
    {
        return id;
    }

    public String getItem_analytics_id()
    {
        return item_analytics_id;
    }

    public String getLabel_id()
    {
        return label_id;
    }

    public String getLabel_name()
    {
        return label_name;
    }

    public String getLabel_specific_id()
    {
        return label_specific_id;
    }

    public String getOther_formats()
    {
        return other_formats;
    }

    public String getPreview_url()
    {
        return preview_url;
    }

    public String getPrimary_artist_id()
    {
        return primary_artist_id;
    }

    public String getPrimary_artist_name()
    {
        return primary_artist_name;
    }

    public String getPrimary_image()
    {
        return primary_image;
    }

    public String getPurchase_url()
    {
        return purchase_url;
    }

    public String getSearch_id()
    {
        return search_id;
    }

    public String getTrack_name()
    {
        return track_name;
    }

    /**
     * Returns the text as stored, so 07 stays 07 and is not normalised to 7.
     */
    public String getTrack_number()
    {
        return track_number;
    }

    public String getType()
    {
        return type;
    }

    public String getUpc()
    {
        return upc;
    }

    public String getWholesale_price_code()
    {
        return wholesale_price_code;
    }

    /**
     * Setters store the argument as given, with no trimming or validation, and accept null.
     */
    public void setAlbum_id(String album_id)
    {
        this.album_id = album_id;
    }

    public void setAlbum_name(String album_name)
    {
        this.album_name = album_name;
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    /**
     * Accepts any text, including text that is not a number.
     */
    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public void setExplicit_flag(String explicit_flag)
    {
        this.explicit_flag = explicit_flag;
    }

    public void setGenre_id(String genre_id)
    {
        this.genre_id = genre_id;
    }

    public void setGenre_name(String genre_name)
    {
        this.genre_name = genre_name;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setItem_analytics_id(String item_analytics_id)
    {
        this.item_analytics_id = item_analytics_id;
    }

    public void setLabel_id(String label_id)
    {
        this.label_id = label_id;
    }

    public void setLabel_name(String label_name)
    {
        this.label_name = label_name;
    }

    public void setLabel_specific_id(String label_specific_id)
    {
        this.label_specific_id = label_specific_id;
    }

    public void setOther_formats(String other_formats)
    {
        this.other_formats = other_formats;
    }

    public void setPreview_url(String preview_url)
    {
        this.preview_url = preview_url;
    }

    public void setPrimary_artist_id(String primary_artist_id)
    {
        this.primary_artist_id = primary_artist_id;
    }

    public void setPrimary_artist_name(String primary_artist_name)
    {
        this.primary_artist_name = primary_artist_name;
    }

    public void setPrimary_image(String primary_image)
    {
        this.primary_image = primary_image;
    }

    public void setPurchase_url(String purchase_url)
    {
        this.purchase_url = purchase_url;
    }

    public void setSearch_id(String search_id)
    {
        this.search_id = search_id;
    }

    public void setTrack_name(String track_name)
    {
        this.track_name = track_name;
    }

    public void setTrack_number(String track_number)
    {
        this.track_number = track_number;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUpc(String upc)
    {
        this.upc = upc;
    }

    /**
     * Like every setter here, replaces the previous value outright.
     */
    public void setWholesale_price_code(String wholesale_price_code)
    {
        this.wholesale_price_code = wholesale_price_code;
    }
}
