/*
 * Maps a portal command name and a failure code to a user-facing message. Each of the four known
 * commands gets the same mapping: -10 (JSON parse error) gives the server-exception text, -1 gives
 * "失败", and any other code gives the command name followed by the unhandled-case text.
 */
package com.ralvavio.service.portalconfig.message;

import com.ralvavio.service.portalconfig.cmd.NetRequestCmdPortal;

/** 
 * @ClassName: PromptMsgPortalConfig 
 * @Description: common 接口提示信息类管理
 */
public class PromptMsgPortalConfig {
	/**服务器异常*/
    public static final String SERVICE_EXCEPTION ="服务器异常";
    /**该接口有未处理情况*/
    public static final String UN_DEAL_EXCEPTION ="该接口有未处理情况";
    /** 其他异常*/
    public static final String OTHER_EXCEPTION ="其他异常";
    
    
    
	public static String getFailMsg(String command,int errorCode){
		String result = "";
		// equals is called on the constant, so a null command does not throw here and falls
		// through to the final else.
		if(NetRequestCmdPortal.PROJECT_VERSION.equals(command)){
			switch (errorCode) {
		        case -10://解析json错误
		            result = SERVICE_EXCEPTION ;
		            break;
		        case -1:
		    		result = "失败";
		    		break;
		    	default:
		    		// Example: getFailMsg("regionList", -2) returns "regionList" +
		    		// UN_DEAL_EXCEPTION, which is the command string prefixed to the unhandled
		    		// text.
		    		result = command+ UN_DEAL_EXCEPTION;
		    		break;
		    }	
		}else if(NetRequestCmdPortal.PROJECT_LIST.equals(command)){
			switch (errorCode) {
		        case -10://解析json错误
		            result = SERVICE_EXCEPTION ;
		            break;
		        case -1:
		    		result = "失败";
		    		break;
		    	default:
		    		result = command+ UN_DEAL_EXCEPTION;
		    		break;
		    }	
		}else if(NetRequestCmdPortal.REGION_VERSION.equals(command)){
			switch (errorCode) {
		        case -10://解析json错误
		            result = SERVICE_EXCEPTION ;
		            break;
		        case -1:
		    		result = "失败";
		    		break;
		    	default:
		    		result = command+ UN_DEAL_EXCEPTION;
		    		break;
		    }
		}else if(NetRequestCmdPortal.REGION_LIST.equals(command)){
			switch (errorCode) {
		        case -10://解析json错误
		            result = SERVICE_EXCEPTION ;
		            break;
		        case -1:
		    		result = "失败";
		    		break;
		    	default:
		    		result = command+ UN_DEAL_EXCEPTION;
		    		break;
		    }
		}else{//未开通方法
			// Reached for a null command or any command other than the four constants; errorCode
			// is ignored here.
			result = "暂未实现的命令!";
		}
		return result;
	}
	
	
}
