/*
 * Channel operations on Tv items or URLs, including time-shift variants and channel list pages,
 * each void and reporting through its listener. authTimeShiftPlus answers through GetTvListener,
 * not GetTvPlusListener as authTvPlus does. getTvList takes pageSize and a separate size argument.
 */
package com.ralvavio.service.net;

import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.GetTvListener;
import com.ralvavio.service.callback.GetTvPlusListener;
import com.ralvavio.service.callback.GetTvsListener;

public interface INetTvManager {

    public void authTv(Tv tv, int pageNum, int pageSize, final GetTvListener listener);

    public void authTvPlus(String url, int pageNum, int pageSize, final GetTvPlusListener listener);

    public void authTimeShift(Tv tv, int pageNum, int pageSize, final GetTvListener listener);

    public void authTimeShiftPlus(String url, int pageNum, int pageSize, final GetTvListener listener);

    public void getAllTvList(int type, String keyword, String orderType, int index, int size, final GetTvsListener listListener);

    public void getTvList(int pageNumber, int pageSize, String typeCode, String orderType, int size, int type, GetTvsListener listener);

}
