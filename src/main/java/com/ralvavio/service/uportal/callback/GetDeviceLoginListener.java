/*
 * Callback for device login, handing the resulting User to onSuccess.
 */
package com.ralvavio.service.uportal.callback;

import com.ralvavio.bean.uportal.User;

public interface GetDeviceLoginListener extends InterNetConnectListener{
	void onSuccess(User loginUser);
}
