/*
 * Callback whose success carries no data; failures come through the inherited onFail and
 * onExection.
 */
package com.ralvavio.service.callback;

public interface CallBackListener extends InterNetConnectListener{
	public void onSuccess();
}
