/*
 * Queries the email data table for each row's display name and address, splitting the name at its
 * last space into a first and a last name. One ContactInfo is made per email row, so a person with
 * two addresses appears twice. The cursor is closed by the try-with-resources block.
 */
package com.obrenor.mobile.android.library.ui.adapter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.obrenor.android.shared.Analytics;

import java.util.ArrayList;
import java.util.List;

/** The device's contacts that have an email address, with their names. */
public final class ContactRepository {
    private ContactRepository() {
    }

    public static List<ContactInfo> getContacts() {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        ContentResolver resolver = Analytics.getContext().getContentResolver();
        try (Cursor c = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[] {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                // For example, "Mary Ann Lee" gives first "Mary Ann" and last "Lee", and "Cher"
                // gives "Cher" and "". A null name becomes "" for both parts.
                String name = c.getString(0) == null ? "" : c.getString(0).trim();
                int space = name.lastIndexOf(' ');
                contacts.add(new ContactInfo(space < 0 ? name : name.substring(0, space), space < 0 ? "" : name.substring(space + 1),
                        c.getString(1)));
            }
        } catch (SecurityException noPermission) {
            // A query made without the contacts permission throws SecurityException, and the
            // method then returns whatever had been read so far instead of failing.
            return contacts;
        }
        return contacts;
    }
}
