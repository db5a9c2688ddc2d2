/*
 * Turns a failed request's command name and numeric failure code into a user-facing Chinese
 * message. getFailMsg picks a branch by comparing cmd to NetRequestCmdUser constants, then
 * switches on failCode inside it. The same number means different things per command: -1 is an
 * unknown user for userLogin but already signed in today for signIn. Unlisted codes give the
 * command name plus UN_DEAL_EXCEPTION, and unlisted commands give a fixed not-implemented message.
 */
package com.ralvavio.service.uportal.message;

import com.ralvavio.service.uportal.callback.GetChallengeListener;
import com.ralvavio.service.uportal.callback.UserStateListener;
import com.ralvavio.service.uportal.cmd.NetRequestCmdUser;

/**
 * 用户提示信息返回
 */
public class UserPromptMsg {

	/**
	 * Appended to the command name in every default case, so the text shows which command had an
	 * unlisted code.
	 */
	public static final String UN_DEAL_EXCEPTION="该接口有未处理情况";

	/**
	 * These two texts are returned for the shared codes -10 and -9 respectively, in the branches
	 * that list those codes.
	 */
	public static final String SERVICE_EXCEPTION="服务器异常";
	public static final String OTHER_EXCEPTION="其他异常";
	
	
	/**
	 * cmd may be null: each test calls equals on a constant, so a null cmd matches nothing and
	 * reaches the final else instead of throwing.
	 */
	public static String getFailMsg(String cmd,int failCode){
		String msg="";

		if(NetRequestCmdUser.GET_CHALLENGE.equals(cmd)){
			switch (failCode) {
				// RESPONSE_PARSION_JSON_ERROR (-10) and OTHER_EXCEPTION (-9) are declared in
				// InterNetConnectListener and reached here through UserStateListener, which
				// inherits them.
				case UserStateListener.RESPONSE_PARSION_JSON_ERROR:
					msg=SERVICE_EXCEPTION;// "服务器异常";
					break;
				case GetChallengeListener.GET_CHALLENGE_FAILED://-1
					msg="获取挑战字失败";
					break;
				default:
					// Example: cmd getChallenge with failCode -9 lands here, since this branch
					// lists only -10 and -1, giving getChallenge followed by UN_DEAL_EXCEPTION.
					msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
					break;
			}
		}
		else if(NetRequestCmdUser.getSaltFigure.equals(cmd)){
			// A switch with only a default: every failure code, including -10, gives the same
			// salt-fetch message.
			switch (failCode) {
				default:
					msg="获取盐值失败";
					break;
			}
		}
		else if(NetRequestCmdUser.USER_LOGIN.equals(cmd)){
			// Lists -1, -2, -3, -5, -9 and -10; -4 has no case and goes to default.
			switch (failCode) {
			case -1:
				msg="用户不存在";
				break;
			case -2:
				msg="密码不正确";
				break;
			case -3:
				msg="超过绑定设备上限";
				break;
				case -5:
					msg="挑战字不存在或者挑战字过期";
					break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			case UserStateListener.RESPONSE_PARSION_JSON_ERROR:
				msg=SERVICE_EXCEPTION;// "服务器异常";
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}

	
		
		else if(NetRequestCmdUser.MOBILE_LOGIN.equals(cmd)){
			// Same codes as userLogin, but -1 reports an unknown phone number rather than an
			// unknown user.
			switch (failCode) {
			case -1:
				msg="手机号不存在";
				break;
			case -2:
				msg="密码不正确";
				break;
			case -3:
				msg="超过绑定设备上限";
				break;
				case -5:
					msg="挑战字不存在或者挑战字过期";
					break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
				case UserStateListener.RESPONSE_PARSION_JSON_ERROR:
					msg=SERVICE_EXCEPTION;// "服务器异常";
					break;
				default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.DEVICE_LOGIN.equals(cmd)){
			// deviceLogin and guestLogin use the same table: -1 is a plain failure and -10 a
			// server error.
			switch (failCode) {
			case -1:
				msg="失败";
				break;
				case UserStateListener.RESPONSE_PARSION_JSON_ERROR:
					msg=SERVICE_EXCEPTION;// "服务器异常";
					break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.GUEST_LOGIN.equals(cmd)){
			switch (failCode) {
			case -1:
				msg="失败";
				break;

				case UserStateListener.RESPONSE_PARSION_JSON_ERROR:
					msg=SERVICE_EXCEPTION;// "服务器异常";
					break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.SIGNIN.equals(cmd)){
			// Here -2 means not logged in or timed out, the same number as LOGIN_TIME_OUT; every
			// later branch that lists -2 uses it that way.
			switch (failCode) {
			case -1:
				msg="今日已签到";
				break;
			case -2:
				msg="用户未登录或者登录超时";
				break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
				case UserStateListener.RESPONSE_PARSION_JSON_ERROR:
					msg=SERVICE_EXCEPTION;// "服务器异常";
					break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}

		else if(NetRequestCmdUser.LOGOUT.equals(cmd)){
			// Only -1 is listed, so even -9 or -10 give logout plus UN_DEAL_EXCEPTION.
			switch (failCode) {
			case -1:
				msg="退出失败";
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.DEVICE_ACTIVE.equals(cmd)){
			// deviceActive has codes -1 to -6 and -9 but no -10 case, so a JSON parse failure goes
			// to default.
			switch (failCode) {
			case -1:
				msg="用户不存在";
				break;
			case -2:
				msg="密码不正确";
				break;
			case -3:
				msg="账户已挂载设备";
				break;
			case -4:
				msg="此账户已经挂载设备";
				break;
			case -5:
				msg="不是机顶盒用户";
				break;
			case -6:
				msg="AAA返回失败";
				break;
			case UserStateListener.OTHER_EXCEPTION:
				msg="其他异常";
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.SET_LOCK_NUMBER.equals(cmd)){
			// From here on, branches list -9 but not -10, so failCode -10 on setLockNumber yields
			// setLockNumber followed by UN_DEAL_EXCEPTION.
			switch (failCode) {
			case -1:
				msg="原密码锁错误";
				break;
			case -2:
				msg="用户未登录或者登录超时";
				break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.RESET_LOCK_NUMBER.equals(cmd)){
			switch (failCode) {
			case -1:
				msg="用户密码错误";
				break;
			case -2:
				msg="用户未登录或者登录超时";
				break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.IS_SET_LOCK_NUMBER.equals(cmd)){
			switch (failCode) {
			case -2:
				msg="用户未登录或者登录超时";
				break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.QUERY_USER_INFO.equals(cmd)){
			switch (failCode) {
			case -2:
				msg="用户未登录或者登录超时";
				break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.CHANGE_USER_PWD.equals(cmd)){
			switch (failCode) {
			case -1:
				msg="失败";
				break;
			case -2:
				msg="用户未登录或者登录超时";
				break;
			case -3:
				msg="原密码错误";
				break;
			case -4:
				msg="新密码错误";
				break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.AUTH_CODE.equals(cmd)){
			// -2 is skipped in this table; -5 and -6 report the phone as already registered or not
			// bound.
			switch (failCode) {
			case -1:
				msg="类型错误";
				break;
			
			case -3:
				msg="手机号错误";
				break;
			case -4:
				msg="验证码发送次数超过当日限额";
				break;
				case -5:
					msg="手机号已经注册";
					break;
				case -6:
					msg="手机号未绑定";
					break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.MOBILE_REGISTER.equals(cmd)){
			switch (failCode) {
				case -5:
					msg="手机号已经注册";
					break;
				case -7:
					msg=" 验证码错误或者超时效";
					break;
				case -3:
					msg="手机号错误";
					break;
					case UserStateListener.OTHER_EXCEPTION:
					msg=OTHER_EXCEPTION;
					break;
				default:
					msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
					break;
			}
		}
		
		else if(NetRequestCmdUser.RESET_USER_PWD.equals(cmd)){
			switch (failCode) {
			
			case -3:
				msg="手机号错误";
				break;
			case -5:
				msg="手机号已经注册";
				break;
			case -7:
				msg=" 验证码错误或者超时效";
				break;
				case UserStateListener.OTHER_EXCEPTION:
					msg=OTHER_EXCEPTION;
					break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		
		else if(NetRequestCmdUser.ALTER_MOBILE_PHONE.equals(cmd)){
			switch (failCode) {
				case -3:
					msg="手机号错误";
					break;
				case -7:
					msg=" 验证码错误或者超时效";
					break;
					case UserStateListener.OTHER_EXCEPTION:
					msg=OTHER_EXCEPTION;
					break;
				default:
					msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
					break;
			}
		}
		
		
		else if(NetRequestCmdUser.UPLOAD_HEAD_PHOTO.equals(cmd)){
			switch (failCode) {
			case -2:
				msg="用户未登录或者登录超时";
				break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		else if(NetRequestCmdUser.UPDATE_NICKNAME.equals(cmd)){
			// -5 here means the nickname exists, unlike the registered-phone meaning -5 has in the
			// auth-code and registration branches.
			switch (failCode) {
			case -5:
				msg="昵称已存在";
				break;
			case -2:
				msg="用户未登录或者登录超时";
				break;
			case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		else if(NetRequestCmdUser.HELPBACK.equals(cmd)){
			switch (failCode) {
			case -2:
				msg="用户未登录或者登录超时";
				break;
					case UserStateListener.OTHER_EXCEPTION:
				msg=OTHER_EXCEPTION;
				break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		else if(NetRequestCmdUser.IS_SIGN_IN.equals(cmd)){
			switch (failCode) {
			case -2:
				msg="用户未登录或者登录超时";
				break;
			// For isSignIn, -1 means not yet signed in, the opposite case from signIn's -1.
			case -1:
				msg="用户未签到";
				break;
				case UserStateListener.OTHER_EXCEPTION:
					msg=OTHER_EXCEPTION;
					break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		else if(NetRequestCmdUser.CHECK_PWD.equals(cmd)){
			switch (failCode) {
			case -2:
				msg="用户未登录或者登录超时";
				break;
			case -3:
				msg="用户密码错误";
				break;
				case UserStateListener.OTHER_EXCEPTION:
					msg=OTHER_EXCEPTION;
					break;
			default:
				msg=cmd+UN_DEAL_EXCEPTION;//"该接口有未处理情况";
				break;
			}
		}
		else{
			msg="暂未实现的命令!";
		}
		return msg;
	}
}
