/*
 * Maps the JSON key type_subtype onto an Object field, so Gson keeps whatever JSON shape arrives
 * in its generic map, list, number or string form.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.uds;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsiderTypes implements Serializable {

    /**
     * Declared as Object, so no type is enforced here and callers must check the runtime type
     * before casting.
     */
    @SerializedName("type_subtype")
    private Object typeSubtype;

    public Object getTypeSubtype() {
        return typeSubtype;
    }

    public void setTypeSubtype(Object typeSubtype) {
        this.typeSubtype = typeSubtype;
    }
}
