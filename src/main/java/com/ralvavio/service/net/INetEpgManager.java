/*
 * Operations on Epg entries and a Tv channel's guide: stopping, the auth calls, and fetching guide
 * pages, each void and answering only through its listener. Check the argument order: getAllEpgPF
 * takes pageSize before pageNum, the reverse of getEpgPF, so swapped values compile silently.
 */
package com.ralvavio.service.net;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.GetAllEpgsListener;
import com.ralvavio.service.callback.GetEpgListener;
import com.ralvavio.service.callback.GetEpgPlusListener;
import com.ralvavio.service.callback.GetEpgsListener;
import com.ralvavio.service.callback.UserStateListener;

public interface INetEpgManager
{
	
	public void eventStop(Epg item,int pageNum, int pageSize, final UserStateListener listListener);
	
	public void authEpg(Epg item, int pageNum, int pageSize, final GetEpgListener listener);
	
	public void authEpgPlus(String param1, String param2, String param3, int pageNum, int pageSize, final GetEpgPlusListener listener);
	
	public void getAllEpgPF(Tv item,  int pageSize, int pageNum,int dataType,  final GetAllEpgsListener listListener);
	
	public void getEpgPF(Tv tv,  int pageNum, int pageSize, int dataType, GetEpgsListener listListener);
	
	public void getEpgList(Tv tv, String startDate, String dayType, String indexStr, String indexNumStr, int pageNum, int pageSize, GetEpgsListener listListener);
}
