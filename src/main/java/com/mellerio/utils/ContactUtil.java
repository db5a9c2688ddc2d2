/*
 * Loads the device's phone-book contacts and SIM contacts through the content resolver and caches
 * each list after its first load. It also merges the two lists without duplicates and turns any
 * list into a flat list of letter headers and contacts, or into groups per index letter. The
 * singleton's constructor runs every loader once, so creating it queries both sources right away.
 * Later getters return the cached lists, while the sorted and grouped views are rebuilt on each
 * call. All lists are ordered by Contact's own compareTo, and headers and groups come from
 * Contact.nameLetter.
 */
package com.mellerio.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.mellerio.config.ApplicationConfig;
import com.mellerio.model.Contact;
import com.mellerio.model.ContactGroup;
import com.mellerio.model.Letter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 处理联系人
 * 
 */
public class ContactUtil {

	/**
	 * Read once when the class loads, so ApplicationConfig must already hold the application
	 * before ContactUtil is first touched.
	 */
	private static Context context = ApplicationConfig.getInstance()
			.getApplication();
	/**
	 * 索引字母表
	 */
	public static String[] ls = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * Lazily created by getInstance with no locking, so the first call from any thread pays for
	 * both contact queries.
	 */
	private static ContactUtil contactUtil = null;

	public static ContactUtil getInstance() {
		if (contactUtil == null) {
			contactUtil = new ContactUtil();
		}
		return contactUtil;
	}

	/**
	 * Runs every loader in order, so each cache is filled before any getter is called;
	 * getAllContacts depends on the two lists loaded just before it.
	 */
	public ContactUtil() {
		getLocalContacts();
		getSIMContacts();
		getAllContacts();
		getLetters();
	}

	private ContentResolver resolver;

	/**
	 * Creates the resolver on first use; the loaders call this only for that side effect and then
	 * read the field directly.
	 */
	public ContentResolver getContentResolver() {
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
		return resolver;
	}

	// 获取库Phone表字段
	private final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
	/**
	 * Column positions match the order of PHONES_PROJECTION and must change with it.
	 */
	private final int PHONES_DISPLAY_NAME_INDEX = 0, PHONES_NUMBER_INDEX = 1,
			PHONES_PHOTO_ID_INDEX = 2, PHONES_CONTACT_ID_INDEX = 3;

	/**
	 * 得到手机本地通讯录联系人信息
	 */
	private ArrayList<Contact> localContacts = null;

