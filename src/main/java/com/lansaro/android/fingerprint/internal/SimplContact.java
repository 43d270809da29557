/*
 * Holds one contact's ID, name, phone numbers and emails as public, mutable fields. The lists are
 * stored and returned by reference, so edits to a caller's list show up here too.
 */
package com.lansaro.android.fingerprint.internal;

import java.util.ArrayList;

/**
 * SimplContact is a data class that represents a contact with its ID, name,
 * phone numbers and emails. It provides getters, setters and a toString()
 * representation of the contact.
 */
public final class SimplContact {

    public String contactId;
    public String name;
    /**
     * A list rather than one string, so a contact can hold more than one number. It stays null
     * when the no-argument constructor is used and nothing sets it.
     */
    public ArrayList<String> phoneNumber;
    public ArrayList<String> emails;

    public SimplContact(String contactId,
            String name,
            ArrayList<String> phoneNumber,
            ArrayList<String> emails) {
        this.contactId = contactId;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.emails = emails;
    }

    /**
     * Leaves all four fields null, and callers fill them through the setters or the public fields.
     */
    public SimplContact() {
    }

    public final String getContactId() {
        return this.contactId;
    }

    public final ArrayList<String> getEmails() {
        return this.emails;
    }

    public final String getName() {
        return this.name;
    }

    public final ArrayList<String> getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public final void setEmails(ArrayList<String> emails) {
        this.emails = emails;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPhoneNumber(ArrayList<String> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Quotes the ID and name, but not the lists, which print through ArrayList.toString. For
     * example, SimplContact{contactId='7', name='x', phoneNumber=[555], emails=[]}. A null field
     * prints as null.
     */
    @Override
    public final String toString() {
        return "SimplContact{"
                + "contactId='" + this.contactId + '\''
                + ", name='" + this.name + '\''
                + ", phoneNumber=" + this.phoneNumber
                + ", emails=" + this.emails
                + '}';
    }
}
