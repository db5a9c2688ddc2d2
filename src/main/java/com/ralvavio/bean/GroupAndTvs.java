/*
 * Serializable wrapper around one map that groups Tv objects under their TvGroup. The same map
 * reference is stored and returned as is, with no copy. Any change a caller makes after the set
 * call is seen by every later get call.
 */
package com.ralvavio.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GroupAndTvs implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Serializing this object also serializes the map, so the map implementation, TvGroup and Tv
	 * must all be serializable for it to succeed; Tv is, through BaseEntity.
	 */
	private Map<TvGroup, List<Tv>> homePageGropuAndTvs;
		
	public Map<TvGroup, List<Tv>> getHomePageGropuAndTvs() {
		return homePageGropuAndTvs;
	}
	public void setHomePageGropuAndTvs(Map<TvGroup, List<Tv>> homePageGropuAndTvs) {
		this.homePageGropuAndTvs = homePageGropuAndTvs;
	}
	
	
}
