/*
 * Implements the video-on-demand portal client: every request method builds a BaseRequest from a
 * command name, the portal address, timeouts and a parameter map, then hands it to a shared
 * IHttpRequest with a callback that parses the reply and routes it to a caller-supplied listener.
 * initVod and setVodToken must run first, because the portal address, terminal type, region ID and
 * token they store are read when each later request is built. The address, token and terminal type
 * are static fields of INetVODManager, so they are shared by every instance. Each response is
 * first reduced to a return code by a parser, and that code picks the listener call. Transport
 * errors and JSON errors both end in the listener's onExection, and a parse that yields null ends
 * in onFail(-10).
 */
package com.ralvavio.service.zjsm.net.impl;

import android.content.Context;
import android.util.Log;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.zjsm.HomeConfig;
import com.ralvavio.bean.zjsm.Hospital;
import com.ralvavio.bean.zjsm.HospitalVideo;
import com.ralvavio.bean.zjsm.MenueConfig;
import com.ralvavio.bean.zjsm.OperationProduct;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodBuy;
import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.parser.zjsm.impl.CategoryListParser;
import com.ralvavio.parser.zjsm.impl.CategoryTopicListParser;
import com.ralvavio.parser.zjsm.impl.HospitalParser;
import com.ralvavio.parser.zjsm.impl.HospitalVideoParser;
import com.ralvavio.parser.zjsm.impl.OperationDetailParser;
import com.ralvavio.parser.zjsm.impl.OperationListParser;
import com.ralvavio.parser.zjsm.impl.OperationProductListParser;
import com.ralvavio.parser.zjsm.impl.RetParser;
import com.ralvavio.parser.zjsm.impl.TopicListParser;
import com.ralvavio.parser.zjsm.impl.VodAssociationParser;
import com.ralvavio.parser.zjsm.impl.VodDetailParser;
import com.ralvavio.parser.zjsm.impl.VodHomeConfigParser;
import com.ralvavio.parser.zjsm.impl.VodInquiryParser;
import com.ralvavio.parser.zjsm.impl.VodMenueConfigParser;
import com.ralvavio.parser.zjsm.impl.VodOperCategoryListParser;
import com.ralvavio.parser.zjsm.impl.VodOperProgramListParser;
import com.ralvavio.parser.zjsm.impl.VodPayParser;
import com.ralvavio.parser.zjsm.impl.VodSearchParser;
import com.ralvavio.parser.zjsm.impl.VodTopicDetailParser;
import com.ralvavio.parser.zjsm.impl.VodTopicProgramListParser;
import com.ralvavio.parser.zjsm.impl.VodTopsSearchKeyParser;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetHospitalInfoListener;
import com.ralvavio.service.zjsm.callback.GetVodCategoryListListener;
import com.ralvavio.service.zjsm.callback.GetVodCommonListener;
import com.ralvavio.service.zjsm.callback.GetVodDetailListener;
import com.ralvavio.service.zjsm.callback.GetVodInquiryListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.callback.GetVodPlayListener;
import com.ralvavio.service.zjsm.callback.HomeCofigListListener;
import com.ralvavio.service.zjsm.callback.MenuCofigList;
import com.ralvavio.service.zjsm.callback.OperationProductListListener;
import com.ralvavio.service.zjsm.callback.PraiseDegradeDetailListener;
import com.ralvavio.service.zjsm.net.INetVODManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request facade over one IHttpRequest; callers normally obtain it through getInstance, but the
 * public constructor can also build separate instances that share the same static portal settings.
 */
public class NetVODManager extends INetVODManager {
	/**
	 * Stores the context and takes the transport from CustomHttpRequest.getInstance; the
	 * constructor does no network work and reads no portal settings.
	 */
	public NetVODManager(Context context) {
		mContext = context;
		// On a newly built object the field is still null, so this branch runs on every
		// construction.
		if(httpRequest==null)
			httpRequest = CustomHttpRequest.getInstance();
	}
	
	/**
	 * Single instance handed out by getInstance; volatile so a thread that reads it after creation
	 * sees the fully built object.
	 */
	private static volatile NetVODManager mInstance;
	/**
	 * Context given at construction; with getInstance this is the context from the first call, and
	 * later calls do not replace it.
	 */
	final Context mContext;
	final String TAG = "NetVODManager.java";
	/**
	 * Transport used by every request method and by both cancelReq overloads; each send call
	 * receives a fresh request entity and callback.
	 */
	IHttpRequest httpRequest;
	
	/**
	 * Synchronized lazy creation: the first caller builds the instance, and later callers get that
	 * same object whatever context they pass.
	 */
	public static synchronized NetVODManager getInstance(Context context) {
		if (mInstance == null) mInstance = new NetVODManager(context);
		return mInstance;
	}

