/*
 * Shows the user's program reservations in a list and lets them play, select and delete entries.
 * When LoginProxy reports a login, the list comes from ReserveGateway; otherwise it comes from
 * EpgReserveManager. Either way it lands in epgList, and a MSG_SHOW_LIST message to the handler
 * rebuilds the adapter. Edit mode, switched from the top bar, turns item clicks into selection
 * changes kept in selectedEpgs, and the bottom bar offers select-all and delete. Deletions go to
 * the gateway or the local store, then MSG_RESET_SELECTION clears the selection and reloads the
 * list, with a spinning image shown while a remote request runs.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.adapter.MyOrderAdapter;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.formwork.gateway.ReserveGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.service.callback.GetEventReserveListListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.TimeFormatUtils;
import com.ralvavio.view.Toaster;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的-预约界面
 */
public class MyOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private Button topLeftButton,topRightButton;
	private ListView listView;
	private TextView bottomLeftText,bottomRightText;
	private Button topRightTextButton;

	private RelativeLayout noDataLayout,bottomLayout;
	private View bottomLine;
	private Context context;
	private MyOrderAdapter adapter;
	/**
	 * Created in initHandler on the thread running onCreate; every list or empty-state refresh
	 * goes through it as a message.
	 */
	private Handler handler = null;
	/**
	 * Ids of the in-flight load and delete requests, kept from onPrepare and set back to null once
	 * the request succeeds, fails or throws.
	 */
	private String reserveRequestId, deleteRequestId;
	private ImageView loadingDateImage, loadingDateBgImage;
	private RelativeLayout loadingLayout;

	private DialogManager dialogManager;

	private final static int MSG_SHOW_LIST = 2;
	private final static int MSG_SHOW_EMPTY = 3;
	private final static int MSG_RESET_SELECTION = 4;
	private final static int MSG_DELETE_FAILED = 5;

	private List<Epg> epgList = new ArrayList<Epg>();
	/**
	 * Selected entries keyed by Epg id, so selecting the same id twice keeps a single entry; the
	 * delete button's count is this map's size.
	 */
	private HashMap<String, Epg> selectedEpgs = new HashMap<String, Epg>();
	/**
	 * Passed to each new MyOrderAdapter and decides whether an item click plays the program or
	 * toggles its selection.
	 */
	private Boolean editMode = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		context = this;
		ActivityStack.getInstance().addActivity(this);
		if (null == dialogManager) {
			dialogManager = DialogManager.getInstance();
		}
		// 界面与Handler
		initViews();
		// initViews must run first because the listeners attach to the views it finds, and
		// initHandler must run before loadOrders, whose logged-out branch sends a message to the
		// handler straight away.
		bindListeners();
		initHandler();
		loadOrders();
	}

	private void loadOrders()
	{
		if (isLoggedIn()) {
			// Logged in: the list is fetched remotely and each callback clears reserveRequestId,
			// hides the loading image and then posts either the list or the empty state.
			ReserveGateway.getInstance(context).getEventReserveList2(10000,
					10000, new GetEventReserveListListener() {
						@Override
						public void onPrepare(String request_id) {
							// If a request id is already held, that earlier id is passed to
							// SystemGateway.isDeviceRegistered before the new id replaces it.
							if (reserveRequestId == null)
								reserveRequestId = request_id;
							else {
								SystemGateway.getInstance(context)
										.isDeviceRegistered(reserveRequestId);
								reserveRequestId = request_id;
							}
							showLoading();
						}

						@Override
						public void onFail(int error) {
							hideLoading();
							// An error code of -2 also calls LoginProxy.onLogout before the empty
							// state is shown.
							if (error == -2)
								LoginProxy.getInstance(context).onLogout();
							reserveRequestId = null;
							handler.sendEmptyMessage(MSG_SHOW_EMPTY);
						}

						@Override
						public void onExection(Exception e) {
							hideLoading();
							reserveRequestId = null;
							handler.sendEmptyMessage(MSG_SHOW_EMPTY);
						}

						@Override
						public void onSuccess(List<Epg> epgs) {
							hideLoading();
							reserveRequestId = null;
							epgList = epgs;
							handler.sendEmptyMessage(MSG_SHOW_LIST);
						}
					});
		} else {
			// Logged out: reads the locally stored reservations synchronously and posts the list
			// at once, with no loading image.
			epgList = EpgReserveManager.getInstance(context)
					.getAllReserves();
			handler.sendEmptyMessage(MSG_SHOW_LIST);
		}
	}
	
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SHOW_EMPTY:
					// Mode 3 hides both top-right buttons, so an empty screen offers no edit
					// entry, and edit mode is forced off.
					setMode(3);
					noDataLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					bottomLine.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					editMode = false;
					break;
				case MSG_SHOW_LIST:
					// A null or empty result falls back to the same empty layout as
					// MSG_SHOW_EMPTY.
					if (epgList == null || epgList.isEmpty()) {
						setMode(3);
						noDataLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						bottomLine.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
						editMode = false;
					} else {
						if (editMode)
						{
							setMode(2);
						}
						else
						{
							setMode(1);
						}
						noDataLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						bottomLine.setVisibility(View.VISIBLE);
						// The adapter is rebuilt on every refresh with the current editMode, so a
						// reload during editing keeps the list in selection mode.
						adapter = new MyOrderAdapter(context, epgList, editMode);
						listView.setAdapter(adapter);
					}
					break;
				case MSG_RESET_SELECTION:
					// Resets the delete button to its disabled look and reloads, which ends in
					// MSG_SHOW_LIST showing the updated list.
					selectedEpgs.clear();
					bottomRightText.setText("删 除");
					bottomRightText.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
					bottomRightText
							.setBackgroundResource(R.drawable.ic_user_common_no_delete_item);
					loadOrders();
					break;
				}

			}
		};

	}
	
	private void bindListeners() {
		topLeftButton.setOnClickListener(this);
		topRightButton.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		bottomLeftText.setOnClickListener(this);
		bottomRightText.setOnClickListener(this);
		topRightTextButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(!editMode)
				{
					// 跳回看或直播方法
					Epg epg = epgList.get(arg2);
					// Both times use the "yyyy-MM-dd HH:mm:ss" pattern. For a 19:00–20:00 program,
					// a tap at 21:00 plays it as a recording, a tap at 19:30 tunes the live
					// channel, and a tap at 18:00 only logs. A tap exactly at the start or end
					// time falls into the last branch.
					Date start = TimeFormatUtils.parseDate(epg.getStartTime(), "yyyy-MM-dd HH:mm:ss");
					Date end = TimeFormatUtils.parseDate(epg.getEndTime(), "yyyy-MM-dd HH:mm:ss");
					Date currentDate = new Date(System.currentTimeMillis());
					if(currentDate.getTime() > end.getTime())//跳转回看
					{
						Log.d("YG","可回看");
						PlayerState.getInstance().setAudioOn(true);
						PlayerLauncher.getInstance(context).playEpgWithTrack(epg,"2","我的","7");
					}else if(currentDate.getTime() > start.getTime() && currentDate.getTime() < end.getTime())//跳转直播
					{
						Log.d("YG","可直播");
						// Live playback uses a Tv built only from the program's service id and
						// name, and the seek offset is set after the play call.
						Tv tv = new Tv();
						tv.setId(epg.getServiceID());
						tv.setName(epg.getServiceName());
						PlayerLauncher.getInstance(context).playTvWithTrack(tv, "2", "我的", "7");
						PlayerState.getInstance().setSeekOffset(-5);
					}else
					{
						Log.d("YG","不可点");
					}
				}else
				{
					// In edit mode, a tap toggles the item by id and redraws the rows so their
					// selection state updates.
					toggleSelection(epgList.get(arg2).getId());
					adapter.notifyDataSetChanged();
				}
			}

		});
	}


	private void initViews() {
		topLeftButton = (Button) findViewById(R.id.myorder_top_left_bt);
		topRightButton = (Button) findViewById(R.id.myorder_top_right_bt);
		
		noDataLayout = (RelativeLayout) findViewById(R.id.myorder_nodata_rl);
		listView = (ListView) findViewById(R.id.myorder_lv);
		bottomLine = (View)findViewById(R.id.bottom_line);
		bottomLayout = (RelativeLayout) findViewById(R.id.myorder_bottom_rl);
		bottomLeftText = (TextView) findViewById(R.id.myorder_bottom_left_tv);
		bottomRightText = (TextView) findViewById(R.id.myorder_bottom_right_tv);
		topRightTextButton = (Button) findViewById(R.id.myorder_top_right_tv);


		loadingDateImage = (ImageView) findViewById(R.id.myorder_loading_date_iv);
		loadingDateBgImage = (ImageView) findViewById(R.id.myorder_loading_datebg_iv);
		loadingLayout = (RelativeLayout) findViewById(R.id.myorder_loading_date_rl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myorder_top_left_bt:
			// The back button only hands this activity to ActivityStack.removeActivity.
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.myorder_top_right_tv:
			// Cancel works only once a list adapter exists. It clears the selection, restores the
			// disabled delete button and returns the top bar to mode 1.
			if (adapter != null) {
				// 删除状态重置
				selectedEpgs.clear();
				bottomRightText.setText("删 除");
				bottomRightText.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
				bottomRightText
						.setBackgroundResource(R.drawable.ic_user_common_no_delete_item);
				// 取消编辑
				this.adapter.setEditMode(false);
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				setMode(1);
			}
			break;
		case R.id.myorder_top_right_bt:
			// Entering edit mode also starts from an empty selection, with the left bottom label
			// set to "全选".
			if (adapter != null) {
				this.adapter.setEditMode(true);
				bottomLayout.setVisibility(View.VISIBLE);
				editMode = true;
				setMode(2);
				selectedEpgs.clear();
				bottomLeftText.setText("全选");
			}
			break;

		case R.id.myorder_bottom_left_tv:
			// Compares the selection count with the list size. With 3 items and 2 selected, all 3
			// are put in and the button reads "删 除 (3)". With 3 of 3 selected, the selection is
			// cleared instead.
			if(selectedEpgs.size()!=epgList.size())
			{
				selectedEpgs.clear();
				for (int i = 0; i < epgList.size(); i++) {
					selectedEpgs.put(epgList.get(i).getId(), epgList.get(i));
				}
				bottomRightText.setText("删 除 (" + selectedEpgs.size() + ")");
				bottomRightText.setTextColor(context.getResources().getColor(R.color.delete_yellow));
				bottomRightText
						.setBackgroundResource(R.drawable.sl_user_playrecord_del_item);
				bottomLeftText.setText("取消全选");
				adapter.notifyDataSetChanged();
			}else
			{
				selectedEpgs.clear();
				bottomRightText.setText("删 除");
				bottomRightText.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
				bottomRightText
						.setBackgroundResource(R.drawable.ic_user_common_no_delete_item);
				bottomLeftText.setText("全选");
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.myorder_bottom_right_tv:
			// Delete does nothing while nothing is selected.
			if (selectedEpgs == null || selectedEpgs.isEmpty())
				break;
			deleteSelected();
			break;
		}
	}
	
	/**
	 * Returns the map itself, not a copy, so callers read and change the same selection this
	 * activity uses.
	 */
	public HashMap<String, Epg> getSelectedEpgs() {
		return selectedEpgs;
	}
	
	public void toggleSelection(String id) {
		// When logged in, only the selection changes. The stored Epg carries just the id, unlike
		// select-all, which stores the list's own entries. The labels then follow the new count.
		if (isLoggedIn()) {
			Epg epg = new Epg();
			epg.setId(id);
			if (selectedEpgs.containsKey(id))
				selectedEpgs.remove(id);
			else
				selectedEpgs.put(id, epg);
			if(selectedEpgs.size()!=epgList.size())
			{
				bottomLeftText.setText("全选");
			}
			else
			{
				bottomLeftText.setText("取消全选");
			}
			if (selectedEpgs.size() > 0) {
				bottomRightText.setText("删 除(" + selectedEpgs.size() + ")");
				bottomRightText.setTextColor(context.getResources().getColor(R.color.delete_yellow));
				bottomRightText
						.setBackgroundResource(R.drawable.sl_user_playrecord_del_item);
			} else {
				bottomRightText.setText("删 除");
				bottomRightText.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
				bottomRightText
						.setBackgroundResource(R.drawable.ic_user_common_no_delete_item);
			}
		} else {
			// 未登录时操作本地预约记录，空id表示全部清除
			if (id == null || id.isEmpty()) {
				EpgReserveManager.getInstance(context).clearVisitorReserves();
			} else {
				Epg event = new Epg();
				event.setId(id);
				EpgReserveManager.getInstance(context).removeVisitorReserve(
						event);
			}
			handler.sendEmptyMessage(MSG_RESET_SELECTION);
		}
	}

	private void deleteSelected() {
		// 未登录时删除本地预约记录
		if (!isLoggedIn()) {
			// When logged out, every selected entry is removed from local storage and the list is
			// reset without any network call.
			for (Epg epg : selectedEpgs.values()) {
				EpgReserveManager.getInstance(context).removeVisitorReserve(epg);
			}
			handler.sendEmptyMessage(MSG_RESET_SELECTION);
			return;
		}
		Iterator iter = selectedEpgs.entrySet().iterator();
		// Final so the success callback can remove the same entries from the local user
		// reservations after the server accepts the delete.
		final List<Epg> list = new ArrayList<Epg>();
		while (iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, Epg> entry = (Map.Entry<String, Epg>) iter.next();
			list.add((Epg) entry.getValue());
		}
		ReserveGateway.getInstance(context).deleteEventReserves(list, 10000,
				10000, new UserStateListener() {
					@Override
					public void onPrepare(String request_id) {
						// Follows the same request-id handling as loadOrders, using
						// deleteRequestId.
						if (deleteRequestId == null)
							deleteRequestId = request_id;
						else {
							SystemGateway.getInstance(context)
									.isDeviceRegistered(deleteRequestId);
							deleteRequestId = request_id;
						}
						showLoading();
					}

					@Override
					public void onFail(int error) {
						if (error == -2)
							LoginProxy.getInstance(context).onLogout();
						hideLoading();
						deleteRequestId = null;
						handler.sendEmptyMessage(MSG_DELETE_FAILED);
					}

					@Override
					public void onExection(Exception e) {
						// Only the exception path shows a toast. The fail path relies on the -2
						// logout check.
						Toaster.show(context, "删除预约记录失败");
						hideLoading();
						deleteRequestId = null;
						handler.sendEmptyMessage(MSG_DELETE_FAILED);
					}

					@Override
					public void onSuccess() {
						deleteRequestId = null;
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								EpgReserveManager.getInstance(context)
										.removeUserReserve(list.get(i));
							}
						}
						// The local copies are removed only after the server call succeeds, and
						// then the selection is reset and the list reloaded.
						handler.sendEmptyMessage(MSG_RESET_SELECTION);
					}
				});
	}
	
	private boolean isLoggedIn() {
		return LoginProxy.getInstance(context).isLoggedIn();
	}

	private void showConfirmDialog(String title, String content, String detail,
			boolean isSingleDelete) {
		dialogManager.showDetailDialog(context, title, content,
				detail, isSingleDelete, new ResultCallback() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onFailure() {
						toggleSelection("");
					}
				}).show();
	}

	private void showLoading() {
		// The background image is shown only when there is no list yet to cover.
		if (epgList == null || epgList.isEmpty())
			loadingDateBgImage.setVisibility(View.VISIBLE);
		else
			loadingDateBgImage.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		AnimationSet loadingAnimation = new AnimationSet(true);
		// Turns 3600 degrees about the image centre over 5000 ms, which is ten full turns in five
		// seconds.
		RotateAnimation loadingRotate = new RotateAnimation(0f, 3600f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		loadingRotate.setDuration(5000);
		loadingAnimation.addAnimation(loadingRotate);
		loadingDateImage.startAnimation(loadingAnimation);
		loadingDateImage.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		loadingDateImage.clearAnimation();
		loadingDateImage.setVisibility(View.GONE);
	}

	/**
	 * Mode 1 shows the edit button, mode 2 shows the cancel button, and mode 3 hides both. Any
	 * other value leaves them unchanged.
	 */
	private void setMode(int mode) {
		switch (mode) {
		case 1:
			topRightTextButton.setVisibility(View.GONE);
			topRightButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			topRightTextButton.setVisibility(View.VISIBLE);
			topRightButton.setVisibility(View.GONE);
			break;
		case 3:
			topRightTextButton.setVisibility(View.GONE);
			topRightButton.setVisibility(View.GONE);
			break;
		}
	}

}
