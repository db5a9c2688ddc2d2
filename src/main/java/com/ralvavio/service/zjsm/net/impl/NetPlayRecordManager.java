/*
 * Sends the user's VOD play record requests to the portal: list, list with a total and an optional
 * date range, and delete by one ID or by a list of IDs. Each method builds a BaseRequest from the
 * shared portal address and token plus its own parameters, then sends it through the shared HTTP
 * client. The parsed return code reaches the caller's listener as success, a failure code or an
 * exception. After sending, each method passes the string returned by send to the listener's
 * onPrepare. Unlike the favorite list methods, both list requests default paging to startSeq 1 and
 * count 10.
 */
package com.ralvavio.service.zjsm.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.impl.NewVodPlayListParser;
import com.ralvavio.parser.zjsm.impl.RetParser;
import com.ralvavio.parser.zjsm.impl.VodPlayListParser;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodFavoriteListListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.INetPlayRecordManager;
import com.ralvavio.service.zjsm.net.INetVODManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * @Description VOD播放记录操作类
 */
public class NetPlayRecordManager implements INetPlayRecordManager {

	/**
	 * Singleton slot; the constructor is public, so other instances can still be made.
	 */
	private static volatile NetPlayRecordManager mInstance = null;
	final Context mContext;
	/**
	 * Set from CustomHttpRequest.getInstance() in the constructor and used by every request below.
	 */
	IHttpRequest httpRequest = null;

	public NetPlayRecordManager(Context context) {
		this.mContext = context;
		if (this.httpRequest == null) {
			this.httpRequest = CustomHttpRequest.getInstance();
		}
	}

	// 单例模式获得当前NetPlayRecordManager
	public static synchronized NetPlayRecordManager getInstance(Context context) {

		// Only the first call's context is kept; later calls get the existing instance.
		if (mInstance == null) {
			mInstance = new NetPlayRecordManager(context);
		}

		return mInstance;
	}

	/**
	 * The favorite list listener type is reused here for play records. A non-empty contentID adds
	 * a contentID parameter to the request.
	 */
	@Override
	public void getVodPlayList(final String contentID, int startSeq, int count, int connTimeout, int soTimeout, final GetVodFavoriteListListener vodFavoriteListListener) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("token", INetVODManager.TOKEN);

		if (contentID != null && !contentID.isEmpty()) {
			paramsMap.put("contentID", contentID);
		}

		// Paging defaults: a startSeq of 0 or below is sent as 1, and a count of 0 or below as 10,
		// so a call with (0, 0) asks for startSeq 1 and count 10.
		if (startSeq > 0) {
			paramsMap.put("startSeq", startSeq + "");
		} else {
			paramsMap.put("startSeq", "1");
		}

		if (count > 0) {
			paramsMap.put("count", count + "");
		} else {
			paramsMap.put("count", "10");
		}

		BaseRequest baseRequestBean = new BaseRequest();
		baseRequestBean.setCommand("playRecordList");
		baseRequestBean.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		baseRequestBean.setConnTimeout(connTimeout);
		baseRequestBean.setSoTimeOut(soTimeout);
		baseRequestBean.setMethod(1);
		baseRequestBean.setParamsMap(paramsMap);
		String httpReq = httpRequest.send(baseRequestBean, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {

				try {
					// Here the parser is created for each response inside the callback, while the
					// other methods create theirs before sending.
					VodPlayListParser vodFavoriteListParser = new VodPlayListParser();
					int retCode = vodFavoriteListParser.ParseRetCodeVOD(result);

					switch (retCode) {
					case 0:
						List<VOD> VODList = vodFavoriteListParser.parserJSON(result);

						if (VODList != null) {
							vodFavoriteListListener.onSuccess(VODList);
						} else {
							// A 0 code with no parsable list becomes onFail(-10).
							vodFavoriteListListener.onFail(-10);
						}

						break;
					default:
						vodFavoriteListListener.onFail(retCode);
					}

				} catch (JSONException e) {
					vodFavoriteListListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception ex, String msg) {

				vodFavoriteListListener.onExection(ex);
			}

		});

