/*
 * Callback for the project-list request: success delivers a single Region; failures use the
 * inherited callbacks.
 */
package com.ralvavio.service.portalconfig.callback;

import com.ralvavio.bean.portalconfig.Region;

/** 
 * @ClassName: ProjectListListener 
 * @Description: 获取地域对应版本信息的回调类
 */
public interface ProjectListListener extends InterNetConnectListener{
	public abstract void onSuccess(Region mRegion);
}
