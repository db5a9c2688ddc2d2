/*
 * Shared error callbacks plus a success call receiving one parsed AppInfo.
 */
package com.sh.service.appbase.callback;

import com.sh.bean.appbase.AppInfo;

/**
 * APP名字及同步信息回调
 */
public interface GetAppInfoListListener extends InterNetConnectListener {

	public void onSuccess(AppInfo appInfo);
}
