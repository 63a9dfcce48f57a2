/*
 * Keeps an ordered list of selectable ringbacks and returns either all of them or only the checked
 * ones, each time as a new list.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.ArrayList;
import java.util.List;

public class ViewCatalogueListDTO {

    private List<ViewCatalogueDTO> viewCatalogueDTOS = new ArrayList<>();

    public List<ViewCatalogueDTO> getListOfViewCatalogueDTOS() {
        return viewCatalogueDTOS;
    }

    public void setViewCatalogueDTOS(List<ViewCatalogueDTO> viewCatalogueDTOS) {
        this.viewCatalogueDTOS = viewCatalogueDTOS;
    }

    /**
     * New entries start checked, so a tone is included by getAllCheckedRingBacks until its flag is
     * cleared.
     */
    public void addRingBackTone(RingbackDTO ringbackDTO) {
        ViewCatalogueDTO viewCatalogueDTO = new ViewCatalogueDTO();
        viewCatalogueDTO.setRingbackDTO(ringbackDTO);
        viewCatalogueDTO.setChecked(true);
        getListOfViewCatalogueDTOS().add(viewCatalogueDTO);
    }

    /**
     * With three entries where the second is unchecked, returns the first and third in order; an
     * empty or null list gives an empty result.
     */
    public List<RingbackDTO> getAllCheckedRingBacks() {
        List<RingbackDTO> ringbackDTOS = new ArrayList<>();
        if (viewCatalogueDTOS != null && viewCatalogueDTOS.size() > 0) {
            for (ViewCatalogueDTO tone : viewCatalogueDTOS) {
                if (tone.isChecked()) {
                    ringbackDTOS.add(tone.getRingbackDTO());
                }
            }
        }
        return ringbackDTOS;
    }

    /**
     * Returns every entry's ringback, null ones included, regardless of the checked flag.
     */
    public List<RingbackDTO> getAllRingBacks() {
        List<RingbackDTO> ringbackDTOS = new ArrayList<>();
        if (viewCatalogueDTOS != null && viewCatalogueDTOS.size() > 0) {
            for (ViewCatalogueDTO tone : viewCatalogueDTOS) {
                ringbackDTOS.add(tone.getRingbackDTO());
            }
        }
        return ringbackDTOS;
    }
}
