/*
 * Shows live-programme search results as a vertical stack of date sections, each holding one block
 * per channel with a list of that channel's programmes. showResults rebuilds the stack from a
 * date-keyed map, and bindDateItem fills each section and wires row taps to live play, programme
 * play or a reservation toggle. Toggles pass through the handler after a short delay. bookEvent or
 * cancelEvent then reserve remotely for logged-in users or locally for guests, and refresh both
 * the row's list adapter and the optional pager adapter set through setAdapter. setTimeLong
 * supplies the clock offset used to judge programme times.
 */
package com.ralvavio.view.paper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.adapter.SearchEpgAdapter;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.ReserveGateway;
import com.ralvavio.formwork.gateway.SearchGateway;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.message.EpgPromptMsg;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.utils.TimeFormatUtils;
import com.ralvavio.view.EpgResultSubItem;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.view.SearchEpgResultItem;
import com.ralvavio.view.Toaster;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

public class EpgSearchResultView extends LinearLayout {
	/**
	 * Message code for a delayed reservation toggle; sharing one code lets a new tap remove a
	 * toggle that is still queued.
	 */
	private final static int RESERVE_REFRESH_WHAT = 4 ;
	
	private Context context;
	private LoadingDate loadingView;
	private ScrollView resultScroll;
	private LinearLayout resultContainer;
	/**
	 * Milliseconds added to the device clock to get the current time the list adapters compare
	 * programmes against; zero until setTimeLong is called.
	 */
	private long timeOffset;
	/**
	 * Programme of the most recently tapped row, read from that row's tag.
	 */
	private Epg selectedEpg;
	private boolean loggedIn;
	/**
	 * Id of a booking request still in flight, kept so a newer request can cancel it; cleared on
	 * success, failure or exception.
	 */
	private String pendingBookId;
	/**
	 * Same role as pendingBookId, but for cancel-reservation requests, so a booking and a cancel
	 * in flight never cancel each other.
	 */
	private String pendingCancelId;
	/**
	 * Optional; when set, it is told to redraw after every successful reservation change.
	 */
	private LivePlaybackPagerAdapter pagerAdapter;
	/**
	 * Created without a Looper, so it handles messages on the thread that constructs this view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESERVE_REFRESH_WHAT:
				Bundle bundle = msg.getData();
				// isEvent is the reservation state at tap time: true means the programme was
				// already reserved, so the toggle cancels it, and false books it.
				boolean isEvent = bundle.getBoolean("isEvent");
				Epg epg = (Epg)bundle.getSerializable("epg");
				SearchEpgAdapter adapter = (SearchEpgAdapter)bundle.getSerializable("adapter");
				
				if (isEvent) {
					cancelEvent(epg,adapter);
				} else {
					bookEvent(epg,adapter);
				}
			default:
				break;
			}
		}
	};

	public EpgSearchResultView(Context context) {
		super(context);
		this.context=context;
		initViews();
	}
	private void initViews(){
		// Inflates the layout directly into this LinearLayout, so the returned view is this view
		// itself.
		View view=View.inflate(context, R.layout.search_epg_fragment, this);
		loadingView=(LoadingDate) view.findViewById(R.id.epg_loading);
		resultScroll=(ScrollView) view.findViewById(R.id.sv_epg_result);
		resultContainer=(LinearLayout) view.findViewById(R.id.ll_epg_result);
	}

	public void showResults(LinkedHashMap<String, LinkedHashMap<Tv, List<Epg>>> searchResult) {
		// Old sections are removed first, so a second call replaces the results rather than
		// appending to them.
		resultContainer.removeAllViews();
		if (searchResult != null && searchResult.size() > 0) {
			loadingView.setVisibility(View.GONE);
			List<Entry<String, LinkedHashMap<Tv, List<Epg>>>> resultList = new ArrayList<Entry<String,LinkedHashMap<Tv,List<Epg>>>>(searchResult.entrySet());
			// Walks the entries from last to first, so the map's insertion order is shown
			// reversed: with keys A, B, C added in that order, C appears on top, then B, then A.
			for(int i = resultList.size()-1; i>=0; i--){
				Entry<String, LinkedHashMap<Tv, List<Epg>>> entry = resultList.get(i);
				SearchEpgResultItem resultItem = new SearchEpgResultItem(context);
				bindDateItem(resultItem, entry);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				// The first section added (the map's last entry) gets a 2-pixel top margin; every
				// later section gets 10 pixels.
				if(i == resultList.size()-1){
					layoutParams.setMargins(0, 2, 0, 0);
					resultContainer.addView(resultItem,layoutParams);
				}else{
					layoutParams.setMargins(0, 10, 0, 0);
					resultContainer.addView(resultItem,layoutParams);
				}
			}
		} else {
			// A null or empty map reuses the loading view as an empty-result prompt.
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showErrorPrompt(R.drawable.ic_search_result_empty,context.getString(R.string.no_live_result));
		}
	}
	
	/**
	 * Fills one date section. The key must be a yyyy-MM-dd string, and each Tv entry of the value
	 * map becomes one channel block with its own list and adapter.
	 */
	private void bindDateItem(SearchEpgResultItem item, Entry<String, LinkedHashMap<Tv, List<Epg>>> entry){
		String dateTime = entry.getKey();
		LinkedHashMap<Tv, List<Epg>> linkedHashMap = entry.getValue();

		Date date = TimeFormatUtils.parseDate(dateTime, "yyyy-MM-dd");

		item.getTvData().setText(TimeFormatUtils.formatDate(date, "MM月dd日"));
		// If the key fails to parse, the weekday is left blank instead of passing null to
		// getWeekDay.
		String str = date != null ? TimeFormatUtils.getWeekDay(date) : "";
		str = normalizeWeekday(str);
		item.getTvWeek().setText(str);
		LinearLayout layout = item.getLlContent();
		SearchEpgAdapter adapter = null ;
		for(Entry<Tv, List<Epg>> pairs : linkedHashMap.entrySet()){
			Tv tv = pairs.getKey(); 
			final List<Epg> epgs = pairs.getValue();   //节目单列表
			final EpgResultSubItem subItem = new EpgResultSubItem(context);
			TextView textView = subItem.getTvShow(); //频道台名称
			ImageView imageView = subItem.getIvShow(); //频道台图片
			if(tv.getName()!=null){
				textView.setText(tv.getName());
			}
			ImageLoader.getInstance().displayImage(tv.getImageLink(), imageView);
			
			//绑定事件
			final ListView listView = subItem.getList();
			// Each channel's adapter receives the offset-adjusted time at the moment it is built.
			long nowTime = getNowTime();
			//初始化adapter
			adapter = new SearchEpgAdapter(epgs,context,nowTime);
			listView.setAdapter(adapter);
			// Final copy, so this row's listener refreshes this channel's adapter and not
			// whichever one the loop created last.
			final SearchEpgAdapter finalAdapter = adapter ;
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PlayerState playerState = PlayerState.getInstance();
					// The row view carries its programme under tag_six and an action code under
					// tag_seven; codes other than 1, 2 and 3 do nothing.
					selectedEpg = (Epg) view.getTag(R.id.tag_six);
					switch ((Integer) view.getTag(R.id.tag_seven)) {
					// 如果是频道的话
					case 1:
						// Action 1 plays the programme's channel live, using a Tv built from only
						// its service id and name.
						Tv tv = new Tv();
						int serviceic = selectedEpg.getServiceID();
						String servicename = selectedEpg.getServiceName();
						tv.setId(serviceic);
						tv.setName(servicename);
						PlayerLauncher.getInstance(context).playTvWithTrack(tv, "","","5");
						playerState.setSeekOffset(-5);
						break;
					// 播放节目单
					case 2:
						// Action 2 plays the programme itself with audio on; both play actions set
						// a seek offset of -5 on the shared player state.
						playerState.setSeekOffset(-5);
						playerState.setAudioOn(true);
						PlayerLauncher.getInstance(context).playEpgWithTrack(selectedEpg, "","","5");
						break;
					// 预约或取消预约
					case 3:
						String epgId = selectedEpg.getId();
						// Action 3 reads the reservation state now and posts the toggle 100 ms
						// later. Removing any queued toggle first means several taps within that
						// window collapse into the last one.
						boolean isEvent = EpgReserveManager.getInstance(context).isReserved(epgId);
						handler.removeMessages(RESERVE_REFRESH_WHAT);
						Message msg = handler.obtainMessage(RESERVE_REFRESH_WHAT);
						Bundle b = new Bundle();
						b.putSerializable("isEvent", isEvent);
						b.putSerializable("epg", selectedEpg);
						b.putSerializable("adapter", finalAdapter);
						msg.setData(b);
						handler.sendMessageDelayed(msg, 100);

						break;
					default:
						break;
					}
				}

			});
			layout.addView(subItem);
		}
		//重新定位到顶部
		resultScroll.scrollTo(0, 0);
	}
	/**
	 * Turns a short weekday name (周一 … 周日) into its long form (星期一 … 星期日); any other string is
	 * returned unchanged.
	 */
	private String normalizeWeekday(String str) {
		if (str.equalsIgnoreCase("周一")) {
			str = "星期一";
		} else if (str.equalsIgnoreCase("周二")) {
			str = "星期二";
		} else if (str.equalsIgnoreCase("周三")) {
			str = "星期三";
		} else if (str.equalsIgnoreCase("周四")) {
			str = "星期四";
		} else if (str.equalsIgnoreCase("周五")) {
			str = "星期五";
		} else if (str.equalsIgnoreCase("周六")) {
			str = "星期六";
		} else if (str.equalsIgnoreCase("周日")) {
			str = "星期日";
		}
		return str;
	}

	// 设置与本地时间的偏差
	public void setTimeLong(long timeLong) {
		// Call this before showResults; adapters that were built earlier keep the time they were
		// given.
		this.timeOffset = timeLong;
	}
	
	// 获取当前时间
	private long getNowTime() {
		return System.currentTimeMillis() + timeOffset;
	}
	
	/**
	 * Reserves a programme by one of three paths: a remote request when logged in, a local visitor
	 * reservation when guest access is on, and otherwise a login prompt.
	 */
	private void bookEvent(final Epg epg, final SearchEpgAdapter adapter) {
		String epgId = epg.getId();		
		loggedIn = LoginProxy.getInstance(context).isLoggedIn();	
		if(loggedIn){
			ReserveGateway.getInstance(context).reserveEvent(epgId, 10000, 10000, new UserStateListener() {
				@Override
				public void onPrepare(String requestId) {
					// If a request id arrives while another booking is pending, the older one is
					// cancelled through SearchGateway, so only the newest booking stays in flight.
					if (pendingBookId == null) {
						pendingBookId = requestId;
					} else {
						SearchGateway.getInstance(context).cancelRequest(pendingBookId);
						pendingBookId = requestId;
					}
				}
				@Override
				public void onFail(int failCode) {
					pendingBookId = null;
					// Only code -2 is handled: the user is logged out and shown the mapped
					// message. Other failure codes end without feedback.
					switch (failCode) {
					case -2:
						LoginProxy.getInstance(context).onLogout();
						String failMsg = EpgPromptMsg.getFailMsg("eventSearch", failCode);
						Toaster.show(context, failMsg);
						break;
					}
				}
				@Override
				public void onExection(Exception e) {
					pendingBookId = null;					
				}
				@Override
				public void onSuccess() {
					pendingBookId = null;
					// The reservation is recorded locally before the redraw, so the lists show the
					// new state.
					EpgReserveManager.getInstance(context).addUserReserve(epg);
					adapter.notifyDataSetChanged();
					refreshAdapter();
					Toaster.show(context, "预约成功");
				}
			});
		}else if(AppConfig2.guestAccessEnabled){
			// Guest path: no network call; the reservation is stored locally and the views refresh
			// at once.
			EpgReserveManager.getInstance(context).addVisitorReserve(epg);
			EpgReserveManager.getInstance(context).isReserved(epg.getId());
			adapter.notifyDataSetChanged();
			refreshAdapter();
			Toaster.show(context, "预约成功");
		}else{
			LoginAlertHelper.getInstance(context).showLoginAlert();
		}
	}
	
	/**
	 * Mirror of bookEvent for removing a reservation, tracked through pendingCancelId instead of
	 * pendingBookId.
	 */
	private void cancelEvent(final Epg epg, final SearchEpgAdapter adapter) {
		String epgId = epg.getId();
		loggedIn = LoginProxy.getInstance(context)
				.isLoggedIn();
		// 如果当前用户登录了
		if (loggedIn) {
			ReserveGateway.getInstance(context).cancelReserveEvent(epgId, 10000, 10000, new UserStateListener() {
				@Override
				public void onPrepare(final String requestId) {
					if (pendingCancelId == null) {
						pendingCancelId = requestId;
					} else {
						SearchGateway.getInstance(context).cancelRequest(pendingCancelId);
						pendingCancelId = requestId;
					}
				}
				@Override
				public void onFail(int failCode) {
					pendingCancelId = null;
					switch (failCode) {
					// On -2 the message is shown before logging out, the reverse of the order in
					// bookEvent.
					case -2:
						String failMsg = EpgPromptMsg.getFailMsg("eventSearch", failCode);
						Toaster.show(
								context,
								failMsg);
						LoginProxy.getInstance(context)
								.onLogout();
						break;
					default:

						break;
					}
				}
				@Override
				public void onExection(Exception e) {
					pendingCancelId = null;
				}

				@Override
				public void onSuccess() {
					pendingCancelId = null;
					// The local record is dropped before the redraw.
					EpgReserveManager.getInstance(context).removeUserReserve(epg);
					adapter.notifyDataSetChanged();
					refreshAdapter();
					Toaster.show(context, "取消预约成功");
				}

			});
		} else if (AppConfig2.guestAccessEnabled) {// 如果是访客模式
			// Guest path removes the visitor reservation locally, with no network call.
			EpgReserveManager.getInstance(context).removeVisitorReserve(epg);
			EpgReserveManager.getInstance(context).isReserved(epg.getId());
			adapter.notifyDataSetChanged();
			refreshAdapter();
			Toaster.show(context, "取消预约成功");
		} else{// 提示登录
			LoginAlertHelper.getInstance(context).showLoginAlert();
		}
	}
	//刷新页面适配器
		public void setAdapter(LivePlaybackPagerAdapter adapter){
			// Stores the pager adapter that refreshAdapter notifies; passing null turns that
			// refresh off.
			this.pagerAdapter = adapter ;
		}
		private void refreshAdapter(){
			if(pagerAdapter != null){
				pagerAdapter.notifyDataSetChanged();
			}
		}
}
