/*
 * Holds one project's code and server address as two plain string fields. Region carries a list of
 * these, and nothing here checks or derives either value.
 */
package com.ralvavio.bean.portalconfig;

/**
 * Server of one project code of the projectList answer.
 */
public class Project extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String projectCode;
	private String projectUrl;

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	public String getProjectUrl() {
		return projectUrl;
	}

	public void setProjectUrl(String projectUrl) {
		this.projectUrl = projectUrl;
	}
}
