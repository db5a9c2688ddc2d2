package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * Serializable settings holder for data collection and upload: an upload mode, collect and upload
 * cycles, a second pair of cycles plus a destination URL prefixed Eth, and a retry count and
 * interval. Unset int fields are 0 and the URL is null, and no setter checks ranges. Callers
 * reading a fresh bean must decide for themselves whether 0 means unset. The units of the cycles
 * and interval are not fixed here.
 */
public class SettingNetInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int uploadMode;
    private int collectCycle;
    private int uploadCycle;
    private int EthcollectCycle;
    private int EthuploadCycle;
    /**
     * The field is spelled Ethdest while the accessors are getEthDestServerURL and
     * setEthDestServerURL. Tools that map by accessor see a property named ethDestServerURL; tools
     * that map by field see EthdestServerURL.
     */
    private String EthdestServerURL;
    private int retryTimes;
    private int retryInterval;

    public int getUploadMode() {
        return uploadMode;
    }

    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    public int getCollectCycle() {
        return collectCycle;
    }

    public void setCollectCycle(int collectCycle) {
        this.collectCycle = collectCycle;
    }


    public int getUploadCycle() {
        return uploadCycle;
    }

    public void setUploadCycle(int uploadCycle) {
        this.uploadCycle = uploadCycle;
    }

    public int getEthcollectCycle() {
        return EthcollectCycle;
    }

    public void setEthcollectCycle(int ethcollectCycle) {
        EthcollectCycle = ethcollectCycle;
    }

    public int getEthuploadCycle() {
        return EthuploadCycle;
    }

    public void setEthuploadCycle(int ethuploadCycle) {
        EthuploadCycle = ethuploadCycle;
    }

    public String getEthDestServerURL() {
        return EthdestServerURL;
    }

    public void setEthDestServerURL(String ethdestServerURL) {
        EthdestServerURL = ethdestServerURL;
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

    /**
     * The URL is printed under the key destServerURL rather than its field name.
     */
    @Override
    public String toString() {
        return "NetInfoBean [uploadMode=" + uploadMode + ", cable=" + ", collectCycle=" + collectCycle + ", uploadCycle=" + uploadCycle + ", EthcollectCycle=" + EthcollectCycle + ", EthuploadCycle="
                + EthuploadCycle + ", destServerURL=" + EthdestServerURL + ", retryTimes=" + retryTimes + ", retryInterval=" + retryInterval
                + "]";
    }

}
