package com.ralvavio.service.net;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.GetEventPlayListListener;
import com.ralvavio.service.callback.GetTvPlayListListener;
import com.ralvavio.service.callback.UserStateListener;

import java.util.List;

/**
 * 
 * Function: 收视记录
 * 频道	频道名称	时间	操作
 */
public interface INetPlayRecordManager 
{
	/**
	 * Here dayType is a String, but in getEpgPlayrecord it is an int.
	 */
	public void getTvPlayrecord(int pageNum,int pageSize, String startDate, String dayType, final GetTvPlayListListener listListener);
	
	/**
	 * 查看回看记录
	 * @param pageNum
	 * @param pageSize
	 * @param startDate
	 * @param dayType
	 * @param indexStr
	 * @param indexNumStr
	 * @param listListener
	 */
	public void getEpgPlayrecord(int pageNum,int pageSize, String startDate, int dayType, String indexStr, String indexNumStr, final GetEventPlayListListener listListener);
	
	/**
	 * 删除收视记录
	 * @param item
	 * @param pageNum
	 * @param pageSize
	 * @param listListener
	 */
	public void deleteTvPlayrecord(Tv item,int pageNum,int pageSize, final UserStateListener listListener);
	
	/**
	 * The list overload shares its name with the single-item delete. Passing null needs a cast.
	 */
	public void deleteTvPlayrecord(List<Tv> lists,int pageNum,int pageSize, final UserStateListener listListener);
	
	/**
	 * 删除播放记录
	 * @param item
	 * @param pageNum
	 * @param pageSize
	 * @param listListener
	 */
	public void deleteEpgPlayrecord(Epg item,int pageNum,int pageSize, final UserStateListener listListener);
	
	/**
	 * As with the other deletes, null is ambiguous between the two overloads.
	 */
	public void deleteEpgPlayrecord(List<Epg> lists,int pageNum,int pageSize, final UserStateListener listListener);
}
