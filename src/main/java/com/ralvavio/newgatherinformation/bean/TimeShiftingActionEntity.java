/*
 * Holds one time-shift viewing record on top of BaseEntity: service ID, channel name, programme
 * name, viewing start time and an int duration. The four String getters replace null or empty
 * values with the inherited NULL constant. DURATION is returned raw and starts at 0. toString
 * prints raw fields, so it can show null where a getter gives NULL.
 */
package com.ralvavio.newgatherinformation.bean;

public class TimeShiftingActionEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String SID; //节目service_id
	private String CHNAME; //频道名称
	private String EVENTNAME; //节目名称
	private String SWT; //收看开始时间
	private int DURATION; // 收看时间

	public String getSID() {
		// For instance, setSID("") followed by getSID() yields NULL, the same result as never
		// calling the setter.
		if (null != SID && !SID.isEmpty()) {
			return SID;
		} else {
			return NULL;
		}
	}

	public void setSID(String sID) {
		SID = sID;
	}

	public String getCHNAME() {
		if (null != CHNAME && !CHNAME.isEmpty()) {
			return CHNAME;
		} else {
			return NULL;
		}
	}

	public void setCHNAME(String cHNAME) {
		CHNAME = cHNAME;
	}

	public String getEVENTNAME() {
		if (null != EVENTNAME && !EVENTNAME.isEmpty()) {
			return EVENTNAME;
		} else {
			return NULL;
		}
	}

	public void setEVENTNAME(String eVENTNAME) {
		EVENTNAME = eVENTNAME;
	}

	public String getSWT() {
		if (null != SWT && !SWT.isEmpty()) {
			return SWT;
		} else {
			return NULL;
		}
	}

	public void setSWT(String sWT) {
		SWT = sWT;
	}

	public int getDURATION() {
		return DURATION;
	}

	public void setDURATION(int DURATION) {
		this.DURATION = DURATION;
	}

    @Override
    public String toString() {
        return "TimeShiftingActionEntity [SID=" + SID + ", CHNAME=" + CHNAME + ", EVENTNAME=" + EVENTNAME
                + ", SWT=" + SWT + ", DURATION=" + DURATION + "]";
    }
	
}
