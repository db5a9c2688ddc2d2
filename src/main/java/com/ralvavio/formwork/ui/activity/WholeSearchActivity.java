/*
 * Runs a search screen that shows hot keywords, suggestions as the user types, and saved search
 * history, then shows live-programme (EPG) and VOD results in a pager with one tab each. Typing
 * sends keyword requests to the shared SearchController. Submitting a keyword goes through
 * doSearch, which logs a gather record, updates the in-memory history, shows the loading view and
 * calls VodSearchCache.search. That loader's listener fills the pager pages and decides which tab
 * or empty prompt to show. TimeAndTvLoader supplies the server time offset and channel list used
 * by later searches, and the history list is saved back only in onDestroy.
 */
package com.ralvavio.formwork.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.adapter.SearchListAdapter;
import com.ralvavio.formwork.bean.SearchWords;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.formwork.data.SearchController;
import com.ralvavio.formwork.data.TimeAndTvLoader;
import com.ralvavio.formwork.data.VodSearchCache;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.newgatherinformation.bean.SearchBean;
import com.ralvavio.newgatherinformation.gather.utils.DateUtils;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.GatherUtils;
import com.ralvavio.utils.SearchHistory;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.view.paper.EpgSearchResultView;
import com.ralvavio.view.paper.LivePlaybackPagerAdapter;
import com.ralvavio.view.paper.VodSearchResultView;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class WholeSearchActivity extends BaseActivity {

	/**
	 * Result count passed to VodSearchCache.search on each submitted keyword.
	 */
	private static final int SEARCH_PAGE_SIZE = 50;
	/**
	 * Item count requested for both hot keywords (type 1) and typed suggestions (type 2).
	 */
	private static final int SUGGEST_PAGE_SIZE = 10;
	
	//搜索结果
	private LoadingDate loadingView;
	private LoadingDate noResultView;
	private LinearLayout resultLayout;
	private ViewPager resultPager;
	private LivePlaybackPagerAdapter pagerAdapter;
	//tab
	private TextView leftTitle;
	private View leftLine;
	private TextView rightTitle;
	private View rightLine;

	//搜索框
	private EditText searchEdit;
	private FrameLayout searchFrame;
	private ScrollView conditionScroll;
	private LinearLayout historyLayout;
	private RelativeLayout clearDataLayout;		//清空历史记录
	
	//suggest
	private LinearLayout hotLayout;
	private LinearLayout thinkLayout;
	private SearchListAdapter hotAdapter;
	private SearchListAdapter thinkAdapter;
	
	//history
	private SearchListAdapter historyAdapter;
	private List<VOD> historyList;
	private SearchHistory searchHistory;
	//buttons
	private ImageButton searchButton;
	
	private ImageView clearButton;

	/**
	 * Set by the search-result callback and reset to false by doSearch; when both this and
	 * liveEmpty are true, the whole-page empty prompt is shown.
	 */
	private boolean vodEmpty;
	private boolean liveEmpty;
	//searchMode:true代表搜索模式，false代表检索模式
	private boolean searchMode;
	
	/**
	 * Milliseconds added to the device clock by getServerTime; stays 0 until TimeAndTvLoader
	 * reports result code 1 or 2.
	 */
	private long timeOffset;
	/**
	 * Stays null until the time loader reports code 2. doSearch passes it to the VOD/EPG search as
	 * is and asks for the time again while it is still null.
	 */
	protected List<Tv> liveChannels;
	
	private SearchController suggestLoader;
	private VodSearchCache searchLoader;
	private TimeAndTvLoader epgLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData only stores loaders and listeners and starts the time request, so it can run
		// before the views exist. showDefaultState must come after initViews because it changes
		// views and starts the hot-keyword request, whose callback writes to hotLayout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whole_activity_search);
		initData();
		initViews();
		showDefaultState();
		ActivityStack.getInstance().addActivity(this);
	}

	/**
	 * Obtains the three loaders through getInstance and registers one listener on each with
	 * setListener. The listener callbacks write to views created later in initViews.
	 */
	private void initData() {
		suggestLoader = SearchController.getInstance(this);
		suggestLoader.setListener(new SearchController.SearchListener2() {

			@Override
			public void onSearchSucceeded(int type,
					ArrayList<SearchWords> list) {
				// Type 1 is the hot-keyword request from showDefaultState and type 2 is the
				// typed-suggestion request from showSuggestions. A type 1 result that is empty
				// leaves the hot area as it was, while a type 2 result is always shown, even when
				// null.
				if (type == 1) {
					if (list != null && list.size() > 0) {
						hotLayout.setVisibility(View.VISIBLE);
						hotAdapter.setItems(list);
					}
				} else if (type == 2) {
					thinkLayout.setVisibility(View.VISIBLE);
					thinkAdapter.setItems(list);
				}
			}

			@Override
			public void onSearchFailed(int type, int statusCode) {
				if (type == 1) {
					hotLayout.setVisibility(View.GONE);
				} else if (type == 2) {
					thinkLayout.setVisibility(View.GONE);
				}
			}
		});

		searchLoader = VodSearchCache.getInstance(this);
		searchLoader.setListener(new VodSearchCache.VodSearchListener() {
			
			@Override
			public void onSearchResult(List<VOD> vodList,
					LinkedHashMap<String, LinkedHashMap<Tv, List<Epg>>> epgMap) {
				// When VOD is disabled the pager holds only the EPG page, so getView(1) is touched
				// only inside this branch.
				if (AppConfig2.vodEnabled) {
					setSearchMode(false);
					((VodSearchResultView)pagerAdapter.getView(1)).showResults(vodList, true);
					pagerAdapter.notifyDataSetChanged();
					if (vodList != null && vodList.size() > 0) {
						vodEmpty = false;
						showVodResults();
					} else {
						vodEmpty = true;
					}
				} else {
					vodEmpty = true;
				}

				EpgSearchResultView epgSearchResultView = (EpgSearchResultView) pagerAdapter.getView(0);
				epgSearchResultView.showResults(epgMap);
				epgSearchResultView.setTimeLong(timeOffset);
				pagerAdapter.notifyDataSetChanged();
				// The VOD tab wins when it has items, and the live tab is shown only when VOD is
				// empty. For example, 0 VOD items and 2 channels in epgMap give vodEmpty=true and
				// liveEmpty=false, so showLiveResults runs; if both are empty, mode 3 replaces
				// everything with one prompt.
				if (epgMap != null && epgMap.size() > 0) {
					liveEmpty = false;
					if (vodEmpty) {
						showLiveResults();
					}
				} else {
					liveEmpty = true;
				}
				if (isBothEmpty()) {
					showEmptyResult(3);
				}
				
				// Moving focus off the edit box here keeps its focus listener from firing again
				// later and swapping the results for suggestions.
				conditionScroll.requestFocus();
			}
		});
		epgLoader = TimeAndTvLoader.getInstance(this);
		epgLoader.setListener(new TimeAndTvLoader.TimeAndTvListener() {
			
			@Override
			public void onTimeAndTvsLoaded(int resultCode, long timeLong, List<Tv> tvList) {
				// Code 1 updates only the time offset, code 2 also replaces the channel list, and
				// any other code is ignored.
				switch (resultCode) {
				case 1:
					timeOffset = timeLong;
					break;

				case 2:
					timeOffset = timeLong;
					liveChannels = tvList;
					break;
				}
			}
		});
		
		searchHistory = SearchHistory.getInstance(this);
		
		epgLoader.loadSystemTime();
	}

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.requestFocus();
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Reacts to both the IME search action and a hardware Enter key. Returning true
				// consumes the event. Unlike the search button, this path does not skip an empty
				// keyword.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || 
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String word = searchEdit.getText().toString();
					doSearch(word);
					handled = true;
				}
				return handled;
			}
		});
		searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When focus comes back to the box, the screen is rebuilt from the current text:
				// empty text gives the default history and hot-keyword view, anything else gives
				// suggestions.
				if (hasFocus) {
					String word = searchEdit.getText().toString();
					if (word.equals("")) {
						showDefaultState();
					} else {
						showSuggestions(word);
					}
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the setText calls in applyKeyword and the clear
				// button, so clearing the box always brings back the default state.
				String keyword = s.toString();
				if (!keyword.isEmpty()) {
					showSuggestions(keyword);
				} else {
					showDefaultState();
				}
			}
		});
		
		searchButton = (ImageButton) findViewById(R.id.ib_search);
		searchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same button submits in search mode and otherwise acts as cancel
				// (setSearchMode swaps its icon), removing this activity through ActivityStack.
				if (searchMode) {
					String word = searchEdit.getText().toString();
					if (!word.equals("")) {
						doSearch(word);
					}
				} else {
					ActivityStack.getInstance().removeActivity(WholeSearchActivity.this);
				}
			}
		});

		clearButton = (ImageView) findViewById(R.id.iv_search_detele);
		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The empty text reaches afterTextChanged, which calls showDefaultState and hides
				// this button again.
				searchEdit.setText("");
			}
		});

		searchFrame = (FrameLayout) findViewById(R.id.fl_search);
		
		historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
		conditionScroll = (ScrollView) findViewById(R.id.sv_search_condition);
		conditionScroll.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the keyword area while typing takes focus off the box and hides the
				// keyboard. Returning false lets the ScrollView still handle the touch.
				if (searchEdit.hasFocus()) {
					conditionScroll.requestFocus();
					hideKeyboard();
				}
				return false;
			}
		});
		ListView lvHistory = (ListView) findViewById(R.id.lv_history_show);

		historyAdapter = new SearchListAdapter(null);
		historyAdapter.setListener(new SearchListAdapter.OnDeleteListener() {
			
			@Override
			public void onDelete(String text, int position) {
				// The position check guards against a click index beyond the in-memory list. Once
				// the list is empty the section is hidden, because refreshHistory only pushes
				// non-empty lists to the adapter and so leaves the last row there.
				if (position < historyList.size()) {
					historyList.remove(position);
					refreshHistory(historyList);		
					if(historyList.size() == 0){
						historyLayout.setVisibility(View.GONE);
						refreshHistory(null);
					}
				}
			}
		});
		lvHistory.setAdapter(historyAdapter);
		lvHistory.setOnItemClickListener(new ResultItemClickListener(1));
		// The in-memory list read here is what addHistory and the delete actions change; it is
		// written back only in onDestroy.
		historyList = searchHistory.loadRecords();
		refreshHistory(historyList);

		clearDataLayout = (RelativeLayout) findViewById(R.id.rl_clear_data);
		clearDataLayout = (RelativeLayout) findViewById(R.id.rl_clear_data);
		clearDataLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().showDetailDialog(WholeSearchActivity.this, "确定清空全部信息吗?", "取消", "确定", false, new ResultCallback() {

					@Override
					public void onSuccess() {
					}

					@Override
					public void onFailure() {
						// The history is cleared from the dialog's onFailure callback; onSuccess
						// does nothing.
						clearHistory();
					}
				});
			}
		});
		//guess you like to search
		hotLayout = (LinearLayout) findViewById(R.id.ll_search_hot);
		ListView lvHotShow = (ListView) findViewById(R.id.lv_hot_show);
		ArrayList<SearchWords> searchWordsList = new ArrayList<>();
		hotAdapter = new SearchListAdapter(searchWordsList);
		lvHotShow.setAdapter(hotAdapter);
		lvHotShow.setOnItemClickListener(new ResultItemClickListener(2));
		
		//guess you think search
		thinkLayout = (LinearLayout) findViewById(R.id.ll_search_think);
		ListView lvThinkShow = (ListView) findViewById(R.id.lv_think_show);
		ArrayList<SearchWords> thinkList = new ArrayList<>();
		thinkAdapter = new SearchListAdapter(thinkList);
		lvThinkShow.setAdapter(thinkAdapter);
		lvThinkShow.setOnItemClickListener(new ResultItemClickListener(3));
		
		//title栏
		leftTitle = (TextView) findViewById(R.id.search_left_title);
		leftTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resultPager.setCurrentItem(0);
			}
		});
		leftLine = findViewById(R.id.search_left_line);
		rightLine = findViewById(R.id.search_right_line);
		rightTitle = (TextView) findViewById(R.id.search_right_title);
		rightTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resultPager.setCurrentItem(1);
			}
		});
		// Starts with the cancel icon; showDefaultState calls this again right after.
		setSearchMode(false);
		//result
		resultLayout = (LinearLayout) findViewById(R.id.ll_result);
		resultPager = (ViewPager) findViewById(R.id.search_viewpager);
		
		VodSearchResultView vodPager = new VodSearchResultView(this);
		EpgSearchResultView epgPager = new EpgSearchResultView(this);
		List<View> views = new ArrayList<View>();
		// The EPG page is always index 0. The VOD page is added as index 1 further down, only when
		// VOD is enabled, and the tab bar is hidden otherwise. The indexes must match the tab
		// clicks, setTabSelected and the getView casts in the result listener.
		views.add(0, epgPager);
		pagerAdapter  = new LivePlaybackPagerAdapter(views);
		epgPager.setAdapter(pagerAdapter);
		resultPager.setAdapter(pagerAdapter);
		// Keeps the tab colours and underlines in step when the user swipes instead of tapping a
		// title.
		resultPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setTabSelected(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

		if (AppConfig2.vodEnabled) {
			views.add(1, vodPager);
			pagerAdapter.notifyDataSetChanged();
		} else {
			findViewById(R.id.search_select_title).setVisibility(View.GONE);
		}
		
		noResultView = (LoadingDate) findViewById(R.id.no_result);
		
		//无结果提示布局
		loadingView = (LoadingDate) findViewById(R.id.search_loading);
	}

	/**
	 * 展示展示关键字
	 * @param text --联想搜索的关键字
	 */
	private void showSuggestions(String text) {
		//隐藏检索结果布局，展示检索词条
		resultLayout.setVisibility(View.GONE);
		// Switches from results or loading back to the keyword frame before the new suggestions
		// arrive.
		hideLoading();
		//为了保证加载数据异步成功，在加载数据之前，先把之前的加载的数据先清空
		thinkAdapter.setItems(null);
		searchFrame.setVisibility(View.VISIBLE);
		// Empty text stops here with the suggestion list already cleared, so no request is sent.
		if (text == null || text.equals("")) {
			return;
		}
		//如果输入框有值，则加载联想词条
		conditionScroll.setVisibility(View.GONE);
		thinkLayout.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.VISIBLE);
		// Puts the button in submit mode so that tapping it runs the typed keyword.
		setSearchMode(true);

		// Type 2 marks this as a suggestion request; the listener in initData makes thinkLayout
		// visible and fills it with the result.
		suggestLoader.loadSearchResults(AppConfig2.vodEnabled,
				text, SUGGEST_PAGE_SIZE, false, false, 2);
	}
	
	private void applyKeyword(String keyword) {
		//执行搜索操作
		searchEdit.setText(keyword);
		doSearch(keyword);
		clearButton.setVisibility(View.VISIBLE);
	}
	
	private void clearHistory(){
		historyList.clear();
		refreshHistory(historyList);
		historyLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Keeps the history newest first with at most 6 entries. Entries with the same name are
	 * dropped, the tail is trimmed to 5, and the new entry goes in at index 0. For example, 6
	 * distinct names plus a new one leave the 5 newest old names behind the new one.
	 */
	private void addHistory(VOD vod) {
		String name = vod.getName();
		for (int i = 0; i < historyList.size(); i++) {
			if (historyList.get(i).getName().equals(name)) {
				historyList.remove(i);
			}
		}
		while (historyList.size() >= 6) {
			historyList.remove(historyList.size() - 1);
		}
		historyList.add(0, vod);
	}
	
	/**
	 * 展示默认的搜索结果
	 */
	private void showDefaultState() {
		// Resets the screen to its empty-query layout: cancel icon, history section and hot
		// keywords. It then requests hot keywords (type 1, no keyword).
		setSearchMode(false);
		searchFrame.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		hideLoading();
		//隐藏删除搜索内容的按钮
		clearButton.setVisibility(View.GONE);
		//展示搜索条件布局，隐藏联想词条
		conditionScroll.setVisibility(View.VISIBLE);
		thinkLayout.setVisibility(View.GONE);
		//展现searchRecord，即搜索记录
		showHistory();
		//展现searchWords,即热门搜索关键字
		suggestLoader.loadSearchResults(AppConfig2.vodEnabled, null, SUGGEST_PAGE_SIZE, true, false, 1);
	}
	
	/**
	 * A null or empty list only hides the section, since refreshHistory would not update the
	 * adapter for it.
	 */
	private void showHistory() {
		//获取保存的历史记录，并刷新页面展现内容
		if (historyList == null || historyList.size() == 0) {
			historyLayout.setVisibility(View.GONE);
		} else {
			refreshHistory(historyList);
			historyLayout.setVisibility(View.VISIBLE);
			clearDataLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void showVodResults() {
		searchFrame.setVisibility(View.GONE);
		hideLoading();
		resultLayout.setVisibility(View.VISIBLE);
		// Selects VOD page 1 and highlights its tab; setTabSelected is called directly in case the
		// page does not change and onPageSelected does not fire.
		resultPager.setCurrentItem(1);
		if (vodEmpty) {
			showEmptyResult(2);
		} else {
			hideLoading();
			noResultView.setVisibility(View.GONE);
		}
		setTabSelected(1);
	}
	
	private void showLiveResults() {
		searchFrame.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		resultPager.setCurrentItem(0);
		if (liveEmpty) {
			showEmptyResult(1);
		} else {
			hideLoading();
			noResultView.setVisibility(View.GONE);
		}
		setTabSelected(0);
	}
	
	private void setTabSelected(int position) {
		if (position == 0) {
			leftTitle.setTextColor(getResources().getColor(R.color.color_theme_main));
			leftLine.setVisibility(View.VISIBLE);
			rightTitle.setTextColor(getResources().getColor(R.color.vod_black));
			rightLine.setVisibility(View.GONE);
		} else if (position == 1) {
			leftTitle.setTextColor(getResources().getColor(R.color.vod_black));
			leftLine.setVisibility(View.GONE);
			rightTitle.setTextColor(getResources().getColor(R.color.color_theme_main));
			rightLine.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * loadingView serves both as the loading indicator (state 1 here) and as the full-page empty
	 * prompt in showEmptyResult mode 3.
	 */
	private void showLoading() {
		hideResults();
		loadingView.setState(1);
	}
	
	/**
	 * Mode 1 is an empty live tab and mode 2 an empty VOD tab, both shown inside the result area.
	 * Mode 3 means both are empty: the result area is hidden and the prompt is drawn on
	 * loadingView. Any other mode is only logged.
	 */
	private void showEmptyResult(int mode) {
		switch (mode) {
		case 1:
			showNoResultText(getString(R.string.no_live_result));
			break;
		case 2:
			showNoResultText(getString(R.string.no_vod_result));
			break;
		case 3:	
			hideResults();
			loadingView.showErrorPrompt(R.drawable.ic_search_result_empty, getResources().getString(R.string.no_data));
			break;
		default:
			Logs.w("un deal type " + mode);
			break;
		}
	}
	
	private void showNoResultText(String text) {
		resultLayout.setVisibility(View.VISIBLE);
		hideLoading();
		noResultView.showErrorPrompt(R.drawable.ic_search_result_empty, text);
	}
	
	/**
	 * Hides the results and the keyword frame together and leaves loadingView as the only visible
	 * content area.
	 */
	private void hideResults() {
		resultLayout.setVisibility(View.GONE);
		searchFrame.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}
	
	private boolean isBothEmpty() {
		return vodEmpty && liveEmpty;
	}
	
	/**
	 * The flag is read by the search button to decide between submitting and cancelling; the icon
	 * shows which one a tap will do.
	 */
	private void setSearchMode(boolean searchModel) {
		this.searchMode = searchModel;
		if (searchModel) {
			searchButton.setImageResource(R.drawable.btn_search_strsearch);
		} else {
			searchButton.setImageResource(R.drawable.btn_search_cancel);
		}
	}

	/**
	 * Builds adapter rows from the VOD names, numbered from 1 in list order and showing the delete
	 * control. A null or empty list leaves the adapter's current rows unchanged.
	 */
	private void refreshHistory(List<VOD> histories) {
		ArrayList<SearchWords> wordsList = new ArrayList<>();
		if (histories != null && histories.size() > 0) {
			for (int i = 0; i < histories.size(); i++) {
				VOD vod = histories.get(i);
				SearchWords sw = new SearchWords();
				sw.setName(vod.getName());
				sw.setCount(i + 1);
				sw.setChecked(false);
				sw.setShowDelete(true);
				wordsList.add(sw);
			}
			historyAdapter.setItems(wordsList);
		}
	}
	
	private void doSearch(String keyword) {
		// The gather record is written first, stamped with server time, and the keyword is then
		// added to the in-memory history. The empty flags are reset so that only the coming search
		// callback decides which result view to show.
		hideKeyboard();
		//记录
		saveSearchRecord(keyword);
		searchFrame.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		VOD vod = new VOD();
		vod.setName(keyword);
		addHistory(vod);
		
		vodEmpty = false;
		liveEmpty = false;
		showLoading();
		// A null channel list is passed on as is. When it is still null, the time loader is asked
		// again; its listener stores the channels once it reports code 2, so later searches can
		// use them.
		searchLoader.search(AppConfig2.vodEnabled, keyword, SEARCH_PAGE_SIZE, liveChannels);
		if (liveChannels == null) {
			epgLoader.loadSystemTime();
		}
	}
	
	private long getServerTime() {
		// Example: a device clock of 1,000,000 ms and an offset of 5,000 ms give 1,005,000 ms.
		return System.currentTimeMillis() + timeOffset;
	}
	
	@Override
	protected void onDestroy() {
		// The history is saved only here, so changes made during the visit are written back only
		// when the activity is destroyed.
		searchHistory.saveRecords(historyList);
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	private class ResultItemClickListener implements OnItemClickListener {

		/**
		 * 1 reads from the history adapter, 2 from the hot-keyword adapter and 3 from the
		 * suggestion adapter; any other value is logged and the click is ignored.
		 */
		int type;
		
		public ResultItemClickListener(int type) {
			this.type = type;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SearchWords sWords = null;
			switch (this.type) {
			case 1:
				sWords = (SearchWords) historyAdapter.getItem(position);
				break;
			case 2:
				sWords = (SearchWords) hotAdapter.getItem(position);
				break;
			case 3:
				sWords = (SearchWords) thinkAdapter.getItem(position);
				break;
			default:
				Logs.w("no deal type = " + type);
				break;
			}
			if (sWords !=null) {
				String name = sWords.getName();
				applyKeyword(name);
			}
		}
		
	}
	
	private void saveSearchRecord(String key) {
		// The same bean, with keyword and time formatted as yyyy-MM-dd HH:mm:ss, is sent to both
		// the live and the VOD gather calls.
		String searchTime = DateUtils.getTimeStr(getServerTime(), "yyyy-MM-dd HH:mm:ss");
		SearchBean book = new SearchBean();
		book.setSK(key);
		book.setST(searchTime);
		GatherUtils.getInstance(this).gatherLiveSearch(book);
		GatherUtils.getInstance(this).gatherVodSearch(book);
	}
	
	private void hideKeyboard() {
		// The keyboard is hidden through the window token of the focused view, and nothing happens
		// when no view holds focus.
		if (getCurrentFocus() != null) {
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
