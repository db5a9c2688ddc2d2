package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.HomeConfig;

import java.util.List;

/**
 * 首页配置回调接口<br>
 * 
 * 描述：定义首页配置回调方法
 */
public interface HomeCofigListListener extends InterNetConnectListener {

	/**
	 * 获取首页配置列表成功
	 * 
	 * @param config
	 *            首页配置列表
	 */
	void onSuccess(List<HomeConfig> config);
}
