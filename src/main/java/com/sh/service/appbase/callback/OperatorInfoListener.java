/*
 * Shared error callbacks plus a success call receiving the parsed OperatorInfo.
 */
package com.sh.service.appbase.callback;

import com.sh.bean.appbase.OperatorInfo;

/**
 * 运营商信息回调
 */
public interface OperatorInfoListener extends InterNetConnectListener {

	public void onSuccess(OperatorInfo operatorInfo);
}
