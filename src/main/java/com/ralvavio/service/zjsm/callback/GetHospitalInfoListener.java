package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.Hospital;
import com.ralvavio.bean.zjsm.HospitalVideo;

/**
 * 医院信息回调接口<br>
 * 
 * 描述：定义医院信息的回调方法
 */
public interface GetHospitalInfoListener extends InterNetConnectListener {

	/**
	 * 获取医院信息成功
	 * 
	 * @param hos
	 *            医院信息对象Hospital
	 */
	void onSuccess(Hospital hos, HospitalVideo hosVideo);
}
