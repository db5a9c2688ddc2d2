/*
 * Base error callbacks plus a success call receiving the home module list.
 */
package com.sh.service.appbase.callback;

import com.sh.bean.appbase.HomeModule;

import java.util.List;

/**
 * 首页模块配置回调
 */
public interface ModuleConfigListener extends InterNetConnectListener {

	public void onSuccess(List<HomeModule> modules);
}
