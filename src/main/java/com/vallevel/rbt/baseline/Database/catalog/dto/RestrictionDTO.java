/*
 * Describes one catalogue restriction as a kind plus a list of string values. The kind enum
 * carries the lowercase key that each constant maps to.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;
import java.util.List;

public class RestrictionDTO implements Serializable {
    private static final long serialVersionUID = -2207762633552679330L;

    private RestrictionType type;
    /**
     * Stays null until setValues is called.
     */
    private List<String> values;

    public RestrictionType getType() {
        return type;
    }

    public List<String> getValues() {
        return values;
    }

    public void setType(RestrictionType type) {
        this.type = type;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * Each constant keeps its lowercase key in value and returns it from getValue rather than
     * name(), so CONTENT_ITEM gives "content_item".
     */
    public static enum RestrictionType {
        CONTENT_ITEM("content_item"), ITEM_TYPE("item_type"), LABEL("label"), CHART(
                "chart");

        private String value;

        private RestrictionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
