/*
 * Lets the user pick channels to add to the favourites list. Channel groups load first through
 * TvGroupGateway and each becomes one AddChannelView page. Selecting a tab or refreshing a page
 * posts a delayed MSG_LOAD_TVS, so only the last request within the delay loads that group's
 * channels into the current page. Gateway callbacks write shared fields such as groups, tvs and
 * the request ids, then post to the handler, which updates the views. Clicks toggle channels in
 * the static selectedTvs map. The add button merges these picks with the already collected
 * channels and saves them locally or through CollectionGateway, depending on login.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.formwork.adapter.ChannelPagerAdapter;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.CollectionGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.TvGateway;
import com.ralvavio.formwork.gateway.TvGroupGateway;
import com.ralvavio.service.callback.CallBackListener;
import com.ralvavio.service.callback.GetTvGroupsListener;
import com.ralvavio.service.callback.GetTvsListener;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.FavoriteCache;
import com.ralvavio.view.AddChannelView;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.view.Toaster;
import com.ralvavio.view.paper.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹添加频道
 */
public class AddLoveChannelActivity extends BaseActivity implements LoadingDate.TouchRefreshListener,AddChannelView.AddChannelListener {

	private Context context = null;
	private TextView addButton;
	private Button backButton;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private ChannelPagerAdapter pagerAdapter;
	private List<AddChannelView> pageViews;
	/**
	 * Groups from the last successful load; group i matches page i and tab i.
	 */
	private List<TvGroup> groups = new ArrayList<TvGroup>();
	/**
	 * Channels of the currently shown group; onChannelClick indexes into it by click position, so
	 * it must match the page's list.
	 */
	private List<Tv> tvs = new ArrayList<Tv>();
	//已选中的节目item
	private static HashMap<Integer, Tv> selectedTvs = new HashMap<Integer, Tv>();
	/**
	 * Channels already in favourites, taken from the "collect" extra; null when that extra is
	 * absent, which makes isCollected return false for every id.
	 */
	private List<Tv> collectedTvs = new ArrayList<Tv>();
	private int currentTab;
	/**
	 * Debounce delay in milliseconds before a posted MSG_LOAD_TVS runs.
	 */
	private int reloadDelayMs = 300;
	private LoadingDate loadingView;
	/**
	 * Ids of the latest prepared groups, channels and save requests; each onPrepare hands a
	 * still-held older id to SystemGateway.isDeviceRegistered before replacing it.
	 */
	private String groupsRequestId;
	private String tvsRequestId;
	/**
	 * Seq of the last collected channel; new picks are numbered after it.
	 */
	private int seqBase;
	/**
	 * Picks added minus picks removed; the add button is highlighted while this is above zero.
	 */
	private int newSelectedCount;
	private String saveRequestId;

	
	/**
	 * Message codes posted from gateway callbacks and listeners; the handler acts on GROUPS_READY,
	 * TVS_READY, LOAD_TVS and SAVE_SUCCESS.
	 */
	private static final int MSG_GROUPS_READY = 2;
	private static final int MSG_GROUPS_FAILED = 3;
	private static final int MSG_TVS_READY = 4;
	private static final int MSG_TVS_FAILED = 5;
	private static final int MSG_LOAD_TVS = 6;
	private static final int MSG_SAVE_SUCCESS = 7;
	private static final int MSG_SAVE_FAILED = 8;



