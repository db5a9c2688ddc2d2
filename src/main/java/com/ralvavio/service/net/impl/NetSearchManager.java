/*
 * Sends search requests to the portal and turns the JSON replies into beans for the caller's
 * listener. Each public method fills a parameter map, wraps it in a BaseRequest aimed at
 * INetSystemManager.PORTAL_ADDRESS with method 1, and hands it to the shared IHttpRequest.
 * Whatever send returns goes straight to the listener's onPrepare, and the reply arrives later in
 * an anonymous HttpRequestCallBack. That callback runs a parser made for this call and reports
 * onSuccess, onFail with a code, or onExection for JSON errors and transport failures. The
 * address, terminal type and token are static values written through NetSystemManager, so its
 * init, and setToken for channel queries, must run before requests can carry them.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.TopSearchKey;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.impl.ChannelSearchParser;
import com.ralvavio.parser.impl.Search2ResultParser;
import com.ralvavio.parser.impl.SearchResultParser;
import com.ralvavio.parser.impl.TopSearchParser;
import com.ralvavio.service.callback.ChannelSearchListener;
import com.ralvavio.service.callback.Search2Listener;
import com.ralvavio.service.callback.SearchEpgsListener;
import com.ralvavio.service.callback.SearchListener;
import com.ralvavio.service.callback.TopSearchKeyWordsListener;
import com.ralvavio.service.net.INetSearchManager;
import com.ralvavio.service.net.INetSystemManager;
import com.zero.tools.debug.Logs;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class NetSearchManager implements INetSearchManager {
	/**
	 * Lazily created by getInstance; volatile so the assigned reference is seen by every thread.
	 */
	private static volatile NetSearchManager mInstance;
	final Context mContext;
	/**
	 * The transport used for every request; it is taken from CustomHttpRequest.getInstance in the
	 * constructor.
	 */
	IHttpRequest httpRequest;

	public NetSearchManager(Context context) {
		mContext = context;
		if (httpRequest == null) {
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	/**
	 * Synchronized so two first callers cannot build two instances; only the first caller's
	 * context is kept, and the context passed on later calls is ignored.
	 */
	public static synchronized NetSearchManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetSearchManager(context);
		}
		return mInstance;
	}

	/**
	 * 根据频道ID查询频道信息
	 * 
	 * @param channelId
	 *            频道ID
	 * @param epgId
	 *            未使用
	 * @param caCode
	 *            CA信息，为空时不发送
	 * @param connTimeout
	 *            连接超时时间
	 * @param soTimeout
	 *            读取超时时间
	 * @param mChannelSearchListener
	 *            获取频道信息查询结果的回调接口
	 */
	@Override
	public void getChannel(int channelId, int epgId, String caCode,
			int connTimeout, int soTimeout,
			final ChannelSearchListener mChannelSearchListener) {

		// Made per call and held final so the callback, which runs later, parses with this same
		// object.
		final ChannelSearchParser mChannelSearchParser = new ChannelSearchParser();
		final HashMap<String, String> map = new HashMap<String, String>();

		// The numeric id is sent as text, so channelId 5 becomes the parameter "5".
		map.put("id", channelId + "");

		// Whitespace-only codes count as empty and are left out, but a non-blank code is sent
		// untrimmed.
		if (caCode != null && caCode.trim().length() > 0) {
			map.put("ca", caCode);
		}
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		// TOKEN is the static field set by NetSystemManager.setToken; while it is null the request
		// goes out without a token.
		if(NetSystemManager.TOKEN!=null){
			map.put("token", NetSystemManager.TOKEN);
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("channelQuery");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setApiVersion("1");
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		// onPrepare gets send's return value right away, before any reply; the listener's other
		// callbacks come later from the anonymous callback.
		mChannelSearchListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					public void onSuccess(String response) {
						try {
							int mRet = mChannelSearchParser
									.ParseRetCode(response);
							// A return code of 0 means the query succeeded; any other code is
							// passed to onFail as it is.
							switch (mRet) {
							case 0:
								Tv mTv = mChannelSearchParser
										.parserJSON(response);
								if (mTv != null) {
									mChannelSearchListener.onSuccess(mTv);
								} else {
									// -10 marks the case where the server answered 0 but the
									// parser built no Tv, so it cannot be mistaken for a server
									// code.
									mChannelSearchListener
											.onFail(-10);
								}
								break;
								
							default:
								mChannelSearchListener.onFail(mRet);
								break;
							}
						} catch (JSONException e) {
							mChannelSearchListener.onExection(e);
						}
					}

					// The transport's message string is dropped; only the exception reaches the
					// listener.
					public void onFailure(Exception arg0, String arg1) {
						mChannelSearchListener.onExection(arg0);
					}
				}));
	}

	/**
	 * 根据关键字查询相关频道和节目
	 * 
	 * @param AllTv
	 *            频道列表
	 * @param key
	 *            关键字
	 * @param type
	 *            频道类型
	 * @param serviceId
	 *            频道ID
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param connTimeout
	 *            连接超时时间
	 * @param soTimeout
	 *            读取超时时间（未使用）
	 * @param mSearchListener
	 *            回调接口
	 */
	@Override
	public void search(final List<Tv> AllTv, String key, final String type,
			String serviceId, String startDate, String endDate,
			int connTimeout, int soTimeout, final SearchListener mSearchListener) {
		// The parser is given the caller's channel list AllTv and is shared with the callback,
		// whose result is keyed by Tv objects.
		final SearchResultParser mSearchOutOfTvResultParser = new SearchResultParser(
				AllTv);
		HashMap<String, String> map = new HashMap<String, String>();
		// The key is put without a blank check, unlike the optional filters below, which are each
		// left out when null or whitespace-only.
		map.put("key", key);

		if (type != null && type.trim().length() > 0) {
			map.put("type", type);
		}
		if (serviceId != null && serviceId.trim().length() > 0) {
			map.put("serviceID", serviceId);
		}
		if (startDate != null && startDate.trim().length() > 0) {
			map.put("startDate", startDate);
		}
		if (endDate != null && endDate.trim().length() > 0) {
			map.put("endDate", endDate);
		}
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		BaseRequest request = new BaseRequest();
		request.setCommand("eventSearch");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		// Same flow as getChannel: onPrepare gets send's result at once, and the parse happens
		// when the reply comes back.
		mSearchListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					public void onSuccess(String response) {
						try {
							// No return code is checked here; a null map from the parser is
							// reported as onFail(0), so 0 here means nothing was parsed, not
							// success.
							LinkedHashMap<Tv, List<Epg>> mResult = mSearchOutOfTvResultParser
									.parserJSON(response);
							if (mResult != null) {
								mSearchListener.onSuccess(mResult);
							} else {
								mSearchListener.onFail(0);
							}
						} catch (JSONException e) {
							// JSON errors and transport failures both end in onExection, so onFail
							// only covers an empty parse.
							mSearchListener.onExection(e);
						}
					}

					public void onFailure(Exception arg0, String arg1) {
						mSearchListener.onExection(arg0);
					}
				}));
	}

	/**
	 * 获取热搜词
	 * 
	 * @param key
	 *            筛选关键字，可为空
	 * @param count
	 *            取得的热搜词个数，小于0时不发送
	 * @param connTimeout
	 *            连接超时时间
	 * @param pageIndex
	 *            未使用
	 * @param mTopSearchKeyWordsListener
	 *            回调接口
	 */
	@Override
	public void topSearch(String key, int count, int connTimeout, int pageIndex,
			final TopSearchKeyWordsListener mTopSearchKeyWordsListener) {
		final TopSearchParser mTopSearchParser = new TopSearchParser();
		HashMap<String, String> map = new HashMap<String, String>();
		if (key != null && key.trim().length() > 0) {
			map.put("key", key);
		}
		// Only negative counts are left out; 0 is still sent as "0", while -1 drops the parameter.
		if (count >= 0) {
			map.put("count", String.valueOf(count));
		}
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		BaseRequest request = new BaseRequest();
		request.setCommand("topSearchWords");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		mTopSearchKeyWordsListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					public void onSuccess(String response) {
						try {
							int mRet = mTopSearchParser.ParseRetCode(response);
							// Only a positive return code leads to parsing; zero or a negative
							// code is reported as onFail(0), and the actual code is not passed on.
							if (mRet > 0) {
								List<TopSearchKey> mTopSearchKeyList = mTopSearchParser
										.parserJSON(response);
								if (mTopSearchKeyList != null) {
									mTopSearchKeyWordsListener
											.onSuccess(mTopSearchKeyList);
								} else {
									// A positive code with a null list is also reported as 0, so
									// the listener cannot tell the two failure cases apart.
									mTopSearchKeyWordsListener
											.onFail(0);
								}
							} else {
								mTopSearchKeyWordsListener
										.onFail(0);
							}
						} catch (JSONException e) {
							mTopSearchKeyWordsListener.onExection(e);
						}
					}

					public void onFailure(Exception arg0, String arg1) {
						mTopSearchKeyWordsListener.onExection(arg0);
					}
				}));
	}

	/**
	 * 根据关键字查询相关节目
	 * 
	 * @param key
	 *            关键字
	 * @param type
	 *            频道类型
	 * @param serviceId
	 *            频道ID
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param connTimeout
	 *            连接超时时间
	 * @param soTimeout
	 *            读取超时时间（未使用）
	 * @param mSearchListener
	 *            回调接口
	 */
	@Override
	public void search(String key, String type, String serviceId,
			String startDate, String endDate, int connTimeout, int soTimeout,
			final SearchEpgsListener mSearchListener) {
		// Uses the same eventSearch command and parameter rules as the Tv-keyed search above, but
		// parses the reply into a flat Epg list.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", key);

		if (type != null && type.trim().length() > 0) {
			map.put("type", type);
		}
		if (serviceId != null && serviceId.trim().length() > 0) {
			map.put("serviceID", serviceId);
		}
		if (startDate != null && startDate.trim().length() > 0) {
			map.put("startDate", startDate);
		}
		if (endDate != null && endDate.trim().length() > 0) {
			map.put("endDate", endDate);
		}
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		BaseRequest request = new BaseRequest();
		request.setCommand("eventSearch");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		mSearchListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					public void onSuccess(String response) {
						try {
							// The parser is created inside the callback with a null channel list,
							// since a flat Epg list needs no channels to key on.
							List<Epg> result = new SearchResultParser(null)
									.parserJsonToEpgs(response);
							// An empty list is treated like a null one, so onSuccess always
							// receives at least one Epg.
							if (result != null && result.size() > 0) {
								mSearchListener.onSuccess(result);
							} else {
								mSearchListener.onFail(0);
							}
						} catch (JSONException e) {
							mSearchListener.onExection(e);
						}
					}

					public void onFailure(Exception arg0, String arg1) {
						mSearchListener.onExection(arg0);
					}
				}));
	}

	/**
	 * 根据关键字查询频道与节目
	 * 
	 * @param AllTvLst
	 *            频道列表
	 * @param key
	 *            搜索词汇（必填）
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param count
	 *            取值个数，小于等于0时不发送
	 * @param connTimeout
	 *            连接超时时间
	 * @param cacheTime
	 *            未使用
	 * @param mSearch2Listener
	 *            回调接口
	 */
	@Override
	public void search2(final List<Tv> AllTvLst, String key, String startDate,
			String endDate, int count, int connTimeout, int cacheTime,
			final Search2Listener mSearch2Listener) {
		// The parser is built over the caller's channel list and shared with the callback through
		// the final reference.
		final Search2ResultParser mSearch2ResultParser = new Search2ResultParser(
				AllTvLst);
		HashMap<String, String> map = new HashMap<String, String>();
		// The key and terminal_type are always sent; only the dates are optional, each left out
		// when null or whitespace-only.
		map.put("key", key);
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		if (startDate != null && startDate.trim().length() > 0) {
			map.put("startDate", startDate);
		}
		if (endDate != null && endDate.trim().length() > 0) {
			map.put("endDate", endDate);
		}
		// A count of 0 or less is not sent and only logs an error; the request is still sent
		// without a count.
		if (count > 0) {
			map.put("count", count + "");
		} else {
			Logs.e("search2 count<=0 please set count>0(defult 100)");
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("epgSearch");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		mSearch2Listener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					public void onSuccess(String response) {
						try {
							LinkedHashMap<String, LinkedHashMap<Tv, List<Epg>>> mResult = mSearch2ResultParser
									.parserJSON(response);
							if (mResult != null) {
								mSearch2Listener.onSuccess(mResult);
							} else {
								mSearch2Listener.onFail(0);
							}
						} catch (JSONException e) {
							mSearch2Listener.onExection(e);
						}
					}

					// Transport failures go to onExection with the exception only.
					public void onFailure(Exception arg0, String arg1) {
						mSearch2Listener.onExection(arg0);
					}
				}));
	}
}
