/*
 * Plain serializable holder for three online-time strings whose getters return the stored value
 * unchanged, null included, unlike the entities that substitute a placeholder.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * @explain 在线时间实体类
 *
 */
public class OnlineTimeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String OLT1; //标识类型
    private String OLT2; //标识值
    private String UT; //在线时长

    /**
     * Explicit no-argument constructor, so reflection-based tools can create an empty bean and
     * fill it through setters.
     */
    public OnlineTimeBean() {
        super();
    }

    public String getOLT1() {
        return OLT1;
    }

    public void setOLT1(String OLT1) {
        this.OLT1 = OLT1;
    }

    public String getOLT2() {
        return OLT2;
    }

    public void setOLT2(String OLT2) {
        this.OLT2 = OLT2;
    }

    public String getUT() {
        return UT;
    }

    public void setUT(String UT) {
        this.UT = UT;
    }

    @Override
    public String toString() {
        return "OnlineTimeBean [OLT1=" + OLT1 + ", OLT2=" + OLT2 + ", UT=" + UT + "]";
    }
}