	/**
	 * Built without a Looper argument, so it runs on the thread that constructs the activity;
	 * callbacks post here instead of touching views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GROUPS_READY:
				// A reload after onTouchRefresh reuses the list but drops the old pages, since
				// every group gets a fresh page and a new adapter below.
				if (pageViews == null) {
					pageViews = new ArrayList<AddChannelView>();
				} else {
					pageViews.clear();
				}
				// Switches the loading view to state 3 and reveals the pager and tabs that
				// showError hides.
				loadingView.setState(3);
				viewPager.setVisibility(View.VISIBLE);
				tabIndicator.setVisibility(View.VISIBLE);
				for (int i = 0; i < groups.size(); i++) {
					TvGroup group = groups.get(i);
					AddChannelView page = createPage(group);
					pageViews.add(page);
				}
				pagerAdapter = new ChannelPagerAdapter(pageViews);
				viewPager.setAdapter(pagerAdapter);
				tabIndicator.setViewPager(viewPager);
				break;
			case MSG_TVS_READY:
				if (pagerAdapter!=null) {
					// Fills whichever page is current when the message runs; an empty or null
					// channel list is passed on as null for both lists.
					AddChannelView page = pagerAdapter.getViewAt(currentTab);
					if (page!=null) {
						if (tvs!=null&&tvs.size()>0) {
							page.setChannels(tvs,collectedTvs);
						}else{
							page.setChannels(null,null);
						}
					}
				}
				break;
			case MSG_LOAD_TVS:
				// obj carries the group type boxed by obtainMessage in onSelect or
				// onRefreshRequest.
				int type = (int) msg.obj;
				loadTvs(type);
				break;
			case MSG_SAVE_SUCCESS:
				ActivityStack.getInstance().finishActivity(AddLoveChannelActivity.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlovechannel);
		context = this;
		ActivityStack.getInstance().addActivity(this);
		Intent intent = getIntent();
		// getExtras is dereferenced directly, so the activity must be started with extras.
		if (intent.getExtras().containsKey("collect")) {
			collectedTvs = (List<Tv>) intent.getExtras().getSerializable("collect");
			if (collectedTvs != null && collectedTvs.size() > 0) {
				// Example: if the last collected channel has seq 5, then seqBase is 5, the first
				// new pick gets seq 6 and the second gets 7.
				seqBase = collectedTvs.get(collectedTvs.size() - 1).getSeq();
			} else {
				seqBase = 0;
			}
			newSelectedCount = 0;
		} else {
			collectedTvs = null;
		}
		// selectedTvs is static, so picks left over from an earlier instance are dropped here.
		selectedTvs.clear();// 清空
		initViews();
		// State 1 is set before the groups request starts; onTouchRefresh repeats the same pair.
		loadingView.setState(1);
		loadGroups();
	}

	private void loadGroups() {
		TvGroupGateway.getInstance(context).getTvGroups(10000, 10000, new GetTvGroupsListener() {

			@Override
			public void onSuccess(List<TvGroup> groupList) {
				groupsRequestId = null;
				// groups is stored before posting so the handler builds its pages from this list.
				groups = groupList;
				handler.sendEmptyMessage(MSG_GROUPS_READY);
			}

			@Override
			public void onPrepare(String requestId) {
				if (groupsRequestId == null) {
					groupsRequestId = requestId;
				} else {
					SystemGateway.getInstance(context).isDeviceRegistered(groupsRequestId);
					groupsRequestId = requestId;
				}
			}

			@Override
			public void onFail(int errorId) {
				groupsRequestId = null;
				handler.sendEmptyMessage(MSG_GROUPS_FAILED);
				// Error id -9 maps to state 2 and any other id maps to 4; an exception also uses
				// 2.
				if (errorId == -9) {
					showError(2);
				} else {
					showError(4);
				}
			}

			@Override
			public void onExection(Exception e) {
				groupsRequestId = null;
				showError(2);
				handler.sendEmptyMessage(MSG_GROUPS_FAILED);
			}
		});
	}

	private void loadTvs(final int type) {
		// Requests the channels of one group type; every other argument is fixed.
		TvGateway.getInstance(context).getTvs(type, 0, "", "", 10000, 10000, new GetTvsListener() {

			@Override
			public void onSuccess(List<Tv> tvList) {
				tvsRequestId = null;
					tvs = tvList;
					handler.sendEmptyMessage(MSG_TVS_READY);
			}

			@Override
			public void onPrepare(String requestId) {
				if (tvsRequestId == null) {
					tvsRequestId = requestId;
				} else {
					SystemGateway.getInstance(context).isDeviceRegistered(tvsRequestId);
					tvsRequestId = requestId;
				}
			}

			@Override
			public void onFail(int errorId) {
				tvsRequestId = null;
				// tvs is emptied and the current page's loading state is set. pagerAdapter exists
				// here because MSG_LOAD_TVS is only posted for pages it already holds.
				tvs.clear();
				AddChannelView page = (AddChannelView) pagerAdapter.getViewAt(currentTab);
				if (page != null) {
					if (errorId == -9) {
						page.setLoadingState(2);
					} else {
						page.setLoadingState(4);
					}
					handler.sendEmptyMessage(MSG_TVS_FAILED);
				}
			}

			@Override
			public void onExection(Exception e) {
				tvsRequestId = null;
				tvs.clear();
				AddChannelView page = (AddChannelView) pagerAdapter.getViewAt(currentTab);
				if (page != null) {
					page.setLoadingState(2);
					handler.sendEmptyMessage(MSG_TVS_FAILED);
				}
			}
		});
	}

	private void initViews() {
		addButton = (TextView) findViewById(R.id.addchannel_bottom_add_tv);
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saves only when at least one new channel is picked; the saved list still
				// includes every collected channel.
				if (selectedTvs!=null&&!selectedTvs.isEmpty()) {
					saveFavorites(buildResultList());
				}
			}
		});
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.add_love_channel);
		backButton = (Button) findViewById(R.id.back_arrow);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityStack.getInstance().finishActivity(AddLoveChannelActivity.this);
			}
		});
		loadingView = (LoadingDate) findViewById(R.id.addchannel_ld);
		loadingView.setOnTouchRefresh(this);
		tabIndicator = (TabPageIndicator) findViewById(R.id.addchannel_horizon_listview);
		viewPager = (ViewPager) findViewById(R.id.addchannel_vp);
		tabIndicator.setOnselect(new TabPageIndicator.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				// Switching tabs empties tvs at once and calls showLoadError on the page until its
				// channels arrive.
				currentTab = position;
				tvs.clear();
				if (groups != null) {
					if (position < groups.size()) {
						AddChannelView page = pagerAdapter.getViewAt(position);
						TvGroup group = (TvGroup) page.getTag();
						page.showLoadError();
						if (handler != null) {
							// Any pending load is cancelled before the new one is posted, so
							// swiping through tabs 1, 2 and 3 within 300 ms loads only tab 3's
							// group.
							while (handler.hasMessages(MSG_LOAD_TVS)) {
								handler.removeMessages(MSG_LOAD_TVS);
							}
							handler.sendMessageDelayed(handler.obtainMessage(MSG_LOAD_TVS, group.getType()), reloadDelayMs);
						}
					}
				}
			}
		});
	}

	@Override
	public void onTouchRefresh() {
		loadingView.setState(1);
		loadGroups();
	}

	


	/**
	 * The group is stored as the page's tag; onSelect and onRefreshRequest read its type from
	 * there.
	 */
	private AddChannelView createPage(TvGroup group) {
		AddChannelView page = new AddChannelView(context);
		page.setTag(group);
		page.setOnRefreshLisioner(this);
		return page;
	}

