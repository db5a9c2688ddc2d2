/*
 * Pairs a version string with a list of Project entries. The setter stores the given list and the
 * getter returns that same reference, so a caller that changes the list changes this Region too.
 */
package com.ralvavio.bean.portalconfig;

import java.util.List;

/**
 * Answer of projectList: the version and the server address of each project.
 */
public class Region extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String ver;
	private List<Project> projectList;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public List<Project> getProjectList() {
		return projectList;
	}

	public void setProjectList(List<Project> projectList) {
		this.projectList = projectList;
	}
}
