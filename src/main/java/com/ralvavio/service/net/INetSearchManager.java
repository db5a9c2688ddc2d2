/*
 * Search operations over program guide entries and channels, plus the top search keywords. Every
 * method is void and reports through its listener. The two search overloads differ in their first
 * parameter, a String keyword or a List<Tv>, so pick the overload by its argument types.
 */
package com.ralvavio.service.net;

import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.ChannelSearchListener;
import com.ralvavio.service.callback.Search2Listener;
import com.ralvavio.service.callback.SearchEpgsListener;
import com.ralvavio.service.callback.SearchListener;
import com.ralvavio.service.callback.TopSearchKeyWordsListener;

import java.util.List;

public interface INetSearchManager 
{
	public void search(String keyword,String dayNum,String tvid,String orderType,String levelNum,int pageNum, int pageSize, final SearchEpgsListener searchlistener);
	
	/**
	 * search2 takes type as an int and dateType as a String. getChannel takes levelNum as an int,
	 * while both search overloads take it as a String.
	 */
	public void search2(List<Tv> lists,String keyword,String dateType,String regionid,int type,int pageNum, int pageSize, final Search2Listener searchlistener);
	
	public void search(List<Tv> lists,String keyword,String dateType,String regionid,String orderType,String levelNum,int pageNum, int pageSize, final SearchListener searchlistener);
				
	public void getChannel(int pageNum, int pageSize, String scanFlag, int levelNum, int type, ChannelSearchListener searchlistener);
	
	public void topSearch(String regionid,int typeid, int pageNum, int pageSize, TopSearchKeyWordsListener listener);
	
}
