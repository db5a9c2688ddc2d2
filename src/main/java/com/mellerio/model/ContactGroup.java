/*
 * One index letter with the contacts filed under it; the no-argument and letter-only constructors
 * start an empty list, the other keeps the caller's.
 */
package com.mellerio.model;

import java.util.ArrayList;

public class ContactGroup {

	public Letter letter;
	public ArrayList<Contact> contacts;

	public ContactGroup() {
		contacts = new ArrayList<Contact>();
	}

	public ContactGroup(Letter letter, ArrayList<Contact> contacts) {
		super();
		this.letter = letter;
		this.contacts = contacts;
	}

	public ContactGroup(Letter letter) {
		super();
		this.letter = letter;
		contacts = new ArrayList<Contact>();
	}

	
}
