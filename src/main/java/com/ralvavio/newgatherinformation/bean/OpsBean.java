/*
 * Serializable record of one service operation: network type, an optional Wi-Fi SSID, source type
 * and name, operation code, start time and duration, all kept as strings. Getters hand back
 * exactly what was set, so unset fields read as null and callers must check for that themselves.
 * There is no explicit constructor; the default one leaves every field null until its setter runs.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * Ops业务
 */
public class OpsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String NETTYPE;       //网络制式
    private String WIFISSID;        //WIFI上网时的SSID，若不是无线连接上网，该字段可以不填写
    private String SOURCETYPE;    //信源类型
    private String AVNAME;        //音视频名称---------->（信源值）--IP点播中影片的列表名称是信源值
    private String OPSCODE;      //业务操作码
    private String OPSST;         //操作开始时间
    /**
     * Held as text rather than a number, so no unit or range is checked here.
     */
    private String DURATION;      //操作时长

    public String getNETTYPE() {
        return NETTYPE;
    }

    public void setNETTYPE(String nETTYPE) {
        NETTYPE = nETTYPE;
    }

    public String getWIFISSID() {
        return WIFISSID;
    }

    public void setWIFISSID(String wIFISSID) {
        WIFISSID = wIFISSID;
    }

    public String getSOURCETYPE() {
        return SOURCETYPE;
    }

    public void setSOURCETYPE(String sOURCETYPE) {
        SOURCETYPE = sOURCETYPE;
    }

    public String getAVNAME() {
        return AVNAME;
    }

    public void setAVNAME(String aVNAME) {
        AVNAME = aVNAME;
    }

    public String getOPSCODE() {
        return OPSCODE;
    }

    public void setOPSCODE(String oPSCODE) {
        OPSCODE = oPSCODE;
    }

    public String getOPSST() {
        return OPSST;
    }

    public void setOPSST(String oPSST) {
        OPSST = oPSST;
    }

    public String getDURATION() {
        return DURATION;
    }

    public void setDURATION(String dURATION) {
        DURATION = dURATION;
    }

    /**
     * Prints every field in declaration order; null fields appear as the word null.
     */
    @Override
    public String toString() {
        return "OpsBean [NETTYPE=" + NETTYPE + ", WIFISSID=" + WIFISSID
                + ", SOURCETYPE=" + SOURCETYPE + ", AVNAME=" + AVNAME
                + ", OPSCODE=" + OPSCODE + ", OPSST=" + OPSST + ", DURATION="
                + DURATION + "]";
    }

}
