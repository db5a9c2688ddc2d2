package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.MenueConfig;

import java.util.List;

/**
 * 菜单配置列表回调接口<br>
 * 
 * 描述：定义菜单配置列表的回调方法
 */
public interface MenuCofigList extends InterNetConnectListener {

	/**
	 * 获取菜单配置列表成功
	 * 
	 * @param menuCofiglistlUrl
	 *            菜单配置列表
	 */
	void onSuccess(List<MenueConfig> menuCofiglistlUrl);
}
