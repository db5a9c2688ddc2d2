package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.VodCategory;

import java.util.List;

/**
 * 触屏课程列表回调接口<br>
 * 
 * 描述：定义触屏课程列表的回调方法
 */
public interface GetVodCategoryListListener extends InterNetConnectListener {

	/**
	 * 获取触屏课程列表成功
	 * 
	 * @param categoryList
	 *            触屏分类列表
	 */
	void onSuccess(List<VodCategory> categoryList, int total);
}
