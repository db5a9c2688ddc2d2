/*
 * Favorites operations for program guide entries (Epg) and channels (Tv): fetching pages, adding,
 * deleting one item or a list, and updating channel favorites. Every method returns void and takes
 * a listener as its last argument, so a result can only reach the caller through that listener.
 * Most calls carry pageNum and pageSize, but updateTvFavorite takes pri, pageNum and a list, with
 * no pageSize.
 */
package com.ralvavio.service.net;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.CallBackListener;
import com.ralvavio.service.callback.GetEventCollectionListListener;
import com.ralvavio.service.callback.GetTvCollectionListListener;
import com.ralvavio.service.callback.UserStateListener;

import java.util.List;

/**
 * 
 * ClassName: INetCollectionManager<BR>
 * Function: 
 * 节目	节目名称	时间	操作
 * 频道	频道名称	操作
 */
public interface INetCollectionManager 
{
	
	public void getEpgCollection(int pageNum,int pageSize,final GetEventCollectionListListener listListener);
	
	public void getTvCollection(int pageNum,int pageSize,final GetTvCollectionListListener listListener);
		
	public void deleteEpgCollection(Epg item,int pageNum,int pageSize, final UserStateListener listListener);
	
	public void deleteEpgCollection(List<Epg> lists,int pageNum,int pageSize, final UserStateListener listListener);
	
	public void deleteTvCollection(Tv item,int pageNum,int pageSize, final UserStateListener listListener);
	
	public void deleteTvCollection(List<Tv> lists,int pageNum,int pageSize, final UserStateListener listListener);
	
	public void addEpgCollection(Epg item,int pageNum,int pageSize,UserStateListener listener);
	
	public void addTvCollection(Tv item,int pageNum,int pageSize, final UserStateListener listListener);
	
	public void updateTvFavorite(int pri,int pageNum,List<Tv> item,CallBackListener listener);
	
}
