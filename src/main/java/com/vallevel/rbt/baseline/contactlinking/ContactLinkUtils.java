/*
 * Helpers shared by the sync code: the custom MIME type and label text written into the contacts
 * provider, a lookup of the label already stored for a contact and number, and phone number
 * clean-up.
 */
package com.vallevel.rbt.baseline.contactlinking;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

public class ContactLinkUtils {

    public static String getAccountType(Context context) {
        // The same MIME type tags the link row that ContactSyncManager inserts, so findLinkToken
        // can find that row again.
        return "vnd.android.cursor.item/" + context.getPackageName();
    }

    public static String getLinkText(Context context, String number) {
        return AccountHelper.getContactLinkText(context) + " " + number;
    }

    /**
     * Scans the contact's rows of the custom MIME type for one whose DATA1 equals the number
     * exactly, and returns its DATA2. It returns an empty string when nothing matches or either
     * argument is null. It returns null when a matching DATA2 is null and no later row matches.
     * Exceptions are logged, and whatever token was set so far is returned.
     */
    public static String findLinkToken(Context context, String contactId, String toBeSearchedNumber) {
        String targetToken = "";

        if (contactId != null && toBeSearchedNumber != null) {
            try {
                Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                        null,
                        ContactsContract.Data.CONTACT_ID + " = ?"
                                + " AND " + ContactsContract.Data.MIMETYPE
                                + " = ?",
                        new String[]{contactId,
                                getAccountType(context)
                        }, null);
                try {
                    if (c != null && c.moveToFirst()) {
                        do {
                            String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.Data.DATA1));
                            if (phoneNumber.equals(toBeSearchedNumber)) {
                                targetToken = c.getString(c.getColumnIndex(ContactsContract.Data.DATA2));
                                if (targetToken != null) {
                                    Log.e("ContactsManager", "Target Token found: " + targetToken);
                                    break;
                                }
                            }
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetToken;
    }

    public static String lastTenDigits(String phone) {
        String number = phone.replace(" ", "").replaceAll("[^\\w\\s]", "");
        // Removes spaces, then every character that is neither a word character nor whitespace,
        // and keeps the last ten. For example, "+1 234-567-8901" becomes "12345678901" and then
        // "2345678901".
        number = number.length() > 10 ? number.substring(number.length() - 10, number.length()) : number;

        return number;
    }

    public static String normalizeNumber(String number) {
        return number.replace(" ", "").replaceAll("[^\\w\\s]", "");
    }

}
