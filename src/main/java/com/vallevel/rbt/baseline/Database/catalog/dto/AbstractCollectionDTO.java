package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the catalog's paged collections (artist lists, artist items): holds how many items the
 * page carries, which the subclasses compare in equals.
 */
public abstract class AbstractCollectionDTO {

    @SerializedName("item_count")
    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }
}
