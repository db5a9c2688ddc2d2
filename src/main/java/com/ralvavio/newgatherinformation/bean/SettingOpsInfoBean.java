/*
 * Holds the four ops-info upload settings as plain ints with getters and setters, and is
 * serializable so the whole section can be stored or handed over at once. It carries the same
 * fields as the device-info settings plus uploadCycle. toString prints every field for logging.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * Ops-info upload settings (the "opsInfo" section of the statistics config).
 */
public class SettingOpsInfoBean implements Serializable{
	/**
	 * Fixed at 1 so serialized copies stay readable as long as the fields keep their form.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each of these is 0 until its setter runs, as for any int field.
	 */
	private int uploadMode;
	private int uploadCycle;
	private int retryTimes;
	private int retryInterval;

    public int getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public int getUploadCycle() {
        return uploadCycle;
    }

    public void setUploadCycle(int uploadCycle) {
        this.uploadCycle = uploadCycle;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    @Override
    public String toString() {
        return "SettingOpsInfoBean [uploadMode=" + uploadMode + ", uploadCycle=" + uploadCycle + ", retryTimes=" + retryTimes + ", retryInterval=" + retryInterval + "]";
    }
}
