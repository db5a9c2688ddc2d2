/*
 * Builds portal requests that fetch and delete two kinds of play records, TV channel entries (Tv)
 * and programme entries (Epg), and turns each response into listener calls. Every method follows
 * one path: collect parameters into a map (the token from NetSystemManager.TOKEN when set, always
 * the terminal type), wrap them in a BaseRequest aimed at NetSystemManager.PORTAL_ADDRESS, hand it
 * to the shared IHttpRequest, then give the tag returned by send to the listener's onPrepare. The
 * callback reads a return code first; only code 0 leads to onSuccess, any other code goes to
 * onFail, and a JSONException or transport failure goes to onExection.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.impl.EventPlayListParser;
import com.ralvavio.parser.impl.RetParser;
import com.ralvavio.parser.impl.TvPlayListParser;
import com.ralvavio.service.callback.GetEventPlayListListener;
import com.ralvavio.service.callback.GetTvPlayListListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.net.INetPlayRecordManager;
import com.ralvavio.service.net.INetSystemManager;
import com.zero.tools.debug.Logs;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NetPlayRecordManager implements INetPlayRecordManager
{

	private static volatile NetPlayRecordManager mInstance;

	final Context mContext;

	/**
	 * Shared HTTP client taken from CustomHttpRequest.getInstance(); every request of this class
	 * is sent through it.
	 */
	IHttpRequest httpRequest;

	public NetPlayRecordManager(Context context)
	{
		mContext = context;
		if (httpRequest == null)
		{
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	/**
	 * Synchronized lazy singleton: the Context passed on the first call is the one kept, and the
	 * context passed on any later call is ignored.
	 */
	public static synchronized NetPlayRecordManager getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new NetPlayRecordManager(context);
		}
		return mInstance;
	}

	/**
	 * Requests the TV play list, optionally bounded by startDate and endDate; a null or empty date
	 * is left out of the parameter map rather than sent blank.
	 */
	@Override
	public void getTvPlayrecord(int connTimeOut, int dataTimeOut, String startDate, String endDate, final GetTvPlayListListener mGetTvPlayListListener)
	{
		final TvPlayListParser tvPlayListParser = new TvPlayListParser();

		// 构建HttpRequest参数集合
		HashMap<String, String> map = new HashMap<String, String>();

		// The token is sent only once one has been set; calls made before that go out without it.
		if (NetSystemManager.TOKEN != null)
			map.put("token", NetSystemManager.TOKEN);
		if (startDate != null && !"".equals(startDate))
			map.put("startDate", startDate);
		if (endDate != null && !"".equals(endDate))
			map.put("endDate", endDate);
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);

		BaseRequest request = new BaseRequest();
		request.setCommand("tvPlayList");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setApiVersion("1");
		request.setConnTimeout(connTimeOut);
		request.setSoTimeOut(dataTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);

		// 异步send
		String TAG = httpRequest.send(request, new HttpRequestCallBack()
		{

			// 异步获取服务端返回数据
			@Override
			public void onSuccess(String TAG)
			{
				try
				{
					// The callback's String argument is the response body: it is parsed first for
					// the return code and then, on code 0, again for the list.
					int retCode = tvPlayListParser.ParseRetCode(TAG);
					switch (retCode)
					{
					case 0:
						// 根据返回数据响应处理
						List<Tv> tvPlayList = new TvPlayListParser().parserJSON(TAG);
						// A code of 0 with a null or empty list is still reported as a failure, as
						// onFail(-10), so onSuccess always receives at least one entry.
						if (tvPlayList != null && tvPlayList.size() > 0)
							mGetTvPlayListListener.onSuccess(tvPlayList);
						else
							mGetTvPlayListListener.onFail(-10);

						break;

					default:
						// 根据返回数据响应处理
						mGetTvPlayListListener.onFail(retCode);
						break;

					}
				} catch (JSONException e)
				{
					// Only JSONException is caught here; any other runtime error from parsing or
					// from the listener escapes into the HTTP callback.
					mGetTvPlayListListener.onExection(e);

				}
			}

			@Override
			public void onFailure(Exception e, String TAG)
			{
				// 根据返回数据响应处理
				mGetTvPlayListListener.onExection(e);
				Logs.e(e.getLocalizedMessage());
			}

		});
		// onPrepare receives the tag returned by send and runs on the calling thread after send
		// has returned.
		mGetTvPlayListListener.onPrepare(TAG);
	}

	/**
	 * Asks the portal to delete one TV play record, identified by its id sent as serviceID. With a
	 * null Tv or id 0 the serviceID parameter is omitted and the request still goes out with only
	 * token and terminal type.
	 */
	@Override
	public void deleteTvPlayrecord(Tv Tv, int connTimeOut, int dataTimeOut, final UserStateListener mUserStateListener)
	{
		final RetParser retParser = new RetParser();

		// 构建HttpRequest参数集合
		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null)
			map.put("token", NetSystemManager.TOKEN);
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		if (Tv != null && Tv.getId() != 0)
		{
			// Example: a Tv with id 42 adds serviceID="42".
			map.put("serviceID", new StringBuilder(String.valueOf(Tv.getId())).toString());
		}

		BaseRequest request = new BaseRequest();
		// Unlike the list requests, the delete requests set no API version.
		request.setCommand("deleteTvPlay");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeOut);
		request.setSoTimeOut(dataTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);

		// 异步send
		String TAG = httpRequest.send(request, new HttpRequestCallBack()
		{
			@Override
			public void onSuccess(String TAG)
			{
				try
				{
					// RetParser is enough here because only the return code matters; code 0 maps
					// to onSuccess with no payload.
					int retCode = retParser.ParseRetCode(TAG);
					switch (retCode)
					{
					case 0:
						// 根据返回数据响应处理
						mUserStateListener.onSuccess();
						break;

					default:
						// 根据返回数据响应处理
						mUserStateListener.onFail(retCode);
						break;
					}
				} catch (JSONException e)
				{
					mUserStateListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String TAG)
			{
				mUserStateListener.onExection(e);
				Logs.e(e.getLocalizedMessage());
			}

		});
		mUserStateListener.onPrepare(TAG);
	}

	/**
	 * Requests the programme play list. The channelNo argument is sent under the key eventID; it,
	 * startDate and endDate are each included only when non-null and non-empty.
	 */
	@Override
	public void getEpgPlayrecord(int connTimeOut, int dataTimeOut, String channelNo, int count, String startDate, String endDate, final GetEventPlayListListener mGetEventPlayListListener)
	{
		final EventPlayListParser eventPlayListParser = new EventPlayListParser();

		// 构建HttpRequest参数集合
		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null)
			map.put("token", NetSystemManager.TOKEN);
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);

		if (channelNo != null && !channelNo.isEmpty())
			map.put("eventID", channelNo);
		if (startDate != null && !startDate.isEmpty())
			map.put("startDate", startDate);
		if (endDate != null && !endDate.isEmpty())
			map.put("endDate", endDate);

		// count is sent only when positive, so 0 or a negative value sends no count parameter;
		// e.g. 20 becomes count="20".
		if (count > 0)
			map.put("count", new StringBuilder(String.valueOf(count)).toString());

		BaseRequest request = new BaseRequest();
		request.setCommand("eventPlayList");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setApiVersion("1");
		request.setConnTimeout(connTimeOut);
		request.setSoTimeOut(dataTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);

		// 异步send
		String TAG = httpRequest.send(request, new HttpRequestCallBack()
		{

			// 异步获取服务端返回数据
			@Override
			public void onSuccess(String TAG)
			{
				try
				{
					int retCode = eventPlayListParser.ParseRetCode(TAG);
					switch (retCode)
					{
					case 0:
						// 根据返回数据响应处理
						List<Epg> evtPlayList = new EventPlayListParser().parserJSON(TAG);
						// Same rule as the TV list: a null or empty result under code 0 becomes
						// onFail(-10).
						if (evtPlayList != null && evtPlayList.size() > 0)
							mGetEventPlayListListener.onSuccess(evtPlayList);
						else
							mGetEventPlayListListener.onFail(-10);

						break;

					default:
						// 根据返回数据响应处理
						mGetEventPlayListListener.onFail(retCode);
						break;

					}
				} catch (JSONException e)
				{
					mGetEventPlayListListener.onExection(e);

				}
			}

			@Override
			public void onFailure(Exception e, String TAG)
			{
				// 根据返回数据响应处理
				mGetEventPlayListListener.onExection(e);
				Logs.e(e.getLocalizedMessage());
			}

		});
		mGetEventPlayListListener.onPrepare(TAG);

	}

	/**
	 * Deletes one programme play record; the Epg id is a String, and an id equal to "0" leaves
	 * eventID out of the request.
	 */
	@Override
	public void deleteEpgPlayrecord(Epg evtInfo, int connTimeOut, int dataTimeOut, final UserStateListener mUserStateListener)
	{
		final RetParser retParser = new RetParser();

		// 构建HttpRequest参数集合
		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null)
			map.put("token", NetSystemManager.TOKEN);
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		if (evtInfo != null && !evtInfo.getId().equals("0"))
		{
			map.put("eventID", evtInfo.getId());
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("deleteEventPlay");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeOut);
		request.setSoTimeOut(dataTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);

		// 异步send
		String TAG = httpRequest.send(request, new HttpRequestCallBack()
		{
			@Override
			public void onSuccess(String TAG)
			{
				try
				{
					int retCode = retParser.ParseRetCode(TAG);
					switch (retCode)
					{
					case 0:
						// 根据返回数据响应处理
						mUserStateListener.onSuccess();
						break;

					default:
						// 根据返回数据响应处理
						mUserStateListener.onFail(retCode);
						break;
					}
				} catch (JSONException e)
				{
					mUserStateListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String TAG)
			{
				mUserStateListener.onExection(e);
				Logs.e(e.getLocalizedMessage());
			}

		});
		mUserStateListener.onPrepare(TAG);
	}

	/**
	 * Deletes several TV play records in one deleteTvPlay request by joining their ids with commas
	 * into a single serviceID value. Null entries and entries with id 0 are skipped.
	 */
	@Override
	public void deleteTvPlayrecord(List<Tv> mTvPlayList, int connTimeOut, int dataTimeOut, final UserStateListener mUserStateListener)
	{
		final RetParser retParser = new RetParser();

		// 构建HttpRequest参数集合
		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null)
			map.put("token", NetSystemManager.TOKEN);
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		if (mTvPlayList != null && mTvPlayList.size() > 0)
		{
			StringBuffer serviceIDs = new StringBuffer();
			for (int i = 0; i < mTvPlayList.size(); i++)
			{
				Tv tv = mTvPlayList.get(i);
				if (tv != null && tv.getId() != 0)
				{
					serviceIDs.append(tv.getId());
					// The comma is appended after an id unless it sits at the list's last
					// position; e.g. ids 3, 8, 15 give "3,8,15".
					if (i < mTvPlayList.size() - 1)
						serviceIDs.append(",");
				}
			}
			String serviceID = serviceIDs.toString();
			// An empty buffer, when every entry was skipped, leaves serviceID out instead of
			// sending an empty value.
			if (serviceID != null && serviceID.length() > 0)
			{
				map.put("serviceID", new StringBuilder(String.valueOf(serviceID)).toString());
			}
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("deleteTvPlay");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeOut);
		request.setSoTimeOut(dataTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);

		// 异步send
		String TAG = httpRequest.send(request, new HttpRequestCallBack()
		{
			@Override
			public void onSuccess(String TAG)
			{
				try
				{
					int retCode = retParser.ParseRetCode(TAG);
					switch (retCode)
					{
					case 0:
						// 根据返回数据响应处理
						mUserStateListener.onSuccess();
						break;

					default:
						// 根据返回数据响应处理
						mUserStateListener.onFail(retCode);
						break;
					}
				} catch (JSONException e)
				{
					mUserStateListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String TAG)
			{
				mUserStateListener.onExection(e);
				Logs.e(e.getLocalizedMessage());
			}

		});
		mUserStateListener.onPrepare(TAG);
	}

	/**
	 * Batch form of the single Epg delete: ids other than "0" are comma-joined into one eventID
	 * value. Example: ids "11", "0", "12" give "11," at index 0, skip index 1, then "12" at the
	 * last index, so eventID="11,12".
	 */
	@Override
	public void deleteEpgPlayrecord(List<Epg> mEvtInfoList, int connTimeOut, int dataTimeOut, final UserStateListener mUserStateListener)
	{
		final RetParser retParser = new RetParser();

		// 构建HttpRequest参数集合
		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null)
			map.put("token", NetSystemManager.TOKEN);
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		if (mEvtInfoList != null && mEvtInfoList.size() > 0)
		{
			StringBuffer serviceIDs = new StringBuffer();
			for (int i = 0; i < mEvtInfoList.size(); i++)
			{
				Epg evtInfo = mEvtInfoList.get(i);
				if (evtInfo != null && !evtInfo.getId().equals("0"))
				{
					serviceIDs.append(evtInfo.getId());
					if (i < mEvtInfoList.size() - 1)
						serviceIDs.append(",");
				}
			}
			String serviceID = serviceIDs.toString();
			if (serviceID != null && serviceID.length() > 0)
			{
				// The joined ids go under eventID, the same key the single-record delete uses,
				// even though the local variables are named serviceID.
				map.put("eventID", new StringBuilder(String.valueOf(serviceID)).toString());
			}
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("deleteEventPlay");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeOut);
		request.setSoTimeOut(dataTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);

		// 异步send
		String TAG = httpRequest.send(request, new HttpRequestCallBack()
		{
			@Override
			public void onSuccess(String TAG)
			{
				try
				{
					int retCode = retParser.ParseRetCode(TAG);
					switch (retCode)
					{
					case 0:
						// 根据返回数据响应处理
						mUserStateListener.onSuccess();
						break;

					default:
						// 根据返回数据响应处理
						mUserStateListener.onFail(retCode);
						break;
					}
				} catch (JSONException e)
				{
					mUserStateListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String TAG)
			{
				mUserStateListener.onExection(e);
				Logs.e(e.getLocalizedMessage());
			}

		});
		mUserStateListener.onPrepare(TAG);
	}
}
