/*
 * Holds one page of search results: the SearchContentDTO items plus offset, item_count and
 * total_item_count, along with a description, a did_you_mean suggestion and an image. As a
 * ChartableItem it must be serializable, which holds at run time only if the stored list
 * implementation is serializable.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.util.List;

public class SearchDTO implements ChartableItem
{
    String description;
    String did_you_mean;
    int item_count;
    List<SearchContentDTO> items;
    int offset;
    String primary_image;
    int total_item_count;

    public String getDescription()
    {
        return description;
    }

    public String getDid_you_mean()
    {
        return did_you_mean;
    }

    /**
     * Returns null for every instance, so a search page carries no chart identifier.
     */
    @Override public String getID()
    {
        return null;
    }

    public int getItem_count()
    {
        return item_count;
    }

    /**
     * Returns the stored list itself, not a copy; changes made through it show up in this object.
     */
    public List<SearchContentDTO> getItems()
    {
        return items;
    }

    public int getOffset()
    {
        return offset;
    }

    public String getPrimary_image()
    {
        return primary_image;
    }

    public int getTotal_item_count()
    {
        return total_item_count;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDid_you_mean(String did_you_mean)
    {
        this.did_you_mean = did_you_mean;
    }

    public void setItem_count(int item_count)
    {
        this.item_count = item_count;
    }

    public void setItems(List<SearchContentDTO> items)
    {
        this.items = items;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setPrimary_image(String primary_image)
    {
        this.primary_image = primary_image;
    }

    public void setTotal_item_count(int total_item_count)
    {
        this.total_item_count = total_item_count;
    }
}
