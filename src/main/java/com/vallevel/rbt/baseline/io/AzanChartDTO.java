/*
 * Holds one page of chart data decoded from JSON. The @SerializedName annotations bind the
 * snake_case keys to these fields, and the AzanItem list carries the entries. The accessors only
 * read or replace fields, with no checks or copying. Counts, offset and availability are stored
 * exactly as received; nothing here computes them.
 */
package com.vallevel.rbt.baseline.io;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AzanChartDTO implements Serializable {

    @SerializedName(value = "type")
    String type;
    @SerializedName(value = "description")
    String description;
    /**
     * Has no initializer, so this stays null when the JSON has no items key, and callers of
     * getItems must handle null.
     */
    @SerializedName(value = "items")
    ArrayList<AzanItem> items;

    @SerializedName(value = "cfg")
    private long cfg;

    /**
     * The JSON key primary_image lands in chartImageUrl, so the Java name differs from the wire
     * name.
     */
    @SerializedName(value = "primary_image")
    private String chartImageUrl;

    @SerializedName(value = "chart_name")
    private String chartName;

    /**
     * itemCount, offset and totalItemCount are primitives, so a missing key leaves them at 0
     * rather than null.
     */
    @SerializedName(value = "item_count")
    private int itemCount;

    @SerializedName(value = "offset")
    private int offset;

    @SerializedName(value = "total_item_count")
    private int totalItemCount;

    /**
     * The default constructor runs this initializer, so the list stays empty, not null, when the
     * JSON omits availability.
     */
    @SerializedName(value = "availability")
    private List<AvailabilityDTO> availability = new ArrayList<>();

    public List<AvailabilityDTO> getAvailability() {
        return availability;
    }

    public long getCfg() {
        return cfg;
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

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object.
     */
    public ArrayList<AzanItem> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setAvailability(List<AvailabilityDTO> availability) {
        this.availability = availability;
    }

    public void setCfg(long cfg) {
        this.cfg = cfg;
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

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItems(ArrayList<AzanItem> items) {
        this.items = items;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public class AzanItem {

        String id;
        String name;
        String primary_image;
        String type;

        AzanItem() {
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrimary_image() {
            return primary_image;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrimary_image(String primary_image) {
            this.primary_image = primary_image;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
