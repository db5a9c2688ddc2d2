/*
 * One void call that requests a page, given by pageNumber and pageSize, and reports only through
 * the listener.
 */
package com.ralvavio.service.net;

import com.ralvavio.service.callback.GetTvGroupsListener;

/**
 * ClassName: INetTvGroupManager<BR>
 * Function: 频道
 */
public interface INetTvGroupManager {

    public void getTvGroupList(int pageNumber, int pageSize, GetTvGroupsListener listener);

}
