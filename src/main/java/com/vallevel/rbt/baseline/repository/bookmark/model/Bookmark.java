/*
 * Gson-mapped bookmark record holding an id, an Asset, a date string and a RingbackDTO, with
 * equality and hashing based only on bookmarkId.
 */
package com.vallevel.rbt.baseline.repository.bookmark.model;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;

import java.io.Serializable;

/**
 * Wrapper class for Assets
 */
public class Bookmark implements Serializable {

    @SerializedName("bookmark_id")
    public Integer bookmarkId;

    @SerializedName("asset")
    public Asset asset;

    @SerializedName("bookmark_date")
    public String bookmarkDate;

    public RingbackDTO ringback;

    @Override
    public boolean equals(Object o) {
        if(! (o instanceof Bookmark)) return false;

        Bookmark other = (Bookmark) o;

        // Equality needs both ids to be set, so a bookmark with a null id is not even equal to
        // itself and never counts as a duplicate.
        if(other.bookmarkId == null || this.bookmarkId == null) return false;

        // Compares the int values rather than the Integer references, so large ids outside the
        // boxed-value cache still match.
        if(other.bookmarkId.intValue() == this.bookmarkId.intValue()) return true;

        return false;
    }

    @Override
    public int hashCode() {
        return bookmarkId == null ? 0 : bookmarkId.intValue();
    }
}
