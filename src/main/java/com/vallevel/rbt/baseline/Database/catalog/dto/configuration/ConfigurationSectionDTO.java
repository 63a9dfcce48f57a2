/*
 * Groups the four lists that ConfigurationDTO nests under its config field: banner groups, chart
 * groups, chart infos and genre groups. Each list starts empty, and the setters swap in the
 * caller's own list. Equality and hashing compare the lists element by element.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigurationSectionDTO implements Serializable {

    /**
     * Fixes the Java serialization stream version, so recompiling does not change the UID the
     * stream check uses.
     */
    private static final long serialVersionUID = -2535101085784953655L;

    /**
     * These are non-null empty defaults, and only the setters can make a list null, which equals
     * and hashCode then treat as a value of its own.
     */
    private List<BannerGroupDTO> bannerGroups = new ArrayList<BannerGroupDTO>();
    private List<ChartGroupDTO> chartGroups = new ArrayList<ChartGroupDTO>();
    private List<ChartInfoDTO> charts = new ArrayList<ChartInfoDTO>();
    private List<GenreGroupDTO> genreGroups = new ArrayList<GenreGroupDTO>();

    public ConfigurationSectionDTO() {
    }

    /**
     * List equality depends on order, so the same banner groups in another order make two sections
     * unequal, and elements compare through IDAndUpdate.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ConfigurationSectionDTO other = (ConfigurationSectionDTO) obj;
        if (bannerGroups == null) {
            if (other.bannerGroups != null)
                return false;
        } else if (!bannerGroups.equals(other.bannerGroups))
            return false;
        if (chartGroups == null) {
            if (other.chartGroups != null)
                return false;
        } else if (!chartGroups.equals(other.chartGroups))
            return false;
        if (charts == null) {
            if (other.charts != null)
                return false;
        } else if (!charts.equals(other.charts))
            return false;
        if (genreGroups == null) {
            if (other.genreGroups != null)
                return false;
        } else if (!genreGroups.equals(other.genreGroups))
            return false;
        return true;
    }

    public List<BannerGroupDTO> getBannerGroups() {
        return bannerGroups;
    }

    public List<ChartGroupDTO> getChartGroups() {
        return chartGroups;
    }

    public List<ChartInfoDTO> getCharts() {
        return charts;
    }

    public List<GenreGroupDTO> getGenreGroups() {
        return genreGroups;
    }

    /**
     * Hashes the same four lists that equals compares, with null counting as 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bannerGroups == null) ? 0 : bannerGroups.hashCode());
        result = prime * result + ((chartGroups == null) ? 0 : chartGroups.hashCode());
        result = prime * result + ((charts == null) ? 0 : charts.hashCode());
        result = prime * result + ((genreGroups == null) ? 0 : genreGroups.hashCode());
        return result;
    }

    /**
     * Keeps the caller's list itself, so later additions to it change this section and its hash
     * code.
     */
    public void setBannerGroups(List<BannerGroupDTO> bannerGroups) {
        this.bannerGroups = bannerGroups;
    }

    public void setChartGroups(List<ChartGroupDTO> chartGroups) {
        this.chartGroups = chartGroups;
    }

    public void setCharts(List<ChartInfoDTO> charts) {
        this.charts = charts;
    }

    public void setGenreGroups(List<GenreGroupDTO> genreGroups) {
        this.genreGroups = genreGroups;
    }

}
