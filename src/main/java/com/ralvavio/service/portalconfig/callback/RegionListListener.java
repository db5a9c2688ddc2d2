package com.ralvavio.service.portalconfig.callback;

import com.ralvavio.bean.portalconfig.Region;

import java.util.List;

/** 
 * @ClassName: RegionListListener 
 * @Description: 获取地域列表的回调类
 */
public interface RegionListListener extends InterNetConnectListener{
	/**
	 * 请求成功
	 * @param mRegionList 地域列表对象
	 */
	public abstract void onSuccess(List<Region> mRegionList);
}
