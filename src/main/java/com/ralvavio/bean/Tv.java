/*
 * Serializable bean that describes one channel entry: names, numbering, several integer
 * identifiers and flags, and string links for playing and for images. Every field is private with
 * a plain getter and setter that store the value unchanged, with no checks or conversions. Tv
 * inherits the _id field from BaseEntity and also declares its own id field. The two are separate
 * values, reached through get_id and set_id versus getId and setId, and setting one never changes
 * the other. toString lists every field this class declares.
 */
package com.ralvavio.bean;

public class Tv extends BaseEntity{
	/**
	 * Fixed at 1L, so adding a field still lets old serialized streams load, with the new field
	 * left at 0 or null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Int flag constants with the values 1 and 0. No field in this class is compared against them
	 * here; lookbackFlag and pauseTVFlag are ints, while playFlag is a String.
	 */
	public static final int TV_CAN_PLAY=1;
	public static final int TV_NO_PLAY=0;
	public static final int EPG_CAN_PLAY=1;
   	public static final int EPG_NO_PLAY=0;
	
   	private String alias;
   	/**
   	 * Independent of the inherited _id. For example, after set_id(5) and setId(9), get_id returns
   	 * 5 and getId returns 9.
   	 */
   	private int id;
	private int type;
	private String name;
	private int logicalNum;
	private int lookbackFlag;
	private int pauseTVFlag;
	private int sID;
	private int freq;
	private String qam;
	private String symb;
	/**
	 * Kept as text, so callers compare it as a string; the int constants above cannot be compared
	 * with it without converting.
	 */
	private String playFlag;
	private String playLink;
	private String intro;
	private int tsID;
	private int onID;
	private int pmtPID;
	private int pcrPID;
	private int patPID;
	private int videoPID;
	private int audioPID;
	private String authorization;
	private String imageLink;
	private String posterLink;
	private String levelImageLink;
	private String playTime;
	/**
	 * Stored as one string; this class neither splits nor parses it.
	 */
	private String typeGroup;
	/**
	 * Ordering value stored as given; no sorting happens in this class.
	 */
	private int seq;
	/**
	 * Both preview values are strings with no parsing, so callers must convert them before using
	 * them as numbers.
	 */
	private String previewStart;
	private String previewLength;
	
	
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	/**
	 * Returns this class's own id field, not the inherited _id.
	 */
	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLogicalNum() {
		return logicalNum;
	}

	public void setLogicalNum(int logicalNum) {
		this.logicalNum = logicalNum;
	}

	public int getLookbackFlag() {
		return lookbackFlag;
	}

	public void setLookbackFlag(int lookbackFlag) {
		this.lookbackFlag = lookbackFlag;
	}

	public int getPauseTVFlag() {
		return pauseTVFlag;
	}

	public void setPauseTVFlag(int pauseTVFlag) {
		this.pauseTVFlag = pauseTVFlag;
	}
	
	/**
	 * Named after the field sID with its first letter kept lower case, so the accessor is getsID
	 * rather than getSID; callers must use this exact spelling.
	 */
	public int getsID() {
		return sID;
	}

	public void setsID(int sID) {
		this.sID = sID;
	}

	public int getFreq() {
		return freq;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public String getQam() {
		return qam;
	}

	public void setQam(String qam) {
		this.qam = qam;
	}

	public String getSymb() {
		return symb;
	}

	public void setSymb(String symb) {
		this.symb = symb;
	}
	
	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	public int getTsID() {
		return tsID;
	}

	public void setTsID(int tsID) {
		this.tsID = tsID;
	}

	public int getOnID() {
		return onID;
	}

	public void setOnID(int onID) {
		this.onID = onID;
	}

	public int getPmtPID() {
		return pmtPID;
	}

	public void setPmtPID(int pmtPID) {
		this.pmtPID = pmtPID;
	}

	public int getPcrPID() {
		return pcrPID;
	}

	
	public void setPcrPID(int pcrPID) {
		this.pcrPID = pcrPID;
	}
	public int getPatPID() {
		return patPID;
	}

	public void setPatPID(int patPID) {
		this.patPID = patPID;
	}

	public int getVideoPID() {
		return videoPID;
	}

	public void setVideoPID(int videoPID) {
		this.videoPID = videoPID;
	}

	public int getAudioPID() {
		return audioPID;
	}

	public void setAudioPID(int audioPID) {
		this.audioPID = audioPID;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}
	
	public String getPlayFlag() {
		return playFlag;
	}

	public void setPlayFlag(String playFlag) {
		this.playFlag = playFlag;
	}

	public String getPlayLink() {
		return playLink;
	}

	public void setPlayLink(String playLink) {
		this.playLink = playLink;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getPosterLink() {
		return posterLink;
	}

	public void setPosterLink(String posterLink) {
		this.posterLink = posterLink;
	}

	public String getLevelImageLink() {
		return levelImageLink;
	}

	public void setLevelImageLink(String levelImageLink) {
		this.levelImageLink = levelImageLink;
	}
	
	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}	
	

	public String getTypeGroup() {
		return this.typeGroup;
	}

	public void setTypeGroup(String typeGroup) {
		this.typeGroup = typeGroup;
	}
	public int getSeq() {
		return this.seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}
	
	public String getPreviewStart() {
		return previewStart;
	}

	public void setPreviewStart(String previewStart) {
		this.previewStart = previewStart;
	}

	public String getPreviewLength() {
		return previewLength;
	}

	public void setPreviewLength(String previewLength) {
		this.previewLength = previewLength;
	}
	
	 /**
	  * Prints the id field but not the inherited _id, so two entries that differ only in _id
	  * produce the same text.
	  */
	 @Override
	    public String toString() {
		  return "Tv [id=" + id + ", type=" + type + ", name=" + name + ", logicalNum=" + logicalNum + ", lookbackFlag="
			      + lookbackFlag + ", pauseTVFlag=" + pauseTVFlag + ", sID=" + sID + ", freq=" + freq + ", qam=" + qam
			      + ", symb=" + symb + ", playFlag=" + playFlag + ", playLink=" + playLink + ", intro=" + intro
			      + ", tsID=" + tsID + ", onID=" + onID + ", pmtPID=" + pmtPID + ", pcrPID=" + pcrPID + ", patPID="
			      + patPID + ", videoPID=" + videoPID + ", audioPID=" + audioPID + ", authorization=" + authorization
			      + ", imageLink=" + imageLink + ", posterLink=" + posterLink + ", levelImageLink=" + levelImageLink
			      + ", playTime=" + playTime + ", typeGroup=" + typeGroup + ", seq=" + seq + ", previewStart=" + previewStart
			      + ", previewLength=" + previewLength + ", alias=" + alias + "]";
	    }	
}
