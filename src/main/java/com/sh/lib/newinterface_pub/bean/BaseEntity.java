package com.sh.lib.newinterface_pub.bean;

import java.io.Serializable;

/**
 * All entity beans support by this project should extend this class.
 */
public abstract class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 until set_id is called. It is serialized along with the subclass fields.
	 */
	protected int _id;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
}