	/**
	 * Builds the list once; a null cursor leaves it empty but still cached, so later calls never
	 * query again.
	 */
	public ArrayList<Contact> getLocalContacts() {

		if (localContacts == null) {
			localContacts = new ArrayList<Contact>();
			// Needed before the next line, which reads the resolver field, not the getter.
			getContentResolver();
			Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
					PHONES_PROJECTION, null, null, null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {

					// Rows whose number is null or empty after formatting are skipped, so a
					// contact with no usable number is left out.
					String phoneNumber = formatNumber(phoneCursor
							.getString(PHONES_NUMBER_INDEX));
					if (TextUtils.isEmpty(phoneNumber))
						continue;
					// The Phone table has one row per number, so a contact with two numbers
					// produces two Contact entries, each carrying the full number list.
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					// 得到联系人ID
					Long contactid = phoneCursor
							.getLong(PHONES_CONTACT_ID_INDEX);
					// 得到联系人头像ID
					long photoid = phoneCursor
							.getLong(PHONES_PHOTO_ID_INDEX);

					// 得到联系人的所有手机号
					Cursor cursor = resolver.query(Phone.CONTENT_URI, null,
							Phone.CONTACT_ID + "=" + contactid, null, null);
					// Second query per row: every number of this contact, formatted the same way
					// as the primary number.
					ArrayList<String> phones = new ArrayList<String>();
					while (cursor.moveToNext()) {
						String phone = cursor.getString(cursor
								.getColumnIndex(Phone.NUMBER));
						phones.add(formatNumber(phone));
					}
					// Closed on each pass because one inner cursor is opened for every outer row.
					cursor.close();
					Contact contact = new Contact(contactid, photoid,
							contactName, phoneNumber, phones);
					localContacts.add(contact);
				}
				phoneCursor.close();
			}
			// Sorting uses Contact's natural order, which getSort relies on to keep each letter's
			// contacts together.
			Collections.sort(localContacts);
			for (Contact contact : localContacts) {
				LogUtil.log(null, "手机本地中的联系人：\n" + contact.toString());
			}
			if (localContacts.isEmpty())
				LogUtil.log(null, "手机本地没有任何联系人");
		} else {
			return localContacts;
		}
		return localContacts;
	}

	/** 得到手机SIM卡联系人人信息 **/
	private ArrayList<Contact> simContacts = null;

	/**
	 * Same caching rule as getLocalContacts, but only name and number are read from each SIM row.
	 */
	public ArrayList<Contact> getSIMContacts() {

		if (simContacts == null) {
			simContacts = new ArrayList<Contact>();
			getContentResolver();
			// 读取SIM卡联系人
			Uri uri = Uri.parse("content://icc/adn");
			// The SIM provider is queried with the phone-table projection, and the cursor is read
			// by the same column positions.
			Cursor phoneCursor = resolver
					.query(uri, PHONES_PROJECTION,
							null,
							null,
							null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					// 得到手机号码
					String phoneNumber = formatNumber(phoneCursor
							.getString(PHONES_NUMBER_INDEX));
					// 当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;
					// 得到联系人名称
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);
					// SIM entries have no contact id, photo id or number list.
					Contact contact = new Contact(contactName, phoneNumber);
					simContacts.add(contact);
				}
				phoneCursor.close();
			}
			Collections.sort(simContacts);
			for (Contact contact : simContacts) {
				LogUtil.log(null, "SIM卡中的联系人：\n" + contact.toString());
			}
			if (simContacts.isEmpty())
				LogUtil.log(null, "SIM卡没有任何联系人");
		} else {
			return simContacts;
		}
		return simContacts;
	}

	private ArrayList<Contact> contacts = null;

	/**
	 * Dedupes through a HashSet, so which entries count as equal depends on Contact's equals and
	 * hashCode.
	 */
	public ArrayList<Contact> getAllContacts() {
		if (contacts == null) {
			contacts = new ArrayList<Contact>();
			Set<Contact> set = new HashSet<Contact>();
			set.addAll(getLocalContacts());
			set.addAll(getSIMContacts());
			// The set loses order, so the merged list is sorted again before it is cached.
			contacts.addAll(set);
			Collections.sort(contacts);
			for (Contact contact : contacts) {
				LogUtil.log(null, "手机本地中的联系人：\n" + contact.toString());
			}
			if (contacts.isEmpty())
				LogUtil.log(null, "没有任何联系人");
		} else {
			return contacts;
		}
		return contacts;
	}

	private ArrayList<Object> sortLocalContants = null;

	/**
	 * Unlike the base lists, this is recomputed on every call, and the field keeps only the latest
	 * result.
	 */
	public ArrayList<Object> getSortLocalContants() {
		sortLocalContants = getSort(getLocalContacts());
		return sortLocalContants;
	}

	private ArrayList<Object> sortSimContacts = null;

	public ArrayList<Object> getSortSimContacts() {
		sortSimContacts = getSort(getSIMContacts());
		return sortSimContacts;
	}

	private ArrayList<Object> sortContacts = null;

	public ArrayList<Object> getSortAllContacts() {
		sortContacts = getSort(getAllContacts());
		return sortContacts;
	}

	private ArrayList<ContactGroup> groupLocalContants = null;

	/**
	 * Recomputed on every call from the cached local list.
	 */
	public ArrayList<ContactGroup> getGroupLocalContants() {
		groupLocalContants = getGroup(getLocalContacts());
		return groupLocalContants;
	}

	private ArrayList<ContactGroup> groupSimContacts = null;

	public ArrayList<ContactGroup> getGroupSimContacts() {
		groupSimContacts = getGroup(getSIMContacts());
		return groupSimContacts;
	}

	private ArrayList<ContactGroup> groupContants = null;

	public ArrayList<ContactGroup> getGroupContants() {
		groupContants = getGroup(getAllContacts());
		return groupContants;
	}

	/**
	 * 从contact中提取出索引
	 * 
	 * @param contacts
	 * @return
	 */
	private ArrayList<ContactGroup> getGroup(ArrayList<Contact> contacts) {
		// For each of the 27 index letters this scans every contact, so the cost is 27 times the
		// list size.
		ArrayList<ContactGroup> array = new ArrayList<ContactGroup>();
		for (Letter letter : getLetters()) {
			ContactGroup group = new ContactGroup();
			for (Contact contact : contacts) {
				// A contact joins the group whose Letter equals a Letter built from its
				// nameLetter; a contact whose letter matches none of the 27 joins no group.
				if (letter.equals(new Letter(contact.nameLetter))) {
					group.letter = letter;
					group.contacts.add(contact);
				}
			}
			// The group's letter is set only on a match, so letters without contacts are left out.
			if (group.letter != null) {
				array.add(group);
			}
		}
		return array;
	}

	/**
	 * 给排序好的联系人列表添加字母提示, 得到一个分类好的ArrayList
	 * 
	 * @param contacts
	 * @return
	 */
	private ArrayList<Object> getSort(List<Contact> contacts) {
		// Expects a list already sorted by letter; otherwise the same letter gets several headers.
		ArrayList<Object> arr2 = new ArrayList<Object>();
		// Starts with a value unlike any index letter, so the first contact always gets a header.
		String index = "$";
		for (Contact value : contacts) {
			// A header is added each time the letter changes, ignoring case: letters A, A, B give
			// [A, c1, c2, B, c3].
			if (!value.nameLetter.equalsIgnoreCase(index)) {
				index = value.nameLetter;
				arr2.add(new Letter(index));
			}
			arr2.add((Contact) value);
		}
		return arr2;
	}

	/**
	 * <p>
	 * 手机号码格式化
	 * </p>
	 * 删掉所有的+86
	 * 
	 * @param number
	 * @return
	 */
	public static String formatNumber(String number) {
		// Null passes through unchanged, and the callers' isEmpty check then skips it.
		if (number == null)
			return null;
		StringBuilder sb = new StringBuilder(number);
		// A leading "86" gets a "+" so the country code is stripped too: "8613812345678" becomes
		// "13812345678".
		if (number.startsWith("86")) {
			sb.insert(0, "+");
		}
		// Every "+86" and every space is removed, wherever it appears: "+86 138 1234 5678" becomes
		// "13812345678".
		return sb.toString().replace("+86", "").replaceAll(" ", "");
	}

	/**
	 * 索引表
	 */
	private ArrayList<Letter> letters = null;

	/**
	 * 得到索引表
	 * 
	 * @return
	 */
	public ArrayList<Letter> getLetters() {
		// The list is built once from ls and the same instance is returned after that, so changes
		// callers make to it persist.
		if (letters == null) {
			letters = new ArrayList<Letter>();
			for (String string : ls) {
				Letter letter = new Letter(string);
				letters.add(letter);
			}
			return letters;
		} else {
			return letters;
		}
	}
}
