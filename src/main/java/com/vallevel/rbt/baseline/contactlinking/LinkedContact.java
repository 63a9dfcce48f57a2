/*
 * Value object for one phone number row as it moves between the contacts provider, the local table
 * and the sync decisions. Equality uses name and number only, and the cache lookups in
 * ContactSyncManager rely on that.
 */
package com.vallevel.rbt.baseline.contactlinking;

public class LinkedContact {
    private String uid;
    private String contactId;
    private String name;
    private String number;
    private String accountName;
    private String linkText;
    /**
     * Counts how often this entry was seen in the current pass; ContactSyncManager treats a count
     * above 0 as a repeat.
     */
    private int syncCount = 0;
    private boolean synced = false;

    /**
     * Used for provider rows: uid holds the raw contact id, accountName holds the owning account,
     * and synced stays false.
     */
    public LinkedContact(String uid, String contactId, String name, String number, String accountName, String linkText) {
        this.uid = uid;
        this.contactId = contactId;
        this.name = name;
        this.number = number;
        this.accountName = accountName;
        this.linkText = linkText;
    }

    /**
     * Used for rows from the local table; accountName is not assigned here, so it stays null.
     */
    public LinkedContact(String uid, String contactId, String name, String number, String accountName, String linkText, boolean synced) {
        this.uid = uid;
        this.contactId = contactId;
        this.name = name;
        this.number = number;
        this.linkText = linkText;
        this.synced = synced;
    }

    public String getUid() {
        return uid;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getLinkText() {
        return linkText;
    }

    @Override
    public boolean equals(Object o) {
        // Two contacts are equal when they are the same object, or when both names and both
        // numbers are non-null and match exactly. A null name or number on either side makes them
        // unequal. Account name, uid and contact id are ignored.
        boolean isEqual = true;
        if (this == o) return isEqual;

        if (!(o instanceof LinkedContact)) {
            isEqual = false;
        } else if (!(((LinkedContact) o).getName() != null && this.getName() != null && this.getName().equals(((LinkedContact) o).getName())
                && ((LinkedContact) o).getNumber() != null && this.getNumber() != null && this.getNumber().equals(((LinkedContact) o).getNumber()))) {
            isEqual = false;
        }

        return isEqual;
    }

    public String getContactId() {
        return contactId;
    }

    public int getSyncCount() {
        return syncCount;
    }

    public void incrementSyncCount() {
        syncCount++;
    }

    public boolean isSynced() {
        return synced;
    }

    /**
     * Shows the name and number only, skipping empty parts; for example, name "A" and number "1"
     * give "name : A number : 1 ".
     */
    public String describe() {
        String text = "";
        if (name != null && !name.isEmpty()) {
            text += "name : " + name + " ";
        }
        if (number != null && !number.isEmpty()) {
            text += "number : " + number + " ";
        }
        return text;
    }
    @Override
    public String toString() {
        String text = "";
        if (name != null && !name.isEmpty()) {
            text += "name : " + name + " ";
        }
        if (number != null && !number.isEmpty()) {
            text += "number : " + number + " ";
        }
        if (accountName != null && !accountName.isEmpty()) {
            text += "accountName : " + accountName + " ";
        }
        if (uid != null && !uid.isEmpty()) {
            text += "UID : " + uid + " ";
        }
        if (contactId != null && !contactId.isEmpty()) {
            text += "Contact id : " + contactId + " ";
        }
        return text;
    }
}
