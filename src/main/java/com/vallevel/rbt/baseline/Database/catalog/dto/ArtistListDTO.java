/*
 * Holds one configured list of ArtistDTO entries. equals requires the same configuration id, the
 * same item count from AbstractCollectionDTO, and lists that match element by element, in order,
 * through ArtistDTO.equals. hashCode uses only the id and the list, so equal objects hash alike.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.util.ArrayList;
import java.util.List;

public class ArtistListDTO extends AbstractCollectionDTO {
    private long configurationId;
    /**
     * Starts empty. setItems can replace it with another list or with null, and both equals and
     * hashCode handle a null list without throwing.
     */
    private List<ArtistDTO> items = new ArrayList<ArtistDTO>();

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (this == obj) {
            result = true;
        } else if ( obj == null ) {
            result = false;
        } else if ( getClass() != obj.getClass() ) {
            result = false;
        } else {
            final ArtistListDTO other = (ArtistListDTO) obj;

            if ( this.getConfigurationID() != other.getConfigurationID() ) {
                result = false ;
            } else if ( this.getItemCount() != other.getItemCount() ) {
                result = false ;
            } else {
                if ( this.getItems() == null ) {
                    if ( other.getItems() != null ) {
                        result = false ;
                    } else {
                        result = true ;
                    }
                } else {
                    // List equality is order-sensitive, so the same artists in a different order
                    // compare unequal.
                    result = this.getItems().equals( other.getItems() ) ;
                }
            }
        }
        return result;
    }

    public long getConfigurationID() {
        return configurationId;
    }

    public List<ArtistDTO> getItems() {
        return items;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // XORs the high and low halves of the 64-bit id into one int.
        result = prime * result + (int) (configurationId ^ (configurationId >>> 32));
        int h = 0;
        if (null != items) {
            h = items.hashCode();
        }
        result = prime * result + h;
        return result;
    }

    public void setConfigurationID(final long configurationId) {
        this.configurationId = configurationId;
    }

    public final void setItems(final List<ArtistDTO> items) {
        this.items = items;
    }
}
