/*
 * Callback that delivers the fetched Advert list on success, with failure reporting inherited.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Advert;

import java.util.List;

public interface GetAdListListener extends InterNetConnectListener {
	public void onSuccess(List<Advert> adverts);
}
