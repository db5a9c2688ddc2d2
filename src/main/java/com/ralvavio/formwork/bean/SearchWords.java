/*
 * Serializable holder of a search word with its count and two boolean flags, all stored without
 * checks.
 */
package com.ralvavio.formwork.bean;

import java.io.Serializable;

public class SearchWords implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private int count;
	private boolean showDelete;
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isShowDelete() {
		return showDelete;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	@Override
	public String toString() {
		// Output labels differ from the field names, and the checked flag is left out.
		return "SearchWords [name=" + name + ", cunt=" + count + ", isShowDelte=" + showDelete + "]";
	}

}
