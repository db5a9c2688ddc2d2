/*
 * Advertisement subtype that adds a PictureRes object alongside the inherited ad fields.
 */
package com.ralvavio.bean.ad;

/**
 * 海报广告信息
 *         
 */
public class PictrueAD extends Advertisement {

	private static final long serialVersionUID = 1L;
	private PictureRes mPictureRes;

    public PictrueAD() {
        
    }

    /**
     * Copies only seq, id, adType and name. The inherited string pictureRes and videoRes stay
     * null, mPictureRes stays null until its setter runs, and a null bean throws
     * NullPointerException.
     */
    public PictrueAD(Advertisement bean) {
        super();
        this.seq = bean.getSeq();
        this.id = bean.getId();
        this.adType = bean.getAdType();
        this.name = bean.getName();
    }

    /**
     * @return the mPictureRes
     */
    public PictureRes getmPictureRes() {
        return mPictureRes;
    }

    /**
     * @param mPictureRes
     *            the mPictureRes to set
     */
    public void setmPictureRes(PictureRes mPictureRes) {
        this.mPictureRes = mPictureRes;
    }

}
