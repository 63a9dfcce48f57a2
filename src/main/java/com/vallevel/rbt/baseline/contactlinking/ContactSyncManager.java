/*
 * Brings the device's contacts in line with the app's own linked raw contacts. doContactSync loads
 * already handled contacts from ContactLinkDatabase into the shared cachedContacts list. It then
 * reads every phone row from the contacts provider and asks getOperationToBePerformed for a
 * SyncAction per row, which deleteLink and addAccountForContact carry out.
 * getOperationToBePerformed also updates cachedContacts and the database as it goes, so the order
 * of rows changes the outcome. Linked rows belong to the account created by AuthenticatorActivity
 * and carry a custom MIME type row holding the link label.
 */
package com.vallevel.rbt.baseline.contactlinking;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncManager {

    private static final String TAG = ContactSyncManager.class.getSimpleName();
    /**
     * Refilled at the start of each doContactSync and grown during the pass; lookups use
     * LinkedContact.equals, which compares name and number.
     */
    public static List<LinkedContact> cachedContacts;

    public static enum SyncAction {
        REMOVE_ADD, REMOVE, ADD, CHECK_ADD, NO_ACTION
    }

    public static void doContactSync(Context context) {
        LinkedContact contact;
        cachedContacts = new ArrayList<>();

        // Rows loaded from the database start with syncCount 0, so the first app account row that
        // matches one of them is never treated as a repeat.
        cachedContacts = ContactLinkDatabase.getInstance(context).getAllContacts();

        // A number linked by this app can appear twice: once from the original raw contact and
        // once from the app's own raw contact, which has its own phone row.
        List<LinkedContact> contactList = getAllContacts(context);
        for (int i = 0; i < contactList.size(); i++) {
            contact = contactList.get(i);

            SyncAction action = getOperationToBePerformed(contact,context);
            switch (action) {
                case REMOVE_ADD:
                    // Deletes the old linked raw contact before inserting a fresh one with the
                    // current label.
                    Log.d(TAG, "doContactSync: REMOVE_ADD - " + contact.toString());
                    deleteLink(context, contact);
                    addAccountForContact(context, contact);
                    break;
                case ADD:
                    Log.d(TAG, "doContactSync: ADD - " + contact.toString());
                    addAccountForContact(context, contact);
                    break;
                case REMOVE:
                    Log.d(TAG, "doContactSync: REMOVE - " + contact.toString());
                    deleteLink(context, contact);
                    break;
                case NO_ACTION:
                    break;
                // Adds only when the row carries no link text.
                case CHECK_ADD:
                    Log.d(TAG, "doContactSync: CHECK_ADD - " + contact.toString());
                    if(contact.getLinkText()!= null && !contact.getLinkText().isEmpty()) {
                        Log.d(TAG, "doContactSync: NO_ACTION");
                    } else {
                        Log.d(TAG, "doContactSync: ADD");
                        addAccountForContact(context, contact);
                    }
                    break;
            }
        }
    }

    /**
     * Marks the URI with CALLER_IS_SYNCADAPTER, so the provider treats the write as coming from
     * the account's sync adapter.
     */
    private static Uri addSyncAdapterFlag(Uri builder, boolean addSyncAdapterFlag) {
        Uri uri = builder;
        if (addSyncAdapterFlag) {
            uri = builder.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        }
        return uri;
    }

    /**
     * Inserts one raw contact in the app's account, with three data rows, in a single batch:
     * display name, phone number, and a custom MIME type row. That last row holds the number in
     * DATA1 and the link label in DATA2 and DATA3. Failures are only logged.
     */
    private static void addAccountForContact(Context context, LinkedContact contact) {
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        Uri rawContactUri = addSyncAdapterFlag(ContactsContract.RawContacts.CONTENT_URI, true);
        ContentProviderOperation op1 = ContentProviderOperation.newInsert(rawContactUri)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, AccountHelper.getAppName(context))
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, AccountHelper.getPackageName(context))
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT)
                .build();

        operationList.add(op1);

        rawContactUri = addSyncAdapterFlag(ContactsContract.Data.CONTENT_URI, true);
        ContentProviderOperation op2 = ContentProviderOperation.newInsert(rawContactUri)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE
                        , ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
                .build();
        operationList.add(op2);

        rawContactUri = addSyncAdapterFlag(ContactsContract.Data.CONTENT_URI, true);
        ContentProviderOperation op3 = ContentProviderOperation.newInsert(rawContactUri)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE
                        , ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getNumber())
                .build();
        operationList.add(op3);

        rawContactUri = addSyncAdapterFlag(ContactsContract.Data.CONTENT_URI, true);
        ContentProviderOperation op4 = ContentProviderOperation.newInsert(rawContactUri)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactLinkUtils.getAccountType(context))
                .withValue(ContactsContract.Data.DATA1, contact.getNumber())
                .withValue(ContactsContract.Data.DATA2, ContactLinkUtils.getLinkText(context, contact.getNumber()))
                .withValue(ContactsContract.Data.DATA3, ContactLinkUtils.getLinkText(context, contact.getNumber()))
                .build();
        operationList.add(op4);

        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
            Log.d(TAG, "addAccountForContact: success - " + contact.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads every phone data row whose contact has a number, ordered by display name. For each
     * row, uid is the raw contact id and accountName is the owning raw contact's account. A row
     * that throws while being read is skipped.
     */
    public static List<LinkedContact> getAllContacts(Context context) {
        List<LinkedContact> contacts = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " > 0 ", null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    String raw_contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    // Concatenation turns a missing display name into the text "null", so such
                    // rows still compare as equal by name.
                    String name = "" + cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String accountName = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME));

                    LinkedContact contact = new LinkedContact(raw_contact_id, id, name, number, accountName, "");
                    contacts.add(contact);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        for (LinkedContact contact : contacts) {
            Log.d(TAG, "getAllContacts: " + contact.toString());
        }
        return contacts;
    }

    /**
     * Decides the action for one row. If the row is in the cache: a row outside the app account
     * gets NO_ACTION. An app account row whose cached entry was already counted gets REMOVE.
     * Otherwise the count goes up and the stored label decides between NO_ACTION and REMOVE_ADD.
     * If the row is not in the cache, it is counted, cached and saved, then gets ADD outside the
     * app account, or else NO_ACTION or REMOVE_ADD depending on the label.
     */
    private static SyncAction getOperationToBePerformed(LinkedContact contactToBeAdded, Context context) {
        SyncAction result;
        if (cachedContacts.size() > 0 && cachedContacts.contains(contactToBeAdded)) {
            int index = cachedContacts.indexOf(contactToBeAdded);
            LinkedContact savedContact = cachedContacts.get(index);
            if (contactToBeAdded == null || contactToBeAdded.getAccountName() == null ||
                    !contactToBeAdded.getAccountName().contentEquals(AccountHelper.getAppName(context))) {
                result = SyncAction.NO_ACTION;
            } else if (savedContact.getSyncCount() > 0) {
                Log.d(TAG, "getOperationToBePerformed: in db same acc same link - REMOVE - " + contactToBeAdded.describe());
                result = SyncAction.REMOVE;
            } else {
                Log.d(TAG, "getOperationToBePerformed: in db same acc same link - NO_ACTION - " + contactToBeAdded.describe());
                savedContact.incrementSyncCount();

                String linkTextFromProvider = ContactLinkUtils.findLinkToken(context, contactToBeAdded.getContactId(), contactToBeAdded.getNumber());
                String linkTextToBeInserted = ContactLinkUtils.getLinkText(context, contactToBeAdded.getNumber());
                if (linkTextFromProvider != null && linkTextFromProvider.contentEquals(linkTextToBeInserted)) {
                    Log.d(TAG, "getOperationToBePerformed: in db same acc same link - NO_ACTION - " + contactToBeAdded.describe());
                    result = SyncAction.NO_ACTION;
                } else {
                    Log.d(TAG, "getOperationToBePerformed: in db same acc different link - REMOVE_ADD - " + contactToBeAdded.describe());
                    result = SyncAction.REMOVE_ADD;
                }
            }

        } else {
            // Counting the new entry as 1 means that any later app account row in this pass with
            // the same name and number gets REMOVE.
            contactToBeAdded.setSynced(true);
            contactToBeAdded.incrementSyncCount();
            cachedContacts.add(contactToBeAdded);
            // Saved at once, so the next pass loads this contact into the cache.
            ContactLinkDatabase.getInstance(context).save(contactToBeAdded);
            if (contactToBeAdded.getAccountName() == null || !contactToBeAdded.getAccountName().contentEquals(AccountHelper.getAppName(context))) {
                result = SyncAction.ADD;
            } else {
                String linkTextFromProvider = ContactLinkUtils.findLinkToken(context, contactToBeAdded.getContactId(), contactToBeAdded.getNumber());
                String linkTextToBeInserted = ContactLinkUtils.getLinkText(context, contactToBeAdded.getNumber());
                if (linkTextFromProvider != null && linkTextFromProvider.contentEquals(linkTextToBeInserted)) {
                    Log.d(TAG, "getOperationToBePerformed: not in db same acc same link - NO_ACTION - " + contactToBeAdded.describe());
                    result = SyncAction.NO_ACTION;
                } else {
                    Log.d(TAG, "getOperationToBePerformed: not in db same acc different link - REMOVE_ADD - " + contactToBeAdded.describe());
                    result = SyncAction.REMOVE_ADD;
                }
            }
        }
        return result;
    }


    /**
     * Deletes a raw contact only when its id is this row's uid and its account name is the app
     * name, so raw contacts of other accounts are never matched.
     */
    private static void deleteLink(Context context, LinkedContact contact) {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation op1 = ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                .withSelection(ContactsContract.RawContacts._ID + "=? AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=? "
                        , new String[]{contact.getUid(), AccountHelper.getAppName(context)})
                .build();
        operationList.add(op1);
        Log.d(TAG, "Delete Link");
        try {
            ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
            // The batch holds one operation, so results[0] carries its affected row count; a count
            // of 0 means no matching linked raw contact was found.
            if (results[0].count == 0) {
                Log.d(TAG, "delete not success: " + contact.toString());
            } else {
                Log.d(TAG, "delete success: " + contact.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "error: " + e.getMessage() + " - " + contact.toString());
        }
    }

}
