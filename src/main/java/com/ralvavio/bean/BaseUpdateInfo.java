/*
 * Serializable holder for three strings that travel together: a force-update flag, a description
 * and a download address. Each is stored exactly as set, with no parsing or checks, and toString
 * prints all three, with unset fields showing as "null".
 */
package com.ralvavio.bean;

import java.io.Serializable;

public class BaseUpdateInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Held as text rather than a boolean, so any meaning of its values is decided by callers, not
	 * here.
	 */
	protected String forceUpdateFlag;
	protected String updateDesc;
	protected String downloadAddr;
	
	public String getForceUpdateFlag() {
		return forceUpdateFlag;
	}
	public void setForceUpdateFlag(String forceUpdateFlag) {
		this.forceUpdateFlag = forceUpdateFlag;
	}
	public String getUpdateDesc() {
		return updateDesc;
	}
	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}
	public String getDownloadAddr() {
		return downloadAddr;
	}
	public void setDownloadAddr(String downloadAddr) {
		this.downloadAddr = downloadAddr;
	}	
	
	 @Override
	    public String toString() {
		  return "BaseUpdateInfo [forceUpdateFlag=" + forceUpdateFlag + ", updateDesc=" + updateDesc + ", downloadAddr="
			      + downloadAddr + "]";
	    }	
}
