/*
 * Serializable chart group holding an ID, a display name, a cfg value and a list of
 * ChartReferenceDTO entries. It can be built empty and filled through setters, or created with its
 * ID and name, which leaves the chart list empty and cfg at 0. Equality and hashing cover all four
 * fields, and toString renders them using the chart list's own string form.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartGroupDTO implements Serializable
{
    private long cfg;
    /**
     * Starts empty with either constructor, though setCharts may replace it with null, which
     * equals, hashCode and toString all tolerate.
     */
    private List<ChartReferenceDTO> charts = new ArrayList<ChartReferenceDTO>();
    private String chartGroupId;
    private String chartGroupName;


    public ChartGroupDTO() {
        super();
    }
    /**
     * Sets only the ID and name, so charts keeps its empty default and cfg keeps 0.
     */
    public ChartGroupDTO(String groupID, String groupName){
        this.chartGroupId = groupID;
        this.chartGroupName = groupName;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChartGroupDTO other = (ChartGroupDTO) obj;
        if (charts == null) {
            if (other.charts != null)
                return false;
        } else if (!charts.equals(other.charts))
            return false;
        if (cfg != other.cfg)
            return false;
        if (chartGroupId == null) {
            if (other.chartGroupId != null)
                return false;
        } else if (!chartGroupId.equals(other.chartGroupId))
            return false;
        if (chartGroupName == null) {
            if (other.chartGroupName != null)
                return false;
        } else if (!chartGroupName.equals(other.chartGroupName))
            return false;
        return true;
    }

    public long getCfg() {
        return cfg;
    }

    public String getChartGroupName() {
        return chartGroupName;
    }

    public List<ChartReferenceDTO> getCharts() {
        return charts;
    }

    /**
     * Exposes chartGroupId under the name ID, as setID does.
     */
    public String getID() {
        return chartGroupId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((chartGroupName == null) ? 0 : chartGroupName.hashCode());
        result = prime * result + (int) (cfg ^ (cfg >>> 32));
        result = prime * result + ((charts == null) ? 0 : charts.hashCode());
        result = prime * result + ((chartGroupId == null) ? 0 : chartGroupId.hashCode());
        return result;
    }

    public void setCfg(long cfg) {
        this.cfg = cfg;
    }

    public void setChartGroupName(String chartName) {
        this.chartGroupName = chartName;
    }

    public void setCharts(List<ChartReferenceDTO> charts) {
        this.charts = charts;
    }

    public void setID(String chartGroupId) {
        this.chartGroupId = chartGroupId;
    }

    /**
     * Prints the charts list through that list's own toString, so each entry's text depends on
     * ChartReferenceDTO.toString.
     */
    @Override
    public String toString() {
        return "ChartGroupDTO{" +
                "cfg=" + cfg +
                ", chartGroupId='" + chartGroupId + '\'' +
                ", chartGroupName='" + chartGroupName + '\'' +
                ", charts=" + charts +
                '}';
    }
}
