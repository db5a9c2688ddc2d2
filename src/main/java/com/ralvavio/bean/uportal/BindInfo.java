/*
 * Serializable holder of four strings describing one bound account. type is kept as text, so
 * checks against 1, 2 or 3 must compare strings, the same text values BundlerAccountHomeActivity
 * puts in its type extra.
 */
package com.ralvavio.bean.uportal;

import java.io.Serializable;

/**
 * bindInfo of the userBindInfoJxTV and bindJxTV answers; type 1 digital, 2 interactive, 3 broadband.
 */
public class BindInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String idcard;
	private String identitynum;
	private String realname;
	private String type;

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdentitynum() {
		return identitynum;
	}

	public void setIdentitynum(String identitynum) {
		this.identitynum = identitynum;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
