/*
 * String command names for portal requests: live channels, program guides and playback, viewing
 * history, reservations, favorites, regions, ads, slideshows, server time, upgrades and
 * configuration. Interface fields are implicitly public static final, so each name is a
 * compile-time constant that any code can read without an instance. Every value is distinct, so
 * each one can serve as a unique key for one request kind.
 */
package com.ralvavio.service.cmd;

public interface NetRequestCmdEpg {
	public static final String EPG2_SEARCH = "epgSearch";// epg2搜索url
	public static final String HOT_CHANNEL_LIST = "hotChannelList";// 获取热门收视频道列表
	public static final String TOP_SEARCH_WORDS = "topSearchWords";// 获取热门搜索关键字列表
	public static final String CHANNEL_ALL_LIST = "channelAllList";// 获取频道列表所有
	public static final String CHANNEL_LIST = "channelList";// 获取频道列表
	public static final String EVENT_LIST = "eventList";// 获取频道节目指南列表
	public static final String CURRENT_EVENT_LIST = "currentEventList";// 获取频道节目指南列表（含正在直播状态）
	public static final String TYPE_LIST = "typeList";// 获取频道类型列表
	public static final String CHANNEL_QUERY = "channelQuery";// 获取频道查询
	public static final String EVENT_PLAY = "eventPlay";// 回看节目
	/**
	 * The EX variants differ from their base command only by the upper-case suffix EX, as in
	 * eventPlay and eventPlayEX, so the two strings never compare equal.
	 */
	public static final String EVENT_PLAY_EX = "eventPlayEX";// 回看节目EX
	public static final String EVENT_STOP = "eventStop";// 回看节目停止
	public static final String TV_PLAY_LIST = "tvPlayList";// 获取收看记录列表
	public static final String DEL_TV_PLAY = "deleteTvPlay";// 删除收看记录
	public static final String EVENT_PLAY_LIST = "eventPlayList";// 获取回看记录列表
	public static final String DEL_EVENT_PLAY = "deleteEventPlay";// 删除回看记录
	public static final String EVENT_RESERVE_LIST = "eventReserveList";// 获取预约记录列表
	public static final String ADD_EVENT_RESERVE = "addEventReserve";// 添加预约
	public static final String DEL_EVENT_RESERVE = "deleteEventReserve";// 删除预约
	public static final String ADD_TV_FAVORITE = "addTvFavorite";// 添加直播收藏
	public static final String TV_FAVORITE_LIST = "tvFavoriteList";// 直播收藏列表
	public static final String DEL_TV_FAVORITE = "deleteTvFavorite";// 删除直播收藏
	public static final String UPDATE_TV_FAVORITE = "updateTvFavorite";// 更新直播收藏
	public static final String ADD_EVENT_FAVORITE = "addEventFavorite";// 添加预约收藏
	public static final String EVENT_FAVORITE_LIST = "eventFavoriteList";// 预约收藏列表
	public static final String DEL_EVENT_FAVORITE = "deleteEventFavorite";// 删除预约收藏
	public static final String TV_PLAY = "tvPlay";// 点播
	public static final String TV_PLAY_EX = "tvPlayEX";// 点播EX
	public static final String PAUSE_TV_PLAY = "pauseTvPlay";// 暂停点播
	public static final String PAUSE_TV_PLAY_EX = "pauseTvPlayEX";// 暂停点播EX
	public static final String SYSTEM_TIME = "systemTime";// 获取服务器时间
	public static final String SOFTWARE_DOWN = "softwareDown";// 获取升级信息
	public static final String REGION_LIST = "regionList";// 区域列表
	public static final String FIND_REGION = "findRegion";// 查找区域
	public static final String REGION_INFO = "regionInfo";// 区域信息
	public static final String AD_LIST = "adList";// 广告列表
	/**
	 * The value is what counts, not the constant name: SLIDE_SHOW_LIST holds slideshowList with a
	 * lower-case s in show.
	 */
	public static final String SLIDE_SHOW_LIST = "slideshowList";// 轮播图列表
	public static final String CONFIG = "config";// 系统配置参数表

}
