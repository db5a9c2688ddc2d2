/*
 * Callback that hands the parsed config bean to onSubject, alongside the inherited failure hooks.
 */
package com.ralvavio.newgatherinformation.service.callback;

import com.ralvavio.newgatherinformation.bean.IcsConfigBean;

public interface IcsConfigCallBack extends InterNetConnectListener{

	public void onSubject(IcsConfigBean bean);
	
}
