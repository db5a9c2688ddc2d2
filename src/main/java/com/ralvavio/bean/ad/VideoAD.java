/*
 * Advertisement subtype that adds a VideoRes object alongside the inherited ad fields.
 */
package com.ralvavio.bean.ad;

/**
 * 视频广告信息
 *         
 */
public class VideoAD extends Advertisement{

	private static final long serialVersionUID = 1L;
	private VideoRes mVideoRes;

    public VideoAD() {

    }

    /**
     * Copies only seq, id, adType and name. The string resources stay null, mVideoRes stays null
     * until its setter runs, and a null bean throws NullPointerException.
     */
    public VideoAD(Advertisement bean) {
        super();
        this.seq = bean.getSeq();
        this.id = bean.getId();
        this.adType = bean.getAdType();
        this.name = bean.getName();
    }

    /**
     * @return the mVideoRes
     */
    public VideoRes getmVideoRes() {
        return mVideoRes;
    }

    /**
     * @param mVideoRes
     *            the mVideoRes to set
     */
    public void setmVideoRes(VideoRes mVideoRes) {
        this.mVideoRes = mVideoRes;
    }

}