	@Override
	public void onRefreshRequest(AddChannelView page) {
		TvGroup group = (TvGroup) page.getTag();
		if (handler != null) {
			while (handler.hasMessages(MSG_LOAD_TVS)) {
				handler.removeMessages(MSG_LOAD_TVS);
			}
			handler.sendMessageDelayed(handler.obtainMessage(MSG_LOAD_TVS, group.getType()), reloadDelayMs);
		}
	}


	//已收藏的频道不能移除
	@Override
	public void onChannelClick(int positon) {
		Log.i("YG", "点击了" + positon);
		// Already collected channels skip the toggle, but the button below is still refreshed.
		if (!this.isCollected(tvs.get(positon).getId())) {
			if (!selectedTvs.containsKey(tvs.get(positon).getId())) {
				newSelectedCount++;
				Tv item = tvs.get(positon);
				// The Tv object from tvs is renumbered in place and stored in the map, not copied.
				item.setSeq(seqBase + newSelectedCount);
				selectedTvs.put(tvs.get(positon).getId(), item);
				Log.i("YG", "添加了" + item.toString());

			} else {
				newSelectedCount--;
				selectedTvs.remove(tvs.get(positon).getId());
				Log.i("YG", "移除了" + tvs.get(positon).toString());
			}
		}
		
		// The label shows the map size, which counts only new picks, since collected channels
		// never enter the map.
		if (newSelectedCount> 0) {
			addButton.setText("添 加 (" + selectedTvs.size() + ")");
			addButton.setTextColor(context.getResources().getColor(R.color.color_theme_main));
			addButton.setBackgroundResource(R.drawable.sl_user_favchannel_add);
		} else {
			addButton.setText("添 加");
			addButton.setTextColor(context.getResources().getColor( R.color.selectchannel_bg));
			addButton.setBackgroundResource(R.drawable.bg_user_favchannel_del_unselect);
		}
	}

