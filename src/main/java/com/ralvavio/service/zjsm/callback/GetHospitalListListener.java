package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.Hospital;

import java.util.List;

/**
 * 医院列表回调接口<br>
 * 
 * 描述：定义医院列表的回调方法
 */
public interface GetHospitalListListener extends InterNetConnectListener {

	/**
	 * 获取医院列表成功
	 * 
	 * @param hospitalList
	 *            医院列表
	 */
	void onSuccess(List<Hospital> hospitalList);
}
