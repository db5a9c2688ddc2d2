/*
 * Turns a result code returned by a named VOD interface into a Chinese message for display.
 * getFailMsg first picks a branch by exact, case-sensitive match on the api string, then switches
 * on ret inside that branch. The three constants supply the messages that many branches share. A
 * code a branch does not list yields the api name followed by UN_DEAL_EXCEPTION, and an api name
 * no branch matches yields a fixed "command not yet implemented" text. The class keeps no state,
 * so calls are independent and can be made in any order.
 */
package com.ralvavio.service.zjsm.message;

public class VodPromptMsg {
	/**
	 * Used only as a suffix after the api name in each default branch; for example api "vodPlay"
	 * with ret 7 returns "vodPlay" followed by this text.
	 */
	public static final String UN_DEAL_EXCEPTION = "该接口有未处理情况";
	public static final String OTHER_EXCEPTION = "其他异常";
	public static final String SERVICE_EXCEPTION = "服务器异常";

	/**
	 * The method only maps codes to text and does not judge success: payPlay with ret 1 still
	 * returns the "already paid" message, so callers must decide which codes count as failures.
	 * The same number means different things per api; -1 is an empty play-record list for
	 * playRecordList but a plain failure for inquiry. The result is never null.
	 */
	public static String getFailMsg(String api, int ret) {
		// This initial empty string is what callers receive when a matched case assigns nothing,
		// which happens only for operationList with ret 0 or -1.
		String error = "";
		// Putting the literal first keeps a null api from throwing; every comparison is then false
		// and control reaches the final else.
		if ("operationList".equals(api)) {
			switch (ret) {
			// Unlike the other list branches, 0 and -1 here leave error empty instead of reporting
			// an empty result.
			case 0:
				/** 为空 **/
				break;
			case -1:
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("topicList".equals(api)) {
			switch (ret) {
			case 0:
				/** 为空 **/
				error = "查询结果为空";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("categoryList".equals(api)) {
			switch (ret) {
			case 0:
				/** 为空 **/
				error = "查询结果为空";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("operationCategoryList".equals(api)) {
			switch (ret) {
			case 0:
				/** 为空 **/
				error = "查询结果为空";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("categoryOperationList".equals(api)) {
			switch (ret) {
			case 0:
				/** 为空 **/
				error = "查询结果为空";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("operationMenu".equals(api)) {
			// operationMenu and categoryMenu have no case 0, so ret 0 falls to default and returns
			// "operationMenu" plus UN_DEAL_EXCEPTION.
			switch (ret) {
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("categoryMenu".equals(api)) {
			switch (ret) {
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("programList".equals(api)) {
			// programList, topicProgramList and vodSearch add -2 for a user who is not logged in
			// or whose login timed out, on top of the empty-result and exception codes.
			switch (ret) {
			case 0:
				/** 为空 **/
				error = "查询结果为空";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("topicProgramList".equals(api)) {
			switch (ret) {
			case 0:
				/** 为空 **/
				error = "查询结果为空";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("vodSearch".equals(api)) {
			switch (ret) {
			case 0:
				/** 为空 **/
				error = "查询结果为空";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("programDetail".equals(api)) {
			// Here -1 means the video is missing or taken down, not an empty list, and there is no
			// case 0, so 0 reaches default.
			switch (ret) {
			case -1:
				/** 视频不存在 **/
				error = "视频不存在或者视频已下架";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("vodPlay".equals(api)) {
			switch (ret) {
			case -1:
				/** 视频不存在 **/
				error = "视频不存在或者视频已下架";
				break;
			// Case -2 assigns nothing and has no break, so it falls through with -5 and -8; all
			// three codes return the "play permission timed out" text rather than the login
			// message other branches use for -2.
			case -2:
				/** 未登录 **/
			case -5:
			case -8:
				error = "播放权限已超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("inquiry".equals(api)) {
			switch (ret) {
			case -1:
				/** 请求失败 **/
				error = "失败";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("payPlay".equals(api)) {
			// The codes differ from vodPlay: 1 means already paid, -1 means the charge failed for
			// lack of balance, -3 means the video does not exist, and -5 means there is no play
			// link.
			switch (ret) {
			case 1:
				/** 已付费 **/
				error = "已付费";
				break;
			case -1:
				/** 余额不足扣费失败 **/
				error = "余额不足扣费失败";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -3:
				/** 视频不存在 **/
				error = "视频不存在";
				break;
			case -5:
				/** 视频无播放链接 **/
				error = "视频无播放链接";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("playRecordList".equals(api)) {
			// In playRecordList and newPlayRecordList, -1 means the record list is empty; the two
			// branches map codes identically.
			switch (ret) {
			case -1:
				/** 播放记录列表为空 **/
				error = "播放记录列表为空";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("newPlayRecordList".equals(api)) {
			switch (ret) {
			case -1:
				/** 播放记录列表为空 **/
				error = "播放记录列表为空";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("deletePlayRecord".equals(api)) {
			// Here 1 means the video was not in the play records or was already deleted, and with
			// no case -10 a server error reaches default.
			switch (ret) {
			case 1:
				/** 该视频不在点播播放记录或者已经删除 **/
				error = "该视频不在点播播放记录或者已经删除";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("addFavorite".equals(api)) {
			// Case order inside a switch has no effect on matching; 1 means the video is already
			// favorited and -1 means it is missing or is a single episode of a series.
			switch (ret) {
			case -1:
				/** 视频不存在或者视频为电视剧分集 **/
				error = "视频不存在或者视频为电视剧分集";
				break;
			case 1:
				/** 已经收藏该视频 **/
				error = "已经收藏该视频";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("deleteFavorite".equals(api)) {
			// Here 1 means the item was not favorited or was already removed, and -10 is not
			// listed, so it goes to default.
			switch (ret) {
			case 1:
				/** 未收藏该节目或者已经取消收藏 **/
				error = "未收藏该节目或者已经取消收藏";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("favoriteList".equals(api)) {
			switch (ret) {
			case -1:
				/** 点播收藏列表为空 **/
				error = "点播收藏列表为空";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("newFavoriteList".equals(api)) {
			switch (ret) {
			case -1:
				/** 点播收藏列表为空 **/
				error = "点播收藏列表为空";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("associationProgramList".equals(api)) {
			switch (ret) {
			case 0:
				/** 查询结果为空 **/
				error = "查询结果为空";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("topSearchWrods".equals(api)) {
			switch (ret) {
			case -1:
				/** 查询结果为空 **/
				error = "查询结果为空";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("orderProduct".equals(api)) {
			// orderProduct, praiseDegrade and operationProductList list no -10, so a server error
			// code returns the api name plus UN_DEAL_EXCEPTION.
			switch (ret) {
			case -1:
				/** 失败 **/
				error = "失败";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("praiseDegrade".equals(api)) {
			switch (ret) {
			case -1:
				/** 点赞吐槽失败 **/
				error = "点赞吐槽失败";
				break;
			case 1:
				/** 已点赞吐槽 **/
				error = "已点赞吐槽";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("operationProductList".equals(api)) {
			switch (ret) {
			case -1:
				/** 查询失败 **/
				error = "失败";
				break;
			case -2:
				/** 未登录 **/
				error = "用户未登录或者登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("topicDetail".equals(api)) {
			// Only 1 (the topic does not exist) and -9 are listed; every other code, including
			// -10, goes to default.
			switch (ret) {
			case 1:
				/** 专题不存在 **/
				error = "专题不存在";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("operationDetail".equals(api)) {
			switch (ret) {
			case -1:
				/** 运营组不存在 **/
				error = "运营组不存在";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("homeConfigList".equals(api)) {
			switch (ret) {
			case 0:
				/** 查询结果为空 **/
				error = "查询结果为空";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("menuConfigList".equals(api)) {
			switch (ret) {
			case -1:
				/** 查询结果为空 **/
				error = "查询结果为空";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			case -10:
				/** 服务器异常 **/
				error = SERVICE_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("uploadOrder".equals(api)) {
			// For -2 this branch and praiseDegradeDetail return the shorter "login timed out" text
			// instead of the combined not-logged-in message.
			switch (ret) {
			case -1:
				/** 失败 **/
				error = "失败";
				break;
			case -2:
				/** 登录超时  **/
				error = "登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else if ("praiseDegradeDetail".equals(api)) {
			switch (ret) {
			case -2:
				/** 登录超时  **/
				error = "登录超时";
				break;
			case -9:
				/** 其他异常 **/
				error = OTHER_EXCEPTION;
				break;
			default:
				error = api + UN_DEAL_EXCEPTION;
				break;
			}
		}else {
			error = "暂未实现的命令!";
		}
		return error;
	}
}
