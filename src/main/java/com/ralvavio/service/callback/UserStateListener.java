/*
 * User-center callback whose success carries no data, with the login-timeout code inherited.
 */
package com.ralvavio.service.callback;

public interface UserStateListener extends UserCenterListener{
	public void onSuccess();
}
