/*
 * Maps an interface name plus an integer error code to a Chinese prompt string meant for display.
 * The single static method tests the name against a chain of string literals, then switches on the
 * code within the matching branch. Nothing is shared or mutated between calls, so calls may come
 * in any order or concurrently. Codes a branch does not list get a generic message prefixed with
 * the interface name. Names matching no branch get one fixed text that does not include the name.
 */
package com.ralvavio.service.message;

/**
 * Holds only static constants and one static method with no instance state, so callers use it
 * directly without creating an instance.
 */
public class EpgPromptMsg {

	/**
	 * 其他异常
	 */
	public final static String OTHER_EXCEPTION = "其他异常";

	/**
	 * 服务器异常
	 */
	public final static String SERVICE_EXCEPTION = "服务器异常";

	/**
	 * 该接口有未处理情况
	 */
	public final static String UN_DEAL_EXCEPTION = "该接口有未处理情况";

	/**
	 * Returns the prompt text for an error code returned by the given interface.
	 */
	public static String getFailMsg(String api, int errorCode) {
		// Every branch, including each switch default and the final else, assigns res exactly
		// once. The compiler's definite-assignment check therefore fails if a new case is added
		// without setting it.
		String res;
		// The literal sits on the left of equals, so a null api never throws here. It simply fails
		// every test and reaches the final else. Matching is exact and case-sensitive, so
		// "ChannelAllList" is treated as unknown.
		if ("channelAllList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "获取数据失败";
				break;

			// Codes 1 and -1 yield the same text here. A positive code is therefore not a success
			// value for this interface, only another failure.
			case 1:

				res = "获取数据失败";
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			default:
				// The unlisted-code text is built by concatenation. For example, channelAllList
				// with code 7 returns "channelAllList" followed directly by the UN_DEAL_EXCEPTION
				// text, with no separator.
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("channelList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "获取数据失败";
				break;

			case 1:

				res = "获取数据失败";
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("channelQuery".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "失败";
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("currentEventList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "获取数据失败";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("tvPlay".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "当前频道不存在";
				break;

			case -3:

				res = "鉴权失败";
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -5:

				res = "频道对应此终端无播放链接";
				break;

			case -9:

				// The literal has the same content as OTHER_EXCEPTION but does not reference it.
				// Editing the constant will not change what tvPlay returns for -9.
				res = "其他异常";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("tvPlayEX".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "当前频道不存在";
				break;

			case -3:

				res = "鉴权失败";
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -5:

				res = "频道对应此终端无播放链接";
				break;

			case -9:

				res = "其他异常";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("pauseTvPlay".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "当前频道不存在";
				break;

			case -3:

				res = "鉴权失败";
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -5:

				res = "频道对应此终端无播放链接";
				break;

			case -9:

				res = "其他异常";
				break;

			case -7:

				res = "该频道不提供时移功能";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}
		} else if ("pauseTvPlayEX".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "当前频道不存在";
				break;

			case -3:

				res = "鉴权失败";
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -5:

				res = "频道对应此终端无播放链接";
				break;

			case -9:

				res = "其他异常";
				break;

			case -7:

				res = "该频道不提供时移功能";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("eventPlay".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "当前节目不存在或者不提供回看";
				break;

			case -3:

				res = "鉴权失败";
				break;

			case -4:

				res = "频道对应此终端无播放链接";
				break;

			case -5:

				res = "频道对应此终端无播放链接";
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -6:

				res = "该频道不提供回看功能";
				break;

			case -9:

				res = "其他异常";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("typeList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;
			case 0:

				res = "失败";
				break;
			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("config".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "失败";
				break;
			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("softwareDown".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "失败";
				break;
			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("systemTime".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("eventList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:

				res = "获取数据失败";
				break;

			// For eventList, code 1 means there is no newer data, not a fetch failure as it does
			// for channelAllList. The same number reads differently per interface.
			case 1:

				res = "没有新数据";
				break;
			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("eventSearch".equals(api)) {
			// eventSearch and topSearchWords list no -10 case, so a server error on either ends in
			// the default branch.
			switch (errorCode) {
			case 0:

				res = "没有搜索到节目";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("topSearchWords".equals(api)) {
			switch (errorCode) {
			case 0:

				// The returned text itself starts with the characters "0:", so callers get the
				// code embedded in the message.
				res = "0:暂无热搜词";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("addTvFavorite".equals(api)) {
			// The favourites and record branches list -9 through OTHER_EXCEPTION, and most of them
			// omit -10. Which codes are covered differs per interface and has to be read branch by
			// branch.
			switch (errorCode) {
			case -9:

				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -1:

				res = "频道不存在";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("deleteTvFavorite".equals(api)) {
			switch (errorCode) {

			case 1:

				res = "未收藏该频道或者已经取消收藏 ";
				break;

			case -9:

				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("tvFavoriteList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -9:

				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时 ";
				break;

			case -1:

				res = "收藏列表为空";
				break;
			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("deleteTvPlay".equals(api)) {
			switch (errorCode) {

			case 1:

				res = "该频道不在播放记录或者该频道不存在";
				break;

			case -9:

				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时 ";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("eventStop".equals(api)) {
			switch (errorCode) {

			case -1:

				res = "当前节目不存在";
				break;

			case -9:

				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("eventPlayList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -9:
				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -1:

				res = "没有符合条件的回看播放记录";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("deleteEventPlay".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -9:
				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -1:

				res = "该节目不在回看播放记录";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("addEventFavorite".equals(api)) {
			switch (errorCode) {

			case -1:

				res = "节目不存在或者对应的频道不存在 ";
				break;

			case -9:
				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时 ";
				break;

			// 11 is the only code above 1 that any branch lists. It marks a programme that is
			// already a favourite.
			case 11:

				res = "已经收藏该节目";
				break;
			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("deleteEventFavorite".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -9:
				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case 1:

				res = "未收藏该节目或者已经取消收藏";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("eventFavoriteList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -9:
				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -1:

				res = "回看收藏列表为空";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("hotChannelList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -1:
				res = "失败";
				break;
			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("addEventReserve".equals(api)) {
			switch (errorCode) {

			// The empty case -1 label falls through into case 1, so both codes share the missing
			// programme or channel text.
			case -1:
			case 1:

				res = "节目不存在或者对应的频道不存在";
				break;

			case -9:

				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时 ";
				break;

			case -3:

				res = "节目已经播出，不能预约";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("deleteEventReserve".equals(api)) {
			// deleteEventReserve lists no -1 case, while addEventReserve does. A -1 from deletion
			// gets the generic unhandled message.
			switch (errorCode) {

			case 1:

				res = "未预约该节目或者已经取消预约 ";
				break;

			case -9:

				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("updateTvFavorite".equals(api)) {
			switch (errorCode) {

			case -1:

				res = "失败 ";
				break;

			case -9:

				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("adList".equals(api)) {
			// adList and slideshowList treat 0 as an empty result rather than as success.
			switch (errorCode) {

			case -10:

				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -9:

				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case 0:

				res = "查询结果为空";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("eventReserveList".equals(api)) {
			switch (errorCode) {
			case -10:
				res = EpgPromptMsg.SERVICE_EXCEPTION;
				break;

			case -9:
				res = EpgPromptMsg.OTHER_EXCEPTION;
				break;

			case -2:

				res = "用户未登录或者登录超时";
				break;

			case -1:

				res = "预约列表为空";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else if ("slideshowList".equals(api)) {
			switch (errorCode) {

			case 0:

				res = "0:暂无轮播图";
				break;

			default:
				res = api + EpgPromptMsg.UN_DEAL_EXCEPTION;
				break;
			}

		} else {
			// Any unmatched name, including null, gets this fixed not-yet-implemented text without
			// the name. Misspelled interface names are therefore indistinguishable from
			// unsupported ones.
			res = "暂未实现的命令!";
		}

		// The single return after the chain means no branch exits early. Every path passes through
		// the assignment of res above.
		return res;

	}

}
