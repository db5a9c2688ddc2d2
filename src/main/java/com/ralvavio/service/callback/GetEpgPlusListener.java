/*
 * Extends the Epg callback with onToPay, which takes a URL and is marked deprecated.
 */
package com.ralvavio.service.callback;

public interface GetEpgPlusListener extends GetEpgListener {
	@Deprecated
	public void onToPay(String url);

}
