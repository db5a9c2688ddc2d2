/*
 * Callback that delivers the TopSearchKey list on success, with failure reporting inherited.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.TopSearchKey;

import java.util.List;

public interface TopSearchKeyWordsListener extends InterNetConnectListener{
	public void onSuccess(List<TopSearchKey> keyWords);
}
