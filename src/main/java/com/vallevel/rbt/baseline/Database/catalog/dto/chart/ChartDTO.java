/*
 * Chart of ringback content as read from JSON, with Gson names mapping snake_case keys such as
 * chart_id and total_item_count onto the fields. Besides plain accessors it offers two operations
 * on the items: getRingbackTunes returns a new list holding only the entries typed RINGBACK_TONE,
 * and removeTuneFromChart deletes entries by ID in place. itemCount, offset and totalItemCount are
 * stored as given and are never checked against the list size. Equality and hashing cover every
 * field except displayType.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartDTO implements Serializable
{
    private static final String TAG = ChartDTO.class.getSimpleName();

    @SerializedName("chart_id")
    private String chartId;
    private long cfg;
    /**
     * Defaults to "chart", so a chart built in code or read without a type key still reports that
     * value.
     */
    private String type = "chart";
    @SerializedName("chart_name")
    private String chartName;
    private String description;
    @SerializedName("item_count")
    private int itemCount;
    private int offset;
    @SerializedName("total_item_count")
    private int totalItemCount;
    @SerializedName("primary_image")
    private String chartImageUrl;
    /**
     * Items and availability start as empty lists, but their setters accept null, which equals,
     * hashCode and both item-list methods guard against.
     */
    private List<RingbackDTO> items = new ArrayList<RingbackDTO>();
    private List<AvailabilityDTO> availability = new ArrayList<>();
    @SerializedName("display_type")
    private String displayType;

    /**
     * Requires the exact same runtime class and compares the fields one by one, treating two nulls
     * as equal; the list fields compare element by element through the element types' equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChartDTO other = (ChartDTO) obj;
        if (availability == null) {
            if (other.availability != null)
                return false;
        } else if (!availability.equals(other.availability))
            return false;
        if (cfg != other.cfg)
            return false;
        if (chartId == null) {
            if (other.chartId != null)
                return false;
        } else if (!chartId.equals(other.chartId))
            return false;
        if (chartImageUrl == null) {
            if (other.chartImageUrl != null)
                return false;
        } else if (!chartImageUrl.equals(other.chartImageUrl))
            return false;
        if (chartName == null) {
            if (other.chartName != null)
                return false;
        } else if (!chartName.equals(other.chartName))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (itemCount != other.itemCount)
            return false;
        if (items == null) {
            if (other.items != null)
                return false;
        } else if (!items.equals(other.items))
            return false;
        if (offset != other.offset)
            return false;
        if (totalItemCount != other.totalItemCount)
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        return true;
    }

    public List<AvailabilityDTO> getAvailability() {
        return availability;
    }

    public long getCfg() {
        return cfg;
    }

    public String getChartID() {
        return chartId;
    }

    public String getChartImageUrl() {
        return chartImageUrl;
    }

    public String getChartName() {
        return chartName;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayType() {
        return displayType;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<RingbackDTO> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Builds a fresh list on each call, so changing the result leaves items untouched, and a null
     * items list yields an empty list rather than null.
     */
    public List<RingbackDTO> getRingbackTunes() {
        List<RingbackDTO> rbtTunes=new ArrayList<>();
        if (items != null) {
            for (RingbackDTO rbtTune : items) {


                // Enum constants compare by identity, so == is exact here, and entries of any
                // other type, such as BUNDLE, are skipped.
                if (rbtTune.getType() == ContentItemType.RINGBACK_TONE) {
                    rbtTunes.add(rbtTune);
                }
            }
        }

        return rbtTunes;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((availability == null) ? 0 : availability.hashCode());
        // Folds the 64-bit cfg into the hash by XOR of its upper and lower 32 bits, as
        // Long.hashCode does.
        result = prime * result + (int) (cfg ^ (cfg >>> 32));
        result = prime * result + ((chartId == null) ? 0 : chartId.hashCode());
        result = prime * result + ((chartImageUrl == null) ? 0 : chartImageUrl.hashCode());
        result = prime * result + ((chartName == null) ? 0 : chartName.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + itemCount;
        result = prime * result + ((items == null) ? 0 : items.hashCode());
        result = prime * result + offset;
        result = prime * result + totalItemCount;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    /**
     * Removes every entry whose ID matches, not only the first, and passes over null entries and
     * entries without an ID.
     */
    public void removeTuneFromChart(String id) {
        try {
            if(items != null && items.size() > 0) {
                // Removing through the iterator is what lets the loop delete while it walks the
                // list, whereas items.remove inside a for-each loop would throw
                // ConcurrentModificationException.
                Iterator<RingbackDTO> iter = items.iterator();
                while(iter.hasNext()) {
                    RingbackDTO rt = iter.next();
                    // contentEquals runs on the entry's ID, so a null id argument throws
                    // NullPointerException at the first entry that has an ID; the catch below logs
                    // it, and the list stays as it was.
                    if(rt != null && rt.getID() != null && rt.getID().contentEquals(id)) {
                        Log.d(TAG, "removeTuneFromChart: item removed - " + id);
                        iter.remove();
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, such as one from a list that does not support removal, is logged and
            // swallowed, so callers get no signal that the removal failed.
            Log.e(TAG, "removeTuneFromChart: " + e.toString());
        }
    }

    public void setAvailability(List<AvailabilityDTO> availability) {
        this.availability = availability;
    }

    public void setCfg(long cfg) {
        this.cfg = cfg;
    }

    public void setChartID(String chartID) {
        this.chartId = chartID;
    }

    public void setChartImageUrl(String chartImageUrl) {
        this.chartImageUrl = chartImageUrl;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Stores the given list itself, so later changes by the caller, and removals by
     * removeTuneFromChart, are seen on both sides.
     */
    public void setItems(List<RingbackDTO> items) {
        this.items = items;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public void setType(String type) {
        this.type = type;
    }

}
