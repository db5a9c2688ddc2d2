/*
 * Plain holder for one home-page topic: code and name as strings, and num as an int that is 0
 * until set.
 */
package com.ralvavio.bean.zjsm;

/**
 * Entry of the homeConfigList answer: a topic code, its name and how many programs to show.
 */
public class HomeConfig extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private int num;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
