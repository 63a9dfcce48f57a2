/*
 * Gathers RingbackEntry objects under one group id and answers lookups over them. Entries are
 * added deduplicated either by group id or by name, and are read back by name, by matching the
 * group's own id, or flattened into the ringback lists of matching entries. The enabled flag is
 * only stored and returned.
 */
package com.vallevel.rbt.baseline.ringbacks;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.ArrayList;
import java.util.List;

public class RingbackGroup {
    private String groupId;
    private boolean enabled = false;
    private List<RingbackEntry> entries = new ArrayList<>();

    public String getGroupId() {
        return groupId;
    }

    /**
     * Drops the entry if any stored entry has the same group id, compared case-sensitively, and a
     * stored entry whose group id is null never blocks a new one.
     */
    public void addEntry(RingbackEntry entry) {
        if(entries == null) {
            entries = new ArrayList<>();
        }
        for(RingbackEntry existing : entries) {
            if(existing.getGroupId() != null && existing.getGroupId().contentEquals(entry.getGroupId())) {
                return;
            }
        }
        entries.add(entry);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the first entry whose name matches ignoring case, or null when none matches.
     */
    public RingbackEntry findByName(String name) {
        List<RingbackEntry> entries = new ArrayList<>();
        if (!this.entries.isEmpty()) {
            for(RingbackEntry entry : this.entries) {
                if(entry.getName() != null && entry.getName().equalsIgnoreCase(name)) {
                    return entry;
                }
            }
        }
        return null;
    }

    public List<RingbackEntry> getEntries() {
        if(entries == null) {
            entries = new ArrayList<>();
        }
        return this.entries;
    }

    /**
     * Same dedup as addEntry but keyed on exact name, so two entries with one group id and
     * different names both stay.
     */
    public void addNamedEntry(RingbackEntry entry) {
        if(entries == null) {
            entries = new ArrayList<>();
        }
        for(RingbackEntry existing : entries) {
            if(existing.getName() != null && existing.getName().contentEquals(entry.getName())) {
                return;
            }
        }
        entries.add(entry);
    }

    /**
     * Example: in group "A", entries with ids "A" (2 ringbacks), "a" (1) and "B" (3) give 3
     * ringbacks, since the match ignores case.
     */
    public List<RingbackDTO> getRingbacksForGroup() {
        List<RingbackDTO> ringbacks = new ArrayList<>();
        if (!this.entries.isEmpty()) {
            for (RingbackEntry entry : this.entries) {
                if (entry.getGroupId() != null && entry.getGroupId().equalsIgnoreCase(this.groupId)
                        && entry.getRingbacks() != null) {
                    ringbacks.addAll(entry.getRingbacks());
                }
            }
        }
        return ringbacks;
    }

    public RingbackEntry findGroupEntry() {
        if (!this.entries.isEmpty()) {
            for (RingbackEntry entry : this.entries) {
                if (entry.getGroupId() != null && entry.getGroupId().equalsIgnoreCase(this.groupId)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * True only when matching entries hold at least two ringbacks in total.
     */
    public boolean hasMultipleRingbacks() {
        if(!getRingbacksForGroup().isEmpty() && getRingbacksForGroup().size() > 1) {
            return true;
        }
        return false;
    }
    public boolean isEnabled() {
        return enabled;
    }
}
