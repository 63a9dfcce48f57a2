/*
 * Gson-mapped widget config holding a digital star copy block and an EOCN block.
 * getDefaultInstance builds a fallback with a default EOCN tree, created through EOCN, Content and
 * Displayrules defaults, and leaves the digital star copy block null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.digitalstarcopy.DigitalStarCopyConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.eocn.EOCN;

import java.io.Serializable;

public class Widget implements Serializable {

    /**
     * Not set by getDefaultInstance, so a default Widget returns null from
     * getDigitalStarCopyConfigDTO.
     */
    @SerializedName("digitalstarcopy")
    DigitalStarCopyConfigDTO digitalStarCopyConfigDTO;

    public DigitalStarCopyConfigDTO getDigitalStarCopyConfigDTO() {
        return digitalStarCopyConfigDTO;
    }

    public void setDigitalStarCopyConfigDTO(DigitalStarCopyConfigDTO digitalStarCopyConfigDTO) {
        this.digitalStarCopyConfigDTO = digitalStarCopyConfigDTO;
    }

    @SerializedName("eocn")
    public EOCN eocn;
    /**
     * Builds a new Widget with a fresh default EOCN on each call, so callers never share mutable
     * default objects.
     */
    public static Widget getDefaultInstance(){
        Widget widget = new Widget();
        widget.setEocn(EOCN.getDefaultInstance());
        return widget;

    }
    public EOCN getEocn() {
        return eocn;
    }

    public void setEocn(EOCN eocn) {
        this.eocn = eocn;
    }
}
