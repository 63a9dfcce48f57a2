/*
 * Keeps the comma-separated subsriptionids string and derives a trimmed id list from it on demand.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class OldSubscriptionDto implements Serializable {
    @SerializedName(value = "subsriptionids")
    public String subscriptionIds;
    public List<String> subscriptionIdsList;

    public String getOldSubsPackages() {
        return subscriptionIds;
    }

    public void setOldSubsPackages(String subscriptionIds) {
        this.subscriptionIds = subscriptionIds;
    }

    /**
     * Rebuilds from subscriptionIds on each call, replacing any list set earlier: " a ,  b  c"
     * gives ["a", "b c"]. A null string throws NullPointerException; the list is fixed-size.
     */
    public List<String> getOldSubsPackagesList() {
        setOldSubsPackagesList(Arrays.asList(trimBeforeAndAfter(subscriptionIds.split(","))));
        return subscriptionIdsList;
    }

    public void setOldSubsPackagesList(List<String> subscriptionIdsList) {
        this.subscriptionIdsList = subscriptionIdsList;
    }

    /**
     * Trims each entry and collapses runs of spaces inside it to one.
     */
    public String[] trimBeforeAndAfter(String[] s) {
        String[] trimmed = new String[s.length];
        for (int i = 0; i < s.length; i++) {
            trimmed[i] = s[i].trim().replaceAll(" +", " ");
        }
        return trimmed;
    }
}
