/*
 * Shows a grid of videos under one root category, filtered by rows of sub-category tabs and sorted
 * by newest or most popular. onCreate reads the root category, title and operations code from the
 * intent, builds the views, then asks VodNetService for the category tree and the first page of
 * videos. Each category level becomes a row of tabs drawn twice, in the grid header and in a
 * floating panel, and both rows share one adapter. Picking a tab records that level's id and name
 * and, after a 200 ms delay through messageHandler, reloads from the first item. Pulling up
 * appends the next 18 videos, while switching sort refetches from the start as many videos as are
 * already shown.
 */
package com.ralvavio.formwork.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.formwork.adapter.VodGridAdapter;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.VodManager;
import com.ralvavio.formwork.gateway.VodNetService;
import com.ralvavio.player.adapter.VodCategoryAdapter;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.view.HorizontalListView;
import com.ralvavio.service.zjsm.callback.GetVodCategoryListListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.view.pulltoreflash.PullAbleGridView;
import com.ralvavio.view.pulltoreflash.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 二次筛选视频列表
 */
public class VodSecondScreeningActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * 上拉加载时起始位置每次递增的条数
	 */
	private static final int DEFAULT_PAGE_SIZE = 18;
	/**
	 * Passed to finishRefresh when the handler receives it; onLoadMore also passes it directly
	 * when there is nothing more to load.
	 */
	public static final int MSG_REFRESH_DONE = 0x11;
	/**
	 * Page size sent by loadVodPage; reloadVods falls back to the same 18 when nothing is loaded
	 * yet.
	 */
	public static final int PAGE_SIZE = 18;
	/**
	 * Works as a 1-based start position rather than a page number: onLoadMore adds 18 each time,
	 * giving 1, 19, 37, a failed later page subtracts 18 back, and a tab pick resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * The message carries the comma-joined category ids in obj, and onCategoryPicked removes any
	 * queued one first, so only the latest pick is loaded.
	 */
	public static final int MSG_FILTER = 0x13;		//筛选分类标签
	/**
	 * Visible only when the first page returned fewer videos than the reported total.
	 */
	private View gridBottomView;
	PullAbleGridView vodGrid;
	/**
	 * Hidden by scrolling to the top or touching the grid only while hasResults is true, so an
	 * empty or failed result keeps it open.
	 */
	private View typeDialogView;		// 顶部分类标签控件
	private TextView screenTitleView;		// 分类标题
	private VodGridAdapter vodAdapter;
	private LoadingDate loadingView;
	private LinearLayout typeTabsContainer;		// 详细分类标签选择控件

	private Button sortNewButton, sortHotButton;
	private LinearLayout dialogTypeTabsContainer;		// 分类标签选择控件

	private Button dialogSortNewButton, dialogSortHotButton;		// 上架、热门

	private RelativeLayout dialogTitleBar;
	private View screenView;
	/**
	 * Total from the last successful query; onLoadMore stops once pageIndex passes it, and a value
	 * of 0, set on every tab pick, also stops paging.
	 */
	protected int totalCount;
	private int sortMode = 1;  	//排序方式1最新,2最热门,默认最新
	private List<VOD> vodList;
	private String categoryName;
	private String rootCategoryId;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Indexed by tab level; updateFilterTitle joins the non-empty entries into the title.
	 */
	private String[] categoryNames = new String[10];		// 当前分类名称
	/**
	 * Set by onCategoryPicked as every chosen id followed by a comma, for example "5,7,"; the sort
	 * selectors strip the final comma in place before reusing it.
	 */
	private String selectedCategoryIds = null;
	private String[] categoryIds = new String[10];		// 筛选的分类字段
	private VodNetService vodService;
	/**
	 * Call id of the video query in flight, shared by loadVodPage and reloadVods; every callback
	 * of those queries sets it back to null.
	 */
	private String pendingVodRequest;
	private String pendingCategoryRequest;
	/**
	 * True only after a query returned at least one video.
	 */
	private boolean hasResults;
	private String operationsCode;
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_DONE: {		// 刷新完成
				if (refreshLayout != null) {
					refreshLayout.finishRefresh(MSG_REFRESH_DONE);
				}
				break;
			}
			case MSG_FILTER: {		// 筛选分类标签
				String categoryId = (String) msg.obj;
				if (categoryId != null && categoryId.length() > 0) {
					// Drops the trailing comma from onCategoryPicked, so "5,7," becomes "5,7"; an
					// empty id string loads with no sub-category filter.
					categoryId = categoryId.substring(0,
							categoryId.length() - 1);
					loadVodPage(categoryId, sortMode);
				} else {
					loadVodPage(null, sortMode);
				}
				break;
			}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_second_page);
		// Arguments must be read before initViews, which writes categoryName into the title.
		loadArguments();		// 绑定传递的参数
		vodService = VodNetService.getInstance(this);		// 启动视频服务接口
		initViews();		// 绑定页面控件
		loadCategories(rootCategoryId);		// 筛选条件
		// selectedCategoryIds is still null here, so the first page is loaded without a
		// sub-category filter.
		loadVodPage(selectedCategoryIds, sortMode);		// 通过视频服务，加载新上、刷新视屏列表
		// 加入到Activity堆栈
		ActivityStack.getInstance().addActivity(this);
	}

	private void loadArguments() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the three fields stay null; a missing key yields an empty string instead.
		if (bundle != null) {
			categoryName = bundle.getString("categoryName","");		// 名称
			rootCategoryId = bundle.getString("rootCategoryID","");	// Id
			operationsCode = bundle	.getString("operationsCode","");
		}
	}

	private void initViews() {
		gridBottomView = findViewById(R.id.gridview_bottom);

		TextView title = (TextView) findViewById(R.id.tv_title_name);
		if (null != categoryName) {
			title.setText(categoryName);
		}
		findViewById(R.id.ib_black).setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.PullRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// With totalCount 30 the first pull moves to 19 and loads, the second moves to 37
				// and only finishes the gesture.
				pageIndex += DEFAULT_PAGE_SIZE;
				if ( pageIndex > totalCount || totalCount == 0) {
					pullToRefreshLayout.finishRefresh(MSG_REFRESH_DONE);
				} else {
					loadVodPage(selectedCategoryIds, sortMode);
				}
			}
		});
		vodGrid = (PullAbleGridView) findViewById(R.id.gv_show);
		vodGrid.setOnItemClickListener(this);

		vodGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {
				Log.i("VodSecondScreening", "firstVisibleItem:" + i + " visibleItemCount:" + i2 + " totalItemCount:" + i3 + " height:" + vodGrid.getScaleY());
				if (i == 0) {
					if ((null != dialogTitleBar) && (dialogTitleBar.getVisibility() == View.VISIBLE)) {
						dialogTitleBar.setVisibility(View.GONE);
					}
					if ((null != typeDialogView) && (typeDialogView.getVisibility() == View.VISIBLE) && hasResults){
						typeDialogView.setVisibility(View.GONE);
					}
				} else {
					if ((dialogTitleBar.getVisibility() == View.GONE) && (null != typeDialogView) && (typeDialogView.getVisibility() == View.GONE)) {
						dialogTitleBar.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		vodGrid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning false lets the grid still handle the touch for scrolling and item
				// clicks.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if ((null != typeDialogView) && (typeDialogView.getVisibility() == View.VISIBLE) && hasResults) {
						typeDialogView.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});

		vodList = new ArrayList<VOD>();
		// The adapter keeps a reference to vodList, which later loads clear and refill in place.
		vodAdapter = new VodGridAdapter(vodList, true);
		/**----- gridview 头  -----**/
		screenView = View.inflate(getBaseContext(),
				R.layout.vod_second_screenview, null);
		// The header and the floating panel both contain ll_content and the two sort buttons under
		// the same ids, so each lookup is made on its own parent view.
		typeTabsContainer = (LinearLayout) screenView
				.findViewById(R.id.ll_content);
		sortNewButton = (Button) screenView.findViewById(R.id.bt_new_show);
		sortHotButton = (Button) screenView.findViewById(R.id.bt_new_rot);
		sortNewButton.setOnClickListener(sortClickListener);
		sortHotButton.setOnClickListener(sortClickListener);
		typeDialogView = findViewById(R.id.second_dialog_type);

		screenTitleView = (TextView) findViewById(R.id.tv_screen_title);

		dialogTitleBar = (RelativeLayout)findViewById(R.id.dialog_title);
		// Tapping the collapsed bar swaps it for the full filter panel.
		dialogTitleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				typeDialogView.setVisibility(View.VISIBLE);
				dialogTitleBar.setVisibility(View.GONE);
			}
		});
		dialogTypeTabsContainer = (LinearLayout) typeDialogView
				.findViewById(R.id.ll_content);
		dialogSortNewButton = (Button) typeDialogView.findViewById(R.id.bt_new_show);
		dialogSortHotButton = (Button) typeDialogView.findViewById(R.id.bt_new_rot);
		dialogSortNewButton.setOnClickListener(dialogSortClickListener);
		dialogSortHotButton.setOnClickListener(dialogSortClickListener);

		loadingView = (LoadingDate) findViewById(R.id.vod_second_loading_date);
	}

	/**
	 * 选中上架
	 */
	private void selectNewSort() {
		// Both button pairs are recoloured so the header and the floating panel always show the
		// same sort.
		sortNewButton.setTextColor(getResources().getColor(R.color.color_theme_main));
		sortHotButton.setTextColor(getResources().getColor(R.color.vod_details_black));
		dialogSortNewButton.setTextColor(getResources().getColor(R.color.color_theme_main));
		dialogSortHotButton.setTextColor(getResources().getColor(R.color.vod_details_black));
		// A tap on the already active sort changes colours only and sends no request.
		if (sortMode != 1) {
			sortMode = 1;//新上架
			if( selectedCategoryIds != null && selectedCategoryIds.length() > 0){
				// Removes the trailing comma added by onCategoryPicked, so later calls reuse the
				// stripped ids.
				if(selectedCategoryIds.endsWith(",")){
					selectedCategoryIds = selectedCategoryIds.substring(0,
							selectedCategoryIds.length() - 1);
				}
				reloadVods(selectedCategoryIds,sortMode);
			}else{
				reloadVods(null,sortMode);
			}
		}
	}
	/**
	 * 选中热门
	 */
	private void selectHotSort() {
		// Mirrors selectNewSort with mode 2 and the highlight on the popular buttons.
		sortHotButton.setTextColor(getResources().getColor(R.color.color_theme_main));
		sortNewButton.setTextColor(getResources().getColor(R.color.vod_details_black));
		dialogSortHotButton.setTextColor(getResources().getColor(R.color.color_theme_main));
		dialogSortNewButton.setTextColor(getResources().getColor(R.color.vod_details_black));
		if (sortMode != 2) {
			sortMode = 2;//最热点播
			if( selectedCategoryIds != null && selectedCategoryIds.length() >0 ){
				if(selectedCategoryIds.endsWith(",")){
					selectedCategoryIds = selectedCategoryIds.substring(0,
							selectedCategoryIds.length() - 1);
				}
				reloadVods(selectedCategoryIds,sortMode);
			}else{
				reloadVods(null,sortMode);
			}
		}
	}

	/**
	 * 上、热门点击事件
	 */
	private View.OnClickListener sortClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = v.getId();
			// The header and the panel use the same button ids, so one id switch covers both; both
			// listeners route to the same selectors.
			switch (index) {
			case R.id.bt_new_show:
				selectNewSort();
				break;
			case R.id.bt_new_rot:
				selectHotSort();
				break;
			}

		}
	};

	/**
	 * dialog 上、热门点击事件
	 */
	private View.OnClickListener dialogSortClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = v.getId();
			switch (index) {
			case R.id.bt_new_show:
			    selectNewSort();
				break;
			case R.id.bt_new_rot:
			    selectHotSort();
				break;
			}

		}
	};

	/**
	 * Each top-level category's type list becomes one tab row whose level is its position in the
	 * list.
	 */
	private void showCategoryTabs(List<VodCategory> categories) {
		typeTabsContainer.removeAllViews();
		for (int i = 0; i < categories.size(); i++) {
			addCategoryRow(categories.get(i).getTypeList(), i);
		}
		// The video adapter is attached only here, after the category tree loads, together with
		// the header holding the tab rows.
		vodGrid.setHeaderView(screenView);
		vodGrid.setAdapter(vodAdapter);
	}

	/**
	 * 添加一行分类标签，列表头和悬浮框各一份，共用同一个适配器
	 * @param categories
	 * @param level
	 */
	public void addCategoryRow(List<VodCategory> categories, int level) {
		// One adapter backs both rows, so a selection made in the header also shows in the
		// floating panel; level indexes the ten-slot id and name arrays, so an eleventh row would
		// fail when picked.
		HorizontalListView headerRow = new HorizontalListView(this);
		headerRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.dime_px2dip_68)));
		final VodCategoryAdapter tabAdapter = new VodCategoryAdapter(this, categories, level);
		headerRow.setAdapter(tabAdapter);
		AdapterView.OnItemClickListener tabClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Re-tapping the selected tab does nothing, avoiding a reload.
				if (tabAdapter.getSelectedPosition() != position) {
					tabAdapter.setSelectedPosition(position);
					// The tapped view carries its category under tag_second and its level under
					// tag_three.
					VodCategory category = (VodCategory) view.getTag(R.id.tag_second);
					int categoryLevel = (Integer) view.getTag(R.id.tag_three);
					onCategoryPicked(category, categoryLevel);
				}
			}
		};
		headerRow.setOnItemClickListener(tabClickListener);
		typeTabsContainer.addView(headerRow);
		HorizontalListView dialogRow = new HorizontalListView(this);
		dialogRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.dime_px2dip_68)));
		dialogRow.setAdapter(tabAdapter);
		dialogRow.setOnItemClickListener(tabClickListener);
		dialogTypeTabsContainer.addView(dialogRow);
	}

	/**
	 * Call the VODService to load list of categories.
	 * 
	 * @param categoryID
	 */
	public void loadCategories(String categoryID) {
		vodService.getVodCategory(categoryID, 10000, 10000,
				new GetVodCategoryListListener() {

					@Override
					public void onPrepare(String callId) {
						// When an earlier call is still recorded, its id is passed to VodManager's
						// hasConfig before the new id replaces it.
						if (pendingCategoryRequest == null) {
							pendingCategoryRequest = callId;
						} else {
							VodManager.getInstance(
									VodSecondScreeningActivity.this)
									.hasConfig(pendingCategoryRequest);
							pendingCategoryRequest = callId;
						}
					}

					@Override
					public void onFail(int status) {
						pendingCategoryRequest = null;
						switch (status) {
						// Status -2 triggers a logout through LoginProxy; other statuses only
						// clear the pending id.
						case -2:
							LoginProxy.getInstance(
									VodSecondScreeningActivity.this)
									.onLogout();
						}
					}

					@Override
					public void onExection(Exception ex) {
						pendingCategoryRequest = null;
					}

					@Override
					public void onSuccess(List<VodCategory> categories,
							int TotalCount) {
						pendingCategoryRequest = null;
						// Tabs are drawn only on success; on failure the header and video adapter
						// are not attached.
						showCategoryTabs(categories);
					}
				});
	}

	/**
	 * Reads pageIndex and PAGE_SIZE from fields, so callers set pageIndex before calling; results
	 * are appended except when pageIndex is 1.
	 */
	private void loadVodPage(String categoryIds, int sortMode) {
		updateFilterTitle();
		vodService.queryVodList(operationsCode, rootCategoryId, categoryIds, null,
				null, pageIndex, PAGE_SIZE, sortMode, null, 10000, 10000, new GetVodListCommonListener() {

					@Override
					public void onPrepare(String callId) {
						if (pendingVodRequest == null) {
							pendingVodRequest = callId;
						} else {
							VodManager.getInstance(
									VodSecondScreeningActivity.this)
									.hasConfig(pendingVodRequest);
							pendingVodRequest = callId;
						}
						// The full loading overlay is shown only for the first page; later pages
						// rely on the pull-up indicator.
						if (pageIndex == 1) {
							loadingView.showLoadingWithBackground(false);
						}
					}

					@Override
					public void onFail(int status) {
						pendingVodRequest = null;//请求标识
						refreshLayout.finishRefresh(1);//取消刷新
						// A failed first page clears the grid and opens the filter panel so the
						// user can pick other categories. A failed later page cancels the pull
						// gesture and steps pageIndex back.
						if (pageIndex == 1) {
							vodList.clear();
							vodAdapter.updateVods(vodList, true);
							hasResults = false;
							loadingView.showNoData(getResources().getString(R.string.no_get_result));
							showFilterPanel();
						} else {
							pageIndex -= DEFAULT_PAGE_SIZE;
						}
						switch (status) {
						case -2:
							LoginProxy.getInstance(
									VodSecondScreeningActivity.this)
									.onLogout();
							break;
						}

					}

					@Override
					public void onExection(Exception ex) {
						if (pageIndex == 1) {
							vodList.clear();
							vodAdapter.updateVods(vodList, true);
							hasResults = false;
							loadingView.showNoData(getResources().getString(R.string.net_error_text));
							showFilterPanel();
						} else {
							pageIndex -= DEFAULT_PAGE_SIZE;
							refreshLayout.finishRefresh(1);//取消刷新
						}
						pendingVodRequest = null;
					}

					@Override
					public void onSuccess(List<VOD> vodList, int totalNum) {
						// The parameter vodList shadows the field, hence the qualified this below.
						refreshLayout.finishRefresh(0);//完成刷新
						totalCount = totalNum;
						pendingVodRequest = null;//请求标识
						if (vodList != null && vodList.size() > 0) {
							hasResults = true;
							if (VodSecondScreeningActivity.this.pageIndex == 1) {
								loadingView.setState(3);
								VodSecondScreeningActivity.this.vodList.clear();
								// For example 18 returned with a total of 18 means everything is
								// loaded, so the bottom view is hidden.
								if (vodList.size() == totalNum) {// 判断是否有更多
									gridBottomView.setVisibility(View.INVISIBLE);
								} else {
									gridBottomView.setVisibility(View.VISIBLE);
								}
								vodGrid.smoothScrollToPositionFromTop(0, 0);
							}
							// On later pages this appends to the existing items instead of
							// replacing them.
							VodSecondScreeningActivity.this.vodList.addAll(vodList);
							vodAdapter.updateVods(
									VodSecondScreeningActivity.this.vodList, true);
						} else {
							hasResults = false;
							if (pageIndex == 1) {
								loadingView.showNoData(getResources()
										.getString(R.string.no_get_result));
							} 
						}
					}
				});
	}

	/**
	 * Names get a trailing dot each, so levels "A" and "B" in mode 1 give "新上架 · A.B.".
	 */
	private void updateFilterTitle() {
		StringBuilder sb = new StringBuilder();
		for (String c : categoryNames) {
			if (c != null && !c.isEmpty()) {
				sb.append(c);
                sb.append(".");
			}
		}
        String s = sb.toString();
		if( sortMode == 1 ){//最新
			s = "新上架 · " + s;
		}else if( sortMode == 2 ){//最热门
			s = "最热门 · " + s;
		}
		// With no names the title would end in "·"; trimming and cutting one character leaves "新上架
		// " without the separator.
		if( s.trim().endsWith("·")  ){
			s = s.substring(0, s.trim().length()-1 );
		}
		screenTitleView.setText(s);
	}

	/**
	 * Always requests from position 1, sized to the items already shown, so re-sorting 36 loaded
	 * videos fetches 36 again.
	 */
	private void reloadVods(String categoryIds, int sortMode) {
		int pageSize;
		if( vodList != null && vodList.size() > 0 ){
			pageSize = vodList.size();
		}else{
			pageSize = 18;
		}
		updateFilterTitle();
		vodService.queryVodList(operationsCode, rootCategoryId, categoryIds, null,
				null, 1, pageSize, sortMode, null, 10000, 10000, new GetVodListCommonListener() {

					@Override
					public void onPrepare(String callId) {
						if (pendingVodRequest == null) {
							pendingVodRequest = callId;
						} else {
							VodManager.getInstance(
									VodSecondScreeningActivity.this)
									.hasConfig(pendingVodRequest);
							pendingVodRequest = callId;
						}
						loadingView.showLoadingWithBackground(false);
					}

					@Override
					public void onFail(int status) {
						hasResults = false;
						pendingVodRequest = null;
						loadingView.showNoData(getResources().getString(R.string.no_data));
						showFilterPanel();
						switch (status) {
						case -2:
							LoginProxy.getInstance(
									VodSecondScreeningActivity.this)
									.onLogout();
							break;
						}
					}

					@Override
					public void onExection(Exception ex) {
						hasResults = false;
						loadingView.showNoData(getResources().getString(R.string.no_data));
						showFilterPanel();
						pendingVodRequest = null;
					}

					@Override
					public void onSuccess(List<VOD> vodList, int totalNum) {	
						// On success the list is replaced only when videos came back; an empty
						// result leaves the previous items on screen.
						loadingView.setState(3);
						totalCount = totalNum;
						pendingVodRequest = null;
						if (vodList != null && vodList.size() > 0) {
							hasResults = true;
							loadingView.setState(3);
						
							VodSecondScreeningActivity.this.vodList.clear();
							VodSecondScreeningActivity.this.vodList.addAll(vodList);
							vodAdapter.updateVods(
									VodSecondScreeningActivity.this.vodList, true);
							
						}
					}
				});
	}
	
	private void showFilterPanel() {
		// Raises the screen container above the grid so the panel is not covered while it is
		// shown.
		findViewById(R.id.rl_screen).bringToFront();
		typeDialogView.setVisibility(View.VISIBLE);
	}

	/**
	 * 筛选分类标签
	 * @param category
	 * @param level
     */
	public void onCategoryPicked(VodCategory category,
			int level) {
		//取消mHandler上一次待执行的消息
		if( messageHandler != null ){
			// Removing queued filter messages makes rapid taps collapse into a single load.
			while( messageHandler.hasMessages(MSG_FILTER) ) {
				messageHandler.removeMessages(MSG_FILTER);
			}
		}
		if (category != null) {
			// level indexes both categoryIds and categoryNames, which have the same length (10).
			categoryIds[level] = category.getCategoryId();
			categoryNames[level] = category.getName();
		} else {
			categoryIds[level] = null;
			categoryNames[level] = "";
		}

		// Rebuilt from every level, so clearing one level keeps the ids chosen at the others.
		selectedCategoryIds = "";
		for (String id : categoryIds) {
			if (id != null)
				selectedCategoryIds += id + ",";
		}

		// A new filter restarts paging; totalCount 0 stops pull-up loading until the next result
		// arrives.
		pageIndex = 1;
		totalCount = 0;

		if( messageHandler != null ){
			Message msg= messageHandler.obtainMessage(MSG_FILTER, selectedCategoryIds);
			// The 200 ms delay gives further taps time to replace this message before it loads.
			messageHandler.sendMessageDelayed(msg, 200l );
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_black:
			// Clears the paging position before the activity closes.
			pageIndex = 1;
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// The grid item view carries its VOD under tag_first, which is handed to the player.
		VOD vod = (VOD) view.getTag(R.id.tag_first);				
		PlayerLauncher.getInstance(this).playVodWithTrack(vod,"","","3");
	}

	@Override
	protected void onDestroy() {
		// Matches the addActivity call in onCreate so the stack does not keep a finished activity.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
