/*
 * Callback for the JxTV binding request, delivering a BindInfo on success.
 */
package com.ralvavio.service.uportal.callback;

import com.ralvavio.bean.uportal.BindInfo;

/**
 * 绑定用户
 */
public interface BindJxTVListener extends InterNetConnectListener {

	void onSuccess(BindInfo bindInfo);
}
