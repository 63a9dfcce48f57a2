/*
 * Request body for adding one asset to the cart: the asset id, its RingbackDTO subtype and a
 * free-form type string. With no SerializedName annotations, Gson would use the field names as
 * JSON keys.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

public class AddAssetToCartRequestDTO {

    private long id;
    private RingbackDTO.SubType subtype;
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RingbackDTO.SubType getSubtype() {
        return subtype;
    }

    public void setSubtype(RingbackDTO.SubType subtype) {
        this.subtype = subtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
