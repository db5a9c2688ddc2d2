/*
 * Builds home-page VOD content in two stages: a home configuration list request, then one topic
 * program request for each configuration entry. topicNames keeps the entries' names in order, and
 * topicVods maps each name to null until that topic's request ends. Every ending (success, failure
 * or exception) stores a list for its topic and then checks whether any slot is still null; the
 * ending that finds none calls the callback with RESULT_SUCCESS. A failed or empty configuration
 * request, or a false AppConfig2.homeConfigEnabled, reports RESULT_FAILED. The callback has to be
 * set before loadHomeVod, because the network listeners call it directly.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.zjsm.HomeConfig;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.callback.HomeCofigListListener;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;
import com.zero.tools.debug.Logs;
import com.ralvavio.formwork.common.config.AppConfig2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeVodLoader {
	
	private volatile static HomeVodLoader instance;
	
	/**
	 * Names in configuration order, skipping null entries; allTopicsLoaded walks this list to find
	 * each topic's slot.
	 */
	private List<String> topicNames;
	private Map<String,List<VOD>> topicVods;
	
	
	private HomeVodCallback callback;
	private Context context;
	private NetVODManager vodManager;
	private String requestId;
	private HomeVodLoader(Context context){
		this.context = context;
		vodManager = NetVODManager.getInstance(context);
	}
	
	public static synchronized HomeVodLoader getInstance(final Context context) {
		if (instance == null) {
			instance = new HomeVodLoader(context);
		}
		return instance;
	}
	
	public void loadHomeVod(){
		if (AppConfig2.homeConfigEnabled) {
			requestHomeConfig();
		}else{
			// This path alone checks the callback for null; the topicNames it passes are from the
			// last requestTopicPrograms call, or null if there was none.
			if(callback!=null){
				callback.onResult(HomeVodCallback.RESULT_FAILED,null,topicNames);
			}
		}
	}
	
	private void requestHomeConfig(){
		vodManager.homeCofigList(10000, 10000, new HomeCofigListListener(){

			@Override
			public void onPrepare(String requestId) {
				if(HomeVodLoader.this.requestId!=null){
					vodManager.cancelReq(HomeVodLoader.this.requestId);
				}
				HomeVodLoader.this.requestId = requestId;
			}

			@Override
			public void onFail(int retCode) {
				requestId = null;
				Logs.e("retCode:"+retCode);
				callback.onResult(HomeVodCallback.RESULT_FAILED,null,topicNames);
			}

			@Override
			public void onExection(Exception e) {
				requestId = null;
				Logs.e(e.getLocalizedMessage());
				callback.onResult(HomeVodCallback.RESULT_FAILED,null,topicNames);
			}

			@Override
			public void onSuccess(List<HomeConfig> homeConfigList) {
				Logs.i("homeConfigList.size"+homeConfigList.size());
				if (homeConfigList.size() > 0) {
					requestTopicPrograms(homeConfigList);
				}else{
					Logs.w("homeConfigList is null");
                    callback.onResult(HomeVodCallback.RESULT_FAILED,null,topicNames);
				}
			}
		});
	}
	
	/**
	 * Example: configurations A and B give topicNames [A, B] and topicVods {A=null, B=null}, then
	 * two topic requests go out; the callback fires once both slots hold lists.
	 */
	public void requestTopicPrograms(List<HomeConfig> homeConfigList){
		int size = homeConfigList.size();
		topicNames = new ArrayList<String>();
		topicVods = new HashMap<String,List<VOD>>();
		for (int i = 0;i<size;i++) {
			HomeConfig homeConfig = homeConfigList.get(i);
			if(homeConfig==null){
				Logs.e("homeConfig:null");
				continue;
			}
            String code = homeConfig.getCode();
            String name = homeConfig.getName();
            int number=homeConfig.getNum();
            topicNames.add(name);
            // The null placeholder marks the topic as pending for allTopicsLoaded; two entries
            // with the same name share one map slot.
            topicVods.put(name, null);
            vodManager.getVodTopicProgramList(code,1, number, 10000, 10000, new TopicVodListener(name));
		}
	}
	
	/**
	 * Carries its topic's name so the shared slot can be filled when that topic's request ends.
	 */
	private class TopicVodListener implements GetVodListCommonListener{
		
		String topicName;
		
		public TopicVodListener(String name){
			this.topicName = name;
		}

		@Override
		public void onPrepare(String requestId) {
			
		}

		@Override
		public void onFail(int retCode) {
			Logs.i("retCode:"+retCode);
			// A return code of -2 also calls LoginProxy's onLogout before the topic slot is
			// filled.
			if(retCode == -2){
				LoginProxy.getInstance(context).onLogout();
			}
			// A failed topic still gets an empty list, so it counts as loaded and the overall
			// result can be RESULT_SUCCESS with that topic empty.
			topicVods.put(topicName, new ArrayList<VOD>());
    		if(allTopicsLoaded(topicVods)){
    			callback.onResult(HomeVodCallback.RESULT_SUCCESS,topicVods,topicNames);
    		}
		}

		@Override
		public void onExection(Exception e) {
			Logs.e(e.getLocalizedMessage());
			topicVods.put(topicName, new ArrayList<VOD>());
    		if(allTopicsLoaded(topicVods)){
    			callback.onResult(HomeVodCallback.RESULT_SUCCESS,topicVods,topicNames);
    		}
		}

		@Override
		public void onSuccess(List<VOD> vodList, int totalNum) {
			Logs.e("success "+totalNum);
			topicVods.put(topicName, vodList);
    		if(allTopicsLoaded(topicVods)){
    			callback.onResult(HomeVodCallback.RESULT_SUCCESS,topicVods,topicNames);
    		}
		}
	}
	
	/**
	 * Looks up each name in topicNames, up to the map's size, and returns false if any slot is
	 * still null. Example: names [A, B] with {A=[v1], B=null} give false; once B's response stores
	 * a list, the result is true.
	 */
	private boolean allTopicsLoaded(Map<String,List<VOD>> map){
		boolean loaded = true;
		for(int i=0;i<map.size();i++){
			List<VOD> list = map.get(topicNames.get(i));
			if(list==null){
				loaded = false;
			}
		}
		return loaded;
	}
	
	public static interface HomeVodCallback{
		static final int RESULT_FAILED = 0;
		static final int RESULT_SUCCESS = 1;
		public void onResult(int resultCode,Map<String,List<VOD>> topicVods,List<String> topicNames);
	}
	
	public void setCallback(HomeVodCallback callback){
		this.callback = callback;
	}
}
