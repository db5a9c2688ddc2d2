/*
 * Callback for fetching one Tv. It extends the user-center listener, so LOGIN_TIME_OUT (-2) and
 * OTHER_EXCEPTION (-9) also apply.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Tv;

public interface GetTvListener extends UserCenterListener {

	/**
	 * These codes match the values in GetEpgListener, and AUTH_SUCCESS_TO_PAY takes -8, just past
	 * that listener's -7.
	 */
	public static final int NO_EXIST = -1;

	public static final int AUTH_FAILED = -3;

	public static final int CHARGE_FAILED = -4;

	public static final int NO_PLAYLINK = -5;
	//自然包，跳转询价
	public static final int AUTH_SUCCESS_TO_PAY = -8;

	public void onSuccess(Tv tv);

	/*
	 * 试看的返回函数
	 */
	public void onSuccessPreview(int previewtime, Tv tv);
}
