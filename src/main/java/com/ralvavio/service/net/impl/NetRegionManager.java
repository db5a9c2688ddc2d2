/*
 * Queries the portal for region data: the regions of a given type, the region at a
 * longitude/latitude pair, and one region's details together with its video information. Each
 * method sends the terminal type from NetSystemManager plus any non-empty optional arguments to
 * NetSystemManager.PORTAL_ADDRESS through the shared IHttpRequest, passes the tag returned by send
 * to the listener's onPrepare, and maps the response's return code to onSuccess or onFail.
 * JSONException and transport failures go to onExection. No token is added to these requests, and
 * failures are not logged.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.Region;
import com.ralvavio.bean.RegionVideo;
import com.ralvavio.parser.impl.RegionListParser;
import com.ralvavio.parser.impl.RegionParser;
import com.ralvavio.parser.impl.RegionVideoParser;
import com.ralvavio.service.callback.GetRegionInfoListener;
import com.ralvavio.service.callback.GetRegionListListener;
import com.ralvavio.service.callback.GetRegionListener;
import com.ralvavio.service.net.INetRegionManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NetRegionManager implements INetRegionManager
{

	private static volatile NetRegionManager mInstance;

	final Context mContext;

	IHttpRequest httpRequest;

	public NetRegionManager(Context context)
	{
		mContext = context;
		if (httpRequest == null)
		{
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	/**
	 * Synchronized lazy singleton; only the Context from the first call is kept.
	 */
	public static synchronized NetRegionManager getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new NetRegionManager(context);
		}
		return mInstance;
	}

	@Override
	public void getRegionList(String regionType, int connTimeOut, int dataTimeOut, final GetRegionListListener mGetRegionListListener)
	{
		// 构建HttpRequest参数集合
		HashMap<String, String> map = new HashMap<String, String>();
		// The parser is created inside the callback, so every response gets a fresh
		// RegionListParser.
		map.put("terminal_type", NetSystemManager.TERMINAL_TYPE);
		if (regionType != null && !regionType.isEmpty())
			map.put("regionType", regionType);
		BaseRequest request = new BaseRequest();
		request.setCommand("regionList");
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
					RegionListParser regionListParser = new RegionListParser();
					int retCode = regionListParser.ParseRetCode(TAG);
					// Here a positive return code, not 0, means success, and the parsed list goes
					// to onSuccess without a null or empty check; e.g. code 5 delivers the list,
					// while 0, -9 or any other non-positive code reaches onFail with that code.
					if (retCode > 0)
					{
						List<Region> mRegionList = regionListParser.parserJSON(TAG);

						mGetRegionListListener.onSuccess(mRegionList);
					}
					else
					{
						switch (retCode)
						{
						case -9:
							mGetRegionListListener.onFail(retCode);
							break;
						case 0:
							mGetRegionListListener.onFail(retCode);
							break;

						default:
							// 根据返回数据响应处理
							mGetRegionListListener.onFail(retCode);
							break;
						}
					}

				} catch (JSONException e)
				{
					mGetRegionListListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String TAG)
			{
				mGetRegionListListener.onExection(e);
			}

		});
		mGetRegionListListener.onPrepare(TAG);
	}

	/**
	 * Looks up the region of the given type at a longitude/latitude, both sent as strings; a null
	 * or empty coordinate is left out of the request rather than sent blank.
	 */
	@Override
	public void findRegion(String regionType, String longitude, String latitude, int connTimeOut, int dataTimeOut, final GetRegionListener mGetRegionListener)
	{
		// 构建HttpRequest参数集合
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("terminal_type", NetSystemManager.TERMINAL_TYPE);
		if (regionType != null && !regionType.isEmpty())
			map.put("regionType", regionType);
		if (longitude != null && !longitude.isEmpty())
			map.put("longitude", longitude);
		if (latitude != null && !latitude.isEmpty())
			map.put("latitude", latitude);
		BaseRequest request = new BaseRequest();
		request.setCommand("findRegion");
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
					RegionParser regionParser = new RegionParser();
					int retCode = regionParser.ParseRetCode(TAG);
					// Only code 0 yields a parsed Region; -9, -1 and every other code reach onFail
					// with the code unchanged.
					switch (retCode)
					{
					case -9:
						mGetRegionListener.onFail(retCode);
						break;
					case -1:
						mGetRegionListener.onFail(retCode);
						break;
					case 0:
						// 根据返回数据响应处理
						Region region = regionParser.parserJSON(TAG);
						mGetRegionListener.onSuccess(region);

						break;
					default:
						// 根据返回数据响应处理
						mGetRegionListener.onFail(retCode);
						break;
					}

				} catch (JSONException e)
				{
					mGetRegionListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String TAG)
			{

				mGetRegionListener.onExection(e);

			}

		});
		mGetRegionListener.onPrepare(TAG);
	}

	/**
	 * Fetches details for one region code; with a null or empty code the request carries only the
	 * terminal type.
	 */
	@Override
	public void getRegionInfo(String regionCode, int connTimeOut, int dataTimeOut, final GetRegionInfoListener mGetRegionInfoListener)
	{
		// 构建HttpRequest参数集合
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("terminal_type", NetSystemManager.TERMINAL_TYPE);
		if (regionCode != null && !regionCode.isEmpty())
			map.put("regionCode", regionCode);
		BaseRequest request = new BaseRequest();
		request.setCommand("regionInfo");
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
					RegionParser regionParser = new RegionParser();
					int retCode = regionParser.ParseRetCode(TAG);
					switch (retCode)
					{
					case -9:
						mGetRegionInfoListener.onFail(retCode);
						break;
					case -1:
						mGetRegionInfoListener.onFail(retCode);
						break;
					case 0:
						// 根据返回数据响应处理
						RegionVideoParser regionVideoParser = new RegionVideoParser();
						Region region = regionParser.parserJSON(TAG);
						RegionVideo regionVideo = regionVideoParser.parserJSON(TAG);
						mGetRegionInfoListener.onSuccess(region, regionVideo);

						break;
					default:
						// 根据返回数据响应处理
						mGetRegionInfoListener.onFail(retCode);
						break;
					}

				} catch (JSONException e)
				{
					mGetRegionInfoListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String TAG)
			{

				mGetRegionInfoListener.onExection(e);

			}

		});
		// As in the other methods, onPrepare is called with the tag after send returns.
		mGetRegionInfoListener.onPrepare(TAG);
	}

}
