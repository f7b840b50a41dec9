/*
 * Turns a picked contact into payment form data. read looks the contact up by the id at the end of
 * its URI, walks every data row of that contact and keeps the name, postal and phone values in a
 * Contact. The two public methods then copy that Contact into a PaymentMethod with a nested
 * Address, or into a flat ResalePaymentInstrument. A null URI, a null context or a contact with no
 * data rows gives null from all three methods.
 */
package com.obrenor.android.shared.system;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.obrenor.android.shared.Analytics;
import com.obrenor.app.model.Address;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.resale.ResalePaymentInstrument;

/**
 * Reads a picked contact (its name, postal address and phone) into a card form's data. A contact
 * that cannot be read gives null.
 */
public final class ContactParser {
    private ContactParser() {
    }

    /** Name parts, address parts and phone of the contact, as in the contacts provider. */
    private static final class Contact {
        /**
         * Each field stays null when the contact has no row of its kind.
         */
        String firstName;
        String lastName;
        String street;
        String city;
        String region;
        String postCode;
        String phone;
    }

    /**
     * When a kind appears in several rows, such as two phone numbers, the field ends with the
     * value of the last row the cursor returns.
     */
    private static Contact read(String contactUri) {
        if (contactUri == null || Analytics.getContext() == null) {
            return null;
        }
        ContentResolver resolver = Analytics.getContext().getContentResolver();
        // The id is the last path segment, so a URI ending in /42 queries the rows whose
        // CONTACT_ID is 42.
        String contactId = Uri.parse(contactUri).getLastPathSegment();
        Contact contact = new Contact();
        boolean found = false;
        // Try-with-resources closes the cursor on every path, including when a getter throws.
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + " = ?", new String[] {contactId}, null)) {
            // A null cursor skips the loop, leaves found false and so gives null.
            while (c != null && c.moveToNext()) {
                // Any row counts, even one of a kind not read below, so a contact with only such
                // rows gives a Contact with all fields null rather than null.
                found = true;
                String mime = c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.firstName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                    contact.lastName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                } else if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.street = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                    contact.city = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                    contact.region = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                    contact.postCode = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                    contact.phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
            }
        }
        return found ? contact : null;
    }

    public static PaymentMethod parsePaymentMethod(String contactUri) {
        Contact contact = read(contactUri);
        if (contact == null) {
            return null;
        }
        PaymentMethod method = new PaymentMethod();
        method.setFirstName(contact.firstName);
        method.setLastName(contact.lastName);
        method.setHomePhone(contact.phone);
        Address address = new Address();
        address.setStreetLine1(contact.street);
        address.setCity(contact.city);
        // Only this path turns a missing region into an empty string; the other fields, and the
        // state in readPaymentInstrument, may stay null.
        address.setRegion(contact.region == null ? "" : contact.region);
        address.setPostCode(contact.postCode);
        method.setAddress(address);
        return method;
    }

    public static ResalePaymentInstrument readPaymentInstrument(String contactUri) {
        Contact contact = read(contactUri);
        if (contact == null) {
            return null;
        }
        ResalePaymentInstrument instrument = new ResalePaymentInstrument();
        instrument.setFirstName(contact.firstName);
        instrument.setLastName(contact.lastName);
        instrument.setPhone(contact.phone);
        instrument.setAddressLine1(contact.street);
        instrument.setCity(contact.city);
        instrument.setState(contact.region);
        instrument.setZip(contact.postCode);
        return instrument;
    }
}
