/*
 * Shared error callbacks plus a success call that receives the parsed advert list.
 */
package com.sh.service.appbase.callback;

import com.sh.bean.appbase.Advert;

import java.util.List;

/**
 * 广告列表回调
 */
public interface GetAdListListener extends InterNetConnectListener {

	public void onSuccess(List<Advert> adverts);
}
