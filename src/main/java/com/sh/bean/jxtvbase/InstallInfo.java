/*
 * Holds one installation request as four string fields with plain getters and setters that accept
 * any value, null included, and check nothing.
 */
package com.sh.bean.jxtvbase;

/**
 * 报装信息
 */
public class InstallInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * name, tel and address are required by installInfo; description may stay empty.
	 */
	private String name;
	private String tel;
	private String address;
	private String description;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Joins all four values, phone number included, into one line; a null field appears as the
		// text null.
		return "InstallInfo [name=" + name + ", tel=" + tel + ", address="
				+ address + ", description=" + description + "]";
	}

}
