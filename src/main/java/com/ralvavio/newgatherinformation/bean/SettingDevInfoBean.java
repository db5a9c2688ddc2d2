/*
 * Holds the three device-info upload settings as plain ints with getters and setters, and is
 * serializable so the whole section can be stored or handed over as one object. toString prints
 * every field for logging.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * Device-info upload settings (the "devInfo" section of the statistics config).
 */
public class SettingDevInfoBean implements Serializable{
	/**
	 * Fixed at 1 so serialized copies stay readable as long as the fields keep their form.
	 */
	private static final long serialVersionUID = 1L;

	private int uploadMode;
	private int retryTimes;
	private int retryInterval;

    public int getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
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
        return "SettingDevInfoBean [uploadMode=" + uploadMode + ", retryTimes=" + retryTimes + ", retryInterval=" + retryInterval + "]";
    }
}
