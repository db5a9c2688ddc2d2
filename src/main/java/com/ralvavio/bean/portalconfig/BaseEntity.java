/*
 * Abstract serializable base that gives the portal configuration beans an int _id, 0 until set.
 */
package com.ralvavio.bean.portalconfig;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int _id ;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
}
