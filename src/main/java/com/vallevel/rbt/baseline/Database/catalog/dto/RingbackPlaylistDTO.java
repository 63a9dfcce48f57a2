/*
 * Makes a ringback playlist: a RingbackDTO whose content type is switched to RINGBACK_PLAYLIST and
 * whose availability entries without a right receive RENTAL. The name comes from the track name,
 * as in the parent.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.AvailabilityDTO;

import java.util.List;

public class RingbackPlaylistDTO extends RingbackDTO implements PotentiallyExplicitItem {

    private static final long serialVersionUID = 476833347306246320L;

    public RingbackPlaylistDTO() {
        // The implicit parent constructor first sets RINGBACK_TONE, and this call then replaces it
        // with RINGBACK_PLAYLIST.
        this.setType(ContentItemType.RINGBACK_PLAYLIST);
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
