/*
 * Base for the configuration entry DTOs: an id string plus an update Date, with equality and
 * hashing built on both fields.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.configuration.support;

import java.util.Date;

public class IDAndUpdate {
    private String id;
    private Date update;

    public IDAndUpdate() {

    }

    public IDAndUpdate(String id, Date update) {
        this.id = id;
        this.update = update;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The getClass comparison keeps subclasses apart, so a BannerGroupDTO and a ChartGroupDTO
        // with the same id and date are not equal.
        if (getClass() != obj.getClass())
            return false;
        IDAndUpdate other = (IDAndUpdate) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (update == null) {
            if (other.update != null)
                return false;
        } else if (!update.equals(other.update))
            return false;
        return true;
    }

    public String getID() {
        return id;
    }

    public Date getUpdate() {
        return update;
    }

    /**
     * Combines id and then update with the multiplier 31, with null counting as 0, matching the
     * fields that equals checks.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((update == null) ? 0 : update.hashCode());
        return result;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setUpdate(Date update) {
        this.update = update;
    }

}
