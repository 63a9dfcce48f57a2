/*
 * Pairs a ringback with a checked flag for selection; the flag starts false unless set, though
 * ViewCatalogueListDTO.addRingBackTone sets it true.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

public class ViewCatalogueDTO {

    boolean isChecked;
    RingbackDTO ringbackDTO;

    public boolean isChecked() {
        return isChecked;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setRingbackDTO(RingbackDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }
}
