/*
 * A search keyword and its order, both kept as strings, so ordering by seq requires parsing it
 * first.
 */
package com.ralvavio.bean;

/**
 * Entry of the keyList answer.
 */
public class TopSearchKey extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String name;
	private String seq;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}
}
