/*
 * Holds one phone contact with its numbers, avatar id and the pinyin-derived index letter used for
 * grouping and sorting. getNameLetter fills namePinyin and nameLetter from name, and compareTo
 * orders contacts by that letter, so it must be set before sorting. getHeadBitMap loads the avatar
 * through the shared content resolver.
 */
package com.mellerio.model;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.mellerio.utils.CharacterParser;
import com.mellerio.utils.ContactUtil;
import com.mellerio.widget.IContentData;

import java.io.InputStream;
import java.util.ArrayList;

public class Contact implements IContentData,Comparable<Contact>{
	/**联系人编号*/
	public long id;
	/**
	 * Starts empty, but the constructors that take a list replace it with the caller's list.
	 */
	public ArrayList<String> numbers = new ArrayList<String>();
	/**联系人头像ID*/
	public long  headID;
	/**名字首字母*/
	public String  nameLetter;
	/**名字拼音*/
	public String namePinyin;
	/**联系人名字*/
	public String name;
	/**电话号码*/
	public String phoneNumber;
	
	
	public Contact() {
		super();
	}

	public Contact(long id, long headID, String name,
			String phoneNumber, ArrayList<String> numbers) {
		super();
		this.id = id;
		this.headID = headID;
		this.name = name;
		this.numbers = numbers;
		this.phoneNumber = phoneNumber;
		// An empty flag means names not starting with a letter are indexed under #.
		getNameLetter("");
	}

	public Contact(long id, String name, ArrayList<String> numbers,
			String phoneNumber) {
		super();
		this.id = id;
		this.name = name;
		this.numbers = numbers;
		this.phoneNumber = phoneNumber;
	}

	public Contact(String name) {
		super();
		this.name = name;
	}

	public Contact(String name, String phoneNumber) {
		super();
		this.name = name;
		this.phoneNumber = phoneNumber;
		// A null flag likewise falls back to #.
		getNameLetter(null);
	}

	/**
	 * Returns the given bitmap unchanged when headID is 0 or less, so callers pass their default
	 * avatar; otherwise decodes the stored photo of the contact with this id.
	 */
	public Bitmap getHeadBitMap(Bitmap bitmap)
	{
		if (headID > 0) {
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
			InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(
					ContactUtil.getInstance().getContentResolver(), uri);
			bitmap = BitmapFactory.decodeStream(stream);
		}
		return bitmap;
	}
	
	public void setNameLetter(String nameLetter) {
		this.nameLetter = nameLetter;
	}

	/**
	 * Sets and returns nameLetter: the upper-cased first pinyin character if it is A to Z,
	 * otherwise flag. Pinyin starting with z gives Z; pinyin starting with a digit gives the flag.
	 */
	public String getNameLetter(String flag) {
		if(null == flag || TextUtils.isEmpty(flag))
			flag = "#";
		namePinyin = CharacterParser.getPingYin(name);
		// An empty pinyin, as from an empty name, gives the flag.
		String pinyin = namePinyin.length() > 0 ? namePinyin.substring(0, 1).toUpperCase() : flag;
		if (pinyin.matches("[A-Z]")) { 
			nameLetter = pinyin.toUpperCase();
		} else {
			nameLetter = flag;
		}
		return nameLetter;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// indexOf finds the first equal entry, so every copy of a number that also ends the list
		// is followed by a newline.
		for(String n:numbers)
		{
			builder.append(n);
			if(numbers.indexOf(n) != numbers.size()-1)
			{
				builder.append("\n");
			}
		}
		return "Contact [\nid=" + id +"\nheadID="
				+ headID + "\nnameLetter=" + nameLetter + "\nnamePinyin="
				+ namePinyin + "\nname=" + name + "\nphoneNumber="
				+ phoneNumber + "\nnumbers=" + builder.toString() + "\n]";
	}
	
	@Override
	public int compareTo(Contact another) {
		// Both contacts need nameLetter set; the constructors taking (name) or (id, name, numbers,
		// phoneNumber) leave it null.
		return this.nameLetter.compareTo(another.nameLetter);
	}

	@Override
	public IContentData getContent() {
		return this;
	}

}
