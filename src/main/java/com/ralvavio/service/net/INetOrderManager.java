package com.ralvavio.service.net;

import com.ralvavio.bean.Epg;
import com.ralvavio.service.callback.GetEventReserveListListener;
import com.ralvavio.service.callback.UserStateListener;

import java.util.List;

/**
 * 
 * Function:	节目	节目名称	时间	操作
 */
public interface INetOrderManager 
{
	/**
	 * 预约类似收藏
	 * @param eventName
	 * @param pageNum
	 * @param pageSize
	 * @param listener
	 */
	public void addEventReserve(String eventName, int pageNum, int pageSize,UserStateListener listener);

	/**
	 * Listing takes no event argument and is paged only.
	 */
	public void getEventReserveList(int pageNum,int pageSize,final GetEventReserveListListener listListener);

	/**
	 * 删除预约
	 * @param epgEventId
	 * @param pageNum
	 * @param pageSize
	 * @param listener
	 */
	public void deleteEventReserve(String epgEventId, int pageNum, int pageSize,UserStateListener listener);
	
	/**
	 * This overload takes Epg objects, while the single form takes an event id string. Null is
	 * ambiguous between the two.
	 */
	public void deleteEventReserve(List<Epg> lists, int pageNum, int pageSize,UserStateListener listener);
}
