package com.vallevel.rbt.baseline.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.calldetect.features.ecn.CallDetectConstants;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.contact_list.ContactItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's contacts: the full phone list, the name and photo for a number, and the
 * contact images shown next to callers. Needs READ_CONTACTS; without it lookups find nothing.
 */
public class ContactUtils {

    private static final int IMAGE_SIZE_PX = 256;

    private ContactUtils() {
    }

    /** Loads {@link #getAllContacts(Context)} off the main thread. */
    public static class ContactLoadTask extends AsyncTask<Void, Void, List<ContactItem>> {

        private final Context context;

        public ContactLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<ContactItem> doInBackground(Void... params) {
            return getAllContacts(context);
        }
    }

    /** Every phone number in the contacts with its contact's name and photo, sorted by name. */
    public static List<ContactItem> getAllContacts(Context context) {
        List<ContactItem> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_URI},
                    null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                ContactItem item = new ContactItem();
                item.setName(cursor.getString(0));
                item.setNumber(number);
                String photo = cursor.getString(2);
                if (photo != null) {
                    item.setPhotoUri(Uri.parse(photo));
                }
                contacts.add(item);
            }
        } catch (SecurityException e) {
            // READ_CONTACTS not granted.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Looks the caller's number up in the contacts and fills in the name (the "unknown" string
     * when there is no match) and the photo.
     */
    public static void fillContactDetails(Context context, ContactDetailsDTO details) {
        if (details == null) {
            return;
        }
        String name = null;
        Uri photo = null;
        String number = details.getCallerNumber();
        if (!TextUtils.isEmpty(number)) {
            Cursor cursor = null;
            try {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                cursor = context.getContentResolver().query(uri,
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    String photoUri = cursor.getString(1);
                    if (photoUri != null) {
                        photo = Uri.parse(photoUri);
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // READ_CONTACTS not granted, or no contacts provider.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        details.setUsename(TextUtils.isEmpty(name) ? context.getString(R.string.unknown) : name);
        details.setContactPhotoBitmap(photo);
        details.setIsContactImgAvailable(photo != null);
    }

    /**
     * True when both numbers end in the same digits: the last CallDetectConstants.maxItems
     * digits, or all of the shorter number's digits. "+91 98450 12345" matches "9845012345".
     */
    public static boolean matchesNumberSuffix(String first, String second) {
        String a = digitsOnly(first);
        String b = digitsOnly(second);
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        int length = Math.min(CallDetectConstants.maxItems, Math.min(a.length(), b.length()));
        return a.substring(a.length() - length).equals(b.substring(b.length() - length));
    }

    private static String digitsOnly(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /** The contact's photo, or a letter tile of the contact's name when there is no photo. */
    public static Bitmap getContactImage(Context context, ContactDetailsDTO details) {
        Bitmap photo = loadPhoto(context, details);
        if (photo != null) {
            return photo;
        }
        String name = details == null ? null : details.getUsename();
        String key = details == null ? null : details.getCallerNumber();
        return new LetterTileProvider(context).drawTile(name, key, IMAGE_SIZE_PX, IMAGE_SIZE_PX);
    }

    /** The contact's photo, or the app's default contact image when there is no photo. */
    public static Bitmap getContactImageOrDefault(Context context, ContactDetailsDTO details) {
        Bitmap photo = loadPhoto(context, details);
        if (photo != null) {
            return photo;
        }
        return drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_default_img));
    }

    private static Bitmap loadPhoto(Context context, ContactDetailsDTO details) {
        if (details == null) {
            return null;
        }
        Uri uri = details.getContactPhotoBitmap();
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : IMAGE_SIZE_PX;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : IMAGE_SIZE_PX;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
