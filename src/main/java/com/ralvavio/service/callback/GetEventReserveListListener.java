/*
 * User-center callback that delivers Epg entries on success; its NO_EXIST is positive 1, unlike
 * the -1 used by sibling listeners.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Epg;

import java.util.List;

/**
 *获取点播预约列表
 */
public interface GetEventReserveListListener extends UserCenterListener {

	//预约list为空
	public static final int NO_EXIST = 1;

	public void onSuccess(List<Epg> epgs);

}