		vodFavoriteListListener.onPrepare(httpReq);
	}

	/**
	 * Sends the deletePlayRecord request. A null or empty ID leaves out contentID and sends only
	 * the token, which is what the list overload does for an empty list.
	 */
	@Override
	public void DelVodPlay(String contentID, int connTimeout, int soTimeout, CallBackListener callBackListener) {

		final RetParser mRetParser = new RetParser();

		HashMap<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("token", INetVODManager.TOKEN);

		if (contentID != null && !contentID.isEmpty()) {
			paramsMap.put("contentID", contentID);
		}

		BaseRequest baseRequestBean = new BaseRequest();
		baseRequestBean.setCommand("deletePlayRecord");
		baseRequestBean.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		baseRequestBean.setConnTimeout(connTimeout);
		baseRequestBean.setSoTimeOut(soTimeout);
		baseRequestBean.setMethod(1);
		baseRequestBean.setParamsMap(paramsMap);

		String httpReq = httpRequest.send(baseRequestBean, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {

				try {
					int retCode = mRetParser.ParseRetCodeVOD(result);

					switch (retCode) {
					case 0:
						callBackListener.onSuccess();
						break;
					default:
						callBackListener.onFail(retCode);
					}

				} catch (JSONException e) {
					callBackListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception ex, String msg) {

				callBackListener.onExection(ex);
			}
		});

		callBackListener.onPrepare(httpReq);
	}
	
	/**
	 * Sends newPlayRecordList with the API version. startTime and endTime map to the startDate and
	 * endDate parameters and are sent only when non-empty.
	 */
	@Override
	public void getNewVodPlayList(int start, int count, String startTime, String endTime, int connTimeout, int soTimeout, final GetVodListCommonListener listener) {

		final NewVodPlayListParser playListParser = new NewVodPlayListParser();
		
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("token", INetVODManager.TOKEN);
		
		if (start > 0) {
			paramMap.put("startSeq", start + "");
		} else {
			paramMap.put("startSeq", "1");
		}

		if (count > 0) {
			paramMap.put("count", count + "");
		} else {
			paramMap.put("count", "10");
		}
		
		if (startTime != null && !startTime.isEmpty()) {
			paramMap.put("startDate", startTime);
		}
		
		if (endTime != null && !endTime.isEmpty()) {
			paramMap.put("endDate", endTime);
		}

		BaseRequest baseRequestBean = new BaseRequest();
		baseRequestBean.setCommand("newPlayRecordList");
		baseRequestBean.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		baseRequestBean.setApiVersion(INetVODManager.API_VERSION);
		baseRequestBean.setConnTimeout(connTimeout);
		baseRequestBean.setSoTimeOut(soTimeout);
		baseRequestBean.setMethod(1);
		baseRequestBean.setParamsMap(paramMap);

		String httpReq = httpRequest.send(baseRequestBean, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {

				try {
					// 返回值大于0时为总数
					int retCode = playListParser.ParseRetCodeVOD(result);

					// A positive code is the total: 12 parses the page and calls onSuccess(list,
					// 12), while 0 or below, including an empty total, goes to onFail.
					if (retCode > 0) {
						List<VOD> VODList = playListParser.parserJSON(result);

						if (VODList != null) {
							listener.onSuccess(VODList,retCode);
						} else {
							listener.onFail(-10);
						}
					} else {
						listener.onFail(retCode);
					}

				} catch (JSONException e) {
					listener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception ex, String msg) {

				listener.onExection(ex);
			}

		});

		// Called once send returns, with the string it produced.
		listener.onPrepare(httpReq);
	}

	// 删除多条VOD播放记录
	public void DelVodPlay(List<VOD> vodList, int connTimeout, int soTimeout, CallBackListener listener) {
		// Null for a null or empty list, which leads to a delete request carrying only the token.
		String contentID = null;

		if (vodList != null && vodList.size() > 0) {

			StringBuffer reString = new StringBuffer();

			for (int i = 0; i < vodList.size(); i++) {

				VOD vod = vodList.get(i);

				// Null entries and empty IDs are skipped. A comma follows each appended ID not at
				// the last index, so A, B and C become A,B,C.
				if (vod != null && !vod.getContentID().isEmpty()) {
					reString.append(vod.getContentID());

					if (i < vodList.size() - 1) {
						reString.append(",");
					}
				}
			}

			contentID = reString.toString();
		}

		// The joined IDs go out as one contentID parameter in a single deletePlayRecord request.
		DelVodPlay(contentID, connTimeout, soTimeout, listener);
	}
}
