/*
 * Renders the programme guide rows of the small player and turns taps on each row's flag icon into
 * playback or reservation actions. getView picks colours and an icon from the row's flag (1
 * lookback, 2 live, 3 reservation) and compares the row id with the playing EPG id kept in the
 * shared PlayerState singleton. Flag 1 and 2 icons get a PlayClickListener that starts playback
 * through PlayerLauncher and writes the new position back into PlayerState. Flag 3 icons get an
 * OrderClickListener that finds the row through the position stored in the icon's tag. It then
 * reserves or cancels on the server when logged in, or locally for visitors. Every action that
 * changes state ends with PlayerController.updatePlayState so other screens refresh.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.ReserveGateway;
import com.ralvavio.player.observer.PlayerController;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.view.Toaster;
import com.zero.tools.debug.Logs;

import java.util.List;

public class EpgListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<Epg> epgList = null;
	private Context context = null;

	/**
	 * Process-wide player state, read for the playing EPG id and current channel and written when
	 * a row starts playback.
	 */
	private PlayerState playerManager;

	public EpgListAdapter(Context context, List<Epg> epgList) {
		this.inflater = LayoutInflater.from(context);
		this.epgList = epgList;
		this.context = context;
		playerManager = PlayerState.getInstance();
	}

	@Override
	public int getCount() {

		return this.epgList.size();
	}

	@Override
	public Object getItem(int position) {

		return this.epgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are recycled, so each branch below must set colour, icon and click listener itself or
	 * a reused row keeps the values of the row it last showed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpgViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.small_player_list_date_item,
					parent, false);
			holder = new EpgViewHolder();
			holder.startTimeView = (TextView) convertView
					.findViewById(R.id.small_player_item_start_time);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.small_player_item_name);
			holder.flagView = (ImageView) convertView
					.findViewById(R.id.small_player_item_flag);
			convertView.setTag(holder);
		} else {
			holder = (EpgViewHolder) convertView.getTag();
		}

		// The size check skips binding when the position is past the end of the list, so the row
		// is returned with whatever it held before.
		if (epgList != null && epgList.size() > position) {
			Epg currentEpg = epgList.get(position);
			holder.startTimeView.setText(currentEpg.getStartTime());
			holder.nameView.setText(currentEpg.getEventName());

			switch (epgList.get(position).getFlag()) {

			case 1:// 回看的flag
				Tv tv = playerManager.getCurrentTv();
				// A channel with lookback flag 0 shows every flag-1 row as plain black text with
				// no icon, whatever the row's own event flag is.
				if (tv != null && tv.getLookbackFlag() == 0) {
					holder.startTimeView.setTextColor(context.getResources()
							.getColor(R.color.black));
					holder.nameView.setTextColor(context.getResources()
							.getColor(R.color.black));
					holder.flagView.setVisibility(View.GONE);

				} else if (epgList.get(position).getEventFlag().equals("0")) {

					holder.startTimeView.setTextColor(context.getResources()
							.getColor(R.color.black));
					holder.nameView.setTextColor(context.getResources()
							.getColor(R.color.black));
					holder.flagView.setVisibility(View.GONE);

				} else if (epgList.get(position).getEventFlag().equals("1")) {

					holder.flagView.setVisibility(View.VISIBLE);
					// Highlighting compares against the playing EPG id, so getEpgId must
					// not return null while flag-1 or flag-2 rows are shown.
					if (playerManager.getEpgId().equals(epgList.get(position).getId())) {
						holder.startTimeView.setTextColor(context.getResources()
										.getColor(R.color.color_theme_main));
						holder.nameView.setTextColor(context.getResources()
								.getColor(R.color.color_theme_main));
						holder.flagView
								.setImageResource(R.drawable.btn_live_foxpor_item_look_backing);
						holder.flagView.setClickable(true);

					} else {
						holder.startTimeView.setTextColor(context.getResources()
								.getColor(R.color.black));
						holder.nameView.setTextColor(context.getResources()
								.getColor(R.color.black));
						holder.flagView.setImageResource(R.drawable.btn_live_foxpor_item_look_back);
						holder.flagView.setClickable(true);

					}
				}

				// The listener is attached even when the icon was hidden above, and a GONE view
				// receives no clicks.
				holder.flagView
						.setOnClickListener(new PlayClickListener(epgList
								.get(position), position));
				break;
			case 2:// 正在播放的flag
				holder.flagView.setVisibility(View.VISIBLE);

				if (playerManager.getEpgId().equals(
						epgList.get(position).getId())) {
					holder.startTimeView.setTextColor(context.getResources()
							.getColor(R.color.color_theme_main));
					holder.nameView.setTextColor(context.getResources()
							.getColor(R.color.color_theme_main));
					holder.flagView
							.setImageResource(R.drawable.btn_live_foxpor_item_live_playing);
					holder.flagView.setClickable(true);

				} else {
					holder.startTimeView.setTextColor(context.getResources()
							.getColor(R.color.black));
					holder.nameView.setTextColor(context.getResources()
							.getColor(R.color.black));
					holder.flagView
							.setImageResource(R.drawable.btn_live_foxpor_item_live_play);
					holder.flagView.setClickable(true);

				}

				holder.flagView
						.setOnClickListener(new PlayClickListener(epgList
								.get(position), position));
				break;
			case 3:// 节目预订的flag
				holder.flagView.setVisibility(View.VISIBLE);

				// The icon reflects the locally stored reservation set, which both the server path
				// and the visitor path update on success.
				if (EpgReserveManager.getInstance(context).isReserved(epgList.get(position).getId())) {
					holder.flagView
							.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
				}else{
					holder.flagView
					.setImageResource(R.drawable.btn_live_foxpor_item_order);	
				
				}
				holder.startTimeView.setTextColor(context.getResources()
						.getColor(R.color.black));
				holder.nameView.setTextColor(context.getResources().getColor(
						R.color.black));

				holder.flagView.setOnClickListener(new OrderClickListener());
				break;
			default:
				// Only the image is cleared here; visibility and text colour are left as they
				// were.
				holder.flagView.setImageBitmap(null);
				break;
			}
		}
		// OrderClickListener reads this tag back to find which row was tapped, so it must be set
		// on every bind, including recycled views.
		holder.flagView.setTag(position);
		return convertView;
	}

	/**
	 * Only flag 3 does anything. Logged-in users go through the server; visitors toggle a local
	 * reservation only when AppConfig2.guestAccessEnabled is true, otherwise they get the login
	 * prompt.
	 */
	private void handleOrder(Epg currentEpg, String startTime, String endTime,
			ImageView flagView) {
		switch (currentEpg.getFlag()) {
		case 3:// 节目预订标志类型

			// Reservation state always comes from the local EpgReserveManager, even for logged-in
			// users whose change then goes to the server.
			Boolean isOrder = EpgReserveManager.getInstance(context).isReserved(currentEpg.getId());
			
			
				if (LoginProxy.getInstance(context).isLoggedIn()) {// 处于登录状态
					
					if (isOrder) {
						cancelOrder(currentEpg, startTime, endTime, flagView);
						flagView.setImageResource(R.drawable.btn_live_foxpor_item_ordered);		
					} else {
						addOrder(currentEpg, startTime, endTime, flagView);
					}

				} else {// 处于未登录状态
				
					if (AppConfig2.guestAccessEnabled) {
						toggleLocalOrder(currentEpg, startTime, endTime,flagView);
					} else {
						LoginAlertHelper.getInstance(context).showLoginAlert();
					}
				}
			

			break;

		default:
			break;

		}

	}

	/**
	 * Falls back to a log line when no context is held, so callbacks that run after the adapter
	 * lost its context do not throw here.
	 */
	private void showToast(String str) {
		if (context != null) {
			Toaster.show(context, str);
		} else {
			Logs.i("setshowToast: context is null");
		}
	}

	/**
	 * Builds the record stored in or removed from the reservation lists: it keeps the id, service,
	 * name and image of the row and takes the full start and end strings built in
	 * OrderClickListener.
	 */
	private Epg buildOrderEpg(Epg source, String startTime, String endTime) {

		Epg order = new Epg();
		order.setId(source.getId());
		order.setStartTime(startTime);
		order.setEndTime(endTime);
		order.setServiceID(source.getServiceID());
		order.setServiceName(source.getServiceName());
		order.setEventName(source.getEventName());
		order.setImageLink(source.getImageLink());
		return order;
	}

	/**
	 * Holds the Epg captured at bind time for the already-playing check and its list position for
	 * starting playback.
	 */
	class PlayClickListener implements View.OnClickListener {

		final Epg epg;
		private final int position;

		PlayClickListener(Epg epg, int position) {
			this.epg = epg;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// If the tapped row is already the playing EPG, only a toast is shown; otherwise flag
			// 1 starts lookback and flag 2 starts live.
			int flag = epg.getFlag();
			// 预约标识的节目不在这里处理
			if (flag != 3) {
				if (playerManager.getEpgId().equals(
						epg.getId())) {
					showToast("您选择的节目正在播放");
				} else {
					switch (flag) {
					case 1:
						playLookback(position);
						break;
					case 2:
						playLive(position);
						break;
					default:
						break;
					}
				}
			}

		}
	}
	
	/**
	 * Bound to flag-3 icons; the row is found through the view's tag rather than a captured Epg.
	 */
	class OrderClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			 int position = (Integer) v.getTag();
			 if (epgList!=null) {
				Epg currentEpg = epgList.get(position);
				String date = currentEpg.getDate();
				String mStartTime = currentEpg.getStartTime();
				String mEndTime = currentEpg.getEndTime();

				// Joins the row's date and HH:mm time into a full timestamp, e.g. a start time of
				// "20:30" becomes "<date> 20:30:00".
				String startTime = date + " " + mStartTime + ":00";
				String endTime = date + " " + mEndTime + ":00";
				ImageView flagView = (ImageView) v;
				handleOrder(currentEpg, startTime, endTime, flagView);
			}
           }
	};
	
	/**
	 * Asks the server to cancel the reservation for the row's id; only onSuccess changes local
	 * state and the icon.
	 */
	private void cancelOrder(final Epg currentEpg, final String startTime, final String endTime, final ImageView flagView){
		
			ReserveGateway.getInstance(context).cancelReserveEvent(
					"" + currentEpg.getId(),
					10000,
					10000,
					new UserStateListener() {
						@Override
						public void onExection(Exception e) {
							showToast("取消预约失败,请重试！");
						}

						@Override
						public void onFail(int errorCode) {
							// Error code -2 makes the callback log the user out before the failure
							// toast is shown.
							if (errorCode == -2) {
								LoginProxy.getInstance(context).onLogout();
							}
							showToast("取消预约失败,请重试！");
						}

						@Override
						public void onPrepare(String data) {
						}

						@Override
						public void onSuccess() {
                            
							// The local list and icon change only after the server accepts the
							// cancellation, so a failed call leaves the row marked as reserved.
							PlayerController.getInstance().updatePlayState(true,
									2,
									null, null);
							showToast("已取消预约");
							// 取消预约成功后把相应的更新下预约界面
							EpgReserveManager.getInstance(context).removeUserReserve(buildOrderEpg(currentEpg,
											startTime, endTime));
							flagView.setImageResource(R.drawable.btn_live_foxpor_item_order);
						}

		});

}
	
	/**
	 * Mirrors cancelOrder: the server call uses the same id form and the same two 10000 arguments,
	 * and only onSuccess adds the row to the local reservations and switches the icon.
	 */
	private void addOrder(final Epg currentEpg,final String startTime, final String endTime, final ImageView flagView){
		
			ReserveGateway.getInstance(context).reserveEvent(
					"" + currentEpg.getId(),
					10000,
					10000,
					new UserStateListener() {
						@Override
						public void onExection(Exception e) {
							showToast("预约失败，请重试！");
						}

						@Override
						public void onFail(int errorCode) {
							// As in cancelOrder, error code -2 logs the user out before the toast.
							if (errorCode == -2) {
								LoginProxy.getInstance(context).onLogout();
							}
							showToast("预约失败，请重试！");
						}

						@Override
						public void onPrepare(String data) {
						}

						@Override
						public void onSuccess() {
							
							PlayerController.getInstance().updatePlayState(true,
									2,
									null, null);
							showToast("预约成功！");
							// 预约成功后把相应的更新下预约界面
							EpgReserveManager.getInstance(context).addUserReserve(buildOrderEpg(
									currentEpg, startTime, endTime));
							flagView.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
						}
		});
}
	
	
	/**
	 * Visitor path with no server call: it flips the row between reserved and not reserved in the
	 * visitor reservation list and updates the icon at once.
	 */
	private void toggleLocalOrder(Epg currentEpg, String startTime,
			   String endTime, ImageView flagView) {
		
		
		Boolean isOrder = EpgReserveManager.getInstance(context).isReserved(currentEpg.getId());
		
		Log.i("main", "没有网络的预约状态    ："+isOrder+"   "+currentEpg.getId());
		if (isOrder) {
			showToast("已取消预约");
			EpgReserveManager.getInstance(context).removeVisitorReserve(buildOrderEpg(
					currentEpg, startTime, endTime));
			flagView.setImageResource(R.drawable.btn_live_foxpor_item_order);
		} else {
			showToast("预约成功！");
			EpgReserveManager.getInstance(context).addVisitorReserve(buildOrderEpg(currentEpg,
					startTime, endTime));
			flagView.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
		}
		PlayerController.getInstance().updatePlayState(true,
				2, null, null);
		
}
	
    /**
     * Takes the Epg from PlayerState's list, not from this adapter's list, so both lists must be
     * in the same order for the position to pick the tapped programme.
     */
    private void playLookback(int position){

		Epg epg = playerManager.getEpgList().get(position);

		// 通过向PlayerLauncher提供数据信息，执行播放流程
		PlayerLauncher
				.getInstance(context)
				.playEpgWithTrack(false, epg, "_", "小播放下EPG列表",
						"9");

		
		// Play position and selection index are recorded only after the launch call.
		playerManager.setPlayPosition(position);
		playerManager.setSelectIndex(position);
		
		// 更新播放状态信息
		PlayerController.getInstance().updatePlayState(true, 2, null, null);
   	    }

     
       /**
        * Records the position first, then copies the row into PlayerState as the current EPG and
        * its id. It then starts the channel stored as the current Tv, since live playback plays
        * the channel rather than a single programme.
        */
       private void playLive(int position) {
       
		playerManager.setPlayPosition(position);
		playerManager.setSelectIndex(position);

		// 获取当前EPG数据
		List<Epg> epgList = playerManager.getEpgList();
		if (epgList != null && epgList.size() > (position + 1)) {
			playerManager.setCurrentEpg(epgList.get(position));
			String liveTvID = epgList.get(position).getId();
			playerManager.setEpgId(liveTvID);
		}

		// 获取当前的Tv数据
		Tv tv = playerManager.getCurrentTv();

		// 提供播放参数，执行直播播放
		PlayerLauncher.getInstance(context).playTvWithTrack(false, tv, "_",
				"小播放器下", "9");

		// The EPG name is taken from PlayerState's list at the same position, and this needs that
		// position to be in range.
		if (epgList != null) {
			String currentplayName = epgList.get(position).getEventName();

			playerManager.setEpgName(currentplayName);
		}

		// 更新播放状态信息
		
		PlayerController.getInstance().updatePlayState(true, 2, null, null);
        }
   
	private static final class EpgViewHolder {
		TextView startTimeView;
		TextView nameView;
		ImageView flagView;
	}
}
