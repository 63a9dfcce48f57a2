/*
 * Lightweight reference to a chart group holding its ID, its name and the chart references it
 * contains. The only constructor takes the ID and the name, and the chart list starts empty until
 * setCharts replaces it. Equality and hashing cover charts, id and name, and each of them may be
 * null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a reference DTO for a chart group.
 */
public class ChartGroupReferenceDTO
{
    private List<ChartReferenceDTO> charts = new ArrayList<ChartReferenceDTO>();
    private String name;
    private String id;

    /**
     * No no-argument constructor is declared, so every instance starts from an ID and a name,
     * either of which may still be null.
     */
    public ChartGroupReferenceDTO(String id, String name){
        this.id=id;
        this.name=name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((charts == null) ? 0 : charts.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /**
     * An exact class match is required, so a subclass never compares equal to this type, and the
     * chart lists compare element by element.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChartGroupReferenceDTO other = (ChartGroupReferenceDTO) obj;
        if (charts == null) {
            if (other.charts != null)
                return false;
        } else if (!charts.equals(other.charts))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    /**
     * This is the list of chart references that are contained in this chart group
     */
    public List<ChartReferenceDTO> getCharts() {
        return charts;
    }

    /**
     * This is the ID of this chart group.
     */
    public String getID() {
        return id;
    }

    /**
     * This is the name of this chart group.
     */
    public String getName() {
        return name;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setCharts(List<ChartReferenceDTO> charts) {
        this.charts = charts;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
