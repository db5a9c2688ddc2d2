/*
 * Extends BaseFW with four more strings: IMEI, RES and front and rear camera descriptions. Getters
 * and setters pass values through unchanged, with no null or empty substitution. toString ties
 * this class to its parent. It pulls the ten shared fields from BaseFW through the inherited
 * getters, then appends the four local ones, giving a single log line for the whole device.
 */
package com.ralvavio.newgatherinformation.bean;

public class PadFW extends BaseFW {

    private static final long serialVersionUID = 1L;

    private String IMEI; // 手机序号

    private String RES;

    private String FCAMR; // 前置摄像头描述

    private String BCAMR; // 后置摄像头描述

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public String getRES() {
        return RES;
    }

    public void setRES(String rES) {
        RES = rES;
    }

    public String getFCAMR() {
        return FCAMR;
    }

    public void setFCAMR(String fCAMR) {
        FCAMR = fCAMR;
    }

    public String getBCAMR() {
        return BCAMR;
    }

    public void setBCAMR(String bCAMR) {
        BCAMR = bCAMR;
    }

    /**
     * Builds the text with one append per label, value and separator, so adding a field means
     * adding all three appends at the chosen spot.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Tagged BaseFW [, the same tag StbFW and SmartDtvFW use, so only the local keys such as
        // IMEI show that the line came from this class.
        builder.append("BaseFW [");
        builder.append("MANU=");
        builder.append(super.getMANU());
        builder.append(", ");
        builder.append("TRAM=");
        builder.append(super.getTRAM());
        builder.append(", ");
        builder.append("TFLASH=");
        builder.append(super.getTFLASH());
        builder.append(", ");
        builder.append("SDCARD=");
        builder.append(super.getSDCARD());
        builder.append(", ");
        builder.append("WIFIMAC=");
        builder.append(super.getWIFIMAC());
        builder.append(", ");
        builder.append("MID=");
        builder.append(super.getMID());
        builder.append(", ");
        builder.append("MODEL=");
        builder.append(super.getMODEL());
        builder.append(", ");
        builder.append("ASD=");
        builder.append(super.getASD());
        builder.append(", ");
        builder.append("ARAM=");
        builder.append(super.getARAM());
        builder.append(", ");
        builder.append("AFLASH=");
        builder.append(super.getAFLASH());
        // A bare comma comes before IMEI while other pairs are split by comma and space, so
        // consumers splitting the text should accept both.
        builder.append("," + "IMEI=");
        builder.append(IMEI);
        builder.append(", ");
        builder.append("RES=");
        builder.append(RES);
        builder.append(", ");
        builder.append("FCAMR=");
        builder.append(FCAMR);
        builder.append(", ");
        builder.append("BCAMR=");
        builder.append(BCAMR);
        builder.append("]");
        return builder.toString();
    }
}
