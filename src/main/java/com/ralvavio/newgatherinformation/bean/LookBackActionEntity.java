/*
 * Holds one look-back viewing record: programme identifiers, start time and length, channel and
 * programme names, track details, the viewing start time and an integer look-back duration. Each
 * String getter returns the stored text only when it is non-null and non-empty. Otherwise it
 * returns the NULL constant inherited from BaseEntity, so callers reading through getters never
 * receive null or an empty string. toString reads the fields directly, so it can print null where
 * a getter would give NULL.
 */
package com.ralvavio.newgatherinformation.bean;

public class LookBackActionEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so an entity whose setter was never called reports 0 rather than the NULL
     * placeholder used by the String fields.
     */
    private int DURATION; //回看时间

    private String EID; // 节目event_id
    private String SID; // 节目service_id
    private String EST; // 节目event_start_time
    private String ED; // 节目event_duration
    private String EN; //	节目名称
    @Deprecated
    private transient String ENUM; //节目名称的顺序编号 @Deprecated

    private String CHNAME; // 频道名称
    private String EVENTNAME; //节目名称

    private String SWT; // 收看开始时间

    private String TRACKID;
    private String TRACKNAME;

    @Deprecated
    public String getENUM() {
        // For example, a stored value of "" fails the isEmpty test and the call yields NULL, just
        // as an unset field does.
        if (null != ENUM && !ENUM.isEmpty()) {
            return ENUM;
        } else {
            return NULL;
        }
    }

    @Deprecated
    public void setENUM(String ENUM) {
        this.ENUM = ENUM;
    }

    public String getEVENTNAME() {
        if (null != EVENTNAME && !EVENTNAME.isEmpty()) {
            return EVENTNAME;
        } else {
            return NULL;
        }
    }

    public void setEVENTNAME(String EVENTNAME) {
        this.EVENTNAME = EVENTNAME;
    }

    public String getEID() {
        if (null != EID && !EID.isEmpty()) {
            return EID;
        } else {
            return NULL;
        }
    }

    public void setEID(String EID) {
        this.EID = EID;
    }

    public String getSID() {
        if (null != SID && !SID.isEmpty()) {
            return SID;
        } else {
            return NULL;
        }
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getCHNAME() {
        if (null != CHNAME && !CHNAME.isEmpty()) {
            return CHNAME;
        } else {
            return NULL;
        }
    }

    public void setCHNAME(String CHNAME) {
        this.CHNAME = CHNAME;
    }

    public String getED() {
        if (null != ED && !ED.isEmpty()) {
            return ED;
        } else {
            return NULL;
        }
    }

    public void setED(String ED) {
        this.ED = ED;
    }

    public String getEST() {
        if (null != EST && !EST.isEmpty()) {
            return EST;
        } else {
            return NULL;
        }
    }

    public void setEST(String EST) {
        this.EST = EST;
    }

    public String getSWT() {
        if (null != SWT && !SWT.isEmpty()) {
            return SWT;
        } else {
            return NULL;
        }
    }

    public void setSWT(String SWT) {
        this.SWT = SWT;
    }


    /**
     * No placeholder logic here: the int is returned as set, including 0 or negative values.
     */
    public  int getDURATION() {
        return DURATION;
    }

    public void setDURATION( int DURATION) {
        this.DURATION = DURATION;
    }

    public String getTRACKID() {
        if (null != TRACKID && !TRACKID.isEmpty()) {
            return TRACKID;
        } else {
            return NULL;
        }
    }

    /**
     * Stores the argument as given; null or empty input is replaced only on read, in getTRACKID.
     */
    public void setTRACKID(String track) {
        this.TRACKID = track;
    }

    public String getTRACKNAME() {
        if (null != TRACKNAME && !TRACKNAME.isEmpty()) {
            return TRACKNAME;
        } else {
            return NULL;
        }
    }

    public void setTRACKNAME(String trackname) {
        this.TRACKNAME = trackname;
    }
    
    public String getEN() {
		if (null != EN && !EN.isEmpty()) {
			return EN;
		} else {
			return NULL;
		}
	}

    public void setEN(String EN) {
        this.EN = EN;
    }
    
    /**
     * Lists the fields in a different order from their declaration.
     */
    @Override
    public String toString() {
        return "LookBackActionEntity [EVENTNAME=" + EVENTNAME + ", EID=" + EID + ", SID=" + SID + ", CHNAME=" + CHNAME + ", ED=" + ED + ", EST=" + EST + ", SWT=" + SWT + ", DURATION=" + DURATION
                + ", TRACKID=" + TRACKID + ", TRACKNAME=" + TRACKNAME + ", EN=" + EN + "]";
    }
 
}
