/*
 * Extends the base error callbacks with a success call receiving the parsed slideshow list.
 */
package com.sh.service.appbase.callback;

import com.sh.bean.appbase.SlideShow;

import java.util.List;

/**
 * 轮播图列表回调
 */
public interface GetSlideShowListListener extends InterNetConnectListener {

	public void onSuccess(List<SlideShow> slideShows);
}
