package com.ralvavio.service.zjsm.cmd;

/**
 * 触屏点播接口命令字
 */
public interface NetRequestCmdVod {

	/** 首页菜单栏 */
	String MENU_COFIGLIST = "menuConfigList";

	/** 首页*/
	String HOME_COFIGLIST = "homeConfigList";

	/** 获取云千课视频点播的一级列表分类 */
	String CATEGORY_LIST = "categoryList";

	/** 获取智健点播的一级列表分类 */
	String CATEGORY_MENU = "categoryMenu";

	/** 获取智健视频点播课程列表 */
	String PROGRAM_LIST = "programList";

	/** 获取智健视频点播分类菜单列表 */
	String CATEGORY_TOPIC_LIST = "categoryTopicList";

	/** 获取智健视频点播分类菜单类别列表 */
	String TOPIC_LIST = "topicList";

	/** 获取主题详情 */
	String TOPIC_DETAIL = "topicDetail";

	/** 新增视频点播播放记录 */
	String NEW_PLAY_RECORD_LIST = "newPlayRecordList";

	/** 删除视频点播播放记录 */
	String DELETE_PLAY_RECORD = "deletePlayRecord";

	/** 获取视频点播播放记录列表 */
	String PLAY_RECORD_LIST = "playRecordList";

	/**
	 * 获取云千课分类下栏目的对应视频点播节目列表
	 */
	String OPERATION_CATEGORY_LIST = "operationCategoryList";

	/**
	 * 获取视频节目详情
	 */
	String PROGRAM_DETAIL = "programDetail";

	/**
	 ** 用户收藏视频点播
	 */
	String ADD_FAVORITE = "addFavorite";

	/**
	 * 获取运营详情
	 */

	String OPERATION_DETAIL = "operationDetail";

	/**
	 * 用户取消收藏视频点播
	 */
	String DELETE_FAVORITE = "deleteFavorite";

	/**
	 * 关键字搜索视频列表
	 */
	String VOD_SEARCH = "vodSearch";

	/**
	 * 获取视频点播收藏的列表
	 */
	String FAVORITE_LIST = "favoriteList";

	/**
	 * 获取新的视频点播收藏列表
	 */
	String NEW_FAVORITE_LIST = "newFavoriteList";

	/**
	 * 获取运营列表
	 */
	String OPERATION_LIST = "operationList";

	/**
	 * 获取运营菜单
	 */

	String OPERATION_MENU = "operationMenu";
	
	/**
	 * 获取视频点播内容
	 */
	String VOD_PLAY = "vodPlay";
	
	/**
	 * 中断支付
	 */
	String INTERRUPT_PLAY = "interruptPlay";
	/**
	 * 支付后播放
	 */
	String PAY_PLAY = "payPlay";
	
	/**
	 * 获取视频热搜词
	 */
	String TOP_SEARCH_WRODS = "topSearchWrods";

	/**
	 * 获取视频点赞/踩状态
	 */
	String PRAISE_DEGRADE_DETAIL = "praiseDegradeDetail";

	/**
	 * 更新点赞/踩状态
	 */
	String PRAISE_DEGRADE = "praiseDegrade";

	/**
	 * 获取分类主题列表
	 */
	String CATEGORY_OPERATION_LIST = "categoryOperationList";

	/**
	 * 上传订单信息
	 */
	String UPLOAD_ORDER = "uploadOrder";

	/**
	 * 获取主题节目列表
	 */
	String TOPIC_PROGRAM_LIST = "topicProgramList";

	/**
	 * 获取视频关联节目列表
	 */
	String ASSOCIATION_PROGRAM_LIST = "associationProgramList";

	/**
	 * 获取资聚购买产品列表
	 */
	String OPERATION_PRODUCT_LIST = "operationProductList";

	/**
	 * 获取医院简介信息
	 */
	String HOSPITAL_INFO = "hospitalInfo";

	/**
	 * 下单
	 */
	String ORDER_PRODUCT = "orderProduct";

	/**
	 * 查询用户已订购的产品列表
	 */
	String INQUIRY = "inquiry";
}
