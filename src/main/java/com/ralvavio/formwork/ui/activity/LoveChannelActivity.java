/*
 * Shows the user's favourite TV channels in a drag-sortable list. When the user is logged in, the
 * list comes from the server through CollectionGateway; otherwise it comes from LocalRecordDb, and
 * it is reloaded on every resume. Load, save and delete results post MSG_* codes to
 * messageHandler, which switches between the list, empty and edit layouts and rebuilds the
 * adapter. editFlag, channels, selectedTvs and the three task ids are shared by the click
 * handlers, the gateway callbacks and the handler. Tapping the title button enters edit mode and
 * enables dragging; tapping it again saves the adapter's order, and a successful save or delete
 * triggers a fresh load.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.adapter.TvCollectionAdapter;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.CollectionGateway;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.service.callback.CallBackListener;
import com.ralvavio.service.callback.GetTvCollectionListListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.FavoriteCache;
import com.ralvavio.utils.LocalRecordDb;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.view.Toaster;
import com.ralvavio.view.dslv.DragSortFloatViewManager;
import com.ralvavio.view.dslv.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoveChannelActivity extends BaseActivity implements View.OnClickListener {

	private DragSortFloatViewManager mFloatViewManager;
	private Context context = null;
	/**
	 * The list behind the adapter. Loads replace it as a whole rather than editing it, and it is
	 * passed to AddLoveChannelActivity as the "collect" extra.
	 */
	private List<Tv> channels = new ArrayList<Tv>();

	private Button toplefttBt;
	private Button toprighttv;
	private ImageView botaddiv;
	private TextView bottomcleartv;
	private DragSortListView listview;
	private RelativeLayout notdatarl;
	private RelativeLayout bottomrl;
	private RelativeLayout userfirstadd;
	private LinearLayout editll;
	private RelativeLayout loaddaterl;
 
	private TvCollectionAdapter mAdapter ;
	private static final int MSG_SHOW_LIST = 2; //显示收藏列表
	private static final int MSG_SHOW_EMPTY = 3; //显示空白页面
	private static final int MSG_SAVE_DONE = 4; //配置完成
	private static final int MSG_SAVE_FAILED = 5; //配置失败
	private static final int MSG_DELETE_DONE = 6; //删除完成
	private static final int MSG_DELETE_FAILED = 7; //删除失败
	private static final String DELETE_TEXT = "删 除";
	/**
	 * At 1, item taps start playback and the bottom bar opens the add screen. At 2, dragging is
	 * enabled and the bottom bar deletes the selected channels.
	 */
	private int editFlag = 1; //1 is 编辑 2 is 完成 默认状态为编辑
	private ImageView loadbgiv;
	private ImageView loaddateiv;
	
	/**
	 * Each id is the pending gateway job for load, save or delete, and is null when nothing is
	 * pending. When onPrepare arrives while an id is still held, the old id is passed to
	 * SystemGateway.isDeviceRegistered before the new one replaces it.
	 */
	private String loadtaskid;
	private String savetaskid;
	private String deltaskid;
	
	/**
	 * Keyed by channel id. Each value is a new Tv that carries only that id. It is filled only in
	 * the logged-in path of toggleSelection and cleared after a delete or when edit mode ends.
	 */
	private HashMap<Integer,Tv> selectedTvs = new HashMap<Integer,Tv>();
	private DialogManager sessionManager;
	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lovechannel);
		context = this;
		ActivityStack.getInstance().addActivity(this);

		if (sessionManager == null){
			sessionManager = DialogManager.getInstance();
		}

		initViews();
		initListeners();
		initHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the activity returns
		// to the foreground, including after AddLoveChannelActivity finishes.
		loadFavoriteChannels();
	}

	private void loadFavoriteChannels() {
		// The logged-in path is asynchronous and shows its result through the callbacks; the
		// logged-out path reads the local store and posts its result at once.
		if (isLoggedIn()) {
			// 用户已登录：从服务器获取收藏列表
			CollectionGateway.getInstance(context).getTvCollectionList(10000,
					10000, new GetTvCollectionListListener() {
						// 获取喜欢频道列表
						@Override
						public void onPrepare(String jobId) {
							// Only one load id is kept at a time; a newer request replaces any id
							// still held.
							if (loadtaskid == null) {
								loadtaskid = jobId;
							} else {
								SystemGateway.getInstance(context).isDeviceRegistered(
										loadtaskid);
								loadtaskid = jobId;
							}
							showLoading();
						}

						@Override
						public void onFail(int code) {
							hideLoading();
							loadtaskid = null;

							// Clearing the list makes a later MSG_SHOW_LIST, or the loading
							// overlay, treat the screen as empty.
							if (channels != null) {
								channels.clear();
							}
							// A failure code of -2 also logs the user out through LoginProxy, so
							// the next load goes through the local branch.
							if (code == -2) {
								LoginProxy.getInstance(context).onLogout();
							}
							
							messageHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
							// 判断是否第一次进入，如果是，显示添加引导
							if (ConfigFlags.getFlag(context, "isUserAddFirst",
									true)) {
								// The "isUserAddFirst" flag defaults to true and is set to false
								// right after the guide is shown, so the guide appears only while
								// the stored flag is still true.
								userfirstadd.setVisibility(View.VISIBLE);
								ConfigFlags.putFlag(context, "isUserAddFirst", false);
							}
						}

						@Override
						public void onExection(Exception e) {
							hideLoading();
							loadtaskid = null;

							if (channels != null) {
								channels.clear();
							}
							messageHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
							// 判断是否第一次进入，如果是，显示添加引导
							if (ConfigFlags.getFlag(context, "isUserAddFirst",
									true)) {
								userfirstadd.setVisibility(View.VISIBLE);
								ConfigFlags.putFlag(context, "isUserAddFirst", false);
							}

						}

						@Override
						public void onSuccess(List<Tv> tvcollectlist) {
							hideLoading();
							loadtaskid = null;
							// The server list replaces channels outright; the handler then builds
							// a new adapter on it.
							channels = tvcollectlist;

							messageHandler.sendEmptyMessage(MSG_SHOW_LIST);
						}
					});
		} else {
			// 用户未登录：从本地获取收藏列表
			channels = LocalRecordDb.getInstance(context).getAllTvCollect();
			// The null guard lets the handler and the size check below treat a missing local list
			// as empty.
			if (channels == null) {
				channels = new ArrayList<Tv>();
			}
			// An empty local list still posts MSG_SHOW_LIST, whose empty branch shows the no-data
			// layout and resets to browse mode.
			messageHandler.sendEmptyMessage(MSG_SHOW_LIST);

			if (channels.size() == 0) {
				if (ConfigFlags.getFlag(context, "isUserAddFirst", true)) {
					userfirstadd.setVisibility(View.VISIBLE);
					ConfigFlags.putFlag(context, "isUserAddFirst", false);
				}
			}
		}
	}


	private void initListeners() {
		toplefttBt.setOnClickListener(this);
		toprighttv.setOnClickListener(this);
		bottomrl.setOnClickListener(this);
		userfirstadd.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps are ignored in edit mode. The seek offset of -5 is set on PlayerState
				// before PlayerLauncher starts the tapped channel.
				if (editFlag == 1) { 
					PlayerState.getInstance().setSeekOffset(-5);
					PlayerLauncher.getInstance(context).playTvWithTrack(channels.get(position), "2", "我的", "1");
					
				}
			}
		});
	}

	private void initViews() {
		toplefttBt = (Button) findViewById(R.id.lovechannel_top_left_bt);
		toprighttv = (Button) findViewById(R.id.lovechannel_top_right_tv);
		notdatarl = (RelativeLayout) findViewById(R.id.lovechannel_nodata_rl);
		listview = (DragSortListView) findViewById(R.id.lovechannel_dsl);
		bottomrl = (RelativeLayout) findViewById(R.id.lovechannel_bottom_rl);
		botaddiv = (ImageView) findViewById(R.id.lovechannel_bottom_add_iv);
		bottomcleartv = (TextView) findViewById(R.id.lovechannel_bottom_clear_tv);
		userfirstadd = (RelativeLayout) findViewById(R.id.lovechannel_userfirstadd_rl);
		editll = (LinearLayout) findViewById(R.id.lovechannel_edit_ll);

		loadbgiv = (ImageView) findViewById(R.id.lovechannel_loading_date_iv);
		loaddateiv = (ImageView) findViewById(R.id.lovechannel_loading_datebg_iv);
		loaddaterl = (RelativeLayout)findViewById(R.id.lovechannel_loading_date_rl);
		// The same manager draws the dragged row and receives the list's touches. Dragging stays
		// off until edit mode turns it on.
		mFloatViewManager = createFloatViewManager(listview);
		listview.setFloatViewManager(mFloatViewManager);
		listview.setOnTouchListener(mFloatViewManager);
		listview.setDragEnabled(false);
		listview.setDropListener(onDrop);
		toprighttv.setBackgroundResource(R.drawable.btn_common_title_right_edit);
	}
	
	private void initHandler(){
		// The no-argument Handler binds to the Looper of the thread running onCreate, so every
		// message below is handled on the UI thread, even when it is posted from gateway
		// callbacks.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case MSG_SHOW_LIST:
						// If editFlag is still 2 when a reload arrives, the new adapter is built
						// in edit mode and the edit chrome is kept.
						if (channels != null && !channels.isEmpty()) {
							boolean editing = false;
							notdatarl.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							toprighttv.setVisibility(View.VISIBLE);
							if (editFlag == 1) {//编辑
								botaddiv.setVisibility(View.VISIBLE);
								bottomcleartv.setVisibility(View.GONE);
								bottomcleartv.setText(DELETE_TEXT);
								bottomcleartv.setTextColor(context
										.getResources().getColor(
												R.color.selectchannel_bg));
								bottomcleartv.setBackgroundResource(R.drawable.bg_user_favchannel_del_unselect);
								toprighttv
										.setBackgroundResource(R.drawable.btn_common_title_right_edit);
								editll.setVisibility(View.GONE);
							} else if (editFlag == 2) {// 完成
								botaddiv.setVisibility(View.GONE);
								bottomcleartv.setVisibility(View.VISIBLE);
								toprighttv
										.setBackgroundResource(R.drawable.btn_common_title_right_complete);
								editing = true;
							}
							mAdapter = new TvCollectionAdapter(context,
									channels, editing);

							listview.setAdapter(mAdapter);
						} else {
							// An empty list forces browse mode and the same layout as
							// MSG_SHOW_EMPTY. The title edit button is hidden because there is
							// nothing to edit.
							editFlag = 1;//初始状态
							
							botaddiv.setVisibility(View.VISIBLE);
							editll.setVisibility(View.GONE);
							bottomcleartv.setVisibility(View.GONE);
							bottomcleartv.setText(DELETE_TEXT);
							bottomcleartv.setTextColor(context.getResources().getColor(
									R.color.selectchannel_bg));
							bottomcleartv.setBackgroundResource(R.drawable.bg_user_favchannel_del_unselect);
							
							notdatarl.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							toprighttv.setVisibility(View.GONE);
						}
						break;
					case MSG_SHOW_EMPTY:
						editFlag = 1;//初始状态
						
						botaddiv.setVisibility(View.VISIBLE);
						editll.setVisibility(View.GONE);
						bottomcleartv.setVisibility(View.GONE);
						bottomcleartv.setText(DELETE_TEXT);
						bottomcleartv.setTextColor(context.getResources().getColor(
								R.color.selectchannel_bg));
						bottomcleartv.setBackgroundResource(R.drawable.bg_user_favchannel_del_unselect);
						
						notdatarl.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
						toprighttv.setVisibility(View.GONE);
						break;
					// After a successful save the list is loaded again, so the screen shows the
					// order as stored rather than the adapter's local copy.
					case MSG_SAVE_DONE:
						editFlag = 1;//初始状态
						
						bottomrl.setVisibility(View.VISIBLE);
						toprighttv.setBackgroundResource(R.drawable.btn_common_title_right_edit);
						//按照服务器储存再获取一次
						loadFavoriteChannels();
						break;
					// No reload happens here, so the list keeps whatever order the adapter
					// currently holds.
					case MSG_SAVE_FAILED:
						editFlag = 1;//初始状态
						
						bottomrl.setVisibility(View.VISIBLE);
						editll.setVisibility(View.GONE);
						toprighttv.setBackgroundResource(R.drawable.btn_common_title_right_edit);
						break;
					// The selection is reset before reloading so the delete button returns to its
					// unselected look with no count.
					case MSG_DELETE_DONE:
						selectedTvs.clear();
						
						bottomcleartv.setText(DELETE_TEXT);
						bottomcleartv.setTextColor(context.getResources().getColor(
								R.color.selectchannel_bg));
						bottomcleartv.setBackgroundResource(R.drawable.bg_user_favchannel_del_unselect);
						
						loadFavoriteChannels();
						break;
					case MSG_DELETE_FAILED:
						showToast("取消失败请重试！");
						break;
					default:
						break;
				}
			}
		};
	}
	 

	/**
	 * ListView的拖拽排序
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// A drop onto its own position is ignored; otherwise the item is removed from the
			// adapter and reinserted at the target index.
			if (from != to) {
				Tv item = (Tv) mAdapter.getItem(from);
				mAdapter.removeTv(item);
				mAdapter.insertTv(item,to);
			}
		}
	};
	/**
	 * 创建拖拽视图
	 */
	public DragSortFloatViewManager createFloatViewManager(DragSortListView listview) {

		DragSortFloatViewManager tempFloatViewManager = new DragSortFloatViewManager(listview);
		// Drags start only from the sort button inside each row. Removal by gesture is turned off
		// and only reordering is allowed.
		tempFloatViewManager.setDragHandleId(R.id.mytvcollectionitem_sort_bt);
		tempFloatViewManager.setRemoveEnabled(false);
		tempFloatViewManager.setSortEnabled(true);
		tempFloatViewManager.setDragInitMode(1);
		tempFloatViewManager.setRemoveMode(1);
		return tempFloatViewManager;
	}

	// 标题栏及底部菜单点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lovechannel_top_left_bt:
			ActivityStack.getInstance().finishActivity(this);
			break;
		case R.id.lovechannel_top_right_tv:
			// Before any list has been shown, mAdapter is null and taps on this button do nothing.
			if (null != mAdapter) {
				if (editFlag == 1) {// 编辑
					editFlag = 2;
					mAdapter.setEditMode(true);
					editll.setVisibility(View.VISIBLE);
					botaddiv.setVisibility(View.GONE);
					bottomcleartv.setVisibility(View.VISIBLE);
					toprighttv.setBackgroundResource(R.drawable.btn_common_title_right_complete);
					listview.setDragEnabled(true);
				} else if (editFlag == 2) {
					// If getDropState returns true, the tap is ignored and edit mode stays on.
					boolean flaggettag = listview.getDropState();

					if (!flaggettag) {
						selectedTvs.clear();
						
						editFlag = 1;
						editll.setVisibility(View.GONE);
						// The adapter's copy of the list is saved, not channels itself, so any
						// order changed by dragging is what gets stored. The title icon is reset
						// later by MSG_SAVE_DONE or MSG_SAVE_FAILED.
						saveChannelOrder(mAdapter.copyTvs());
						listview.setDragEnabled(false);
					}
				}
			}
			break;
		case R.id.lovechannel_userfirstadd_rl:
			userfirstadd.setVisibility(View.GONE);
			break;
		case R.id.lovechannel_bottom_rl:
			if (editFlag == 1) {
				// An empty or null list is replaced by a fresh ArrayList, so the extra is never
				// null.
				if (channels == null || channels.size() <= 0) {
					channels = new ArrayList<Tv>();
				}
				Intent intent = new Intent(context, AddLoveChannelActivity.class);
				intent.putExtra("collect", (Serializable) channels);
				startActivity(intent);
			} else {
				// In edit mode, a tap with nothing selected does nothing.
				if(null != selectedTvs && !selectedTvs.isEmpty()){
					deleteSelectedChannels();
				}
			}
			break;
		default:
			break;
		}
	}
	/*
	 * 保存提交最新喜欢频道数据
	 */
	private void saveChannelOrder(final List<Tv> channels){
		// Logged in, the new order is sent to the server, and the local cache is overwritten only
		// after success. Logged out, it is written straight to FavoriteCache.
		if (isLoggedIn()) {// 判断用户是否已经登陆
			CollectionGateway.getInstance(context).addTvCollectionBatch(10000, 10000, channels, new CallBackListener() {
				
				@Override
				public void onPrepare(String jobid) {
					if (savetaskid == null) {
						savetaskid = jobid;
					} else {
						SystemGateway.getInstance(context).isDeviceRegistered(savetaskid);
						savetaskid = jobid;
					}
					showLoading();
				}
				
				@Override
				public void onFail(int flag) {
					Toaster.show(context, "更新喜爱频道失败");
					hideLoading();
					savetaskid = null;
					
					if(flag == -2){
						LoginProxy.getInstance(context).onLogout();
					}
					messageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
				}
				
				@Override
				public void onExection(Exception e) {
					Toaster.show(context, "更新喜爱频道失败");
					hideLoading();
					savetaskid = null;
					
					messageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
				}
				
				@Override
				public void onSuccess() {
					hideLoading();
					savetaskid = null;
					// The final channels parameter hides the field, so the cache receives exactly
					// the list that was submitted.
					FavoriteCache.getInstance(context).setAll(channels);
					
					messageHandler.sendEmptyMessage(MSG_SAVE_DONE);
				}
			});
		} else {
			// 未登录的情况，存入本地
			FavoriteCache.getInstance(context).setAll(channels);
			
			messageHandler.sendEmptyMessage(MSG_SAVE_DONE);
		}
	}
	
	/**
	 * Returns the live map itself, so callers see and change the same selection the delete uses.
	 */
	public HashMap<Integer,Tv> getSelectedChannels(){
		return selectedTvs;
	}
	
	/**
	 * Logged in, each call flips one id in or out of the selection. For example, selecting ids 5
	 * and 9 shows "删 除 (2)", and tapping 5 again shows "删 除 (1)". Logged out, the channel is
	 * removed from FavoriteCache at once and the list reloads.
	 */
	public void toggleSelection(int tvId){
		// 判断用户是否已经登陆
		if (isLoggedIn()) {// 已登录，记录选中项，稍后通过接口删除

			Tv tv = new Tv();
			tv.setId(tvId);
			if(selectedTvs.containsKey(tvId)){
				selectedTvs.remove(Integer.valueOf(tvId));
			}else{
				selectedTvs.put(tvId, tv);
			}
			// The button takes its highlighted colour and background only while at least one
			// channel is selected.
			if(selectedTvs.size() > 0){
				bottomcleartv.setText(DELETE_TEXT + " (" + selectedTvs.size() + ")");
				bottomcleartv.setTextColor(context.getResources().getColor(
						R.color.delete_yellow));
				bottomcleartv.setBackgroundResource(R.drawable.sl_user_favchannel_del);
			}else{
				bottomcleartv.setText(DELETE_TEXT);
				bottomcleartv.setTextColor(context.getResources().getColor(
						R.color.selectchannel_bg));
				bottomcleartv.setBackgroundResource(R.drawable.bg_user_favchannel_del_unselect);
			}
		} else {// 未登录，从本地删除
			FavoriteCache.getInstance(context).removeById(tvId);
			
			messageHandler.sendEmptyMessage(MSG_DELETE_DONE);
		}
	}
	/**判断用户是否登录
	 */
	private boolean isLoggedIn(){
		return LoginProxy.getInstance(context).isLoggedIn(); 
	}
	
	/**
	 * 显示进度条
	 */
	private void showLoading() {
		// The extra loading image is shown only while there is no list to display behind the
		// spinner.
		if(channels != null && !channels.isEmpty()){
			loaddateiv.setVisibility(View.GONE);
		} else {
			loaddateiv.setVisibility(View.VISIBLE);
		}
		
		loaddaterl.setVisibility(View.VISIBLE);
		AnimationSet mAnimationSet = new AnimationSet(true);
		// 3600 degrees over 5000 ms is ten turns in five seconds, pivoting on the view's centre.
		// No repeat is set, so the spin stops after one run.
		RotateAnimation rotateAnim = new RotateAnimation(0, 3600,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(5000);
		mAnimationSet.addAnimation(rotateAnim);
		loadbgiv.startAnimation(mAnimationSet);
		loadbgiv.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏进度条
	 */
	private void hideLoading() {
		loaddaterl.setVisibility(View.GONE);
		// The animation is cleared before hiding the view so it does not keep running.
		loadbgiv.clearAnimation();
		loadbgiv.setVisibility(View.GONE);
	}
	
	/*
	 * 删除选中的频道
	 */
	private void deleteSelectedChannels(){
		// The selected Tv values are copied into a final list, so onSuccess removes from the cache
		// exactly the channels that were sent.
		Iterator<Map.Entry<Integer, Tv>> it = selectedTvs.entrySet().iterator();

		final List<Tv> deltvs = new ArrayList<Tv>();
		while (it.hasNext()) {
			Map.Entry<Integer, Tv> temptv = it.next();
			deltvs.add(temptv.getValue());
		}
		CollectionGateway.getInstance(context).deleteTvCollections(deltvs, 10000,
				10000, new UserStateListener() {

					@Override
					public void onPrepare(String jobid) {
						if (deltaskid == null) {
							deltaskid = jobid;
						} else {
							SystemGateway.getInstance(context).isDeviceRegistered(deltaskid);
							deltaskid = jobid;
						}
						showLoading();
					}

					@Override
					public void onFail(int flag) {
						// As with loading and saving, a failure code of -2 logs the user out.
						if (flag == -2) {
							LoginProxy.getInstance(context).onLogout();
						}

						hideLoading();
						deltaskid = null;
						messageHandler.sendEmptyMessage(MSG_DELETE_FAILED);
					}

					@Override
					public void onExection(Exception e) {
						Toaster.show(context, "删除喜爱频道失败");

						hideLoading();
						deltaskid = null;
						messageHandler.sendEmptyMessage(MSG_DELETE_FAILED);
					}

					@Override
					public void onSuccess() {
						// The overlay is not hidden here; MSG_DELETE_DONE starts a reload, and
						// that load's callbacks hide it.
						deltaskid = null;
						FavoriteCache.getInstance(context).removeAll(deltvs);
						
						messageHandler.sendEmptyMessage(MSG_DELETE_DONE);
					}

				});
	}
}
