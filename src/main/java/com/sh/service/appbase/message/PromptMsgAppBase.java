/*
 * Maps a failed request's command to a fixed user-facing message. getFailMsg compares the command
 * against four of the CMDAppBase constants and returns the message set for the first match; any
 * other command gets the default text.
 */
package com.sh.service.appbase.message;

import android.util.Log;

import com.sh.service.appbase.cmd.CMDAppBase;

/**
 * 
 * 提示信息处理
 */
public class PromptMsgAppBase {
	
	//数据获取失败的简要说明
	public static final String UN_DEAL_EXCEPTION = "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
	
	
	/**
	 * Only cmd picks the message. The constants sit on the left of equals, so a null cmd falls
	 * through to the else branch. That branch logs an error and keeps the default, which holds the
	 * same escaped text as UN_DEAL_EXCEPTION.
	 */
	public static String getFailMsg(String cmd,int errorCode){
		String defMsg = "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
		//　这里应该加载各模块可能出现的异常，并输出一个简洁的提示信息
		if(CMDAppBase.softwareDown.equals(cmd)){
			defMsg = "\u60a8\u5f53\u524d\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c!";
		}else if (CMDAppBase.slideshowList.equals(cmd)) {
			defMsg = "\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!";
		}else if (CMDAppBase.suggest.equals(cmd)) {
			defMsg = "\u53cd\u9988\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5!";
		}else if (CMDAppBase.adList.equals(cmd)) {
			defMsg = "\u83b7\u53d6\u6570\u636e\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5!";
		}else{
			Log.e("PromptMsgAppBase", "\u672a\u5904\u7406\u5934\u7aef\u5f02\u5e38");
		}
		
		return defMsg;
	}

}
