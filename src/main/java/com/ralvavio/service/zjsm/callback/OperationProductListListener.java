package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.OperationProduct;

import java.util.List;

/**
 * 产品列表回调接口<br>
 * 
 * 描述：定义产品列表的回调方法
 */
public interface OperationProductListListener extends InterNetConnectListener {

	/**
	 * 获取产品列表成功
	 * 
	 * @param operationProductList
	 *            产品列表
	 */
	void onSuccess(List<OperationProduct> operationProductList);
}
