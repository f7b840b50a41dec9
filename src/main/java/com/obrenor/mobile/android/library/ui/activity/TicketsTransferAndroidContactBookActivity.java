/*
 * Shows the device's contacts in a list and returns the tapped one to the caller. setupContent
 * inflates the list once and binds it to a ContactAdapter that is built lazily over a
 * ContactsContract.Data query. onItemClick reads the first name, last name and email at the tapped
 * position, puts them in the result extras and finishes with result code 301.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrenor.mobile.android.library.ui.adapter.ContactAdapter;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TicketsTransferAndroidContactBookActivity extends AbstractTitleBarActivity
		implements AdapterView.OnItemClickListener {

	private static Logger logger = LoggerFactory.getLogger(TicketsTransferAndroidContactBookActivity.class);
	private ContactAdapter contactsAdapter;

	private ListView listView;
	/**
	 * Columns fetched for each row: the generic data2 and data3 columns, the row id, the contact
	 * lookup key and the email address column.
	 */
	private final String[] projection = { ContactsContract.Contacts.Data.DATA2,
			ContactsContract.CommonDataKinds.StructuredName.DATA3,
			ContactsContract.Profile._ID,
			ContactsContract.Contacts.LOOKUP_KEY,
			ContactsContract.CommonDataKinds.Email.DATA };

	public TicketsTransferAndroidContactBookActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void setupContent(Bundle savedInstanceState) {
		setContentView(R.layout.listlayout);
		setTitleText(getString(R.string.tm_ticketstransfer_page_title));
		hideCancelButton();
		setActionVisibility(View.INVISIBLE);
		// The view lookup and click listener are set up only the first time; later setupContent
		// calls keep the existing list and adapter.
		if (listView == null) {
			listView = (ListView) findViewById(R.id.listview);
			listView.setOnItemClickListener(this);
			listView.setAdapter(getTitleBarDialog());
		}
		ListView localListView = listView;
	}

	@Override
	protected final void releaseResources() {
	}

	/**
	 * The query runs only once per activity; every later call, including the three made in each
	 * click, returns the same adapter over the same cursor.
	 */
	private ContactAdapter getTitleBarDialog() {
		if (contactsAdapter == null) {
			// Keeps only rows whose data1, data2 and data3 columns are all non-null, with no
			// selection arguments and the provider's default order.
			Cursor cursor = getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, this.projection,
					ContactsContract.CommonDataKinds.Email.DATA1
							+ " IS NOT NULL" + " AND "
							+ ContactsContract.Data.DATA2 + " IS NOT NULL"
							+ " AND " + ContactsContract.Data.DATA3
							+ " IS NOT NULL", null, null);
			contactsAdapter = new ContactAdapter(getApplicationContext(), cursor);
		}
		return contactsAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
		String last = getTitleBarDialog().getContact(pos).lastName;
		String first = getTitleBarDialog().getContact(pos).firstName;
		String email = getTitleBarDialog().getContact(pos).email;
		logger.debug("TicketsTransferAndroidContactBookActivity.onActivityResult() firstname: "
				+ first);
		logger.debug("TicketsTransferAndroidContactBookActivity.onActivityResult() lastname: "
				+ last);
		logger.debug("TicketsTransferAndroidContactBookActivity.onActivityResult() email: "
				+ email);

		Bundle bundle = null;
		bundle = new Bundle();

		// The caller reads the chosen contact back under these three keys.
		bundle.putString("BUNDLE_KEY_FIRST_NAME", first);
		bundle.putString(
				"BUNDLE_KEY_LAST_NAME", last);
		bundle.putString(
				"BUNDLE_KEY_EMAIL", email);
		Intent intent = null;
		intent = new Intent();
		intent.putExtras(bundle);
		// The result code is 301, not RESULT_OK, so a caller that checks for RESULT_OK will not
		// see this selection.
		setResult(301, intent);
		finish();
	}

}
