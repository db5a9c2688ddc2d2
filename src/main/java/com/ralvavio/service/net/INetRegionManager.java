/*
 * Region lookups: details or a list for one region id, and a search by name and type within a
 * region id. Each call is void and answers only through its listener.
 */
package com.ralvavio.service.net;

import com.ralvavio.service.callback.GetRegionInfoListener;
import com.ralvavio.service.callback.GetRegionListListener;
import com.ralvavio.service.callback.GetRegionListener;

public interface INetRegionManager
{

	public void getRegionInfo(String regionid,int pageNum,int pageSize, GetRegionInfoListener listener);
	
	public void getRegionList(String regionid,int pageNum,int pageSize, GetRegionListListener listListener);
	
	public void findRegion(String name,String regionid,String type,int pageNum,int pageSize,GetRegionListener listener);
}
