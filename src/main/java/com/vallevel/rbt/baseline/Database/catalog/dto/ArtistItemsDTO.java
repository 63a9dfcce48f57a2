/*
 * Holds one configured list of items from a single artist, typed by T so callers get List<T> back
 * without casting. The list is stored under a wildcard type and cast back in getItems. equals
 * checks the configuration id, the item count and the list. hashCode uses only the id and the
 * list, so equal objects hash alike.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.util.ArrayList;
import java.util.List;

public class ArtistItemsDTO<T extends ArtistCreatedContentDTO> extends AbstractCollectionDTO {
    private long configurationId;
    /**
     * Starts empty, so getItems returns a list until setItems stores something else, null
     * included.
     */
    private List<? extends ArtistCreatedContentDTO> items = new ArrayList<ArtistCreatedContentDTO>();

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
            // Raw type: T is erased at run time, so holders of different T with equal lists count
            // as equal.
            final ArtistItemsDTO other = (ArtistItemsDTO) obj;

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
                    result = this.getItems().equals( other.getItems() ) ;
                }
            }
        }
        return result;
    }

    public long getConfigurationID() {
        return configurationId;
    }

    public List<T> getItems() {
        // Unchecked cast. The element type is not verified here, so a wrong element would surface
        // as ClassCastException where it is used as T.
        return (List<T>) items;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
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

    public final void setItems(final List<T> items) {
        this.items = items;
    }
}
