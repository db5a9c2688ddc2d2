/*
 * Abstract serializable base that gives each subclass an integer _id, readable directly by
 * subclasses.
 */
package com.ralvavio.bean;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	protected int _id;
	
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
	
}
