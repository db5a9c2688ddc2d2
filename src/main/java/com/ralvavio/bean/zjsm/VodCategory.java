/*
 * Forms a category tree: each node keeps its own ids and name, and typeList holds child nodes of
 * the same type. How deep the tree goes depends only on the data.
 */
package com.ralvavio.bean.zjsm;

import java.util.List;

/**
 * VOD category; typeList holds its sub categories.
 */
public class VodCategory extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * This int id sits beside the string categoryId and parentId; none of them is derived from
	 * another.
	 */
	private int id;
	private String categoryId;
	private String name;
	private String parentId;
	/**
	 * Null until set, so a leaf may have no list at all; check before iterating.
	 */
	private List<VodCategory> typeList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<VodCategory> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<VodCategory> typeList) {
		this.typeList = typeList;
	}
}
