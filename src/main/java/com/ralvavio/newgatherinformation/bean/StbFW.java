/*
 * Extends BaseFW with nine strings: CHIPID, DEVSN, SCSN, HWVER, INID, ETHMAC, CMMAC, WIFISSID and
 * WSTR. Setters store and getters return values unchanged, so null means never set. toString emits
 * one line with the ten BaseFW values, pulled through the parent's getters, followed by these nine
 * in declaration order. Its fields and output repeat SmartDtvFW's minus RES. The two classes share
 * no code for these, so each must be edited on its own.
 */
package com.ralvavio.newgatherinformation.bean;

public class StbFW extends BaseFW {

    private static final long serialVersionUID = 1L;

    private String CHIPID;

    private String DEVSN;

    private String SCSN;

    private String HWVER;

    private String INID;

    private String ETHMAC;

    private String CMMAC;

    private String WIFISSID;

    private String WSTR;

    public String getCHIPID() {
        return CHIPID;
    }

    public void setCHIPID(String cHIPID) {
        CHIPID = cHIPID;
    }

    public String getDEVSN() {
        return DEVSN;
    }

    public void setDEVSN(String dEVSN) {
        DEVSN = dEVSN;
    }

    public String getSCSN() {
        return SCSN;
    }

    public void setSCSN(String sCSN) {
        SCSN = sCSN;
    }

    public String getHWVER() {
        return HWVER;
    }

    public void setHWVER(String hWVER) {
        HWVER = hWVER;
    }

    public String getINID() {
        return INID;
    }

    public void setINID(String iNID) {
        INID = iNID;
    }

    public String getETHMAC() {
        return ETHMAC;
    }

    public void setETHMAC(String eTHMAC) {
        ETHMAC = eTHMAC;
    }

    public String getCMMAC() {
        return CMMAC;
    }

    public void setCMMAC(String cMMAC) {
        CMMAC = cMMAC;
    }

    public String getWIFISSID() {
        return WIFISSID;
    }

    public void setWIFISSID(String wIFISSID) {
        WIFISSID = wIFISSID;
    }

    public String getWSTR() {
        return WSTR;
    }

    public void setWSTR(String wSTR) {
        WSTR = wSTR;
    }

    /**
     * Shared parent values come first in the text and local ones after, each pair written with
     * separate label, value and separator appends.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Same BaseFW [ tag as PadFW and SmartDtvFW; the absence of a RES key is what separates
        // this output from SmartDtvFW's.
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
        // A bare comma comes before CHIPID while other pairs use comma and space.
        builder.append("," + "CHIPID=");
        builder.append(CHIPID);
        builder.append(", ");
        builder.append("DEVSN=");
        builder.append(DEVSN);
        builder.append(", ");
        builder.append("SCSN=");
        builder.append(SCSN);
        builder.append(", ");
        builder.append("HWVER=");
        builder.append(HWVER);
        builder.append(", ");
        builder.append("INID=");
        builder.append(INID);
        builder.append(", ");
        builder.append("ETHMAC=");
        builder.append(ETHMAC);
        builder.append(", ");
        builder.append("CMMAC=");
        builder.append(CMMAC);
        builder.append(", ");
        builder.append("WIFISSID=");
        builder.append(WIFISSID);
        builder.append(", ");
        // WSTR follows WIFISSID directly, where SmartDtvFW puts RES in between.
        builder.append("WSTR=");
        builder.append(WSTR);
        builder.append("]");
        return builder.toString();
    }

}