	/**
	 * Sets the shared portal address, terminal type and region ID from the arguments and returns
	 * true only when url, terminal type and region ID are all non-blank; a failed check still lets
	 * the other checks store their values.
	 */
	@Override
	public boolean initVod(String url, String TERMINAL_TYPE, String PORTAL_REGIONID) {
		boolean ret = true;
		
		// A null url, or one that is only whitespace, leaves VODPORTAL_ADDRESS unchanged and makes
		// the result false.
		if ((url != null) && (url.trim().length() > 0)) {
			if (url.contains("/VODPORTAL")) {
				VODPORTAL_ADDRESS = url;
			} else {
				VODPORTAL_ADDRESS = url + "/VODPORTAL";
			}
		} else {
			ret = false;
		}
		
		// 区域ID在终端类型非空时保存，终端类型在区域ID非空时保存
		if ((TERMINAL_TYPE != null) && (TERMINAL_TYPE.trim().length() > 0)) {
			this.PORTAL_REGIONID = PORTAL_REGIONID;
		} else {
			ret = false;
		}
		
		// Unlike the terminal-type test above, this one does not trim, so a region ID made only of
		// spaces counts as present.
		if ((PORTAL_REGIONID != null) && (PORTAL_REGIONID.length() > 0)) {
			this.TERMINAL_TYPE = TERMINAL_TYPE;
		} else {
			ret = false;
		}
		
		// Example: a valid url with an empty terminal type returns false, but the portal address
		// has still been updated, so requests sent afterwards go to the new address.
		return ret;
	}

	/**
	 * Stores the token in the shared static field; each request copies the current value into its
	 * parameter map while it is being built, so requests already sent keep the token they were
	 * built with.
	 */
	@Override
	public void setVodToken(String token) {
		TOKEN = token;
	}
	
