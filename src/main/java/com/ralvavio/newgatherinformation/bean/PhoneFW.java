/*
 * Extends BaseFW with seven phone-side strings: RES, USERMAC, WIFISSID, INSTANCECODE, OPENID,
 * MOBILE and GTTYPE. Accessors store and return values exactly as given, so unset fields read as
 * null. toString covers only these seven local fields. When base values are needed in logs, they
 * must be read through the inherited getters.
 */
package com.ralvavio.newgatherinformation.bean;

public class PhoneFW extends BaseFW {

    private static final long serialVersionUID = 1L;

    private String RES;

    private String USERMAC;

    private String WIFISSID;

    private String INSTANCECODE;

    private String OPENID;

    private String MOBILE;

    /**
     * SDBean also carries a GTTYPE, where its own comment calls it the reason the information was
     * gathered; the two classes keep separate copies.
     */
    private String GTTYPE;

    public String getRES() {
        return RES;
    }

    public void setRES(String rES) {
        RES = rES;
    }

    public String getUSERMAC() {
        return USERMAC;
    }

    public void setUSERMAC(String uSERMAC) {
        USERMAC = uSERMAC;
    }

    public String getINSTANCECODE() {
        return INSTANCECODE;
    }

    public void setINSTANCECODE(String iNSTANCECODE) {
        INSTANCECODE = iNSTANCECODE;
    }

    public String getOPENID() {
        return OPENID;
    }

    public void setOPENID(String oPENID) {
        OPENID = oPENID;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String mOBILE) {
        MOBILE = mOBILE;
    }

    public String getWIFISSID() {
        return WIFISSID;
    }

    public void setWIFISSID(String wIFISSID) {
        WIFISSID = wIFISSID;
    }

    public String getGTTYPE() {
        return GTTYPE;
    }

    public void setGTTYPE(String gTTYPE) {
        GTTYPE = gTTYPE;
    }

    /**
     * Unlike PadFW, StbFW and SmartDtvFW, this output is labelled with its own class name and
     * leaves out the BaseFW fields.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PhoneFW [");
        builder.append("RES=");
        builder.append(RES);
        builder.append(", ");
        builder.append("WIFISSID=");
        builder.append(WIFISSID);
        builder.append(", ");
        builder.append("USERMAC=");
        builder.append(USERMAC);
        builder.append(", ");
        builder.append("INSTANCECODE=");
        builder.append(INSTANCECODE);
        builder.append(", ");
        builder.append("OPENID=");
        builder.append(OPENID);
        builder.append(", ");
        builder.append("MOBILE=");
        builder.append(MOBILE);
        builder.append(", ");
        builder.append("GTTYPE=");
        builder.append(GTTYPE);
        builder.append("]");
        return builder.toString();
    }

}
