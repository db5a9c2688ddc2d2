/*
 * A channel group with an int id and type, a full name and a short name.
 */
package com.ralvavio.bean;

/**
 * Channel group of the typeList answer.
 */
public class TvGroup extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Ints default to 0, so an unset id or type reads as 0, never null.
	 */
	private int id;
	private String name;
	private String shortName;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
