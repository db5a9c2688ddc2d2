/*
 * Sends favourite requests for TV channels and programme events to the portal, and reports each
 * outcome to a listener. Each request method follows the same path. It builds a parameter map that
 * carries NetSystemManager.TOKEN when one is set, wraps it in a BaseRequest aimed at
 * INetSystemManager.PORTAL_ADDRESS with the given timeouts, hands it to httpRequest.send, then
 * passes the returned task to the listener's onPrepare. The asynchronous callback reads the
 * reply's return code: 0 means success, any other code goes to onFail, and JSON errors or
 * transport failures go to onExection. getInstance keeps one lazily built instance.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.impl.EventCollectionListParser;
import com.ralvavio.parser.impl.RetParser;
import com.ralvavio.parser.impl.TvCollectionListParser;
import com.ralvavio.service.callback.CallBackListener;
import com.ralvavio.service.callback.GetEventCollectionListListener;
import com.ralvavio.service.callback.GetTvCollectionListListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.net.INetCollectionManager;
import com.ralvavio.service.net.INetSystemManager;
import com.zero.tools.debug.Logs;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NetCollectionManager implements INetCollectionManager {
	/**
	 * Lazily created single instance, assigned only inside the synchronized getInstance.
	 */
	private static volatile NetCollectionManager mInstance = null;
	final Context mContext;
	IHttpRequest httpRequest;
	public NetCollectionManager(Context context) {
		mContext = context;
		// The request sender used by every request method below, obtained from
		// CustomHttpRequest.getInstance() when this object is constructed.
		if (httpRequest == null) {
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	/**
	 * The method-level lock makes concurrent first calls build only one instance. Only the first
	 * call's context is stored; later calls return the existing object and ignore their argument.
	 */
	public synchronized static NetCollectionManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetCollectionManager(context);
		}
		return mInstance;
	}

	@Override
	public void addTvCollection(final Tv tv, final int connTimeout,
			final int soTimeout,
			final UserStateListener mUserStateListener) {
		// A fresh parser per call is captured by the callback, so two requests in flight never
		// share a parser.
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The token is read from NetSystemManager at call time; while it is null the request goes
		// out with no token parameter.
		if (NetSystemManager.TOKEN != null) {
			paramsMap.put("token", NetSystemManager.TOKEN);
		}
		// tv must be non-null here. Its numeric id is turned into text by concatenation, e.g. id
		// 12 is sent as "12".
		paramsMap.put("serviceID", tv.getId() + "");
		BaseRequest request = new BaseRequest();
		request.setCommand("addTvFavorite");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(paramsMap);
		// send returns a task handle straight away; the reply arrives later through this callback.
		String task = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// Only the return code is inspected: 0 is success, and any other value, e.g.
					// 3, is handed unchanged to onFail.
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mUserStateListener.onSuccess();
						break;

					default:
						mUserStateListener.onFail(retCode);
						break;
					}

				} catch (JSONException e) {
					mUserStateListener.onExection(e);
				}

			}

			@Override
			public void onFailure(Exception e, String message) {
				// Transport failures arrive here; the message text is dropped and only the
				// exception reaches the listener.
				mUserStateListener.onExection(e);
			}
		});
		// Runs after send has returned, giving the listener the handle of the request just
		// started.
		mUserStateListener.onPrepare(task);
	}

	@Override
	public void deleteTvCollection(final Tv tv, final int connTimeout,
			final int soTimeout,
			final UserStateListener mUserStateListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			paramsMap.put("token", NetSystemManager.TOKEN);
		}
		// A null tv or an id of 0 leaves serviceID out, yet the request is still sent and its
		// reply handled the same way.
		if (tv != null && tv.getId() != 0) {
			paramsMap.put("serviceID", tv.getId() + "");
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("deleteTvFavorite");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(paramsMap);
		String task = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mUserStateListener.onSuccess();
						break;

					default:
						mUserStateListener.onFail(retCode);
						break;
					}

				} catch (JSONException e) {
					mUserStateListener.onExection(e);
				}

			}

			@Override
			public void onFailure(Exception e, String message) {
				mUserStateListener.onExection(e);
			}
		});
		mUserStateListener.onPrepare(task);
	}

	@Override
	public void getTvCollection(final int connTimeout, final int soTimeout,
			final GetTvCollectionListListener mGetTvCollectionListener) {
		final TvCollectionListParser mTvCollectionListParser = new TvCollectionListParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			paramsMap.put("token", NetSystemManager.TOKEN);
		}
		// Unlike the add and delete calls, the list query also sends the terminal type and sets
		// API version 1.
		paramsMap.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		BaseRequest request = new BaseRequest();
		request.setCommand("tvFavoriteList");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setApiVersion("1");
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(paramsMap);
		String task = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// The list parser yields the return code first, and the body is parsed into Tv
					// objects only when that code is 0.
					int retCode = mTvCollectionListParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						List<Tv> tvList = mTvCollectionListParser
								.parserJSON(result);
						// A null or empty list is reported through onFail with code -10 rather
						// than as success with no items. A user with no favourite channels
						// therefore ends in onFail(-10).
						if (tvList == null || tvList.size() <= 0) {
							mGetTvCollectionListener
									.onFail(-10);
						} else {
							mGetTvCollectionListener.onSuccess(tvList);
						}
						break;
					default:
						mGetTvCollectionListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					mGetTvCollectionListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String message) {
				// As in the other methods, a transport failure goes to onExection with the message
				// discarded.
				mGetTvCollectionListener.onExection(e);

			}
		});
		mGetTvCollectionListener.onPrepare(task);

	}

	@Override
	public void addEpgCollection(final Epg epg, final int connTimeout,
			final int soTimeout,
			final UserStateListener mUserStateListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			paramsMap.put("token", NetSystemManager.TOKEN);
		}
		// Epg ids are strings, so the concatenation leaves the value unchanged. epg must be
		// non-null.
		paramsMap.put("eventID", epg.getId() + "");
		BaseRequest request = new BaseRequest();
		request.setCommand("addEventFavorite");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(paramsMap);
		String task = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mUserStateListener.onSuccess();
						break;

					default:
						mUserStateListener.onFail(retCode);
						break;
					}

				} catch (JSONException e) {
					mUserStateListener.onExection(e);
				}

			}

			@Override
			public void onFailure(Exception e, String message) {
				mUserStateListener.onExection(e);
			}
		});
		mUserStateListener.onPrepare(task);
	}

	@Override
	public void deleteEpgCollection(final Epg epg,
			final int connTimeout,
			final int soTimeout,
			final UserStateListener mUserStateListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			paramsMap.put("token", NetSystemManager.TOKEN);
		}
		// Ids are compared as text, so only the exact string "0" is skipped, e.g. "00" would still
		// be sent. getId() must be non-null here, or equals throws a NullPointerException.
		if (epg != null && !epg.getId().equals("0")) {
			paramsMap.put("eventID", epg.getId());
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("deleteEventFavorite");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(paramsMap);
		String task = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mUserStateListener.onSuccess();
						break;

					default:
						mUserStateListener.onFail(retCode);
						break;
					}

				} catch (JSONException e) {
					mUserStateListener.onExection(e);
				}

			}

			@Override
			public void onFailure(Exception e, String message) {
				mUserStateListener.onExection(e);
			}
		});
		mUserStateListener.onPrepare(task);
	}

	@Override
	public void getEpgCollection(final int connTimeout, final int soTimeout,
			final GetEventCollectionListListener mEventCollectionListListener) {
		final EventCollectionListParser mEventCollectionListParser = new EventCollectionListParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			paramsMap.put("token", NetSystemManager.TOKEN);
		}
		// Same extra parameters as the TV list query: terminal type plus API version 1.
		paramsMap.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		BaseRequest request = new BaseRequest();
		request.setCommand("eventFavoriteList");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setApiVersion("1");
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(paramsMap);
		String task = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// Same two-step parse as the TV list: return code first, then Epg objects only
					// for code 0.
					int retCode = mEventCollectionListParser
							.ParseRetCode(result);
					switch (retCode) {
					case 0:
						List<Epg> epgList = mEventCollectionListParser
								.parserJSON(result);
						// An empty or null event list is likewise reported as onFail(-10), not as
						// success.
						if (epgList == null || epgList.size() <= 0) {
							mEventCollectionListListener
									.onFail(-10);
						} else {
							mEventCollectionListListener.onSuccess(epgList);
						}
						break;

					default:
						mEventCollectionListListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					mEventCollectionListListener.onExection(e);
				}

			}

			@Override
			public void onFailure(Exception e, String message) {
				mEventCollectionListListener.onExection(e);
			}
		});
		mEventCollectionListListener.onPrepare(task);
	}

	@Override
	public void updateTvFavorite(final int connTimeout, final int soTimeout,
			List<Tv> tvList,
			final CallBackListener mCallBackListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			paramsMap.put("token", NetSystemManager.TOKEN);
		}
		// The whole list is serialised by Gson into one JSON string under servicelist, e.g. two
		// channels become a two-element JSON array. A null list is only logged, and the request is
		// still sent without servicelist.
		if (tvList != null) {
			Gson gson = new Gson();
			paramsMap.put("servicelist", gson.toJson(tvList));

		} else {
			Logs.d("updateTvFavorite is " + tvList);
		}

		BaseRequest request = new BaseRequest();
		request.setCommand("updateTvFavorite");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(paramsMap);
		String task = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// Same return-code handling as the other methods, but reported to a
					// CallBackListener instead of a UserStateListener.
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mCallBackListener.onSuccess();
						break;

					default:
						mCallBackListener.onFail(retCode);
						break;
					}

				} catch (JSONException e) {
					mCallBackListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String message) {
				mCallBackListener.onExection(e);
			}
		});
		// As elsewhere, onPrepare receives the task handle only after the request has been handed
		// to send.
		mCallBackListener.onPrepare(task);
	}

	@Override
	public void deleteTvCollection(final List<Tv> tvList,
			final int connTimeout, final int soTimeout,
			final UserStateListener mUserStateListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			paramsMap.put("token", NetSystemManager.TOKEN);
		}
		// Collects the ids of non-null entries whose id is not 0 into one comma-separated value,
		// e.g. ids 5, 7 and 9 give "5,7,9". A null or empty list skips this block entirely.
		if (tvList != null && tvList.size() > 0) {
			StringBuffer idStrBuffer = new StringBuffer();
			int size = tvList.size();
			for (int i = 0; i < size; i++) {
				Tv tv = tvList.get(i);
				if (tv != null && tv.getId() != 0) {
					idStrBuffer.append(tv.getId());
					// A comma follows each kept id except the one at the last list index.
					if (i < size - 1) {
						idStrBuffer.append(",");
					}
				}
			}
			String idStr = idStrBuffer.toString();
			// When no id was kept the string is empty, so serviceID is left out and the request is
			// sent with the token alone.
			if (idStr != null && idStr.length() > 0) {
				paramsMap.put("serviceID", idStr + "");
			}
		}
		BaseRequest request = new BaseRequest();
		// Uses the same command as the single-channel overload, but serviceID may hold several
		// comma-joined ids.
		request.setCommand("deleteTvFavorite");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(paramsMap);
		String task = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mUserStateListener.onSuccess();
						break;

					default:
						mUserStateListener.onFail(retCode);
						break;
					}

				} catch (JSONException e) {
					mUserStateListener.onExection(e);
				}

			}

			@Override
			public void onFailure(Exception e, String message) {
				mUserStateListener.onExection(e);
			}
		});
		mUserStateListener.onPrepare(task);
	}

	@Override
	public void deleteEpgCollection(final List<Epg> epgList,
			final int connTimeout,
			final int soTimeout,
			final UserStateListener mUserStateListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			paramsMap.put("token", NetSystemManager.TOKEN);
		}
		// Builds the eventID value the same way as the TV overload, e.g. ids "101" and "102" give
		// "101,102". Entries that are null or have id "0" are skipped, and each getId() must be
		// non-null.
		if (epgList != null && epgList.size() > 0) {
			StringBuffer idStrBuffer = new StringBuffer();
			int size = epgList.size();
			for (int i = 0; i < size; i++) {
				Epg epg = epgList.get(i);
				if (epg != null && !epg.getId().equals("0")) {
					idStrBuffer.append(epg.getId());
					if (i < size - 1) {
						idStrBuffer.append(",");
					}
				}
			}

			String idStr = idStrBuffer.toString();
			// An empty result leaves eventID out of the request entirely.
			if (idStr != null && idStr.length() > 0) {
				paramsMap.put("eventID", idStr + "");
			}
		}
		BaseRequest request = new BaseRequest();
		// Shares its command with the single-event overload, the only difference being a possibly
		// comma-joined eventID.
		request.setCommand("deleteEventFavorite");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(paramsMap);
		String task = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mUserStateListener.onSuccess();
						break;

					default:
						mUserStateListener.onFail(retCode);
						break;
					}

				} catch (JSONException e) {
					mUserStateListener.onExection(e);
				}

			}

			@Override
			public void onFailure(Exception e, String message) {
				mUserStateListener.onExection(e);
			}
		});
		// The listener gets the task handle after send returns; the outcome still comes later
		// through the callback.
		mUserStateListener.onPrepare(task);
	}

}
