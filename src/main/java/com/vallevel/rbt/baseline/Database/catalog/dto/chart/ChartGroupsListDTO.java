/*
 * Top-level list of chart group references together with a cfg value. The cfg field is public and
 * is also reached through getConfigurationID and setConfigurationID, and equality and hashing
 * cover both the list and cfg.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.util.ArrayList;
import java.util.List;

public class ChartGroupsListDTO
{
    private List<ChartGroupReferenceDTO> chartGroups = new ArrayList<ChartGroupReferenceDTO>();
    /**
     * Being public, this field can change without going through setConfigurationID, and both
     * routes write the same value.
     */
    public long cfg;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChartGroupsListDTO other = (ChartGroupsListDTO) obj;
        if (chartGroups == null) {
            if (other.chartGroups != null)
                return false;
        } else if (!chartGroups.equals(other.chartGroups))
            return false;
        if (cfg != other.cfg)
            return false;
        return true;
    }

    /**
     * This is the list of all chart groups in the Chart Groups list.
     */
    public List<ChartGroupReferenceDTO> getChartGroups() {
        return chartGroups;
    }

    /**
     * This is the configuration ID of this Chart Group List
     */
    public long getConfigurationID() {
        return cfg;
    }

    /**
     * Mixes the list hash with cfg folded from 64 to 32 bits by XOR of its halves, in line with
     * the fields that equals compares.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((chartGroups == null) ? 0 : chartGroups.hashCode());
        result = prime * result + (int) (cfg ^ (cfg >>> 32));
        return result;
    }

    public void setChartGroups(List<ChartGroupReferenceDTO> chartGroups) {
        this.chartGroups = chartGroups;
    }

    public void setConfigurationID(long cfg) {
        this.cfg = cfg;
    }
}
