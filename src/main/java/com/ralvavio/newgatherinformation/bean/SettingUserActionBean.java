package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * Serializable settings for user-action reporting: upload mode and cycle, retry count and
 * interval, and minimum play and browse durations. All six values are ints that start at 0 and are
 * stored without checks. A bean built with the empty constructor, with no setter called, reports
 * zeros everywhere.
 */
public class SettingUserActionBean implements Serializable{
	private static final long serialVersionUID = 1L;

	private int uploadMode;
	private int uploadCycle;
	private int retryTimes;
	private int retryInterval;
	/**
	 * Stored as given; no setter checks the range, so negative values are accepted.
	 */
	private int playMinDuration;
	private int browserMinDuration;

	/**
	 * Leaves every field at 0 for a later fill through setters, which reflection-based tools rely
	 * on.
	 */
	public SettingUserActionBean() {
		
	}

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

    public int getPlayMinDuration() {
        return playMinDuration;
    }

    public void setPlayMinDuration(int playMinDuration) {
        this.playMinDuration = playMinDuration;
    }

    public int getBrowserMinDuration() {
        return browserMinDuration;
    }

    public void setBrowserMinDuration(int browserMinDuration) {
        this.browserMinDuration = browserMinDuration;
    }

    /**
     * Prints all six values in declaration order.
     */
    @Override
    public String toString() {
        return "SettingUserActionBean [uploadMode=" + uploadMode + ", uploadCycle=" + uploadCycle + ", retryTimes=" + retryTimes + ", retryInterval=" + retryInterval + ", playMinDuration="
                + playMinDuration + ", browserMinDuration=" + browserMinDuration + "]";
    }
   
}
