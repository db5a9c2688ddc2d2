/*
 * Base callback for this package. onPrepare passes a loading tip, onFail passes an int code and
 * onExection passes a caught exception; sub-interfaces add onSuccess variants.
 */
package com.ralvavio.service.callback;

public interface InterNetConnectListener {
	public void onPrepare(String loadTips);

	public void onFail(int errCode);

	public void onExection(Exception exception);
	
	/**
	 * This is 0 here, while the ad listener uses -406 for a constant of the same name.
	 */
	public static final int RESPONSE_COUNT_ZERO = 0;
	
	public static final int RESPONSE_PARSION_JSON_ERROR = -10;
}
