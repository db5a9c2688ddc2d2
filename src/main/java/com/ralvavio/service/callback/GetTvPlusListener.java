/*
 * Extends the Tv callback with onToPay, which passes a URL string on top of the Tv results.
 */
package com.ralvavio.service.callback;

public interface GetTvPlusListener extends GetTvListener {
	public void onToPay(String url);

}
