package com.ralvavio.service.uportal.callback;

/**
 * 获取挑战数
 */
public interface GetChallengeListener extends InterNetConnectListener{
	/**
	 *
	 * @param challenge 挑战数
	 */
	void onSuccess(String challenge);

	/**
	 * Challenge-specific failure code; UserPromptMsg maps it to its own message for the
	 * getChallenge command.
	 */
	public static final int GET_CHALLENGE_FAILED=-1;//返回挑战数失败
}
