/*
 * Adds to the shared error callbacks a success call receiving the parsed AppConfig.
 */
package com.sh.service.appbase.callback;

import com.sh.bean.appbase.AppConfig;

/**
 * app的基本配置信息回调
 */
public interface AppConfigListener extends InterNetConnectListener {

	public void onSuccess(AppConfig appConfig);
}
