/*
 * Abstract serializable base that gives the zjsm beans an int _id, 0 until set, with plain
 * accessors.
 */
package com.ralvavio.bean.zjsm;

import java.io.Serializable;

/**
 * @Description 基类
 *         
 */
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