	public void showError(int state) {
		viewPager.setVisibility(View.GONE);
		tabIndicator.setVisibility(View.GONE);
		loadingView.setState(state);
	}

	// 判断节目是否在其中
	private Boolean isCollected(int id) {
		// Linear scan by id; false when nothing is collected.
		if (collectedTvs != null && collectedTvs.size() > 0) {
			for (int i = 0; i < collectedTvs.size(); i++) {
				if (collectedTvs.get(i).getId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the live static map itself.
	 */
	public HashMap<Integer, Tv> getSelectedTvs() {
		return selectedTvs;
	}

	// 生成需要提交的数据
	public List<Tv> buildResultList() {
		// Collected channels are copied into new Tv objects carrying only id, seq, name and image
		// link. The new picks follow in HashMap iteration order, which is unspecified.
		List<Tv> tvList = new ArrayList<Tv>();
		if (collectedTvs != null && collectedTvs.size() > 0) {
			for (int i = 0; i < collectedTvs.size(); i++) {
				Tv tvItem = new Tv();
				tvItem.setId(collectedTvs.get(i).getId());
				tvItem.setSeq(collectedTvs.get(i).getSeq());
				tvItem.setName(collectedTvs.get(i).getName());
				tvItem.setImageLink(collectedTvs.get(i).getImageLink());
				tvList.add(tvItem);
			}
		}
		for (Map.Entry<Integer, Tv> entry : selectedTvs.entrySet()) {
			tvList.add(entry.getValue());
		}

		return tvList;
	}
	
	private void saveFavorites(List<Tv> favoritesTvs) {
		// Logged-out users get the whole list written to FavoriteCache, and the activity finishes
		// without a network call.
		if (!LoginProxy.getInstance(context).isLoggedIn()) {
			// 未登录的情况，存入本地
			FavoriteCache.getInstance(context).setAll(favoritesTvs);
			handler.sendEmptyMessage(MSG_SAVE_SUCCESS);
			return;
		}
		CollectionGateway.getInstance(context).addTvCollectionBatch(10000, 10000, favoritesTvs, new CallBackListener() {

			@Override
			public void onSuccess() {
				saveRequestId = null;
				handler.sendEmptyMessage(MSG_SAVE_SUCCESS);
			}

			@Override
			public void onPrepare(String requestId) {
				if (saveRequestId == null) {
					saveRequestId = requestId;
				} else {
					SystemGateway.getInstance(context).isDeviceRegistered(saveRequestId);
					saveRequestId = requestId;
				}
			}

			@Override
			public void onFail(int errorId) {
				Toaster.show(context, "更新喜爱频道失败");
				saveRequestId = null;
				// Error id -2 additionally calls LoginProxy.onLogout.
				if (errorId == -2) {
					LoginProxy.getInstance(context).onLogout();
				}
				handler.sendEmptyMessage(MSG_SAVE_FAILED);
			}

			@Override
			public void onExection(Exception e) {
				Toaster.show(context, "更新喜爱频道失败");
				saveRequestId = null;
				handler.sendEmptyMessage(MSG_SAVE_FAILED);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		ActivityStack.getInstance().finishActivity(this);
	}

}
