/*
 * Sends programme-guide requests to the portal and turns each reply into listener calls. Each
 * public method fills a parameter map, wraps it in a BaseRequest with a command name and the
 * portal address, and passes it to the shared httpRequest together with an anonymous callback. The
 * string returned by send is then handed to the listener's onPrepare. Inside the callback the
 * parser reads the return code first, and only code 0 (and -3 or -4 for the play methods) leads to
 * parsing the payload. A payload that parses to null is reported as onFail(-10), JSON errors and
 * transport failures go to onExection, and the token held in NetSystemManager is added only when
 * it is non-null.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.impl.AllEpgPFParser;
import com.ralvavio.parser.impl.EpgListParser;
import com.ralvavio.parser.impl.EpgPFParser;
import com.ralvavio.parser.impl.EpgParser;
import com.ralvavio.parser.impl.EpgPlusParser;
import com.ralvavio.parser.impl.RetParser;
import com.ralvavio.service.callback.GetAllEpgsListener;
import com.ralvavio.service.callback.GetEpgListener;
import com.ralvavio.service.callback.GetEpgPlusListener;
import com.ralvavio.service.callback.GetEpgsListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.net.INetEpgManager;
import com.ralvavio.service.net.INetSystemManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NetEpgManager implements INetEpgManager {

	/**
	 * Shared instance created lazily by getInstance; volatile so a thread that reads it sees a
	 * fully built object.
	 */
	private static volatile NetEpgManager mInstance;
	final Context mContext;
	/**
	 * Request sender used by every method of this manager; set once in the constructor from
	 * CustomHttpRequest.getInstance().
	 */
	IHttpRequest httpRequest;
	
	public NetEpgManager(Context context) {
		this.mContext = context;
		if (httpRequest == null) {
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances; the Context of the
	 * first call is kept and later contexts are ignored.
	 */
	public static synchronized NetEpgManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetEpgManager(context);
		}
		return mInstance;
	}

	@Override
	public void getEpgList(Tv tv, String date, String startDate, String endDate, String lastUpdateTime, int connTimeout
			, int soTimeOut, final GetEpgsListener epgsListener) {
		// The parser is given the requested date and channel id, so it is created per call rather
		// than shared.
		final EpgListParser epgListParser = new EpgListParser(date, tv.getId());
		HashMap<String, String> map = new HashMap<String, String>();
		// tv must be non-null here, since its id is read before any check.
		map.put("serviceID", tv.getId()+"");
		// The date is sent only when non-null and not exactly empty; unlike the checks below it is
		// not trimmed, so a blank string like " " is still sent.
		if (date != null && !date.equals("")) {
			map.put("date", date);
		}
		// The range is sent only as a pair: if startDate is "2" but endDate is "  ", neither key
		// is added.
		if(startDate != null && !startDate.trim().equals("")
				&& endDate != null && !endDate.trim().equals("")){
			map.put("startDate", startDate);
			map.put("endDate", endDate);
		}
		// Sent only when it has at least one non-space character.
		if(lastUpdateTime != null && lastUpdateTime.trim().length() > 0){
			map.put("lastUpdateTime", lastUpdateTime);
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("eventList");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		// send returns a string at once; the reply arrives later through the callback.
		String mRequest = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// The return code is read before the event list, so a nonzero code skips
					// payload parsing entirely.
					int retCode = epgListParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						List<Epg> epgs = epgListParser.parserJSON(result);
						if(epgs != null) {
							epgsListener.onSuccess(epgs);
						}else{
							// -10 marks a reply whose code was 0 but whose list could not be
							// built.
							epgsListener.onFail(-10);
						}
						break;
					default:
						epgsListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					epgsListener.onExection(e);
				}
				
			}

			@Override
			public void onFailure(Exception e, String result) {
				// The raw result text passed with a transport failure is not forwarded, only the
				// exception.
				epgsListener.onExection(e);
				
			}
		});
		epgsListener.onPrepare(mRequest);
	}

	@Override
	public void getEpgPF(Tv tv, int count, int connTimeout, int soTimeOut, final GetEpgsListener epgsListener) {
		// This parser is given the whole Tv object rather than its id.
		final EpgPFParser epgPFParser = new EpgPFParser(tv);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		// A type of 0 means no type key is sent.
		if(tv.getType() != 0){
			map.put("type", tv.getType()+"");
		}
		map.put("id", tv.getId()+"");
		// Any count other than 3 is sent as 2: for example 1, 5 or 0 all become 2.
		if(count != 3){
			count = 2;
		}
		map.put("count", count+"");
		BaseRequest request = new BaseRequest();
		request.setCommand("currentEventList");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);

		String mRequest = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					int retCode = epgPFParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						List<Epg> epgs = epgPFParser.parserJSON(result);
						if(epgs != null){
							epgsListener.onSuccess(epgs);
						} else {
							epgsListener.onFail(-10);
						}
						break;
					default:
						epgsListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					epgsListener.onExection(e);
				}
				
			}

			@Override
			public void onFailure(Exception e, String result) {
				epgsListener.onExection(e);
				
			}
		});
		
		epgsListener.onPrepare(mRequest);
	}

	@Override
	public void authEpg(final Epg epg, int connTimeout, int soTimeOut, final GetEpgListener epgListener) {
		
		final EpgParser epgParser = new EpgParser();
		HashMap<String, String> map = new HashMap<String, String>();
		// Without a stored token the request goes out with no token key at all.
		if(NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		map.put("id", epg.getId()+"");
		BaseRequest request = new BaseRequest();
		request.setCommand("eventPlay");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);

		String mObject = httpRequest.send(request, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				
				try {
					int retCode = epgParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						// The parsed Epg is only a source of values; the caller's epg object is
						// the one updated and returned.
						Epg tEpg = epgParser.parserJSON(result);
						if(tEpg != null){
							// The play link is always overwritten, while the service name is
							// filled only when null and the service ID only when 0, so values the
							// caller already set are kept.
							epg.setPlayLink(tEpg.getPlayLink());
							if(epg.getServiceName() == null) {
								epg.setServiceName(tEpg.getServiceName());
							}
							if(epg.getServiceID() == 0){
								epg.setServiceID(tEpg.getServiceID());
							}
							epgListener.onSuccess(epg);
						}else{
							epgListener.onFail(-10);
						}
						break;
					// Codes -3 and -4 merge the reply into epg exactly as code 0 does but are
					// reported through onSuccessPreview with the code, so the listener can tell
					// them apart from a full success.
					case -3:
						tEpg = epgParser.parserJSON(result);
						if(tEpg != null){
							epg.setPlayLink(tEpg.getPlayLink());
							if(epg.getServiceName() == null) {
								epg.setServiceName(tEpg.getServiceName());
							}
							if(epg.getServiceID() == 0) {
								epg.setServiceID(tEpg.getServiceID());
							}
							epgListener.onSuccessPreview(retCode, epg);
						} else {
							epgListener.onFail(-10);
						}
						break;
					case -4:
						tEpg = epgParser.parserJSON(result);
						if(tEpg != null){
							epg.setPlayLink(tEpg.getPlayLink());
							if(epg.getServiceName() == null) {
								epg.setServiceName(tEpg.getServiceName());
							}
							if(epg.getServiceID() == 0) {
								epg.setServiceID(tEpg.getServiceID());
							}
							epgListener.onSuccessPreview(retCode, epg);
						} else {
							epgListener.onFail(-10);
						}
						break;
					default:
						epgListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					epgListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String result) {
				epgListener.onExection(e);
				
			}
		});
		
		epgListener.onPrepare(mObject);
	}

	/**
	 * EVENT END STOP
	 */
	@Override
	public void eventStop(Epg epg, int connTimeout, int soTimeOut, final UserStateListener listener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN!=null) {
			map.put("token", NetSystemManager.TOKEN);
		}
		map.put("eventID", epg.getId()+"");
		// The stored break point of the event is sent with the stop command.
		map.put("breakPoint", epg.getBreakPoint());
		
		BaseRequest request = new BaseRequest();
		request.setCommand("eventStop");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(1000);
		request.setMethod(1);
		request.setParamsMap(map);

		String mObject = httpRequest.send(request, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						listener.onSuccess();
						break;
					default:
						listener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					// The stack trace is printed before the listener is told, so the error also
					// appears in the log.
					e.printStackTrace();
					listener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String result) {
				listener.onExection(e);
			}
		});
		
		listener.onPrepare(mObject);
		
	}

	/**
	 * 获取多频道当前和下一个节目
	 */
	@Override
	public void getAllEpgPF(Tv mTv, int count, int connTimeout,
			int soTimeOut, final GetAllEpgsListener listener) {
		// Unlike getEpgPF, no channel id is sent, so one currentEventList call covers several
		// channels and the parser returns a map of lists.
		final AllEpgPFParser mAllEpgPFParser = new AllEpgPFParser();
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		// mTv may be null here; it is used only to supply the optional type.
		if(mTv != null && mTv.getType() != 0){
			map.put("type", mTv.getType()+"");
		}
		// Same rule as in getEpgPF: anything other than 3 becomes 2.
		if(count != 3){
			count = 2;
		}
		map.put("count", count+"");
		
		BaseRequest request = new BaseRequest();
		request.setCommand("currentEventList");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);

		String mRequest = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mAllEpgPFParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						// Each map entry holds a list of Epg objects; a null map is reported as
						// -10, while an empty map still goes to onSuccess.
						HashMap<String, List<Epg>> epgs = mAllEpgPFParser.parserJSON(result);
						if(epgs != null){
							listener.onSuccess(epgs);
						} else {
							listener.onFail(-10);
						}
						break;
					default:
						listener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					listener.onExection(e);
				}
				
			}

			@Override
			public void onFailure(Exception e, String result) {
				listener.onExection(e);
				
			}
		});
		
		listener.onPrepare(mRequest);
	}

	@Override
	public void authEpgPlus(String tvName, String startTime, String endTime,
			int connTimeout, int soTimeOut, final GetEpgPlusListener listener) {
		final EpgPlusParser excaparser = new EpgPlusParser();
		HashMap<String, String> map = new HashMap<String, String>();
		if(NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		// The three values are put into the map as given, with no check for null or blank strings.
		map.put("tvName", tvName);
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		BaseRequest request = new BaseRequest();
		request.setCommand("eventPlayEX");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);

		String mObject = httpRequest.send(request, new HttpRequestCallBack() {
			// Holds the last Epg parsed for this request; each success branch reassigns it before
			// use.
			private Epg mEpg;
			
			@Override
			public void onSuccess(String result) {
				
				try {
					int retCode = excaparser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mEpg = excaparser.parserJSON(result);
						if(mEpg != null){
							listener.onSuccess(mEpg);
						}else{
							listener.onFail(-10);
						}
						break;
					// -3 and -4 deliver the parsed Epg through onSuccessPreview instead of
					// onSuccess, carrying the code.
					case -3:
						mEpg = excaparser.parserJSON(result);
						if(mEpg != null){
							listener.onSuccessPreview(retCode, mEpg);
						} else {
							listener.onFail(-10);
						}
						break;
					case -4:
						mEpg = excaparser.parserJSON(result);
						if(mEpg != null){
							listener.onSuccessPreview(retCode, mEpg);
						} else {
							listener.onFail(-10);
						}
						break;
					// The listed negative codes are forwarded by name. Any other nonzero code
					// falls to default, which passes it to onFail.
					case -1:
						listener.onFail(-1);
						break;
					case -2:
						listener.onFail(-2);
						break;
					case -5:
						listener.onFail(-5);
						break;
					case -6:
						listener.onFail(-6);
						break;
					case -9:
						listener.onFail(-9);
						break;
					default:
						listener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					listener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String result) {
				listener.onExection(e);
				
			}
		});
		
		listener.onPrepare(mObject);
	}
}