	/**方法名称：getVodOperationList
	 * 方法说明：精选列表展示
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodListCommonListener 回调
	 * */
	@Override
	public void getVodOperationList(int connectTimeout,int soTimeout,final GetVodListCommonListener vodListCommonListener) {
		// One parser per call, captured by the callback below, so concurrent calls never share
		// parser state.
		OperationListParser mOperationListParser = new OperationListParser();
		// No parameters are sent, not even the token or terminal type; the portal receives only
		// the command and the api version.
		HashMap<String, String> map = new HashMap<String, String>();
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("operationList");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		// Every request in this class uses the same method value, and only the command, api
		// version and parameter map differ between methods.
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		// Whatever send returns is passed to onPrepare; the response arrives later through the
		// anonymous callback, which captures the listener and the parser.
		vodListCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					// For list commands a positive code is the number of returned items, and it is
					// forwarded as the second argument to onSuccess; zero or a negative code is
					// passed to onFail unchanged.
					int retCode = mOperationListParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						// A positive count with an unparsable body can still give null, and that
						// case is reported as onFail(-10) so it stays separate from portal error
						// codes.
						List<VOD> list = mOperationListParser.parserJSON(result);
						if(list != null)
							vodListCommonListener.onSuccess(list ,retCode);
						else
							vodListCommonListener.onFail(-10);
					} else {
						vodListCommonListener.onFail(retCode);
					}
				} catch (JSONException e) {
					// Malformed JSON from either parser step ends here, so a listener gets exactly
					// one of onSuccess, onFail or onExection per reply.
					vodListCommonListener.onExection(e);
				}
			}
			
			// The transport's message text is dropped; only the exception reaches the listener.
			@Override
			public void onFailure(Exception ex, String message) {
				vodListCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：getVodTopicList
	 * 方法说明：专题入口显示接口
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodListCommonListener 回调
	 * */
	@Override
	public void getVodTopicList(int connectTimeout, int soTimeout, String type, String scope, String operationCode, String categoryID, final GetVodListCommonListener vodListCommonListener) {
		final TopicListParser topicListParser = new TopicListParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Each filter is sent only when it is non-null and non-empty, so passing null or "" for a
		// filter leaves that key out of the request.
		if (type != null && !type.isEmpty()) {
			paramsMap.put("type", type);
		}
		if (scope != null && !scope.isEmpty()) {
			paramsMap.put("scope", scope);
		}
		if (operationCode != null && !operationCode.isEmpty()) {
			paramsMap.put("operationCode", operationCode);
		}
		if (categoryID != null && !categoryID.isEmpty()) {
			paramsMap.put("categoryID", categoryID);
		}
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("topicList");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(paramsMap);
		// Reply handling matches getVodOperationList: positive code as item count, otherwise
		// onFail with the code, and -10 for a null parse.
		vodListCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = topicListParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VOD> list = topicListParser.parserJSON(result);
						if(list != null)
							vodListCommonListener.onSuccess(list ,retCode);
						else
							vodListCommonListener.onFail(-10);
					} else {
						vodListCommonListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodListCommonListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodListCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：getCategoryList
	 * 功能说明：获取某个父结点的下级结点列表
	 * @param parentID 父节点ID
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodCategoryListListener 回调
	 * */
	@Override
	public void getCategoryList(String parentID, int connectTimeout,int soTimeout,final GetVodCategoryListListener vodCategoryListListener) {
		final CategoryListParser categoryListParser = new CategoryListParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Without a parent ID the request carries no parameters at all.
		if (parentID != null && !parentID.isEmpty()) {
			paramsMap.put("parentID", parentID);
		}
		// Unlike the operation and topic list requests, no api version is set on this entity.
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("categoryList");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(paramsMap);
		// Same positive-count rule as the other list methods, but the items are parsed as
		// VodCategory rather than VOD.
		vodCategoryListListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = categoryListParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VodCategory> list = categoryListParser.parserJSON(result);
						if(list != null)
							vodCategoryListListener.onSuccess(list ,retCode);
						else
							vodCategoryListListener.onFail(-10);
					} else {
						vodCategoryListListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodCategoryListListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodCategoryListListener.onExection(ex);
			}
		}));
	}
	
	/**
	 * 接口名称：getVodOperCategoryList
	 * 功能说明：获取一个精选项所包含的一级分类列表
	 * @param operationCode A精选项标识
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodCategoryListListener 回调
	 */
	@Override
	public void getVodOperCategoryList(String operationCode, int connectTimeout,int soTimeout,final GetVodCategoryListListener vodCategoryListListener) {
		final VodOperCategoryListParser vodOperCategoryListParser = new VodOperCategoryListParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// An empty operation code is dropped instead of being sent, so the portal sees the request
		// with no operation filter.
		if (operationCode != null && !operationCode.isEmpty()) {
			paramsMap.put("operationCode", operationCode);
		}
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("operationCategoryList");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(paramsMap);
		vodCategoryListListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = vodOperCategoryListParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VodCategory> list = vodOperCategoryListParser.parserJSON(result);
						if(list != null)
							vodCategoryListListener.onSuccess(list ,retCode);
						else
							vodCategoryListListener.onFail(-10);
					} else {
						vodCategoryListListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodCategoryListListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodCategoryListListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：getVodOperProgramList
	 * 方法说明：一级分类中内容列表
	 * @param operationCode A精选项标识
	 * @param rootCategoryID 一级分类标识
	 * @param startSeq 起始序号，大于等于0
	 * @param count 获取条数
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodListCommonListener 回调
	 * */
	@Override
	public void getVodOperProgramList(String operationCode, String rootCategoryID,
			int startSeq, int count, int connectTimeout,int soTimeout,
			final GetVodListCommonListener vodListCommonListener) {
		final VodOperProgramListParser vodOperProgramListParser = new VodOperProgramListParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Token and terminal type are always put, even when initVod or setVodToken has not stored
		// them, so the map may hold null values here.
		paramsMap.put("token", TOKEN);
		paramsMap.put("terminal_type", TERMINAL_TYPE);
		if (operationCode != null && !operationCode.isEmpty()) {
			paramsMap.put("operationCode", operationCode);
		}
		if (rootCategoryID != null && !rootCategoryID.isEmpty()) {
			paramsMap.put("rootCategoryID", rootCategoryID);
		}
		// Zero and negative offsets are omitted, leaving the start position to the portal; e.g.
		// startSeq 20 with count 10 sends "20" and "10", while startSeq 0 sends neither offset
		// key, only count.
		if (startSeq > 0) {
			paramsMap.put("startSeq", startSeq + "");
		}
		if (count > 0) {
			paramsMap.put("count", count + "");
		}
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("programList");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(paramsMap);
		// The positive return code forwarded to onSuccess is the number of items in this page, not
		// the total size of the category.
		vodListCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = vodOperProgramListParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VOD> list = vodOperProgramListParser.parserJSON(result);
						if(list != null)
							vodListCommonListener.onSuccess(list ,retCode);
						else
							vodListCommonListener.onFail(-10);
					} else {
						vodListCommonListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodListCommonListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodListCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：getVodTopicProgramList
	 * 方法说明：某个专题中的媒资列表
	 * @param topicCode 专题标识
	 * @param startSeq 起始序号，大于等于0
	 * @param count 获取条数
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodListCommonListener 回调
	 * */
	@Override
	public void getVodTopicProgramList(String topicCode,
			int startSeq, int count, int connectTimeout,int soTimeout,
			final GetVodListCommonListener vodListCommonListener) {
		final VodTopicProgramListParser vodTopicProgramListParser = new VodTopicProgramListParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", TOKEN);
		paramsMap.put("terminal_type", TERMINAL_TYPE);
		// A topic code of null or "" is omitted, so the request then carries only the session keys
		// and any paging values.
		if (topicCode != null && !topicCode.isEmpty()) {
			paramsMap.put("topicCode", topicCode);
		}
		// Same paging rule as getVodOperProgramList: only positive startSeq and count values are
		// sent.
		if (startSeq > 0) {
			paramsMap.put("startSeq", startSeq + "");
		}
		if (count > 0) {
			paramsMap.put("count", count + "");
		}
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("topicProgramList");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(paramsMap);
		vodListCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = vodTopicProgramListParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VOD> list = vodTopicProgramListParser.parserJSON(result);
						if(list != null)
							vodListCommonListener.onSuccess(list ,retCode);
						else
							vodListCommonListener.onFail(-10);
					} else {
						vodListCommonListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodListCommonListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodListCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：vodSearch
	 * 方法说明：全局检索
	 * @param key
	 * @param startSeq 起始序号，大于等于0
	 * @param count 获取条数
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodListCommonListener 回调
	 * */
	@Override
	public void vodSearch(String operationCode, String rootCategoryID, String categoryID, String topicCode, String key,
			int startSeq, int count, int orderType, String definition, int connectTimeout,int soTimeout,
			final GetVodListCommonListener vodListCommonListener) {
		// Builds the widest request in the class; every string filter is optional and dropped when
		// null or empty.
		final VodSearchParser vodSearchParser = new VodSearchParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", TOKEN);
		paramsMap.put("terminal_type", TERMINAL_TYPE);
		if (operationCode != null && !operationCode.isEmpty()) {
			paramsMap.put("operationCode", operationCode);
		}
		if (rootCategoryID != null && !rootCategoryID.isEmpty()) {
			paramsMap.put("rootCategoryID", rootCategoryID);
		}
		if (categoryID != null && !categoryID.isEmpty()) {
			paramsMap.put("categoryID", categoryID);
		}
		if (topicCode != null && !topicCode.isEmpty()) {
			paramsMap.put("topicCode", topicCode);
		}
		if (key != null && !key.isEmpty()) {
			paramsMap.put("key", key);
		}
		if (startSeq > 0) {
			paramsMap.put("startSeq", startSeq + "");
		}
		if (count > 0) {
			paramsMap.put("count", count + "");
		}
		// Only the two accepted sort values are sent; any other value, including 0, is logged with
		// the class tag and the key is omitted, e.g. orderType 3 logs "error orderType = 3" and
		// the search still goes out unsorted.
		if (orderType == 1 || orderType == 2) {
			paramsMap.put("orderType", String.valueOf(orderType));
		} else {
			Log.e(TAG, "error orderType = " + orderType);
		}
		if (definition != null && !definition.isEmpty()) {
			paramsMap.put("definition", definition);
		}
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("vodSearch");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(paramsMap);
		// Search results follow the same list contract: the positive code is the hit count for
		// this page.
		vodListCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = vodSearchParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VOD> list = vodSearchParser.parserJSON(result);
						if(list != null)
							vodListCommonListener.onSuccess(list ,retCode);
						else
							vodListCommonListener.onFail(-10);
					} else {
						vodListCommonListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodListCommonListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodListCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：vodDetail
	 * 方法说明：媒资详细信息
	 * @param contentID 媒资标识
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodDetailListener 回调
	 * */
	@Override
	public void vodDetail(String contentID,int connectTimeout,int soTimeout,final GetVodDetailListener vodDetailListener) {
		final VodDetailParser vodDetailParser = new VodDetailParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", TOKEN);
		map.put("terminal_type", TERMINAL_TYPE);
		// The content ID is put without a check, so a null ID is placed in the map as a null
		// value.
		map.put("contentID", contentID);
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("programDetail");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		vodDetailListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = vodDetailParser.ParseRetCodeVOD(result);
					// Detail replies use code 0 for success instead of a positive count; every
					// other code, positive ones included, goes to onFail.
					switch (retCode) {
						case 0:
						{
							VOD vodInfo = vodDetailParser.parserJSON(result);
							if(vodInfo != null)
								vodDetailListener.onSuccess(vodInfo);
							else
								vodDetailListener.onFail(-10);
						}
						    break;
						default:
							vodDetailListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					vodDetailListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodDetailListener.onExection(ex);
			}
		}));
	}

	/**方法名称：vodPlay
	 * 方法说明：点播播放
	 * @param contentID 媒资标识
	 * @param movie_type 影片类型，非2时按1处理
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodPlayListener 回调
	 * */
	@Override
	public void vodPlay(String contentID, int movie_type, int connectTimeout,int soTimeout,final GetVodPlayListener vodPlayListener) {
		// The same parser class is used for both free and paid playback replies (see vodPayPlay).
		final VodPayParser vodPayParser = new VodPayParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", TOKEN);
		map.put("contentID", contentID);
		// Any movie type other than 2 is sent as "1", e.g. 0 or 3 both send "1" and 2 sends "2".
		if(movie_type==2) {
			map.put("movie_type", movie_type+"");
		} else {
			map.put("movie_type", "1");
		}
		map.put("terminal_type", TERMINAL_TYPE);
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("vodPlay");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		vodPlayListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = vodPayParser.ParseRetCodeVOD(result);
					// Codes -4 and 1 both parse the reply and call onSuccessOfPreview with that
					// code, so the listener can tell the two cases apart; a null parse still gives
					// onFail(-10).
					switch (retCode) {
						case -4:
						case 1:
						{
							VOD vodInfo = vodPayParser.parserJSON(result);
							if(vodInfo != null)
								vodPlayListener.onSuccessOfPreview(vodInfo ,retCode);
							else
								vodPlayListener.onFail(-10);
						}
						    break;
						// Code 0 is full playback and uses the one-argument onSuccess without a
						// code.
						case 0:
						{
							VOD vodInfo = vodPayParser.parserJSON(result);
							if(vodInfo != null)
								vodPlayListener.onSuccess(vodInfo);
							else
								vodPlayListener.onFail(-10);
						}
							break;
						// All other codes, including other negative values, go to onFail
						// unchanged.
						default:
							vodPlayListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					vodPlayListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodPlayListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：vodInquiry
	 * 方法说明：媒资价格信息查询
	 * @param contentID 媒资标识
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodInquiryListener 回调
	 * */
	@Override
	public void vodInquiry(String contentID, int connectTimeout,int soTimeout,final GetVodInquiryListener vodInquiryListener) {
		final VodInquiryParser vodInquiryParser = new VodInquiryParser();
		HashMap<String, String> map = new HashMap<String, String>();
		// Same session keys as vodDetail; the reply is parsed into a VodBuy instead of a VOD.
		map.put("token", TOKEN);
		map.put("terminal_type", TERMINAL_TYPE);
		map.put("contentID", contentID);
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("inquiry");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		vodInquiryListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = vodInquiryParser.ParseRetCodeVOD(result);
					// Only code 0 produces a VodBuy; every other code, positive or negative, is
					// reported as onFail.
					switch (retCode) {
						case 0:
						{
							VodBuy vodBuy = vodInquiryParser.parserJSON(result);
							if(vodBuy != null)
								vodInquiryListener.onSuccess(vodBuy);
							else
								vodInquiryListener.onFail(-10);
						}
						    break;
						default:
							vodInquiryListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					vodInquiryListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodInquiryListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：vodPayPlay
	 * 方法说明：付费播放
	 * @param lockPWD 锁密码
	 * @param contentID 媒资标识
	 * @param paySign 串码
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodPlayListener 回调
	 * */
	@Override
	public void vodPayPlay(String lockPWD, String contentID, String paySign,
			int connectTimeout,int soTimeout,final GetVodPlayListener vodPlayListener) {
		final VodPayParser vodPayParser = new VodPayParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", TOKEN);
		// The length test is always true for a non-null string, so any non-null password is sent,
		// including "" or spaces; only null omits the key.
		if ((lockPWD != null) && (lockPWD.trim().length() >= 0)) {
			map.put("lockPWD", lockPWD);
		}
		map.put("contentID", contentID);
		// The pay sign follows the same rule: omitted only when null.
		if ((paySign != null) && (paySign.trim().length() >= 0)) {
			map.put("paySign", paySign);
		}
		map.put("terminal_type", TERMINAL_TYPE);
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("payPlay");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		vodPlayListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = vodPayParser.ParseRetCodeVOD(result);
					// Unlike vodPlay there is no preview branch; only code 0 reaches onSuccess,
					// and -4 or 1 are reported through onFail.
					switch (retCode) {
						case 0:
						{
							VOD vodInfo = vodPayParser.parserJSON(result);
							if(vodInfo != null)
								vodPlayListener.onSuccess(vodInfo);
							else
								vodPlayListener.onFail(-10);
						}
						    break;
						default:
							vodPlayListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					vodPlayListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodPlayListener.onExection(ex);
			}
		}));
	}


	
	/**方法名称：vodStop
	 * 方法说明：中断播放
	 * @param contentID 媒资标识
	 * @param breakPoint 退出播放的时间
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param callBackListener 回调
	 * */
	@Override
	public void vodStop(String contentID, String breakPoint,
			int connectTimeout,int soTimeout,final CallBackListener callBackListener) {
		// Commands that return no payload use the plain return-code parser and the no-argument
		// onSuccess.
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", TOKEN);
		map.put("contentID", contentID);
		// Content ID and break point are both put unchecked, and no terminal type is sent with
		// this command.
		map.put("breakPoint", breakPoint);
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("interruptPlay");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		callBackListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCodeVOD(result);
					// Code 0 means the interruption was recorded; any other code goes to onFail.
					switch (retCode) {
						case 0:
						{
							callBackListener.onSuccess();
						}
						    break;
						default:
							callBackListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					callBackListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				callBackListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：vodAssociation
	 * 方法说明：关联媒资查询
	 * @param contentID 媒资标识
	 * @param count 提取数量
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodListCommonListener 回调
	 * */
	@Override
	public void vodAssociation(String contentID,
            int count, int connectTimeout,int soTimeout,final GetVodListCommonListener vodListCommonListener) {
		final VodAssociationParser vodAssociationParser = new VodAssociationParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", TOKEN);
		map.put("terminal_type", TERMINAL_TYPE);
		map.put("contentID", contentID);
		// A count of zero or less omits the key and leaves the number of related items to the
		// portal.
		if(count>0) {
			map.put("count", count+"");
		}
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("associationProgramList");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		vodListCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					// Related items follow the list contract: positive code as item count,
					// otherwise onFail.
					int retCode = vodAssociationParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VOD> list = vodAssociationParser.parserJSON(result);
						if(list != null)
							vodListCommonListener.onSuccess(list ,retCode);
						else
							vodListCommonListener.onFail(-10);
					} else {
						vodListCommonListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodListCommonListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodListCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：vodTopSearchKey
	 * 方法说明：TOP搜索关键字
	 * @param key 搜索关键字，为空时不传
	 * @param count 获取条数
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodListCommonListener 回调
	 * */
	@Override
	public void vodTopSearchKey(String key, int count, int connectTimeout,int soTimeout,final GetVodListCommonListener vodListCommonListener) {
		final VodTopsSearchKeyParser vodTopsSearchKeyParser = new VodTopsSearchKeyParser();
		HashMap<String, String> map = new HashMap<String, String>();
		// This command sends the terminal type but never the token; a null or empty key is left
		// out, and so is a count of zero or less.
		map.put("terminal_type", TERMINAL_TYPE);
		if (key != null && !key.isEmpty()) {
			map.put("key", key);
		}
		if (count > 0) {
			map.put("count", count + "");
		}
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("topSearchWrods");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		vodListCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = vodTopsSearchKeyParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VOD> list = vodTopsSearchKeyParser.parserJSON(result);
						if(list != null)
							vodListCommonListener.onSuccess(list ,retCode);
						else
							vodListCommonListener.onFail(-10);
					} else {
						vodListCommonListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodListCommonListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodListCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：getVodCategoryOperList
	 * 方法说明：获取分类所在的精选项列表
	 * @param categoryID 分类标识
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodListCommonListener 回调
	 * */
	@Override
	public void getVodCategoryOperList(String categoryID, 
            int connectTimeout,int soTimeout,final GetVodListCommonListener vodListCommonListener) {
		// The reply is parsed with the same parser as getVodOperationList, so both commands yield
		// VOD lists of the same shape.
		final OperationListParser mOperationListParser = new OperationListParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Without a category ID the request carries no parameters.
		if (categoryID != null && !categoryID.isEmpty()) {
			paramsMap.put("categoryID", categoryID);
		}
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("categoryOperationList");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(paramsMap);
		vodListCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mOperationListParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VOD> list = mOperationListParser.parserJSON(result);
						if(list != null)
							vodListCommonListener.onSuccess(list ,retCode);
						else
							vodListCommonListener.onFail(-10);
					} else {
						vodListCommonListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodListCommonListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodListCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：getCategoryTopicList
	 * 方法说明：获取分类下的专题列表
	 * @param categoryID 分类标识
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param vodListCommonListener 回调
	 * */
	@Override
	public void getCategoryTopicList(String categoryID, 
            int connectTimeout,int soTimeout,final GetVodListCommonListener vodListCommonListener) {
		final CategoryTopicListParser categoryTopicListParser = new CategoryTopicListParser();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (categoryID != null && !categoryID.isEmpty()) {
			paramsMap.put("categoryID", categoryID);
		}
		// Terminal type is added after the optional filter and sent even when null.
		paramsMap.put("terminal_type", TERMINAL_TYPE);
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("categoryTopicList");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(paramsMap);
		vodListCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = categoryTopicListParser.ParseRetCodeVOD(result);
					if (retCode > 0) { //成功时返回数据条数
						List<VOD> list = categoryTopicListParser.parserJSON(result);
						if(list != null)
							vodListCommonListener.onSuccess(list ,retCode);
						else
							vodListCommonListener.onFail(-10);
					} else {
						vodListCommonListener.onFail(retCode);
					}
				} catch (JSONException e) {
					vodListCommonListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				vodListCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：vodOrderProduct
	 * 方法说明：订购产品
	 * @param productID 产品编号
	 * @param lockPWD 锁密码
	 * @param paySign 串码
	 * @param count    0或没传为1 购买的个数
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param callBackListener 回调
	 * */
	@Override
	public void vodOrderProduct(String productID, String lockPWD, String paySign,
		  	int count, int connectTimeout,int soTimeout,final CallBackListener callBackListener) {
		// Ordering uses the plain return-code parser; success carries no data back to the
		// listener.
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", TOKEN);
		// The key is spelled "productId" here, while most other commands use the "ID" form, and it
		// is sent exactly as written.
		map.put("productId", productID);
		// As in vodPayPlay, any non-null password or pay sign is sent, even an empty one.
		if ((lockPWD != null) && (lockPWD.trim().length() >= 0)) {
			map.put("lockPWD", lockPWD);
		}
		if ((paySign != null) && (paySign.trim().length() >= 0)) {
			map.put("paySign", paySign);
		}
		// The count defaults to 1 when not positive, e.g. 5 sends "5" while 0 or -3 send "1".
		if ((count != 0) && (count > 0)) {
			map.put("count", count+"");
		} else {
			map.put("count", "1");
		}
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("orderProduct");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		callBackListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCodeVOD(result);
					switch (retCode) {
						case 0:
						{
							callBackListener.onSuccess();
						}
						    break;
						default:
							callBackListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					callBackListener.onExection(e);
				}
				
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				callBackListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：vodPraiseDegrade
	 * 方法说明：赞踩接口(无返回值)
	 * @param contentID 媒资标识
	 * @param type      1 表示赞 2表示踩
	 * @param connectTimeout 连接超时
	 * @param soTimeout	读取超时
	 * @param callBackListener 回调
	 * */
	@Override
	public void vodPraiseDegrade(String contentID, int type,
		  	int connectTimeout,int soTimeout,final CallBackListener callBackListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", TOKEN);
		map.put("contentID", contentID);
		// A type other than 1 or 2 is logged and then treated as 1, e.g. 0 sends "1"; the
		// reassignment changes only the local copy of the argument.
		if(type!=2 &&type!=1) {
			Log.e(TAG, "error type = "+type);
			type = 1;//默认赞
		}
		map.put("type", String.valueOf(type));
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("praiseDegrade");
		requestEntity.setUrl(VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		callBackListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					// Only code 0 counts as success; the reply carries no data beyond its return
					// code.
					int retCode = mRetParser.ParseRetCodeVOD(result);
					switch (retCode) {
						case 0:
						{
							callBackListener.onSuccess();
						}
						    break;
						default:
							callBackListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					callBackListener.onExection(e);
				}				
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				callBackListener.onExection(ex);
			}
		}));
	}
	
	/**
	 * 通过A精选项的ID获取该精选项所对应的产品包列表
	 * */
	@Override
	public void vodOperationProductList(String operationCode, int connectTimeout, int soTimeout, final OperationProductListListener mOperationProductListListener) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// A missing operation code is logged but the request is still sent, without that key.
		if (null != operationCode && !operationCode.isEmpty()) {
			paramsMap.put("operationCode", operationCode);
		} else {
			Log.e(TAG, "operationCode is null");
		}
		
		// Static fields are read through the parent type; these are the same values the other
		// methods read unqualified.
		paramsMap.put("terminal_type", INetVODManager.TERMINAL_TYPE);
		paramsMap.put("token", INetVODManager.TOKEN);
		
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("operationProductList");
		requestEntity.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(paramsMap);
		mOperationProductListListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					/**处理数据*/
					OperationProductListParser parser = new OperationProductListParser();
					// This parser reads its code through ParseRetCode rather than ParseRetCodeVOD,
					// and success here is exactly 0, not a positive count.
					int retCode = parser.ParseRetCode(result);
					if (retCode == 0) {
						List<OperationProduct> list = parser.parserJSON(result);
						if (null != list) {
							// onSuccess receives only the list, so the listener gets no item count
							// from the return code.
							mOperationProductListListener.onSuccess(list);
						} else {
							mOperationProductListListener.onFail(-10);
						}
					} else {
						mOperationProductListListener.onFail(retCode);
					}
				} catch (JSONException e) {
					mOperationProductListListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception ex, String message) {
				mOperationProductListListener.onExection(ex);
			}
		}));
	}
	
	/** 专题内容详细信息查询接口 */
	@Override
	public void vodTopicDetail(String topicCode, int connectTimeout,int soTimeout,final GetVodDetailListener vodTopicDetailListener) {
		HashMap<String,String> map = new HashMap<String, String>();
		// The topic code is put unchecked, so null or "" is sent as given.
		map.put("topicCode", topicCode);
		
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("topicDetail");
		requestEntity.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		vodTopicDetailListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				// The parser is created inside the callback, once per response, rather than before
				// the request is sent.
				VodTopicDetailParser parser = new VodTopicDetailParser();
				try {
					int retCode = parser.ParseRetCodeVOD(result);
					// Same detail rule as vodDetail: 0 parses a VOD, a null parse is onFail(-10),
					// and other codes go to onFail.
					switch (retCode) {
						case 0:
							{
								VOD vodInfo = parser.parserJSON(result);
								if(vodInfo != null) {
									vodTopicDetailListener.onSuccess(vodInfo);
								} else {
									vodTopicDetailListener.onFail(-10);
								}
							}
							break;
						default:
							vodTopicDetailListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					vodTopicDetailListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception ex, String message) {
				vodTopicDetailListener.onExection(ex);
			}
		}));
		
	}
	
	/**
	 * Passes the tag to the transport and returns its answer on whether a request was cancelled.
	 */
	@Override
	public boolean cancelReq(String tag) {
		return httpRequest.cancel(tag);
	}
	
	/**
	 * Cancels every request on the shared transport, including requests started by other callers
	 * of this instance.
	 */
	@Override
	public void cancelReq() {
		httpRequest.cancelAll();
	}
	
	/** 精选项详细信息查询接口 */
	@Override
	public void getOperationDetail(String operationCode, int connectTimeout, int soTimeout, final GetVodCommonListener getVodCommonListener) {
		HashMap<String,String> map = new HashMap<String, String>();
		// The operation code is put unchecked; no token or terminal type is sent.
		map.put("operationCode", operationCode);
		
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("operationDetail");
		requestEntity.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		getVodCommonListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				OperationDetailParser parser = new OperationDetailParser();
				try {
					int retCode = parser.ParseRetCodeVOD(result);
					// The operation detail arrives as a VOD and is delivered through the common
					// listener on code 0.
					switch (retCode) {
						case 0:
							{
								VOD vodInfo = parser.parserJSON(result);
								if(vodInfo != null) {
									getVodCommonListener.onSuccess(vodInfo);
								} else {
									getVodCommonListener.onFail(-10);
								}
							}
							break;
						default:
							getVodCommonListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					getVodCommonListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception ex, String message) {
				getVodCommonListener.onExection(ex);
			}
		}));
	}
	
	/**方法名称：homeCofigList
	 * 方法说明：返回首页配置信息
	 * @param connectTimeout连接超时
	 * @param soTimeout读取超时
	 * @param homeCofigListListener回调
	 * */
	@Override
	public void homeCofigList(int connectTimeout, int soTimeout,final HomeCofigListListener homeCofigListListener) {
		HashMap<String,String> map = new HashMap<String, String>();
		// Only the terminal type is sent; no api version is set, unlike menuCofigList.
		map.put("terminal_type", INetVODManager.TERMINAL_TYPE);
		
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("homeConfigList");
		requestEntity.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		homeCofigListListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				VodHomeConfigParser parser = new VodHomeConfigParser();
				try {
					int retCode = parser.ParseRetCodeVOD(result);
					// A positive code counts as success, but onSuccess is given only the list, not
					// the count.
					if (retCode > 0) { //成功时返回数据条数
						List<HomeConfig> list = parser.parserJSON(result);
						if(list != null)
							homeCofigListListener.onSuccess(list);
						else
							homeCofigListListener.onFail(-10);
					} else {
						homeCofigListListener.onFail(retCode);
					}
					
				} catch (JSONException e) {
					homeCofigListListener.onExection(e);
				}
			}
			@Override
			public void onFailure(Exception ex, String message) {
				homeCofigListListener.onExection(ex);
			}
		}));
	}

	/**方法名称：menuCofigList
	 * 方法说明：返回菜单配置信息
	 * @param connectTimeout连接超时
	 * @param soTimeout读取超时
	 * @param menuCofigList回调
	 * */
	@Override
	public void menuCofigList(int connectTimeout, int soTimeout,final MenuCofigList menuCofigList) {
		HashMap<String,String> map = new HashMap<String, String>();
		// Built like homeCofigList, but with an api version and a MenueConfig list parser.
		map.put("terminal_type", INetVODManager.TERMINAL_TYPE);
		
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("menuConfigList");
		requestEntity.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		requestEntity.setApiVersion("1");
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		menuCofigList.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				VodMenueConfigParser vodMenueConfigParser = new VodMenueConfigParser();
				try {
					int retCode = vodMenueConfigParser.ParseRetCodeVOD(result);
					// Code 0 means no entries and goes to onFail(0) instead of delivering an empty
					// list.
					if (retCode > 0) { //成功时返回数据条数
						List<MenueConfig> list = vodMenueConfigParser.parserJSON(result);
						if(list != null)
							menuCofigList.onSuccess(list);
						else
							menuCofigList.onFail(-10);
					} else {
						menuCofigList.onFail(retCode);
					}
					
				} catch (JSONException e) {
					menuCofigList.onExection(e);
				}
			}
			@Override
			public void onFailure(Exception ex, String message) {
				menuCofigList.onExection(ex);
			}
		}));
	}

	/**
	 * 上传订单信息
	 */
	@Override
	public void uploadOrder(String orderID, String price, String content, String shortContent, int connectTimeout,
			int soTimeout, final CallBackListener callBackListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", INetVODManager.TOKEN);
		// Keys use the "Id" spelling ("orderId", "contentId") and are sent exactly as written; the
		// content argument fills "contentId".
		map.put("orderId", orderID);
		map.put("price", price);
		map.put("contentId", content);
		
		// The short content value is sent as "vodId" only when non-empty, and null or "" omits it.
		if ((null != shortContent) && (!shortContent.isEmpty())) {
			map.put("vodId", shortContent);
		}
	
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("uploadOrder");
		requestEntity.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		callBackListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCodeVOD(result);
					switch (retCode) {
						case 0:
						{
							callBackListener.onSuccess();
						}
						    break;
						default:
							callBackListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					callBackListener.onExection(e);
				}
				
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				callBackListener.onExection(ex);
			}
		}));
	}

	/**
	 * 方法名称：praiseDegradeDetail
	 * 接口说明：获取用户对该contentID的赞踩详情，回调 0 无，1 赞，2 踩
	 * */
	@Override
	public void praiseDegradeDetail(String contentId, int connectTimeout,
			int soTimeout, final PraiseDegradeDetailListener praiseDegradeDetailListener) {
		// Only the token and content ID are sent; the reply's code and an optional "type" field
		// decide the value given to the listener.
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", INetVODManager.TOKEN);
		map.put("contentID", contentId);
		
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("praiseDegradeDetail");
		requestEntity.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		praiseDegradeDetailListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCodeVOD(result);
					switch (retCode) {
						// Code 0 means no vote is recorded and is reported as onSuccess(0), not as
						// a failure.
						case 0:
						{
							praiseDegradeDetailListener.onSuccess(0);
						}
						    break;
						// Code 1 re-reads the raw reply as JSON to get the top-level "type" field;
						// a non-integer value there throws JSONException and ends in onExection.
						case 1:
						{
							JSONObject obj = new JSONObject(result);
							int type = 0; 
							// A missing or JSON-null "type" leaves 0, so a code of 1 without that
							// field is reported as no vote.
							if (!obj.isNull("type")) {
								type = obj.getInt("type");
							}
							// Only 1 and 2 are passed on as given; any other number, e.g. 3, is
							// reported as 0.
							if (type == 1) {
								praiseDegradeDetailListener.onSuccess(1);
							} else if (type == 2) {
								praiseDegradeDetailListener.onSuccess(2);
							} else {
								praiseDegradeDetailListener.onSuccess(0);
							}
						}
							break;
						// All other codes, including other positive ones, go to onFail unchanged.
						default:
							praiseDegradeDetailListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					praiseDegradeDetailListener.onExection(e);
				}				
			}
			
			@Override
			public void onFailure(Exception ex, String message) {
				praiseDegradeDetailListener.onExection(ex);
			}
		}));
		
	}

	/**
	 * Fetches hospital data for an optional code along with the terminal type; on code 0 one reply
	 * is read by two parsers.
	 */
	@Override
	public void hospitalInfo(String code, int connectTimeout,
			int soTimeout, final GetHospitalInfoListener getHospitalInfoListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("terminal_type", INetVODManager.TERMINAL_TYPE);
		if (code != null && !code.isEmpty()) {
			map.put("code", code);
		}
		
		BaseRequest requestEntity = new BaseRequest();
		requestEntity.setCommand("hospitalInfo");
		requestEntity.setUrl(INetVODManager.VODPORTAL_ADDRESS);
		requestEntity.setConnTimeout(connectTimeout);
		requestEntity.setSoTimeOut(soTimeout);
		requestEntity.setMethod(1);
		requestEntity.setParamsMap(map);
		getHospitalInfoListener.onPrepare(httpRequest.send(requestEntity, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCodeVOD(result);
					switch (retCode) {
						// Codes -9 and -1 have their own cases but take the same path as the
						// default branch: onFail with the code.
						case -9:
							getHospitalInfoListener.onFail(retCode);
							break;
						case -1:
							getHospitalInfoListener.onFail(retCode);
							break;
						case 0:
						{
							HospitalParser parser = new HospitalParser();
							HospitalVideoParser hospitalVideoParser = new HospitalVideoParser();
							// Both objects are parsed from the same reply string and passed
							// together to onSuccess without a null test, so no -10 is produced
							// here.
							Hospital mHospital = parser.parserJSON(result);
							HospitalVideo mHospitalVideo = hospitalVideoParser.parserJSON(result);
							getHospitalInfoListener.onSuccess(mHospital, mHospitalVideo);
						}
							break;
						default:
							getHospitalInfoListener.onFail(retCode);
							break;
					}
				} catch (JSONException e) {
					// A JSONException from either parser ends here, so onSuccess is never called
					// with just one of the two objects.
					getHospitalInfoListener.onExection(e);
				}
				
			}

			@Override
			public void onFailure(Exception ex, String message) {
				getHospitalInfoListener.onExection(ex);
			}
		}));
		
	}

}
