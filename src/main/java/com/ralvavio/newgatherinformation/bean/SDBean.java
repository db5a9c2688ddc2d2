/*
 * Serializable snapshot of a terminal's static details: OS type and version, software version,
 * network type, operator, location, IP address, and the time and reason the data was gathered.
 * Every field is a String and every getter returns it unchanged, so nothing is parsed or validated
 * here and null means the value was never set. The empty constructor lets reflection-based tools
 * build an instance before filling it through setters.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * @explain 终端静态信息 实体类
 *
 *
 */
public class SDBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String OSTYPE; //操作系统类型
    private String OSVER; //系统版本
    private String SWVER; //软件版本
    private String NETTYPE; //网络制式
    private String OP; //终端移动网络运营商
    private String LOCATION;//终端设置位置
    private String IP; //终端IP地址
    /**
     * Held as plain text; any time format is whatever the caller of setGT supplies.
     */
    private String GT;  //终端信息获取时间
    private String GTTYPE; //信息获取原因

    public SDBean() {

    }

    public String getOSTYPE() {
        return OSTYPE;
    }

    public void setOSTYPE(String OSTYPE) {
        this.OSTYPE = OSTYPE;
    }

    public String getOSVER() {
        return OSVER;
    }

    public void setOSVER(String OSVER) {
        this.OSVER = OSVER;
    }

    public String getSWVER() {
        return SWVER;
    }

    public void setSWVER(String SWVER) {
        this.SWVER = SWVER;
    }

    public String getNETTYPE() {
        return NETTYPE;
    }

    public void setNETTYPE(String NETTYPE) {
        this.NETTYPE = NETTYPE;
    }

    public String getOP() {
        return OP;
    }

    public void setOP(String OP) {
        this.OP = OP;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getGT() {
        return GT;
    }

    public void setGT(String GT) {
        this.GT = GT;
    }

    public String getGTTYPE() {
        return GTTYPE;
    }

    public void setGTTYPE(String GTTYPE) {
        this.GTTYPE = GTTYPE;
    }

    /**
     * Prints all nine fields in declaration order, with unset ones shown as null.
     */
    @Override
    public String toString() {
        return "SDBean [OSTYPE=" + OSTYPE + ", OSVER=" + OSVER + ", SWVER=" + SWVER + ", NETTYPE=" + NETTYPE + ", OP=" + OP + ", LOCATION=" + LOCATION + ", IP=" + IP + ", GT=" + GT + ", GTTYPE=" + GTTYPE + "]";
    }

}
