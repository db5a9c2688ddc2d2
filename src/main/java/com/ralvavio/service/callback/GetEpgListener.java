/*
 * Callback for fetching one Epg. It extends the user-center listener, so LOGIN_TIME_OUT (-2) and
 * OTHER_EXCEPTION (-9) also apply; onSuccessPreview pairs the result with a preview time.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Epg;

public interface GetEpgListener extends UserCenterListener {
	/**
	 * The codes here run from -1 to -7, and -2 is left to the inherited LOGIN_TIME_OUT.
	 */
	public static final int NO_EXIST = -1;

	public static final int AUTH_FAILED = -3;

	public static final int CHARGE_FAILED = -4;

	public static final int NO_PLAYLINK = -5;

	public static final int NO_PLAYBACK = -6;
	//取消周期收藏
	public static final int CANCEL_RELASE = -7;
	public void onSuccess(Epg epg);

	public void onSuccessPreview(int previewtime, Epg epg);
}
