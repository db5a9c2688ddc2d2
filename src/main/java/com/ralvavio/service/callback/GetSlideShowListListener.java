/*
 * Callback that delivers the SlideShow list on success, with failure reporting inherited.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.SlideShow;

import java.util.List;

public interface GetSlideShowListListener extends InterNetConnectListener{
	public void onSuccess(List<SlideShow> slideShows);
}
