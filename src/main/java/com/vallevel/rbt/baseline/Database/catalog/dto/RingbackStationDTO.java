/*
 * Makes a ringback station: a RingbackDTO whose content type is switched to RINGBACK_STATION,
 * which the parent's isAzaanStation and isShuffle checks require. Missing availability rights
 * become RENTAL.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;

import java.util.List;

public class RingbackStationDTO extends RingbackDTO implements PotentiallyExplicitItem {

    private static final long serialVersionUID = 476833347306246320L;

    public RingbackStationDTO() {
        // Replaces the RINGBACK_TONE type set by the implicit parent constructor, so the station
        // checks in RingbackDTO can succeed.
        this.setType(ContentItemType.RINGBACK_STATION);
    }

    @Override
    public void setAvailability(List<AvailabilityDTO> availability) {
        super.setAvailability(availability);
        for (AvailabilityDTO current : availability) {
            if (current.getRight() == null) {
                current.setRight(AvailabilityDTO.AvailabilityRights.RENTAL);
            }
        }
    }

    @Override
    public String getItemName() {
        return getTrackName();
    }

}
