/*
 * A list page of live channels that shows a loading indicator in place of the list whenever there
 * is nothing to show, and starts live playback of the channel the user taps. setProgramData stores
 * the track fields and fills the list with a fresh ChannelEpgAdapter built from one entry of the
 * given map; a null or empty map hides the list and sets loading state 4. Both pull-to-refresh and
 * tapping the loading view end in onRefresh, which passes this page to the registered
 * OnProgramPageRefreshListener. onRefreshComplete stops the list's refresh and load-more
 * indicators and stamps the refresh time.
 */
package com.ralvavio.view.paper;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.adapter.ChannelEpgAdapter;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.view.XListView;
import com.ralvavio.view.LoadingDate;
import com.zero.tools.debug.Logs;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: online直播页面的平铺view
 * @ClassName: OnlineProgramView
 */
public class OnlineProgramView extends LinearLayout implements 
XListView.OnListRefreshListener, LoadingDate.TouchRefreshListener{
	
	private XListView listView;
	private LoadingDate loadingView;
	private Context context;
	/**
	 * Stays null until setProgramData finds data, so taps before then start nothing; it is the
	 * same list given to the adapter, so list rows and indexes line up.
	 */
	private List<Tv> channels;
	/** 列表头部的条目数，点击位置需减去该值 */
	private int headerCount = 1;
	private OnProgramPageRefreshListener refreshListener;
	private String trackId;
	private String trackName;
	private String enCode;
	
	public OnlineProgramView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * The track fields are stored before the emptiness check, so later taps use the latest values
	 * even when no list is shown. Only the first entry from the HashMap iterator is used, and
	 * HashMap iteration order is not fixed, so with several entries which group is shown is not
	 * determined by insertion order.
	 */
	public void setProgramData(HashMap<List<Tv>, Map<String,List<Epg>>> groupList,
			String trackid, String trackname, String en) {
		this.trackId = trackid;
		this.trackName = trackname;
		this.enCode = en;
		
		if (groupList != null && groupList.size() != 0) {
			showList();
			Iterator<Map.Entry<List<Tv>, Map<String,List<Epg>>>> it = groupList.entrySet().iterator();
			if(it.hasNext()){
				loadingView.setState(3);
				Map.Entry<List<Tv>, Map<String,List<Epg>>> entry = it.next();
				channels = entry.getKey();
				Map<String,List<Epg>> epgs = entry.getValue();
				// A new adapter replaces any previous one on every call, so the list always
				// reflects the latest channels and EPG map.
				ChannelEpgAdapter epgAdapter = new ChannelEpgAdapter(
						context, channels, epgs);
				listView.setAdapter(epgAdapter);
			}else{
				setLoadingState(4);
			}
		} else {
			setLoadingState(4);
		}
	}
	
	/**
	 * 显示加载状态，并隐藏列表
	 * @param type
	 */
	public void setLoadingState(int type) {
		loadingView.setState(type);
		listView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示“点击刷新的提示”
	 */
	public void showIdle(){
		loadingView.setState(1);
		listView.setVisibility(View.GONE);
	}

	/**
	 * 显示出列表，隐藏loading状态
	 */
	public void showList(){
		listView.setVisibility(View.VISIBLE);
		loadingView.setState(3);
	}
	
	/**
	 * Called from the constructor so listView and loadingView exist before any other method
	 * touches them; inflating with this as root attaches the layout's children directly to this
	 * view.
	 */
	private View initView() {
		View v = View.inflate(context, R.layout.fragment_online, this);
		listView = (XListView) v.findViewById(R.id.online_channel_programListView);
		loadingView = (LoadingDate) v.findViewById(R.id.vod_home_loading_date);
		// Taps on the loading view arrive at onTouchRefresh.
		loadingView.setOnTouchRefresh(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		//点击进入直播播放
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(channels!=null && channels.size()>0){
					// Positions count the list header, so with headerCount 1 a tap at position 1
					// plays channels.get(0) and a tap at position 0, the header, is ignored.
					if(position - headerCount>=0){
						Tv tv = channels.get(position - headerCount);
						Logs.i("OnItemClickListener :trackid:"+trackId+"trackname:"+trackName+"en:"+enCode);
						PlayerLauncher.getInstance(context).playTvWithTrack(tv, trackId, trackName, enCode);
						
					}
				}
			}
		});
		
		return v;
	}

	@Override
	public void onRefresh() {
		// With no listener registered a refresh request does nothing.
		if(refreshListener != null)
			refreshListener.onPageRefresh(this);
	}
	
	public void setOnRefreshLisioner(OnProgramPageRefreshListener listener){
		this.refreshListener = listener;
	}
	
	@Override 
	public void onLoadMore() {
	}
	
	/**
	 * Stops both indicators because either gesture may have started one. The label uses server
	 * time from DateUtil rather than the device clock, formatted as "MM月dd日   HH:mm:ss" in the
	 * default locale.
	 */
	public void onRefreshComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		Date date = new Date(DateUtil.currentServerTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat(
				"MM月dd日   HH:mm:ss", Locale.getDefault());
		String date_label = format.format(date);
		listView.setRefreshTime(date_label);
	}
	
	@Override
	public void onTouchRefresh() {
		// Hides the list and shows state 1 first, then asks the listener to reload.
		showIdle();
		onRefresh();
	}
	
	public static interface OnProgramPageRefreshListener{
		void onPageRefresh(OnlineProgramView programView);
	}

}
