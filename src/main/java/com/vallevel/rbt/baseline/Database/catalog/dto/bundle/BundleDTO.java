/*
 * Catalog content item for a bundle: a named group of ContentDTO items with a label ID, a subtype
 * and an explicit flag. The constructor fixes the item type to BUNDLE through the
 * ArtistCreatedContentDTO parent, and getItemName plus the explicit-flag accessors fulfil
 * PotentiallyExplicitItem. Equality compares name, labelId, items and subtype by value, with a
 * null equal only to another null, and the item lists compare element by element through
 * ContentDTO.equals.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.bundle;

import com.vallevel.rbt.baseline.Database.catalog.dto.ArtistCreatedContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.PotentiallyExplicitItem;

import java.util.ArrayList;
import java.util.List;

public class BundleDTO extends ArtistCreatedContentDTO implements PotentiallyExplicitItem {

    private static final long serialVersionUID = -3923285956576774044L;

    private boolean explicitFlag;
    private Long labelId;
    private String name;
    private String subtype;
    /**
     * Starts empty so callers can add to it without a null check, while setItems can still replace
     * it with null, which equals and hashCode handle.
     */
    private List<ContentDTO> items = new ArrayList<>();

    public BundleDTO() {
        super(ContentItemType.BUNDLE);
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain BundleDTO
     * even when the fields match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BundleDTO other = (BundleDTO) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (labelId == null) {
            if (other.labelId != null)
                return false;
        } else if (!labelId.equals(other.labelId))
            return false;
        if (items == null) {
            if (other.items != null)
                return false;
        } else if (!items.equals(other.items))
            return false;
        if (subtype == null) {
            if (other.subtype != null)
                return false;
        } else if (!subtype.equals(other.subtype))
            return false;
        return true;
    }

    @Override
    public boolean getExplicitFlag() {
        return explicitFlag;
    }

    /**
     * Reports the bundle name as the item name that PotentiallyExplicitItem asks for.
     */
    @Override
    public String getItemName() {
        return getName();
    }

    public List<ContentDTO> getItems() {
        return items;
    }

    public Long getLabelId() {
        return labelId;
    }

    public String getName() {
        return name;
    }

    public String getSubtype() {
        return subtype;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // Folds the 64-bit label ID into an int by XOR of its upper and lower halves, as
        // Long.hashCode does; for example 0x100000001 gives 0x100000000, which casts to 0.
        result = prime * result + ((labelId == null) ? 0 : (int) (labelId ^ (labelId >>> 32)));
        result = prime * result + ((items == null) ? 0 : items.hashCode());
        result = prime * result + ((subtype == null) ? 0 : subtype.hashCode());
        result = prime * result + (explicitFlag ? 1 : 0);
        return result;
    }

    @Override
    public void setExplicitFlag(boolean explicitFlag) {
        this.explicitFlag = explicitFlag;
    }

    public void setItems(List<ContentDTO> items) {
        this.items = items;
    }

    public void setLabelId(Long labelId) {
        this.labelId = labelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

}
