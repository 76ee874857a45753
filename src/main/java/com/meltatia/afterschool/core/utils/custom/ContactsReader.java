/*
 * Reads every phone-number row from the device contacts provider into a list of Contact objects,
 * each holding an id, a display name and a number. The query runs against the phone data table, so
 * a person with several numbers yields one Contact per number.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.meltatia.afterschool.core.utils.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsReader {

	private static final String TAG = ContactsReader.class.getSimpleName();

	public static List<Contact> readPhoneContacts(ContentResolver contentResolver) {

		try {
			// A null projection asks the provider for all columns, so the three columns read below
			// are included.
			String[] projection = null;
			Cursor contactCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
																		projection,
																		null,
																		null,
																		null);

			if (contactCursor != null) {
				List<Contact> contacts = new ArrayList<>(contactCursor.getCount());

				while (contactCursor.moveToNext()) {
					int id = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
					String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					String phoneNumber = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

					Contact contact = new Contact(id, name, phoneNumber);
					contacts.add(contact);
				}

				contactCursor.close();

				return contacts;
			}
		} catch (Exception e) {
		    LogUtils.logError(TAG, e.getMessage());
		}
		// null means the query returned no cursor or threw, including a SecurityException when
		// contact access is not granted. A query with no rows returns an empty list instead.
		return null;
	}
}
