/*
 * Holds one caller entry for a ringback tone: the caller number and display name, a contact photo
 * kept either as a Uri or as a URL, and the play rule id that links the caller to a rule, plus a
 * processing-by-CG flag with its time. Entries are built from a bare number, from a number and
 * play rule id, from CallingParty and PlayRule objects, or from contact data, and are completed
 * later through setters. Custom writeObject and readObject carry the Uri as a string so the entry
 * survives Java serialization, including the deep copy made by UserRBTToneDTO.copy.
 */
package com.vallevel.rbt.baseline.cds.myrbt.dto;

import android.net.Uri;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

/**
 * Data transfer object that stores the information regarding the users' call contact details
 */
public class ContactDetailsDTO implements Serializable
{
    private String usename;
    private String callerNumber;
    private String contactImgUrl;
    private boolean isContactImgAvailable;
    /**
     * Transient because android.net.Uri is not Serializable; writeObject and readObject carry it
     * in its string form instead.
     */
    private transient Uri uri;

    /**
     * Taken from the play rule asset's reference id when present, else from the rule's own id;
     * UserRBTToneDTO reads an empty, non-null value here as a request still pending.
     */
    private String playRuleId;
    private boolean isProcessingByCG;
    private Calendar createdTimeByCG;

    public ContactDetailsDTO() {

    }

    public ContactDetailsDTO(String callerNumber) {
        this.callerNumber = callerNumber;
        this.isContactImgAvailable = false;
    }

    public ContactDetailsDTO(CallingParty callingParty, PlayRule playRule) {
        // The numeric calling party id becomes the caller number as a decimal string, the same
        // form UserRBTToneDTO passes to removeExistingCaller.
        this.callerNumber = "" + callingParty.getId();
        // A caller added offline has no play rule yet
        if(playRule != null) {
            // Uses the asset's reference id and falls back to the rule id only when that is null;
            // getAsset() must not return null whenever a play rule is given.
            this.playRuleId = playRule.getAsset().getReference_id();
            if(playRuleId == null) {
                this.playRuleId = playRule.getId();
            }
        }
        this.usename = callingParty.getName();
        this.isContactImgAvailable = false;
    }

    public ContactDetailsDTO(String callerNumber, String playRuleId) {
        this.callerNumber = callerNumber;
        this.playRuleId = playRuleId;
        this.isContactImgAvailable = false;
    }

    /**
     * Stores the photo as a Uri and leaves contactImgUrl null; the next constructor does the
     * reverse.
     */
    public ContactDetailsDTO(String usename , String callerNumber, Uri contactPhotoBitmap, boolean isContactImgAvailable) {
        this.usename = usename;
        this.callerNumber = callerNumber;
        this.uri = contactPhotoBitmap;
        this.isContactImgAvailable = isContactImgAvailable;
    }

    public ContactDetailsDTO(String usename , String callerNumber, String contactImgUrl, boolean isContactImgAvailable) {
        this.usename = usename;
        this.callerNumber = callerNumber;
        this.contactImgUrl = contactImgUrl;
        this.isContactImgAvailable = isContactImgAvailable;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getContactImgUrl() {
        return contactImgUrl;
    }

    public void setContactImgUrl(String contactImgUrl) {
        this.contactImgUrl = contactImgUrl;
    }

    /**
     * Returns the Uri field, which after deserialization is rebuilt by Uri.parse from the saved
     * string.
     */
    public Uri getContactPhotoBitmap() {
        return uri;
    }

    public void setContactPhotoBitmap(Uri contactPhotoBitmap) {
        this.uri = contactPhotoBitmap;
    }

    public void setCreatedTimeByCG(Calendar createdTimeByCG) {
        this.createdTimeByCG = createdTimeByCG;
    }

    public Calendar getCreatedTimeByCG() {
        return createdTimeByCG;
    }

    public void setIsContactImgAvailable(boolean isContactImgAvailable) {
        this.isContactImgAvailable = isContactImgAvailable;
    }

    public boolean isContactImgAvailable() {
        return isContactImgAvailable;
    }

    public void setPlayRuleId(String playRuleId) {
        this.playRuleId = playRuleId;
    }

    public String getPlayRuleId() {
        return playRuleId;
    }

    public void setProcessingByCG(boolean processingByCG) {
        isProcessingByCG = processingByCG;
    }

    public boolean isProcessingByCG() {
        return isProcessingByCG;
    }

    public void setUsename(String usename) {
        this.usename = usename;
    }

    public String getUsename() {
        return usename;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the regular fields first and then the Uri as a string or null; readObject must
        // read them back in this same order.
        out.defaultWriteObject();
        out.writeObject(uri != null ? uri.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uriString = (String) in.readObject();
        // A null string restores a null Uri, so an entry without a photo comes back unchanged.
        uri = uriString != null ? Uri.parse(uriString) : null;
    }
}
