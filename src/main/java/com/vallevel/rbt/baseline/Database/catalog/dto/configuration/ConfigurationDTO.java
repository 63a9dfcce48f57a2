/*
 * Holds one configuration snapshot: two version strings, a list of update entries, a nested
 * ConfigurationSectionDTO with four group lists, and a timestamp whose millisecond value doubles
 * as the configuration ID. The full constructor fills the section the object already holds and
 * derives the ID from the timestamp. After that, each setter changes one field on its own.
 * Equality and hashing cover all six fields.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.configuration;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConfigurationDTO {

    /**
     * Gson maps this field to the JSON key API_version, and both version strings default to 0.0.1.
     */
    @SerializedName("API_version")
    private String apiVersion = "0.0.1";
    private String compatibleWith = "0.0.1";
    /**
     * Empty rather than null by default, though the constructor and the setter can store null.
     */
    private List<UpdateDTO> updates = new ArrayList<>();

    private ConfigurationSectionDTO config = new ConfigurationSectionDTO();
    private Date update;

    /**
     * Holds the timestamp in milliseconds when the full constructor set it, and 0 otherwise until
     * getConfigurationID(long) assigns it.
     */
    private long cfg;

    public ConfigurationDTO() {

    }

    /**
     * Stores the caller's lists themselves, not copies, and a null argument replaces the section's
     * empty default with null.
     */
    public ConfigurationDTO(Date update, List<UpdateDTO> updates, List<BannerGroupDTO> bannerGroup,
                            List<GenreGroupDTO> genreGroup, List<ChartGroupDTO> chartGroup, List<ChartInfoDTO> chartInfo) {
        this.update = update;
        this.updates = updates;

        config.setBannerGroups(bannerGroup);
        config.setChartGroups(chartGroup);
        config.setCharts(chartInfo);
        config.setGenreGroups(genreGroup);

        // Without a timestamp the ID stays 0, while a Date at 1500 ms since the epoch gives cfg
        // 1500.
        if (update != null)
            this.cfg = update.getTime();

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ConfigurationDTO other = (ConfigurationDTO) obj;
        if (apiVersion == null) {
            if (other.apiVersion != null)
                return false;
        } else if (!apiVersion.equals(other.apiVersion))
            return false;
        if (cfg != other.cfg)
            return false;
        if (compatibleWith == null) {
            if (other.compatibleWith != null)
                return false;
        } else if (!compatibleWith.equals(other.compatibleWith))
            return false;
        if (config == null) {
            if (other.config != null)
                return false;
        } else if (!config.equals(other.config))
            return false;
        if (update == null) {
            if (other.update != null)
                return false;
        } else if (!update.equals(other.update))
            return false;
        if (updates == null) {
            if (other.updates != null)
                return false;
        } else if (!updates.equals(other.updates))
            return false;
        return true;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getCompatibleWith() {
        return compatibleWith;
    }

    public ConfigurationSectionDTO getConfig() {
        return config;
    }

    public long getConfigurationID() {
        return cfg;
    }

    public Date getUpdate() {
        return update;
    }

    public List<UpdateDTO> getUpdates() {
        return updates;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((apiVersion == null) ? 0 : apiVersion.hashCode());
        // Folds the 64-bit ID into 32 bits by XOR of its two halves, so cfg 4294967297 has both
        // halves equal to 1 and adds 0.
        result = prime * result + (int) (cfg ^ (cfg >>> 32));
        result = prime * result + ((compatibleWith == null) ? 0 : compatibleWith.hashCode());
        result = prime * result + ((config == null) ? 0 : config.hashCode());
        result = prime * result + ((update == null) ? 0 : update.hashCode());
        result = prime * result + ((updates == null) ? 0 : updates.hashCode());
        return result;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setCompatibleWith(String compatibleWith) {
        this.compatibleWith = compatibleWith;
    }

    public void setConfig(ConfigurationSectionDTO config) {
        this.config = config;
    }

    /**
     * Assigns cfg despite its getter-style name, and overloads the no-argument getConfigurationID.
     */
    public void getConfigurationID(long cfg) {
        this.cfg = cfg;
    }

    /**
     * Leaves cfg untouched, so the ID can disagree with the new timestamp.
     */
    public void setUpdate(Date update) {
        this.update = update;
    }

    public void setUpdates(List<UpdateDTO> updates) {
        this.updates = updates;
    }
}
