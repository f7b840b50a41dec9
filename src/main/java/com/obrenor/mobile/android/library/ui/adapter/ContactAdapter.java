/*
 * Holds two lists: all, the contacts the adapter was built with, and shown, the ones the list view
 * displays. The filter from getFilter matches the typed text, ignoring case, against each
 * contact's toString and then replaces shown with the matches. Positions therefore always index
 * shown. getContact, and through it getItem, records the contact it returns as selected, so
 * whichever contact the list or the autocomplete last looked up is what getSelectedContact
 * answers.
 */
package com.obrenor.mobile.android.library.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Contacts to transfer tickets to: all of them (the contact book), or those matching what is typed
 * into the recipient field; the one last handed out is the selected contact.
 */
public class ContactAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    /**
     * Kept as given, not copied, so filtering runs over any later changes to this list.
     */
    private final List<ContactInfo> all;
    private List<ContactInfo> shown;
    private ContactInfo selected;

    public ContactAdapter(Context context, List<ContactInfo> contacts) {
        this.context = context;
        all = contacts;
        // shown starts as a separate copy, so replacing or changing it never touches all.
        shown = new ArrayList<ContactInfo>(contacts);
    }

    /** The contacts of the cursor's rows: first name, last name, (id, lookup key,) email. */
    public ContactAdapter(Context context, Cursor cursor) {
        this(context, read(cursor));
    }

    /**
     * Reads columns 0, 1 and 4 by position and passes over columns 2 and 3. The cursor is closed
     * once read, so the caller cannot use it afterwards. A null cursor gives an empty list.
     */
    private static List<ContactInfo> read(Cursor cursor) {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contacts.add(new ContactInfo(cursor.getString(0), cursor.getString(1), cursor.getString(4)));
            }
            cursor.close();
        }
        return contacts;
    }

    public ContactInfo getContact(int position) {
        // Every lookup by position overwrites selected, including the framework's own getItem
        // calls.
        selected = shown.get(position);
        return selected;
    }

    public ContactInfo getSelectedContact() {
        return selected;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(shown.get(position).toString());
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence typed) {
                List<ContactInfo> matches = new ArrayList<ContactInfo>();
                String text = typed == null ? "" : typed.toString().toLowerCase(Locale.US);
                // Filter runs performFiltering on a worker thread; here it only reads all and
                // builds a new list.
                for (ContactInfo contact : all) {
                    if (contact.toString().toLowerCase(Locale.US).contains(text)) {
                        matches.add(contact);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence typed, FilterResults results) {
                // publishResults runs on the UI thread and swaps in the new list before the view
                // is told to redraw.
                shown = (List<ContactInfo>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object contact) {
                ContactInfo c = (ContactInfo) contact;
                // When a suggestion is picked, the text placed in the field is the name alone,
                // such as "Ann Lee", without the email.
                return c.firstName + " " + c.lastName;
            }
        };
    }
}
