/*
 * Gson-mapped holder pairing an id and a type string with a RingbackDTO.SubType value.
 */
package com.vallevel.rbt.baseline.repository.bookmark.model;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;

public class SubTypeRef implements Serializable {

	@SerializedName("id")
	public Integer id;

    @SerializedName("type")
    public String type;

    @SerializedName("subtype")
    public RingbackDTO.SubType subType;
	
}
