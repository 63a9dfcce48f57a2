/*
 * Plain holder for one contact's name, last name, phone numbers and already linked numbers. Its
 * fields are public, so callers may read or set them directly.
 */
package com.vallevel.rbt.baseline.contactlinking;

import java.util.ArrayList;
import java.util.Map;

public class ContactRecord {
    public ArrayList<String> phones,linkedPhones;
    public String name,lastName;
    public Map<String, String> phoneToLinkMap;
    public String id;

    public ContactRecord(String name, String lastName) {
        this.name = name;
        this.lastName = lastName;
        // Only phones starts as an empty list; linkedPhones, phoneToLinkMap and id stay null until
        // they are set.
        phones = new ArrayList<String>();
    }

    public String getName() {
        return name;
    }

    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    public void setLinkedPhones(ArrayList<String> linkedPhones) {
        this.linkedPhones = linkedPhones;
    }

    public ArrayList<String> getLinkedPhones() {
        return linkedPhones;
    }

    @Override
    public String toString() {
        // The text leaves out linkedPhones.
        return "MyContact{" +
                "name='" + name + '\'' +
                ", lastName='" + lastName + '\'' +
                ", phone=" + phones +
                ", phoneToLinkMap=" + phoneToLinkMap +
                ", id='" + id + '\'' +
                '}';
    }
}
