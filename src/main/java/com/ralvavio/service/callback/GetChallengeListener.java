/*
 * Callback that hands back a challenge string on success; GET_CHALLENGE_FAILED adds -1 to the
 * inherited int codes.
 */
package com.ralvavio.service.callback;

public interface GetChallengeListener extends InterNetConnectListener {
	/**
	 * 返回challenge
	 * @param challenge
	 */
	public void onSuccess(String challenge);
	public static final int GET_CHALLENGE_FAILED = -1;
}
