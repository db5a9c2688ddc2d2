/*
 * Live TV tab: loads the list of channel groups through the shared group controller, builds one
 * program page per group in a ViewPager with a tab strip, and loads the selected group's program
 * guide through the shared EPG loader. onCreateView reads the arguments, binds the views,
 * registers both callbacks, sets the loading view to state 1 and then posts message 0 so the group
 * load starts from the handler. Selecting a tab records currentPosition, shows any guide cached
 * for that position and always requests a fresh one. Guide results are applied only when their
 * group type matches the page at currentPosition, and they are cached per position in cachedEpgs.
 */
package com.ralvavio.formwork.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.formwork.base.GuideFragment;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.TvEpgLoader;
import com.ralvavio.formwork.data.TvGroupController;
import com.ralvavio.formwork.ui.activity.NoTitleWebViewActivity;
import com.ralvavio.formwork.ui.activity.WholeSearchActivity;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.PageNavigator;
import com.ralvavio.utils.SearchKeywordManager;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.view.paper.OnlineProgramView;
import com.ralvavio.view.paper.ProgramPagerAdapter;
import com.ralvavio.view.paper.TabPageIndicator;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播界面
 */
public class LiveTvFragment extends GuideFragment implements OnClickListener,
		LoadingDate.TouchRefreshListener,OnlineProgramView.OnProgramPageRefreshListener {


	// 底部导航栏布局
	private TabPageIndicator tabIndicator;
	// 滑动ViewPager布局
	private ViewPager viewPager;
	// 点播直播适配器
	private ProgramPagerAdapter pagerAdapter;
	// 添加布局时的用到的缓存
	private List<OnlineProgramView> pageViews;
	// 点击刷新，刷新当前页面
	private LoadingDate loadingView;
	// 当前页面位置信息，初始化为0
	private int currentPosition ;
	//直播分类列表的管理
	private TvGroupController tvGroupLoader;
	/**
	 * Held in a field so that the same instance can be passed to removeObserver in onDestroyView.
	 */
	private TvGroupController.TvGroupListener tvGroupListener;
	//TvGroup实体列表
	private List<TvGroup> tvGroups;
	//直播的工具类
	private TvEpgLoader epgLoader;
	//将要刷新的准备
	private boolean pendingRefresh;
	//公共布局
	private RelativeLayout publicLayout;
	//私有布局
	private LinearLayout privateLayout;
	//父类布局传递的更新布局Id
	private String trackId ;
	//父类布局传递的更新布局名称
	private String trackName ;
	//父类布局传递的是否更新
	private String enableFlag ;
	//专门缓存一下epg数据
	private SparseArray<HashMap<List<Tv>, Map<String, List<Epg>>>> cachedEpgs  = new SparseArray<HashMap<List<Tv>, Map<String, List<Epg>>>>();



	/**
	 * Message 0 is handled on this handler's looper after the current callback returns, so the
	 * group request starts only once onCreateView has bound every view the listener touches.
	 */
	Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 0 :
					//获取tvGroup列表
					tvGroupLoader.loadTvGroups();
					break;
				default:
					break;
			}
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_vod, container, false);

		//读取参数
		readArguments();
		//初始化界面
		initViews(view);
		//初始化两个util
		initDataLoaders();
		//显示缓冲过程
		loadingView.setState(1);
		//发送消息获取直播分类信息
		messageHandler.sendEmptyMessage(0);

		return view;
	}

	/**
	 * 读取参数 Tvgroup
	 */
	private void readArguments() {
		Bundle bundle = getArguments();
		if(bundle!=null) {
			// Missing keys default to empty strings, and "en" defaults to "0"; without arguments
			// all three fields stay null.
			trackId = bundle.getString("trackid","");
			trackName = bundle.getString("trackname","");
			enableFlag = bundle.getString("en","0");
		}
		Logs.i("getBundleData :trackid:"+trackId+"trackname:"+trackName+"en:"+enableFlag);
	}

	/**
	 * 初始化两个util
	 */
	private void initDataLoaders() {
		//读取到所有的Tvgroup基础的信息
		tvGroupLoader = TvGroupController.getInstance(getActivity());
		// The controller is a shared instance, so an observer is added on each view creation and
		// removed in onDestroyView.
		tvGroupListener = new TvGroupController.TvGroupListener() {
			
			@Override
			public void onTvGroupsLoaded(List<TvGroup> tvGroups) {


				Log.i("6666", "直播界面  onloaded: "  + tvGroups + "   " + tvGroups );

				// The shared player state receives the groups before the isAdded check, so it is
				// updated even when this fragment is not attached, and also for a null or empty
				// list.
				PlayerState.getInstance().setTvGroups(tvGroups);
				
				if(!isAdded()) {
					return;
				}
				// A null or empty list hides the pager and the tabs and shows loading state 4.
				if(tvGroups == null || tvGroups.size() == 0) {
					showLoadState(4);
				}else {
					//定义直播的List集合
					LiveTvFragment.this.tvGroups = tvGroups;
					//定义viewpager的list集合
					if (pageViews == null) {
						pageViews = new ArrayList<OnlineProgramView>();
					} else {
						// Pages, adapter and EPG cache are rebuilt on every successful load, so a
						// reload from onTouchRefresh drops cached guides whose positions could now
						// belong to other groups.
						pageViews.clear();
					}
					//清空所有的缓存数据
					cachedEpgs.clear();
					//更新加载状态
					loadingView.setState(3);
					//将viewpager显示
					viewPager.setVisibility(View.VISIBLE);
					//将滑动栏显示
					tabIndicator.setVisibility(View.VISIBLE);
					//循环遍历数据
					for(int i = 0;i<tvGroups.size() ;i++) {
						TvGroup group = tvGroups.get(i);
						// Each page is tagged with its group; onLoaded, onSelect and onPageRefresh
						// read the group back from this tag.
						OnlineProgramView page = createPage(group);
						pageViews.add(page);
					}
					//获取到自定义adapter
					pagerAdapter = new ProgramPagerAdapter(pageViews);
					//设置到Viewpager中
					viewPager.setAdapter(pagerAdapter);
					//将viewPager设置到滑动栏中
					tabIndicator.setViewPager(viewPager);
				}
			}
			
			@Override
			public void onTvGroupsFailed(int requestId, Integer errorCode, String msg) {
				
				// Error code -9 maps to loading state 2; any other code maps to state 4.
				if(errorCode == -9) {
					showLoadState(2);
				}else {
					showLoadState(4);
				}
			}
		};
		tvGroupLoader.addObserver(tvGroupListener);
		//获取TVepg列表
		epgLoader  = TvEpgLoader.getInstance(getActivity());
		epgLoader.setObserver(new TvEpgLoader.TvEpgCallback() {
			
			@Override
			public void onLoaded(TvGroup tvgroup, HashMap<List<Tv>,Map<String, List<Epg>>> data ) {
				
				if(isDetached()) {
					return;
				}
				String name = tvgroup.getName();
				int vtngroupId = tvgroup.getId();
				String trackdId = trackId;
				String trackName =LiveTvFragment.this.trackName;

						// An int turned into a string is never empty, so the group id is always
						// appended: trackId "7" and group id 12 give "7,12". The name is appended
						// only when it is non-empty.
						if (!TextUtils.isEmpty(vtngroupId + "")) {
							trackdId = trackId + "," + vtngroupId;
						}
						if (!TextUtils.isEmpty(name)) {
							trackName = LiveTvFragment.this.trackName + "," + name;
						}
				//交给adapter进行管理维护，但是有的界面还不在
				if(pagerAdapter !=null) {
					//获取当前布局
					OnlineProgramView pageView = pagerAdapter.getPageView(currentPosition);
					// The result is matched against the page at currentPosition rather than a page
					// found by its group, so a reply for a tab the user has already left fails the
					// type check below and is not shown.
					if(pageView != null) {
						TvGroup group = (TvGroup) pageView.getTag();
						 int currentType = tvgroup.getType();
						// The seek offset is set from the type of every result while a current
						// page exists, including results whose type does not match.
						PlayerState.getInstance().setSeekOffset(currentType);
						//如果tag等于当前的数据，进行位移操作
						if(group.getType() == currentType) {
							//如果处于刷新状态，结束刷新
							if(pendingRefresh) {
								//刷新布局
								pageView.onRefreshComplete();
								//将将要刷新的准备状态改为没有刷新
								pendingRefresh = false;
							}
							//通过当前的指针位置，获取到当前缓存的数据
							HashMap<List<Tv>, Map<String, List<Epg>>> currentEpg = cachedEpgs.get(currentPosition);

							Log.i("6666", "直播一级界面  onloaded: " + data + "   " + currentEpg );

							// A null result blanks the page only when nothing is cached for this
							// position, so an earlier guide stays on screen. A result whose
							// toString equals the cached one is skipped, and any other result is
							// cached under currentPosition and shown.
							if(data == null) {
								if (currentEpg == null) {
									pageView.setProgramData(null,trackdId,trackName,enableFlag);
								}
							}else if(currentEpg != null && data.toString().equals(currentEpg.toString())) {
								//如果缓存过的数据与第二次加载的EPG数据相同，不再加载
								Logs.i("will load data is same");
							}else {
								//缓存返回的直播信息
								cachedEpgs.put(currentPosition, data);
								//将直播信息设置到显示列表中
								pageView.setProgramData(data,trackdId,trackName,enableFlag);
							}
						}else {
							// A reply for another group type leaves both the page and
							// pendingRefresh unchanged, so a pull refresh on this page stays open
							// until a matching reply arrives.
							Logs.i("返回的页面也不再当前页");
						}
					}
				}
				
			}
			
			@Override
			public void onFailed(TvGroup group,int errorCode) {
				//如果获取TVEPg失败，进行展示无网络页面
				OnlineProgramView pageView = pagerAdapter.getPageView(currentPosition);
				// A failure changes only the state of the current page: -9 sets loading state 2
				// and any other code sets state 4.
				if(pageView != null) {
					if(errorCode == -9) {
						pageView.setLoadingState(2);
					}else {
						pageView.setLoadingState(4);
					}
				}
			}
		});
	}

	/**
	 * 创建最终的页面
	 * @param group
	 * @return
     */
	private OnlineProgramView createPage(TvGroup group) {
		//获取到自定义视图
		OnlineProgramView page = new OnlineProgramView(getActivity());
		//为布局文件打标签
		page.setTag(group);
		//设置刷新监听
		page.setOnRefreshLisioner(this);
		return page;
	}
	

	/**
	 *将滑动布局进行隐藏，缓冲文件显示
	 * @param state 状态标志位
     */
	public void showLoadState(int state) {
		// Hides the pager and the tabs so that only the loading view shows; the success path makes
		// them visible again and sets state 3.
		viewPager.setVisibility(View.GONE);
		tabIndicator.setVisibility(View.GONE);
		loadingView.setState(state);
	}

	/**
	 * 初始化界面布局
	 * @param view
     */
	private void initViews(View view) {
		// 返回按钮，默认不显示
		View bankView = view.findViewById(R.id.ib_black);
		// The back button shows only when the entry mode is not 0, and it finishes the hosting
		// activity through the activity stack.
		if (AppConfig2.entryMode != 0) {
			bankView.setVisibility(View.VISIBLE);
			bankView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ActivityStack.getInstance().finishActivity(getActivity());
				}
			});
		}
		//搜索框
		view.findViewById(R.id.ln_search_so).setOnClickListener(this);
		String keyword = SearchKeywordManager.getInstance(getActivity()).getKeyword();

		if(keyword !=null) {
		}

		((TextView) view.findViewById(R.id.tv_search_toast)).setText("搜索");
		loadingView = (LoadingDate) view.findViewById(R.id.vod_home_loading_date);
		// Touching the loading view calls onTouchRefresh on this fragment.
		loadingView.setOnTouchRefresh(this);
		tabIndicator = (TabPageIndicator) view.findViewById(R.id.horizon_listview);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_vod);
		//设置选中监听器
		tabIndicator.setOnselect(new TabPageIndicator.OnSelectListener() {
			
			@Override
			public void onSelect(int position) {
				Logs.i("position:"+position);
				//记录页面位置信息
				currentPosition = position;
				
				// tvGroups stays null until the first successful load, so any selection made
				// before then is ignored, as is a position past the end of the list.
				if(tvGroups != null && position<tvGroups.size()) {
					OnlineProgramView pageView = pagerAdapter.getPageView(position);
					TvGroup tag = (TvGroup)pageView.getTag();
					HashMap<List<Tv>, Map<String, List<Epg>>> currentCachedEpg = cachedEpgs.get(position);
					// A non-empty cached guide is shown at once; otherwise the page goes idle. In
					// both cases a fresh load for the group follows, and onLoaded skips the redraw
					// when the new result's toString matches the cache.
					if(currentCachedEpg != null  && currentCachedEpg.size()>0) {
						String name = tag.getName();
						int vtngroupId = tag.getId();
						String trackdId = trackId;
						String trackName =LiveTvFragment.this.trackName;

									if (!TextUtils.isEmpty(vtngroupId + "")) {
										trackdId = trackId + "," + vtngroupId;
									}
									if (!TextUtils.isEmpty(name)) {
										trackName = LiveTvFragment.this.trackName + "," + name;
									}
						pageView.setProgramData(currentCachedEpg,trackdId,trackName,enableFlag);
					}else {
						//展示用户界面
						pageView.showIdle();
					}
					//加载EPG内容
					epgLoader.load(tag, 0);
				}
					
			}
		});
		// 登录试用按钮
		Button testLoginBtn = (Button) view.findViewById(R.id.btn_needtointranet);
		testLoginBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						NoTitleWebViewActivity.class);
				intent.putExtra("mold", 0);
				startActivity(intent);
			}
		});
		//隐藏返回按钮
		View topbar= view.findViewById(R.id.mycollection_top_left_bt);
		topbar.setVisibility(View.GONE);

		((TextView)view.findViewById(R.id.title_name)).setText(R.string.zhibo);
		//公共布局
		publicLayout = (RelativeLayout) view.findViewById(R.id.rl_public);
		//私有布局
		privateLayout = (LinearLayout) view.findViewById(R.id.ll_private);

	}
	/**
	 * 显示不同的登录界面
	 *
	 * @param isloginPortal 是否可以点开布局，显示公共布局，否则显示私有布局
	 */
	private void updateLoginLayout(boolean isloginPortal) {

		// With no portal configured the public layout shows. Otherwise the private layout shows,
		// and in entry mode 0 the guide keyed "isFistLoginOnLine" is also shown.
		if (!isloginPortal) {
			publicLayout.setVisibility(View.VISIBLE);
			privateLayout.setVisibility(View.GONE);
		} else {
			if (AppConfig2.entryMode == 0) {
				showGuide(getActivity(), "isFistLoginOnLine");
			}
			publicLayout.setVisibility(View.GONE);
			privateLayout.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onResume() {

		// The layout is chosen again on every resume, so a change to the portal configuration
		// shows up when the user returns to this tab.
		updateLoginLayout(PageNavigator.isPortalConfigured(getActivity()));
		super.onResume();

		PageTracker.onPageStart(getClass());
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onDestroyView() {
		tvGroupLoader.removeObserver(tvGroupListener);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The guide is dismissed on pause unless the entry mode is 1.
		if (AppConfig2.entryMode != 1) {
			dismissGuide();
		}
		PageTracker.onPageEnd(getClass());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.ln_search_so:
			//点击跳转到搜索界面
			intent = new Intent(getActivity(),
					WholeSearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageRefresh(OnlineProgramView currentPage) {
		//将要刷新时准备状态改为将要刷新
		this.pendingRefresh = true;
		//获取到当前的页面信息
		TvGroup tvgroup = (TvGroup) currentPage.getTag();
		//如果正在刷新，不在进行刷新动作
		if (!epgLoader.isLoading()) {
			epgLoader.load(tvgroup, 0);
		} else {
			currentPage.onRefreshComplete();
			pendingRefresh = false;
		}
		
	}

	@Override
	public void onTouchRefresh() {
		Logs.i("reflash");
		// Touch refresh resets the loading view to state 1 and reloads the groups directly,
		// without the handler; a successful load then rebuilds every page.
		loadingView.setState(1);
		tvGroupLoader.loadTvGroups();
		
	}
	
	

}
