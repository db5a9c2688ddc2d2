/*
 * Sends the portal's channel requests: channel lists, the all-channel list, and play authorisation
 * for live and time-shifted channels, by channel id or by name. Every method takes the same path:
 * fill a parameter map, adding the shared static NetSystemManager.TOKEN only when it is non-null,
 * build a BaseRequest for PORTAL_ADDRESS with the caller's timeouts, send it, and pass what send
 * returns to the listener's onPrepare. The callback reads the return code, parses the body only
 * for accepted codes and reports one outcome; a parse that yields null becomes onFail(-10), and
 * JSON or transport errors become onExection.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.impl.TvListAllParser;
import com.ralvavio.parser.impl.TvListParser;
import com.ralvavio.parser.impl.TvParser;
import com.ralvavio.parser.impl.TvPlusParser;
import com.ralvavio.parser.impl.TvPlusTimeShiftParser;
import com.ralvavio.parser.impl.TvTimeShiftParser;
import com.ralvavio.service.callback.GetTvListener;
import com.ralvavio.service.callback.GetTvPlusListener;
import com.ralvavio.service.callback.GetTvsListener;
import com.ralvavio.service.net.INetSystemManager;
import com.ralvavio.service.net.INetTvManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NetTvManager implements INetTvManager {
	IHttpRequest httpRequest;
	final Context mContext;

	private static volatile NetTvManager mInstance;

	/**
	 * The constructor is public, so an object made with new is separate from the one getInstance
	 * keeps; each gets its HTTP client from CustomHttpRequest.getInstance().
	 */
	public NetTvManager(Context context) {
		this.mContext = context;
		if (httpRequest == null) {
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	/**
	 * Lazy, synchronized creation; only the first caller's context is kept and later arguments are
	 * ignored.
	 */
	public static synchronized NetTvManager getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new NetTvManager(context);
		}
		return mInstance;
	}

	/**
	 * Requests the channel list for one group type; only return code 0 counts as success, and any
	 * other code, e.g. 7, is forwarded unchanged as onFail(7).
	 */
	@Override
	public void getTvList(int type, int lookbackFlag, String lastUpdateTime,
			String ca, int connTimeout, int soTimeOut,
			final GetTvsListener tvsListener) {
		final TvListParser tvListParser = new TvListParser();

		HashMap<String, String> map = new HashMap<String, String>();
		// The type is sent only when positive, so 0 or a negative type leaves the parameter out.
		if (type > 0)
			map.put("type", type + "");

		// A null or empty ca is left out of the request.
		if (ca != null && !"".equals(ca) && !ca.isEmpty())
			map.put("ca", ca);
		map.put("lookbackFlag", lookbackFlag + "");
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE + "");

		// A null or whitespace-only lastUpdateTime, such as "   ", trims to length 0 and is not
		// sent.
		if (lastUpdateTime != null && lastUpdateTime.trim().length() > 0) {
			map.put("lastUpdateTime", lastUpdateTime);
		}

		// TOKEN is static state shared by every request here; a call made while it is still null
		// goes out with no token parameter.
		if (NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("channelList");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		// This request and the all-channel one are the only ones here that set an API version.
		request.setApiVersion("1");
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);
		// The value returned by send goes to onPrepare, apart from the outcome the callback
		// reports.
		tvsListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(String s) {
						try {

							int retCode = tvListParser.ParseRetCode(s);
							switch (retCode) {
							case 0:
								// The return code was read with tvListParser, but the list is
								// parsed by a fresh TvListParser.
								TvListParser tvPlayListParser = new TvListParser();
								List<Tv> tvPlayList = tvPlayListParser
										.parserJSON(s);
								if (tvPlayList != null) {
									tvsListener.onSuccess(tvPlayList);
								} else {
									tvsListener.onFail(-10);
								}
								break;
							default:
								tvsListener.onFail(retCode);
								break;
							}
						} catch (JSONException e) {
							// A JSON error from either the return code or the list parse goes to
							// onExection, not onFail.
							tvsListener.onExection(e);
						}

					}

					@Override
					public void onFailure(Exception e, String s) {
						tvsListener.onExection(e);
					}
				}));
	}

	/**
	 * Same flow as getTvList but with the channelAllList command, no type filter, and a
	 * TvListAllParser created inside the callback for both the code and the list.
	 */
	@Override
	public void getAllTvList(int lookbackFlag, String lastUpdateTime,
			String ca, int connTimeout, int soTimeOut,
			final GetTvsListener tvsListener) {

		HashMap<String, String> map = new HashMap<String, String>();

		if (ca != null && !"".equals(ca) && !ca.isEmpty())
			map.put("ca", ca);
		map.put("lookbackFlag", lookbackFlag + "");
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE + "");

		if (lastUpdateTime != null && lastUpdateTime.trim().length() > 0) {
			map.put("lastUpdateTime", lastUpdateTime);
		}

		if (NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("channelAllList");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setApiVersion("1");
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);
		tvsListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(String s) {
						try {
							TvListAllParser tvPlayListAllParser = new TvListAllParser();
							int retCode = tvPlayListAllParser.ParseRetCode(s);
							switch (retCode) {
							// For example, code 0 with a body that parses to null gives
							// onFail(-10), while code 2 gives onFail(2) without parsing the list.
							case 0:
								List<Tv> tvPlayList = tvPlayListAllParser
										.parserJSON(s);
								if (tvPlayList != null) {
									tvsListener.onSuccess(tvPlayList);
								} else {
									tvsListener.onFail(-10);
								}
								break;
							default:
								tvsListener.onFail(retCode);
								break;
							}
						} catch (JSONException e) {
							tvsListener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception e, String s) {
						tvsListener.onExection(e);
					}
				}));
	}

	/**
	 * Authorises playback of one channel by id; besides 0, codes -4 and -3 also parse the body and
	 * go to onSuccessPreview along with the code, so the listener can tell the two cases apart.
	 */
	@Override
	public void authTv(final Tv tv, int connTimeout, int soTimeOut,
			final GetTvListener tvListener) {
		final TvParser tvParser = new TvParser();
		HashMap<String, String> map = new HashMap<String, String>();

		if (NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		// tv must be non-null, since getId is called here before anything is sent.
		map.put("id", tv.getId() + "");

		BaseRequest request = new BaseRequest();
		request.setCommand("tvPlay");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);
		tvListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(String s) {
						try {

							int retCode = tvParser.ParseRetCode(s);
							switch (retCode) {
							case -4:
								Tv tv_FLAG_PREVIEW_OF_TIME = tvParser
										.parserJSON(s);
								if (tv_FLAG_PREVIEW_OF_TIME != null) {
									// Only the id is sent, so the logical number is copied from
									// the requested channel onto the parsed one; the -3 and 0
									// cases do the same copy.
									tv_FLAG_PREVIEW_OF_TIME.setLogicalNum(tv
											.getLogicalNum());
									tvListener.onSuccessPreview(retCode,
											tv_FLAG_PREVIEW_OF_TIME);
								} else {
									tvListener.onFail(-10);
								}
								break;
							case -3:
								Tv tv_FLAG_PREVIEW_OF_JUTURLLY = tvParser
										.parserJSON(s);
								if (tv_FLAG_PREVIEW_OF_JUTURLLY != null) {
									tv_FLAG_PREVIEW_OF_JUTURLLY.setLogicalNum(tv
											.getLogicalNum());
									tvListener.onSuccessPreview(retCode,
											tv_FLAG_PREVIEW_OF_JUTURLLY);
								} else {
									tvListener.onFail(-10);
								}
								break;
							case 0: {
								Tv tvPlay = tvParser.parserJSON(s);
								if (tvPlay != null) {
									tvPlay.setLogicalNum(tv.getLogicalNum());
									tvListener.onSuccess(tvPlay);
								} else {
									tvListener.onFail(-10);
								}
								break;
							}
							default:
								// Any other code, positive ones included, goes to onFail
								// unchanged.
								tvListener.onFail(retCode);
								break;
							}
						} catch (JSONException e) {
							tvListener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception e, String s) {
						tvListener.onExection(e);
					}
				}));

	}

	/**
	 * Name-based form of authTv using the tvPlayEX command; no Tv is given, so the parsed channel
	 * is passed on without a logical number copied in.
	 */
	@Override
	public void authTvPlus(String tvName, int connTimeout, int soTimeOut,
			final GetTvPlusListener tvPlusListener) {
		final TvPlusParser tvPlusParser = new TvPlusParser();
		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}

		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		map.put("tvName", tvName);
		BaseRequest request = new BaseRequest();
		request.setCommand("tvPlayEX");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);
		tvPlusListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(String s) {
						try {
							int retCode = tvPlusParser.ParseRetCode(s);
							switch (retCode) {
							case -4:
								Tv tv_FLAG_PREVIEW_OF_TIME = tvPlusParser
										.parserJSON(s);
								if (tv_FLAG_PREVIEW_OF_TIME != null) {
									tvPlusListener.onSuccessPreview(retCode,
											tv_FLAG_PREVIEW_OF_TIME);
								} else {
									tvPlusListener.onFail(-10);
								}
								break;
							case -3:
								Tv tv_FLAG_PREVIEW_OF_JUTURLLY = tvPlusParser
										.parserJSON(s);
								if (tv_FLAG_PREVIEW_OF_JUTURLLY != null) {
									tvPlusListener.onSuccessPreview(retCode,
											tv_FLAG_PREVIEW_OF_JUTURLLY);
								} else {
									tvPlusListener.onFail(-10);
								}
								break;
							case 0: {
								Tv tvPlay = tvPlusParser.parserJSON(s);
								if (tvPlay != null) {
									tvPlusListener.onSuccess(tvPlay);
								} else {
									tvPlusListener.onFail(-10);
								}
								break;
							}
							default:
								tvPlusListener.onFail(retCode);
								break;
							}
						} catch (JSONException e) {
							tvPlusListener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception e, String s) {
						tvPlusListener.onExection(e);
					}
				}));

	}

	/**
	 * Time-shift form of authTv: same id parameter, return codes and logical-number copy, but with
	 * the pauseTvPlay command and TvTimeShiftParser.
	 */
	@Override
	public void authTimeShift(final Tv tv, int connTimeout, int soTimeOut,
			final GetTvListener tvPlusListener) {
		final TvTimeShiftParser tvParser = new TvTimeShiftParser();

		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}

		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		map.put("id", tv.getId() + "");
		BaseRequest request = new BaseRequest();
		request.setCommand("pauseTvPlay");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);
		tvPlusListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(String s) {
						try {
							int retCode = tvParser.ParseRetCode(s);

							switch (retCode) {
							case -4:
								Tv tv_FLAG_PREVIEW_OF_TIME = tvParser
										.parserJSON(s);
								if (tv_FLAG_PREVIEW_OF_TIME != null) {
									tv_FLAG_PREVIEW_OF_TIME.setLogicalNum(tv
											.getLogicalNum());
									tvPlusListener.onSuccessPreview(retCode,
											tv_FLAG_PREVIEW_OF_TIME);
								} else {
									tvPlusListener.onFail(-10);
								}
								break;
							case -3:
								Tv tv_FLAG_PREVIEW_OF_JUTURLLY = tvParser
										.parserJSON(s);
								if (tv_FLAG_PREVIEW_OF_JUTURLLY != null) {
									tv_FLAG_PREVIEW_OF_JUTURLLY.setLogicalNum(tv
											.getLogicalNum());
									tvPlusListener.onSuccessPreview(retCode,
											tv_FLAG_PREVIEW_OF_JUTURLLY);
								} else {
									tvPlusListener.onFail(-10);
								}
								break;
							case 0: {
								Tv tvPlay = tvParser.parserJSON(s);
								if (tvPlay != null) {
									tvPlay.setLogicalNum(tv.getLogicalNum());
									tvPlusListener.onSuccess(tvPlay);
								} else {
									tvPlusListener.onFail(-10);
								}
								break;
							}
							default:
								tvPlusListener.onFail(retCode);
								break;
							}

						} catch (JSONException e) {
							tvPlusListener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception e, String s) {
						tvPlusListener.onExection(e);
					}
				}));
	}

	/**
	 * Time-shift form of authTvPlus using pauseTvPlayEX and TvPlusTimeShiftParser; unlike
	 * authTvPlus it reports to a GetTvListener, and it copies no logical number.
	 */
	@Override
	public void authTimeShiftPlus(String tvName, int connTimeout,
			int soTimeOut, final GetTvListener tvPlusListener) {
		final TvPlusTimeShiftParser tvPlusParser = new TvPlusTimeShiftParser();
		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}

		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		map.put("tvName", tvName);
		BaseRequest request = new BaseRequest();
		request.setCommand("pauseTvPlayEX");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);
		tvPlusListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(String s) {
						try {
							int retCode = tvPlusParser.ParseRetCode(s);
							switch (retCode) {
							case -4:
								Tv tv_FLAG_PREVIEW_OF_TIME = tvPlusParser
										.parserJSON(s);
								if (tv_FLAG_PREVIEW_OF_TIME != null) {
									tvPlusListener.onSuccessPreview(retCode,
											tv_FLAG_PREVIEW_OF_TIME);
								} else {
									tvPlusListener.onFail(-10);
								}
								break;
							case -3:
								Tv tv_FLAG_PREVIEW_OF_JUTURLLY = tvPlusParser
										.parserJSON(s);
								if (tv_FLAG_PREVIEW_OF_JUTURLLY != null) {
									tvPlusListener.onSuccessPreview(retCode,
											tv_FLAG_PREVIEW_OF_JUTURLLY);
								} else {
									tvPlusListener.onFail(-10);
								}
								break;
							case 0: {
								Tv tvPlay = tvPlusParser.parserJSON(s);
								if (tvPlay != null) {
									tvPlusListener.onSuccess(tvPlay);
								} else {
									tvPlusListener.onFail(-10);
								}
								break;
							}
							default:
								tvPlusListener.onFail(retCode);
								break;
							}
						} catch (JSONException e) {
							tvPlusListener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception e, String s) {
						tvPlusListener.onExection(e);
					}
				}));
	}

}
