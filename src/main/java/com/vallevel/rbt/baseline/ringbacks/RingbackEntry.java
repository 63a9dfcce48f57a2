/*
 * Serializable holder for one ringback entry, made of a group id, a name, a single ringback and a
 * list of ringbacks, each set and read on its own through plain accessors.
 */
package com.vallevel.rbt.baseline.ringbacks;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;
import java.util.List;

public class RingbackEntry implements Serializable{
    private String groupId;
    private String name;
    private RingbackDTO ringback;
    /**
     * Stays null until setRingbacks is called, and RingbackGroup.getRingbacksForGroup skips
     * entries whose list is null.
     */
    private List<RingbackDTO> ringbacks;

    public String getGroupId() {
        return groupId;
    }

    public void setRingback(RingbackDTO ringback) {
        this.ringback = ringback;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRingbacks(List<RingbackDTO> list) {
        this.ringbacks = list;
    }

    public List<RingbackDTO> getRingbacks() {
        return this.ringbacks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public RingbackDTO getRingback() {
        return ringback;
    }
}
