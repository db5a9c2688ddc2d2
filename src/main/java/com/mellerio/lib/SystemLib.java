/*
 * Static helpers that open the system SMS composer or the contact picker, and turn the picker's
 * result Intent into a Contact.
 */
package com.mellerio.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.mellerio.model.Contact;

public class SystemLib {

	/**
	 * Starts the SMS composer prefilled with text; request code 200 comes back to the activity's
	 * onActivityResult.
	 */
	public static void goSendSms(String text, Activity activity)
	{
		Intent itent = new Intent(Intent.ACTION_VIEW);
		itent.putExtra("sms_body", text);
		itent.setType("vnd.android-dir/mms-sms");
		itent.putExtra("exit_on_sent", true);
		activity.startActivityForResult(itent, 200);
	}

	/**
	 * Uses the same request code 200 as goSendSms, so a caller that starts both must tell the
	 * results apart some other way.
	 */
	public static void goContacts(Activity activity)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		activity.startActivityForResult(intent, 200);
	}
	
	/**
	 * Expects the Intent returned after goContacts. For each row of the picked contact it reads
	 * the name and _id, then scans that contact's phone rows and keeps the first non-empty number;
	 * with no rows the name stays empty.
	 */
	public static Contact backContact(Intent data,Context context)
	{
		 String number = "";
		 Uri contactData = data.getData();
		 ContentResolver cr = context.getContentResolver();
		 Cursor cur = cr.query(contactData, null, null, null, null); // 查询联系人数据
		 String name = ""; 
		 while (cur.moveToNext()) {
			 name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			 String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			 Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+ "=?", new String[]{id}, null);
             while (phones.moveToNext()) { 
            	 number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            	 // When no non-empty number turns up, the last value read is kept.
            	 if(!TextUtils.isEmpty(number))
            		 break;
             }
		 }
		 cur.close();
		 return new Contact(name, number);
	}
}
