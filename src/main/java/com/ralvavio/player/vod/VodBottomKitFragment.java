/*
 * Shows the detail panel beneath the player for an on-demand title: it loads the title's details
 * by content ID, fills in the title, play count, credits, intro, praise and degrade counts, the
 * recommendation grid and the episode pages, and then starts authorization or playback of the
 * chosen entry. Every load goes through loadContent, which hides the content and calls the detail
 * controller. Its onVodLoaded callback fills the views through applyVodInfo and, for type 0 and
 * type 9 titles, either authorizes playback or hands the title to EpgListener.requestProgram. A
 * result of -1 in onProgramSelected starts a price inquiry, whose pay dialog leads to payAndPlay.
 * Collect taps are debounced by 500 ms, and each kind of network request keeps its pending request
 * ID so that a newer request cancels the older one.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodBuy;
import com.ralvavio.bean.zjsm.VodSeriesList;
import com.ralvavio.formwork.adapter.MapListAdapter;
import com.ralvavio.formwork.adapter.VodCountGridAdapter;
import com.ralvavio.formwork.adapter.VodCountListAdapter;
import com.ralvavio.formwork.adapter.VodGridAdapter;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.data.PraiseManager;
import com.ralvavio.formwork.data.VodDetailController;
import com.ralvavio.formwork.gateway.FavoriteService;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.player.adapter.VodSeriesGridAdapter;
import com.ralvavio.player.observer.ChannelListener;
import com.ralvavio.player.observer.EpgListener;
import com.ralvavio.player.observer.PlayCallback;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.IntEventListener;
import com.ralvavio.player.observer.PlayStateController;
import com.ralvavio.player.observer.PlayerControl;
import com.ralvavio.player.observer.ProgressListener;
import com.ralvavio.player.observer.VolumeListener;
import com.ralvavio.player.util.PlayAuthManager;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ShareHelper;
import com.ralvavio.player.view.HorizontalListView;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodInquiryListener;
import com.ralvavio.service.zjsm.callback.GetVodPlayListener;
import com.ralvavio.service.zjsm.message.VodPromptMsg;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.utils.VodCollectionCache;
import com.ralvavio.view.MyGridView;
import com.ralvavio.view.ListViewNoRoll;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.view.Toaster;
import com.ralvavio.view.VodPayDialog;
import com.zero.tools.debug.Logs;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VodBottomKitFragment extends Fragment implements OnClickListener,
		ProgressListener, IntEventListener, VolumeListener, PlayCallback,
		LoadingDate.TouchRefreshListener {

	/**
	 * Cast once in onCreateView, so this fragment only works inside PlayerActivity; every toast,
	 * singleton lookup and resource read below uses it.
	 */
	private PlayerActivity activity;
	/**
	 * Created with the fragment, so collectRunnable runs on the thread that built the fragment,
	 * normally the main thread, where it may touch views.
	 */
	private Handler handler = new Handler();
	private VodCountGridAdapter countGridAdapter;
	private VodCountListAdapter countListAdapter;
	private VodSeriesGridAdapter seriesGridAdapter;
	private VodGridAdapter vodGridAdapter;
	private LoadingDate loadingView;
	private NetVODManager vodManager;
	// 当操作网络的时候，可以立即取消未完成的请求
	private String pendingInquiryId, pendingPayId, pendingCancelId,
			pendingCollectId;
	/**
	 * Both controllers are fetched in initControllers before the first loadContent call, so their
	 * listeners are in place before any result can arrive.
	 */
	private VodDetailController detailController;
	private PraiseManager praiseManager;
	private PlayerState playerState;
	/**
	 * Content ID that praise requests target; for a series it becomes the selected episode's ID,
	 * not the title's.
	 */
	private String currentContentId;
	private VOD currentVod;
	/**
	 * Recommendation list; it starts as the empty list shared with vodGridAdapter and is replaced
	 * wholesale by setRecommendList.
	 */
	private List<VOD> vodList;
	/**
	 * Episodes of currentVod, reassigned on each load; the episode click handlers index into it
	 * with a 1-based number minus one.
	 */
	private List<VodSeriesList> seriesList;
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	private TextView titleView, playCountView, vodCountView, nowCountView;
	private TextView protagonistLabel, protagonistValue, introView,
			praiseCountView, degradeCountView;
	private ImageButton showDetailsButton, praiseButton, degradeButton;
	private LinearLayout moreDetailsLayout, moreLayout;
	private MyGridView countGridView;
	private ListViewNoRoll countListView;
	private ImageView collectIcon;
	/**
	 * Current collect flag that collectRunnable inverts; applyVodInfo sets it from the local
	 * collection cache and toggleCollect sets it on each toggle.
	 */
	private boolean collected;
	private MapListAdapter detailAdapter;
	private boolean detailsExpanded;
	/**
	 * 0 means the episode grid is bound, any other value (applyVodInfo uses 3) means the episode
	 * list; updateSeriesPage rebinds whichever one this selects.
	 */
	private int displayMode;

	/**
	 * When true, the next applyVodInfo of a series takes selectedEpisode from the title's last
	 * played episode, then clears this flag so later reloads keep the user's choice.
	 */
	private boolean initialLoad;
	/**
	 * 0 means neither button is marked, 1 praised, 2 degraded; the click handlers only send a
	 * request while it is 0.
	 */
	private int praiseState;
	/**
	 * Cached ScrollView offset; the global layout listener scrolls back to it after every layout
	 * pass.
	 */
	private int scrollY;
	/**
	 * Sub-name of the chosen episode; indexOfSeries turns it back into a list index, falling back
	 * to 0.
	 */
	private String selectedEpisode;

	// 延迟切换收藏状态
	private Runnable collectRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads collected when the runnable fires, not when it was posted, so a burst of taps
			// inside the delay causes a single flip.
			toggleCollect(!collected);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 记录进入程序时间
		Logs.i("进入程序时间:" + System.currentTimeMillis());

		// The order below matters: listeners are set first, readArguments supplies
		// currentContentId, and bindViews creates loadingView and scrollView, which loadContent
		// needs before it can run.
		activity = (PlayerActivity) getActivity();
		initControllers();
		initialLoad = true;
		View view = inflater.inflate(R.layout.vod_details, container, false);
		playerState = PlayerState.getInstance();
		ViewTreeObserver vto = view.getViewTreeObserver();
		// Content visibility changes on each load trigger new layouts, which would otherwise reset
		// the scroll; this listener reapplies the cached offset each time.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener is attached before bindViews assigns scrollView, so a layout pass
				// may see it still null.
				if (scrollView != null) {
					scrollView.scrollTo(0, scrollY);
				}
			}
		});
		readArguments();
		bindViews(view);
		// With no VOD in the arguments currentContentId is null, and loadContent only logs and
		// returns.
		loadContent(currentContentId);
		// Registers with four shared observers; onDestroy unregisters from the same four.
		PlayerControl.getInstance().registerObserver(this);
		EpgListener.getInstance().registerObserver(this);
		ChannelListener.getInstance().registerObserver(this);
		PlayStateController.getInstance().registerObserver(this);
		return view;
	}

	private void initControllers() {
		detailController = VodDetailController.getInstance(activity);
		detailController.setListener(new VodDetailController.VodDetailListener() {
			@Override
			public void onVodLoaded(VOD vod, List<VOD> vodList) {
				// Sent before the isAdded check, so the play-control side hears about every
				// finished load even after this fragment has been detached.
				PlayControlManager.getInstance().notifyState(5);
				// The result can arrive after the fragment is detached; every step below touches
				// views or the activity, so nothing is done then.
				if (isAdded()) {
					// An empty or null recommendation list leaves the previous grid and the shared
					// player state as they were.
					if ((vodList != null) && (vodList.size() > 0)) {
						playerState.setVodList(vodList);
						setRecommendList(vodList);
					}
					if (null != vod) {
						// Cleared now so the buttons stay inactive until the praise detail request
						// at the end of this callback reports back.
						praiseState = 0;
						// Moves the loading view on from the state 1 set in loadContent and
						// reveals the content it hid.
						loadingView.setState(3);
						scrollView.setVisibility(View.VISIBLE);
						contentLayout.setVisibility(View.VISIBLE);
						currentVod = vod;
						seriesList = vod.getSeriesList();
						detailsExpanded = false;
						// applyVodInfo reads currentVod and seriesList, so both must be assigned
						// before this call.
						applyVodInfo();
						resetScroll();
						// Only types 0 and 9 start playback or a rights request; any other type
						// just gets the praise detail request below.
						int code = vod.getType();

						if (code == 0) {
							currentContentId = vod.getContentID();
							playerState.setPlayUrl(vod.getName());

							// An owned single title is authorized at position 0; otherwise a
							// logged-in user's request goes to EpgListener and a guest only
							// triggers notifyState(7).
							if (vod.getIsOwn()) {
								Logs.i("开始播放时间:" + System.currentTimeMillis());
								PlayAuthManager.getInstance(activity)
										.authorizeVod(vod, 0);
							} else {

								Logs.i("通知播放器没有播放权限");
								if (LoginProxy.getInstance(activity)
										.isLoggedIn()) {
									// Falls back to index 0 when selectedEpisode is null or
									// matches no episode.
									int subposition = indexOfSeries(
											selectedEpisode, seriesList);
									EpgListener
											.getInstance()
											.requestProgram(
													4,
													null, null, vod,
													subposition,
													1);
								} else {
									PlayControlManager.getInstance().notifyState(7);
								}
							}
						} else if (code == 9) {
							seriesList = vod.getSeriesList();
							// Returning here also skips the praise detail request at the end of
							// this callback.
							if (seriesList == null) {
								Logs.i("null == seriesList");
								return;
							}
							int subposition = indexOfSeries(selectedEpisode,
									seriesList);
							// This is the episode whose sub-name equals selectedEpisode, or the
							// first one when none matches.
							VodSeriesList series = seriesList.get(subposition);
							// From here on, praise requests and grid state refer to this episode's
							// content ID.
							currentContentId = series.getSeriesList_contentID();

							if (series.getSeriesList_isOwn()) {
								// The episode sequence is stored whether or not the episode is
								// owned; only the unowned branch also stores the episode ID as the
								// VOD ID.
								playerState.setStartMinute(series
										.getSeriesList_seq());
								Logs.i("开始播放时间:" + System.currentTimeMillis());
								PlayAuthManager.getInstance(activity)
										.authorizeVod(vod, subposition);
								Logs.i("into PlayerActivity count post:"
										+ subposition);
							} else {
								Logs.i("通知播放器没有播放权限");
								playerState.setStartMinute(series
										.getSeriesList_seq());
								playerState.setVodId(currentContentId);
								if (LoginProxy.getInstance(activity)
										.isLoggedIn()) {
									EpgListener
											.getInstance()
											.requestProgram(
													4,
													null, null, vod,
													subposition,
													1);
								} else {
									PlayControlManager.getInstance().notifyState(7);
								}
							}
						}
						// For types other than 0 and 9, currentContentId still holds the value
						// from before this load.
						praiseManager.requestPraiseDetail(currentContentId);
					}
				}
			}

			@Override
			public void onVodFailed(int location, int reason) {
				// Only location 1 is handled: reason -9 gives loading state 2 and any other reason
				// state 4, while the content stays hidden from loadContent.
				if (isAdded()) {
					switch (location) {
					case 1:
						if (reason == -9)
							loadingView.setState(2);
						else
							loadingView
									.setState(4);
						break;
					}
				}
			}
		});
		praiseManager = PraiseManager.getInstance(activity);
		praiseManager.setListener(new PraiseManager.PraiseListener() {
			// 请求点赞详情
			@Override
			public void onSuccess2(int location, int desType) {
				// Location 1 confirms the user's own praise (desType 1) or degrade (any other
				// value). The shown count goes up locally instead of being reloaded, e.g. "12"
				// becomes 13 and the label "(13)".
				switch (location) {
				// 点赞或踩
				case 1:
					if (desType == 1) {
						String numStr = currentVod.getPraiseCount();
						// The stored count must parse as an integer after trimming; a null count
						// leaves the label and praiseState unchanged.
						if (numStr != null) {
							int numInt = Integer.parseInt(numStr.trim()) + 1;
							numStr = numInt + "";
							currentVod.setPraiseCount(numStr);
							numStr = String.format("(%s)", numStr);
							praiseCountView.setText(numStr);
							setPraiseState(1);
						}
					} else {
						String numStr = currentVod.getDegradeCount();
						if (numStr != null) {
							int numInt = Integer.parseInt(numStr.trim()) + 1;
							numStr = String.format(Locale.getDefault(), "%d",
									numInt);
							currentVod.setDegradeCount(numStr);
							numStr = String.format("(%s)", numStr);
							degradeCountView.setText(numStr);
							setPraiseState(2);
						}
					}
					break;
				// 查询点赞详情
				case 2:
					Logs.i("retCode:" + desType);
					// Location 2 is the praise detail query; desType 1 or 2 marks the matching
					// button, and any other value leaves both unmarked.
					setPraiseState(desType);
					break;

				}
			}

			// 请求点赞详情
			@Override
			public void onFail2(int location, int desType) {
				// Only a failed praise or degrade (location 1) is shown to the user; failed detail
				// queries pass silently.
				switch (location) {
				// 点赞或踩
				case 1:
					// 提示错误信息
					String msg = VodPromptMsg.getFailMsg("praiseDegrade",
							desType);
					Toaster.show(activity, msg);
					break;
				}
			}
		});

	}

	/**
	 * Clears the cached offset as well, otherwise the global layout listener would restore the
	 * previous title's position.
	 */
	private void resetScroll() {
		scrollView.scrollTo(0, 0);
		scrollY = 0;
	}

	/**
	 * Linear scan that returns the index of the first episode whose sub-name equals
	 * selectedEpisode. With sub-names ["01","02","03"], "02" gives 1, while "09" or a null name
	 * gives 0.
	 */
	private int indexOfSeries(String selectedEpisode,
							  List<VodSeriesList> seriesList) {
		int position = 0;
		if (seriesList == null || selectedEpisode == null) {
			return position;
		}
		int size = seriesList.size();
		for (int i = 0; i < size; i++) {
			VodSeriesList series = seriesList.get(i);
			if (series.getSeriesList_subName().equals(selectedEpisode)) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Resets both buttons to normal first, so only one can appear pressed; 3, -1 and any other
	 * value leave praiseState at 0 with neither marked.
	 */
	private synchronized void setPraiseState(int praiseType) {
		praiseState = 0;
		praiseButton.setImageResource(R.drawable.btn_vod_praise_normal);
		degradeButton.setImageResource(R.drawable.btn_vod_shits_normal);
		switch (praiseType) {
		case 1:
			praiseState = 1;
			praiseButton.setImageResource(R.drawable.btn_vod_praise_pressed);
			break;
		case 2:
			praiseState = 2;
			degradeButton.setImageResource(R.drawable.btn_vod_shits_pressed);
			break;
		case 3:
		case -1:
		default:
			break;
		}
	}

	private void readArguments() {
		Bundle args = getArguments();
		// The VOD passed under "object" is the only source of the first content ID and of the
		// object onTouchRefresh reloads.
		currentVod = (VOD) args.getSerializable("object");
		if (null != currentVod) {
			currentContentId = currentVod.getContentID();
		}
	}

	private void bindViews(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.sv_details);
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only drag moves update the cached offset, and returning false lets the
				// ScrollView still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 只缓存滚动位置
					scrollY = scrollView.getScrollY();
					Logs.i("scrollY:" + scrollY);
				}
				return false;
			}
		});
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		loadingView = (LoadingDate) view
				.findViewById(R.id.vod_details_loading_date);
		loadingView.setOnTouchRefresh(this);
		titleView = (TextView) view.findViewById(R.id.tv_title_name);
		playCountView = (TextView) view.findViewById(R.id.tv_play_count);
		collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
		collectIcon.setOnClickListener(this);
		view.findViewById(R.id.iv_shard).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sharing does nothing until a title has been read or loaded.
						if (currentVod != null) {
							String shareTitle = currentVod.getName();
							String shareImage = currentVod.getImageLink();
							shareVod(shareTitle, shareImage);
						}
					}

				});

		vodCountView = (TextView) view.findViewById(R.id.tv_vod_count);
		MyGridView gv = (MyGridView) view
				.findViewById(R.id.my_grid_view);
		vodList = new ArrayList<VOD>();
		vodGridAdapter = new VodGridAdapter(vodList, true);
		gv.setAdapter(vodGridAdapter);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Starts at episode "1", but initialLoad makes applyVodInfo replace it with the
				// new series' last played episode; single titles keep "1".
				selectedEpisode = "1";
				// The grid adapter stores each item's VOD under tag_first, and only its content ID
				// is used to reload.
				VOD vod = (VOD) view.getTag(R.id.tag_first);
				initialLoad = true;
				loadContent(vod.getContentID());
				PlayerLauncher.getInstance(getActivity()).setTrack("_", "推荐",
						"2");
			}
		});

		protagonistLabel = (TextView) view.findViewById(R.id.tv_protagonist);
		protagonistValue = (TextView) view
				.findViewById(R.id.tv_protagonist_dest);
		moreDetailsLayout = (LinearLayout) view
				.findViewById(R.id.ll_show_more_details);
		GridView detailGrid = (GridView) view.findViewById(R.id.gv_more_details);
		detailAdapter = new MapListAdapter(null);
		detailGrid.setAdapter(detailAdapter);
		introView = (TextView) view.findViewById(R.id.tv_details_dest);

		praiseCountView = (TextView) view.findViewById(R.id.tv_good_count);
		degradeCountView = (TextView) view.findViewById(R.id.tv_bad_count);

		showDetailsButton = (ImageButton) view
				.findViewById(R.id.ib_show_details);
		showDetailsButton.setOnClickListener(this);

		praiseButton = (ImageButton) view.findViewById(R.id.ib_good_count);
		praiseButton.setOnClickListener(this);
		degradeButton = (ImageButton) view.findViewById(R.id.ib_bad_count);
		degradeButton.setOnClickListener(this);
		initSeriesViews(view);
		initCountList(view);
	}

	// 初始化剧集列表
	private void initCountList(View view) {
		countListView = (ListViewNoRoll) view.findViewById(R.id.list_count);
		countListAdapter = new VodCountListAdapter(null);
		countListView.setAdapter(countListAdapter);
		countListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = (int) view.getTag(R.id.tag_five);
				int selection = count - 1;
				// Numbers beyond the list are ignored.
				if (selection < seriesList.size()) {

					VodSeriesList series = seriesList.get(selection);
					selectedEpisode = series.getSeriesList_subName();
					countListAdapter.setSelectedName(selectedEpisode);
					PlayAuthManager.getInstance(activity).authorizeVod(
							currentVod, selection);
				}
			}
		});
	}

	// 连续剧列表的处理
	private void initSeriesViews(View view) {
		moreLayout = (LinearLayout) view.findViewById(R.id.rl_more);

		HorizontalListView tabs = (HorizontalListView) view
				.findViewById(R.id.horizontal_title);
		seriesGridAdapter = new VodSeriesGridAdapter(activity, null);
		tabs.setAdapter(seriesGridAdapter);
		tabs.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int position,
					long id) {
				// Tabs only change which page of episodes is bound; nothing plays until an episode
				// is clicked.
				seriesGridAdapter.setCurrentPage(position);
				updateSeriesPage(position);
			}
		});

		countGridView = (MyGridView) view
				.findViewById(R.id.gridview_count);
		countGridAdapter = new VodCountGridAdapter(null);
		countGridView.setAdapter(countGridAdapter);

		countGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same 1-based numbering as the list: the click refreshes praise for the episode's
				// ID, marks it selected, plays it through PlayerLauncher and stores the title's
				// amount as the start hour.
				int count = (int) view.getTag(R.id.tag_five);
				Logs.i("count:" + count);
				int selection = count - 1;
				if (selection < seriesList.size()) {
					praiseState = 0;
					VodSeriesList series = seriesList.get(selection);
					currentContentId = series.getSeriesList_contentID();
					praiseManager
							.requestPraiseDetail(currentContentId);
					selectedEpisode = series.getSeriesList_subName();
					countGridAdapter.setSelectedName(selectedEpisode);
					PlayerLauncher.getInstance(getActivity()).playVodWithTrack(
							selection, currentVod, "_", "剧集", "9");
					playerState.setStartHour(currentVod.getAmount());

				} else {
					Logs.i("no position");
				}
			}
		});
		nowCountView = (TextView) view.findViewById(R.id.tv_now_count);
	}

	// 切换剧集分页
	private void updateSeriesPage(int position) {
		// Rebinds whichever episode view displayMode selects to the range the tab adapter reports
		// for this page; nothing is rebound while seriesList is null.
		int[] range = seriesGridAdapter.getPageRange(position + 1);
		seriesGridAdapter.setCurrentPage(position);
		if (displayMode == 0) {

			if (seriesList != null) {
				// The grid takes the selection together with the data, while the list gets it
				// through setSelectedName after.
				countGridAdapter.setData(range, seriesList, selectedEpisode);
			}
		} else {
			if (seriesList != null) {
				countListAdapter.setData(range, seriesList);
				countListAdapter.setSelectedName(selectedEpisode);
			}
		}
	}

	/**
	 * Sole entry point for loading a title: it shows loading state 1 and hides the content until
	 * onVodLoaded reveals it again.
	 */
	private void loadContent(String contentID) {
		if (contentID == null) {
			Logs.e("contentID = null");
			return;
		}

		loadingView.setState(1);
		scrollView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);

		detailController.loadVodDetail(contentID);
		// vodManager is only assigned here, and the favorite, inquiry and payment code use it
		// directly, so they rely on one earlier loadContent call with a non-null ID.
		vodManager = NetVODManager.getInstance(activity);
	}

	// 收藏视频
	private void addFavorite() {
		FavoriteService.getInstance(activity).addVodFavorite2(
				currentVod.getContentID(), 10 * 1000, 10 * 1000,
				new CallBackListener() {
					@Override
					public void onSuccess() {
						Log.i("vod_", "vod 收藏成功  onSuccess: ");
						pendingCollectId = null;
						String toast = activity.getResources().getString(
								R.string.sccc);
						Toaster.show(activity, toast);
						// Success updates the icon, the local collection cache and ChannelListener
						// together.
						updateCollectState(true);
					}

					@Override
					public void onFail(int retCode) {
						pendingCollectId = null;
						switch (retCode) {
						case 1:
							// retCode 1 is treated like success, but without a toast.
							updateCollectState(true);
							break;
						case -2:
							// -2 logs the user out locally before showing the server message.
							LoginProxy.getInstance(activity).onLogout();
							String msg = VodPromptMsg.getFailMsg(
									"addFavorite", retCode);
							Toaster.show(activity, msg);
							break;
						default:
							String toast = activity.getResources().getString(
									R.string.scsb);
							Toaster.show(activity, toast);
							break;
						}
						Log.i("vod_", "vod 收藏失败 onFail: " + retCode);
					}

					@Override
					public void onExection(Exception e) {
						// An exception leaves the icon as it was and only shows the generic
						// failure text.
						Log.i("vod_", "vod 收藏失败   onExection: " + e);
						pendingCollectId = null;
						String toast = activity.getResources().getString(
								R.string.scsb);
						Toaster.show(activity, toast);
					}

					@Override
					public void onPrepare(String uid) {
						// Keeps the ID of the newest add request; one still pending is cancelled
						// first, so only the latest survives.
						if (pendingCollectId == null) {
							pendingCollectId = uid;
						} else {
							vodManager.cancelReq(pendingCollectId);
							pendingCollectId = uid;
						}
					}
				});
	}

	// 取消收藏视频
	private void removeFavorite() {
		FavoriteService.getInstance(activity).removeVodFavorite(
				currentVod.getContentID(), 10 * 1000, 10 * 1000,
				new CallBackListener() {
					@Override
					public void onSuccess() {
						// Mirrors addFavorite: success and retCode 1 mark the title as not
						// collected, -2 logs out, and anything else shows the generic removal
						// failure.
						pendingCancelId = null;
						String toast = activity.getResources().getString(
								R.string.xqsccg);
						Toaster.show(activity, toast);
						updateCollectState(false);
						Log.i("vod_", "取消收藏 onSuccess: ");
					}

					@Override
					public void onFail(int retCode) {
						pendingCancelId = null;
						switch (retCode) {
						case 1:
							updateCollectState(false);
							break;
						case -2:
							LoginProxy.getInstance(activity).onLogout();
							String msg = VodPromptMsg.getFailMsg(
									"deleteFavorite", retCode);
							Toaster.show(activity, msg);
							break;
						default:
							String toast = activity.getResources().getString(
									R.string.qxscsb);
							Toaster.show(activity, toast);
							break;
						}
						Log.i("vod_", "取消收藏 onFail: " + retCode);
					}

					@Override
					public void onExection(Exception e) {
						pendingCancelId = null;
						String toast = activity.getResources().getString(
								R.string.qxscsb);
						Toaster.show(activity, toast);
						Log.i("vod_", "取消收藏 onExection: " + e);
					}

					@Override
					public void onPrepare(String uid) {
						// Same single-pending rule as addFavorite, kept in its own field so an add
						// and a removal do not cancel each other.
						if (pendingCancelId == null) {
							pendingCancelId = uid;
						} else {
							vodManager.cancelReq(pendingCancelId);
							pendingCancelId = uid;
						}
					}
				});
	}

	/**
	 * Keeps the icon, the local collection cache and ChannelListener's flag in step. Adding skips
	 * the cache when currentVod is null, while removal always reads currentVod's ID.
	 */
	private void updateCollectState(boolean collect) {
		setCollectIcon(collect);
		if (collect) {
			if (currentVod != null) {
				VodCollectionCache.getInstance(activity).add(currentVod);
			}
			ChannelListener.getInstance().setCollected(true);
		} else {
			VodCollectionCache.getInstance(activity).removeById(
					currentVod.getContentID());
			ChannelListener.getInstance().setCollected(false);
		}
	}

	private void setCollectIcon(boolean collected2) {
		if (collected2) {
			collectIcon
					.setImageResource(R.drawable.btn_player_collection_vod_selected);
		} else {
			collectIcon
					.setImageResource(R.drawable.btn_player_collection_vod_normal);
		}
	}

	/**
	 * A type 0 title is priced by its own content ID, any other type by the episode at position; a
	 * successful inquiry opens the pay dialog for the same title and position.
	 */
	public void inquireVod(final VOD vod, final int position) {
		String id;
		int type = vod.getType();
		if (type == 0) {
			id = vod.getContentID();
		} else {
			id = vod.getSeriesList().get(position).getSeriesList_contentID();
		}
		vodManager.vodInquiry(id, (10 * 1000), (10 * 1000),
				new GetVodInquiryListener() {
					@Override
					public void onSuccess(VodBuy vodBuy) {
						pendingInquiryId = null;
						showPayDialog(vodBuy, vod, position);
					}

					@Override
					public void onFail(int retCode) {
						pendingInquiryId = null;
						// The server message is shown first, and -2 then also logs the user out.
						String msg = VodPromptMsg.getFailMsg("inquiry", retCode);
						Toaster.show(activity, msg);
						switch (retCode) {
						case -2:
							LoginProxy.getInstance(activity).onLogout();
							break;
						}
					}

					@Override
					public void onExection(Exception e) {
						pendingInquiryId = null;
						String toast = "其他异常";
						Toaster.show(activity, toast);
					}

					@Override
					public void onPrepare(String uid) {
						// Only the latest inquiry stays active; an earlier pending one is
						// cancelled.
						if (pendingInquiryId == null) {
							pendingInquiryId = uid;
						} else {
							vodManager.cancelReq(pendingInquiryId);
							pendingInquiryId = uid;
						}
					}
				});
	}

	private void showPayDialog(VodBuy vodBuy, final VOD currentVod,
			final int position) {
		final VodPayDialog dialog = new VodPayDialog(activity);
		String amountStr = vodBuy.getAmount();
		String daysStr = vodBuy.getDays();
		TextView moneyView = dialog.getMoneyView();
		// Prices and days are shown as returned, e.g. amount "3.00" and days "2" give "￥ 3.00 / 2
		// 天".
		moneyView.setText(String.format(Locale.getDefault(),
				"￥ %s / %s 天", amountStr, daysStr));
		dialog.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.getOkButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Payment starts before the dialog closes; Cancel only closes it.
				payAndPlay(currentVod, position);
				dialog.cancel();
			}
		});
		dialog.show();
	}

	private void payAndPlay(final VOD vod, final int position) {
		// premiumID is always passed as null here.
		String id, premiumID = null;
		int type = vod.getType();
		if (type == 0) {
			id = vod.getContentID();
		} else {
			id = vod.getSeriesList().get(position).getSeriesList_contentID();
		}
		// The ID comes from the same type rule as inquireVod, so payment covers what was priced.
		vodManager.vodPayPlay(premiumID, id, null, (10 * 1000), (10 * 1000),
				new GetVodPlayListener() {
					@Override
					public void onSuccess(VOD vod) {
						pendingPayId = null;
						String toast = "付费成功";
						Toaster.show(activity, toast);
						// The returned play link is copied into the play path before playback
						// starts.
						vod.setPlayPath(vod.getPlayLink());
						boolean landscape = isLandscape();
						// Both branches start playback with action 4; only the orientation flag
						// differs.
						if (landscape) {
							PlayerControl.getInstance().startVodPlay(true,
									4, vod,
									position);
						} else {
							PlayerControl.getInstance().startVodPlay(false,
									4, vod,
									position);
						}
					}

					@Override
					public void onSuccessOfPreview(VOD vod, int parsePlay) {
					}

					@Override
					public void onFail(int retCode) {
						pendingPayId = null;
						String msg = VodPromptMsg.getFailMsg("payPlay", retCode);
						Toaster.show(activity, msg);
						switch (retCode) {
						case -2:
							LoginProxy.getInstance(activity).onLogout();
							break;
						}
					}

					@Override
					public void onExection(Exception e) {
						pendingPayId = null;
						String toast = "其他异常";
						Toaster.show(activity, toast);
					}

					@Override
					public void onPrepare(String uid) {

						// Only the latest payment request is kept pending; an older one is
						// cancelled.
						if (pendingPayId == null) {
							pendingPayId = uid;
						} else {
							vodManager.cancelReq(pendingPayId);
							pendingPayId = uid;
						}
					}
				});
	}

	/**
	 * Writes every view of the details panel from currentVod and, for series, also picks the
	 * episode mode and page and sets the play URL label.
	 */
	private void applyVodInfo() {
		if (null != currentVod) {
			titleView.setText(currentVod.getName());
			String playCount = currentVod.getPlayCount();
			try {
				// Below 10000 the count shows whole, e.g. 987 gives "987 次".
				float amount = Float.parseFloat(playCount);
				DecimalFormat decimalFormat = new DecimalFormat();

				if (amount >= 10000) {
					// Divides by 10000, so 123456 plays show as "12.3 万次", a count in units of
					// ten thousand.
					amount /= 10000;
					decimalFormat.applyLocalizedPattern("0.0 万次");
				} else {
					decimalFormat.applyLocalizedPattern("###0 次");
				}
				// Going through the float's decimal string avoids the extra binary digits of a
				// direct float-to-double widening before formatting.
				BigDecimal bigDecimal = new BigDecimal(String.valueOf(amount));
				double dResult = bigDecimal.doubleValue();
				playCount = decimalFormat.format(dResult);
			} catch (Exception e) {
				Logs.i("格式化播放次数失败");
			} finally {
				// Runs even when parsing fails, so the raw play-count string is shown in that
				// case.
				playCountView.setText(playCount);
			}
			// Collect state comes only from the local collection cache, not from the server.
			collected = isCollected(currentVod);
			setCollectIcon(collected);
			praiseCountView.setText(String.format(Locale.getDefault(), "(%s)",
					currentVod.getPraiseCount()));
			degradeCountView.setText(String.format(Locale.getDefault(), "(%s)",
					currentVod.getDegradeCount()));
			if (currentVod.getIntro() != null) {
				introView.setText(currentVod.getIntro());
			}
			int type = currentVod.getType();
			// 点播
			Map<String, String> map = buildDetailMap(0);
			// The first non-empty field, in the map's insertion order, goes to the labelled top
			// row and is removed; the remaining fields fill the grid.
			if (map.size() > 0) {
				List<String> keys = new ArrayList<String>(map.keySet());
				String first = keys.remove(0);
				String value = map.remove(first);
				String label = String.format("%s: ", first);
				protagonistLabel.setText(label);
				protagonistValue.setText(value.trim());
				detailAdapter.setData(map);
				moreDetailsLayout.setVisibility(View.VISIBLE);
				moreDetailsLayout.invalidate();
			}
			detailsExpanded = false;
			// map.size() now counts only the fields left after the first one, so a title with one
			// field and a blank intro gets no details button.
			if (map.size() != 0
					|| (currentVod.getIntro() != null && currentVod.getIntro()
							.trim().length() != 0)) {
				showDetailsButton.setVisibility(View.VISIBLE);
				showDetailsButton
						.setImageResource(R.drawable.ic_vod_filter_expand);
			} else {
				showDetailsButton.setVisibility(View.GONE);
			}
			if (type == 0) {
				moreLayout.setVisibility(View.GONE);
			} else {
				// A missing or empty episode list ends the method here.
				if (null == seriesList || seriesList.size() == 0) {
					Logs.i("seriesList is null");
					return;
				}
				if (initialLoad) {
					// Applied only on the first load after initialLoad is set, so a later reload
					// keeps the user's chosen episode.
					selectedEpisode = currentVod.getLastPlayEpisode();
					initialLoad = false;
				}

				int position = indexOfSeries(selectedEpisode, seriesList);
				VodSeriesList series = seriesList.get(position);

				// With no last played episode, the first episode becomes the selection.
				if (selectedEpisode == null) {
					selectedEpisode = series.getSeriesList_subName();
				}
				String category = currentVod.getRootCategory();
				// These two root categories get the list view with 5 episodes per page, and the
				// play URL label uses the sub-name; every other category gets the grid with 18 per
				// page and the episode name.
				if ((category != null)
						&& (category.equals("综艺") || category.equals("纪实"))) {
					seriesGridAdapter.setPageSize(5);
					moreLayout.setVisibility(View.VISIBLE);
					countListView.setVisibility(View.VISIBLE);
					showSeriesTab(3);
					String label = series.getSeriesList_subName();
					playerState.setPlayUrl(label);
				} else {
					moreLayout.setVisibility(View.VISIBLE);
					seriesGridAdapter.setPageSize(18);
					countGridView
							.setVisibility(View.VISIBLE);
					showSeriesTab(0);
					String label = series.getSeriesList_name();
					playerState.setPlayUrl(label);
				}
			}
			// Starts folded, matching detailsExpanded being false.
			moreDetailsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * LinkedHashMap keeps insertion order, so applyVodInfo's first key is the actor entry whenever
	 * an actor is set. Categories 0 to 2 add the same six fields; any other value gives an empty
	 * map.
	 */
	private Map<String, String> buildDetailMap(int category) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String actor, director, year, type, country, language;
		actor = currentVod.getActor();
		director = currentVod.getDirector();
		year = currentVod.getReleaseYear();
		type = currentVod.getCategory();
		country = currentVod.getCountry();
		language = currentVod.getLanguage();

		switch (category) {
		case 0:
		case 1:
		case 2:
			putIfNotEmpty(map, "主演", actor);
			putIfNotEmpty(map, "导演", director);
			putIfNotEmpty(map, "年份", year);
			putIfNotEmpty(map, "类型", type);
			putIfNotEmpty(map, "地区", country);
			putIfNotEmpty(map, "语言", language);
			break;
		default:
			break;
		}
		return map;
	}

	/**
	 * Skips null and empty values, but whitespace-only values are kept.
	 */
	public void putIfNotEmpty(Map<String, String> map, String key, String value) {
		if (value != null && !value.isEmpty()) {
			map.put(key, value);
		}
	}

	/**
	 * First binds page one, e.g. 12 episodes with page size 18 give {1, 12} and 40 episodes give
	 * {1, 18}. It then jumps to the page holding the selected episode.
	 */
	private void showSeriesTab(int mode) {
		// displayMode must be set before updateSeriesPage runs so that the matching adapter is
		// rebound.
		displayMode = mode;
		int count = seriesList.size();
		seriesGridAdapter.setSeriesList(seriesList);
		if (count < seriesGridAdapter.getPageSize()) {
			int[] range;
			range = new int[] { 1, count };
			if (mode == 0) {
				countGridAdapter.setData(range, seriesList, selectedEpisode);
			} else {
				countListAdapter.setData(range, seriesList);
			}
		} else {
			int[] range;
			range = new int[] { 1, seriesGridAdapter.getPageSize() };
			if (mode == 0) {
				countGridAdapter.setData(range, seriesList, selectedEpisode);
			} else {
				countListAdapter.setData(range, seriesList);
			}
		}
		int position = indexOfSeries(selectedEpisode, seriesList);
		int page = seriesGridAdapter.getPageForIndex(position);
		updateSeriesPage(page);

		String lastVis = "";
		String totalCount = "";
		String countShow = "";
		if (currentVod.getLastEpisodeTitle() != null) {
			countShow = currentVod.getLastEpisodeTitle();
		}
		if (currentVod.getAmount() != null) {
			totalCount = currentVod.getAmount();
		}
		nowCountView.setVisibility(View.VISIBLE);
		// Grid mode shows progress against the total, e.g. last title "8" and amount "30" give
		// "8/全30集"; list mode shows only the last title. Null values become "".
		if (mode == 0) {
			lastVis = String.format(Locale.getDefault(), "%s/全%s集",
					countShow, totalCount);
			nowCountView.setText(lastVis);
		} else {
			nowCountView.setText(countShow);
		}
	}

	private void setRecommendList(List<VOD> vodList) {
		// The field now holds the list from the callback, which onSeriesSelected indexes.
		this.vodList = vodList;
		vodGridAdapter.updateVods(this.vodList, true);
		int count = vodList.size();
		vodCountView.setText(String.format(Locale.getDefault(), "共%d部", count));
	}

	/**
	 * A null VOD or null content ID counts as not collected.
	 */
	private boolean isCollected(VOD currentVod2) {
		return (currentVod2 != null) && (currentVod2.getContentID() != null)
				&& VodCollectionCache.getInstance(activity).contains(
						currentVod2.getContentID());
	}

	@Override
	public void onClick(View view) {
		// Login state is read once and used by both praise buttons.
		boolean isLogin = LoginProxy.getInstance(activity).isLoggedIn();
		switch (view.getId()) {
		case R.id.iv_collect:
			scheduleCollectToggle();
			break;
		case R.id.ib_show_details:
			if (detailsExpanded) {
				moreDetailsLayout.setVisibility(View.GONE);
				showDetailsButton.setImageResource(R.drawable.ic_vod_filter_expand);
			} else {
				moreDetailsLayout.setVisibility(View.VISIBLE);
				showDetailsButton.setImageResource(R.drawable.ic_vod_filter_fold);
			}
			detailsExpanded = !detailsExpanded;
			break;
		case R.id.ib_good_count:
			if (isLogin) {
				// Either button only sends a request while praiseState is 0; afterwards both show
				// the same toast for the earlier choice.
				if (praiseState == 0) {
					praiseManager.requestPraiseDegrade(
							1, currentContentId);
				} else if (praiseState == 1) {
					Toaster.show(activity, "已点赞");
				} else if (praiseState == 2) {
					Toaster.show(activity, "已吐槽");
				}
			} else {
				LoginAlertHelper.getInstance(activity).showLoginAlert();
			}
			break;
		case R.id.ib_bad_count:
			if (isLogin) {
				if (praiseState == 0) {
					praiseManager.requestPraiseDegrade(
							2, currentContentId);
				} else if (praiseState == 1) {
					Toaster.show(activity, "已点赞");
				} else if (praiseState == 2) {
					Toaster.show(activity, "已吐槽");
				}
			} else {
				LoginAlertHelper.getInstance(activity).showLoginAlert();
			}
			break;
		}
	}

	// 切换收藏状态
	public void scheduleCollectToggle() {
		handler.removeCallbacks(collectRunnable);
		handler.postDelayed(collectRunnable, 500);
	}

	private void toggleCollect(boolean collect) {
		// The flag takes the requested value before any branch runs, including when only the login
		// alert is shown.
		this.collected = collect;
		boolean isLogin = LoginProxy.getInstance(activity).isLoggedIn();
		if (collect) {
			if (isLogin) {
				addFavorite();
			} else {
				// Guests with guestAccessEnabled only update local state; other guests get the
				// login alert.
				if (AppConfig2.guestAccessEnabled) {
					if (currentVod != null) {
						updateCollectState(true);
					}
				} else {
					LoginAlertHelper.getInstance(getActivity())
							.showLoginAlert();
				}
			}
		} else {
			if (isLogin) {
				removeFavorite();
			} else {
				if (AppConfig2.guestAccessEnabled) {
					if (currentVod != null) {
						updateCollectState(false);
					}
				} else {
					LoginAlertHelper.getInstance(getActivity())
							.showLoginAlert();
				}
			}
		}
	}

	@Override
	public String getName2() {
		return null;
	}

	@Override
	public void onPlayInfo(boolean isPlay, int action, Tv tv, Epg epg, VOD vod,
			int position) {
		// Only action 4 is handled. A series reloads when the played episode's sub-name differs
		// from selectedEpisode, which is updated first so applyVodInfo keeps it; other titles
		// reload when their content IDs differ.
		if (action == 4) {
			Logs.i("切换频道:position:" + position + " contentID:"
					+ vod.getContentID());
			playerState.setSeeking(false);
			int code = vod.getType();
			if (code == 9) // 点播剧集
			{
				VodSeriesList series = vod.getSeriesList().get(position);
				String episode = series.getSeriesList_subName();
				if (!selectedEpisode.equals(episode)) {
					selectedEpisode = episode;
					loadContent(vod.getContentID());
				}
			} else {
				if (!currentVod.getContentID().equals(vod.getContentID())) {
					loadContent(vod.getContentID());
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters from the same four observers registered in onCreateView.
		PlayerControl.getInstance().unregisterObserver(this);
		EpgListener.getInstance().unregisterObserver(this);
		ChannelListener.getInstance().unregisterObserver(this);
		PlayStateController.getInstance().unregisterObserver(this);
		super.onDestroy();
	}

	@Override
	public void onVodInfo(boolean isPlay, int action, VOD vod, int position) {

	}

	@Override
	public void onProgramSelected(int action, Tv tv, Epg epg, VOD vod,
			int subposition, int result) {
		// Only result -1 starts the price inquiry; other results are ignored.
		switch (result) {

		case -1:
			inquireVod(vod, subposition);
			break;

		}

	}

	/**
	 * Only the icon changes; the collected field and the cache keep their values, so the next
	 * debounced toggle still flips from the field.
	 */
	@Override
	public void onCollectStateChanged(boolean isFull) {
		// The collect icon follows the flag given here, not the cache.
		setCollectIcon(isFull);
	}

	/**
	 * Checks the cache against the title held in PlayerState rather than currentVod.
	 */
	@Override
	public void onFavoriteUpdated() {
		setCollectIcon(VodCollectionCache.getInstance(getActivity()).contains(
				playerState.getCurrentVod().getContentID()));
	}

	/**
	 * Only landscape gives true; portrait and any other orientation give false.
	 */
	private boolean isLandscape() {
		int orientation = activity.getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible stretch is tracked once.
		PageTracker.onPageStart(getClass());
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(getClass());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 reloads the current title and clears the scheduled and reminder flags in
		// PlayerState.
		if (requestCode == 1) {
			if (currentVod != null) {
				loadContent(currentVod.getContentID());
				playerState.setScheduled(false);
				playerState.setReminder(false);
			}
		}
	}

	@Override
	public void onSeriesSelected(int position) {
		if (vodList != null) {
			VOD vod = null;
			// An out-of-range position falls back to the first recommendation.
			if (position < vodList.size()) {
				vod = vodList.get(position);
			} else {
				vod = vodList.get(0);
			}
			// Unlike the grid click, initialLoad is not set here, so "1" stays as the selection
			// for the new title.
			selectedEpisode = "1";
			loadContent(vod.getContentID());
		}
	}

	@Override
	public void onTouchRefresh() {
		// currentVod is set from the arguments before any load, so a retry works even after the
		// first load failed.
		if (currentVod != null) {
			loadContent(currentVod.getContentID());
		}

	}

	@SuppressLint("NewApi")
	private void shareVod(String title, String imageLink) {
		ShareHelper shareHelper = ShareHelper.getInstance(getActivity());
		String shareText = "";
		// A blank title builds the share text from empty strings, and a missing image link becomes
		// "".
		if (title != null && !TextUtils.isEmpty(title)) {
			shareText = shareHelper.buildShareText(title, null, 3);
		} else {
			shareText = shareHelper.buildShareText("", "", 3);
		}
		String shareImageLink = "";
		if (imageLink != null && !TextUtils.isEmpty(imageLink)) {
			shareImageLink = imageLink;
		}
		shareHelper.showShare(shareText, shareImageLink, true);
	}

}
