/*
 * Binds a programme guide list where each event's flag picks the row style and the click action.
 * Flags 1 and 2 get play icons wired to a PlayClickListener, flag 3 gets a reservation icon wired
 * to an OrderClickListener, and other flags clear the icon image. Play clicks update the shared
 * PlayerState singleton, start playback through PlayerLauncher and then notify PlayerController.
 * Reservation clicks go to ReserveGateway for logged-in users, or to a local visitor store in
 * EpgReserveManager when guest access is on, and the icon is swapped to match. An optional
 * EpgClickListener hears about each play request.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.ReserveGateway;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.observer.PlayerController;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.utils.UiUtils;
import com.ralvavio.view.Toaster;

import java.util.List;

public class EpgAdapter extends BaseAdapter {
	private List<Epg> epgList = null;
	private Context context = null;
	private final LayoutInflater inflater;

	/**
	 * Read at construction and read again on each reservation click, since the user may log in or
	 * out while the list is shown.
	 */
	private boolean loggedIn;
	private EpgClickListener epgClickListener;
	private PlayerState playerState;

	public EpgAdapter(Context context, List<Epg> epgList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.epgList = epgList;
		this.loggedIn = LoginProxy.getInstance(context).isLoggedIn();
		playerState = PlayerState.getInstance();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpgHolder holder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.online_player_playbill_epg_item, parent, false);
			holder = new EpgHolder();
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.relativelayout);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.playbill_epg_time);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.playbill_epg_name);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.playbill_flag_imageview);
			convertView.setTag(holder);
		} else {
			holder = (EpgHolder) convertView.getTag();
		}

		holder.timeText.setText(this.epgList.get(position).getStartTime());
		holder.nameText.setText(this.epgList.get(position).getEventName());

		// The event's flag picks the row style and the click handler attached to the icon.
		switch (this.epgList.get(position).getFlag()) {
		case 1:
			Tv currentTv = playerState.getCurrentTv();
			// When the current channel has lookbackFlag 0, flag-1 rows get grey text and a hidden
			// icon whatever their event flag. With no current channel, the event flag decides.
			if (currentTv != null && currentTv.getLookbackFlag() == 0) {
				holder.timeText.setTextColor(context.getResources().getColor(
						R.color.text_silverygrey));
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.text_silverygrey));
				holder.icon
						.setImageResource(R.drawable.btn_live_foxpor_item_epg_play);
				holder.icon.setVisibility(View.GONE);
			} else {
				Epg cEpg = this.epgList.get(position);

				// Event flag "0" hides the icon and makes it unclickable. Flag "1" shows a play
				// icon, highlighted in the theme colour when its id equals PlayerState's epg id.
				// getEventFlag and getEpgId must not return null here.
				if (cEpg.getEventFlag().equals("0")) {
					holder.timeText.setTextColor(context.getResources()
							.getColor(R.color.text_silverygrey));
					holder.nameText.setTextColor(context.getResources()
							.getColor(R.color.text_silverygrey));
					holder.icon
							.setImageResource(R.drawable.btn_live_foxpor_item_epg_play);
					holder.icon.setClickable(false);
					holder.icon.setVisibility(View.GONE);
				} else if (cEpg.getEventFlag().equals("1")) {
					holder.icon.setVisibility(View.VISIBLE);
					if (playerState.getEpgId().equals(cEpg.getId())) {
						holder.icon
								.setImageResource(R.drawable.btn_live_foxpor_item_epg_playing);
						holder.timeText.setTextColor(context.getResources()
								.getColor(R.color.color_theme_main));
						holder.nameText.setTextColor(context.getResources()
								.getColor(R.color.color_theme_main));
						holder.icon.setClickable(true);

					} else {
						holder.icon
								.setImageResource(R.drawable.btn_live_foxpor_item_epg_play);
						holder.timeText.setTextColor(context.getResources()
								.getColor(R.color.text_silverygrey));
						holder.nameText.setTextColor(context.getResources()
								.getColor(R.color.text_silverygrey));
						holder.container.setBackgroundColor(context
								.getResources()
								.getColor(R.color.transparent));
						holder.icon.setClickable(true);
					}
				}
			}
			// The listener captures this event and its position, so it is replaced on every bind,
			// even while the icon is hidden.
			holder.icon.setOnClickListener(new PlayClickListener(this.epgList
					.get(position), position));
			break;
		case 2:
			holder.icon.setVisibility(View.VISIBLE);
			// Same comparison as for flag 1, but with the live play and playing icons.
			if (playerState.getEpgId().equals(this.epgList.get(position).getId())) {
				holder.icon
						.setImageResource(R.drawable.btn_live_foxpor_item_live_playing);
				holder.timeText.setTextColor(context.getResources().getColor(
						R.color.color_theme_main));
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.color_theme_main));
				holder.icon.setClickable(true);
			} else {
				holder.timeText.setTextColor(context.getResources().getColor(
						R.color.text_silverygrey));
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.text_silverygrey));
				holder.container.setBackgroundColor(context.getResources()
						.getColor(R.color.transparent));
				holder.icon
						.setImageResource(R.drawable.btn_live_foxpor_item_live_play);
				holder.icon.setClickable(true);
			}
			holder.icon.setOnClickListener(new PlayClickListener(this.epgList
					.get(position), position));
			break;
		case 3:
			holder.icon.setVisibility(View.VISIBLE);
			// Reservation state is read from EpgReserveManager by event id on every bind.
			Boolean isOrder = EpgReserveManager.getInstance(this.context)
					.isReserved(this.epgList.get(position).getId());
			Log.i("main", "  order  :" + isOrder);
			if (isOrder)
				holder.icon
						.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
			else {
				holder.container.setBackgroundColor(context.getResources()
						.getColor(R.color.transparent));
				holder.icon
						.setImageResource(R.drawable.btn_live_foxpor_item_order);
			}
			holder.timeText.setTextColor(this.context.getResources().getColor(
					R.color.text_silverygrey));
			holder.nameText.setTextColor(this.context.getResources().getColor(
					R.color.text_silverygrey));
			// OrderClickListener holds no event of its own; it finds the row through the icon tag
			// set below.
			holder.icon.setOnClickListener(new OrderClickListener());
			break;
		default:
			holder.icon.setImageBitmap(null);
		}
		// Set after the switch on every bind, so OrderClickListener, which reads this tag at click
		// time, gets the row this recycled view currently shows.
		holder.icon.setTag(position);

		return convertView;
	}

	/**
	 * Asks the gateway to cancel the reservation. Error code -2 logs the user out through
	 * LoginProxy before the failure toast. On success, the local user reservation is removed using
	 * the full start and end timestamps, and the icon goes back to the order image.
	 */
	private void cancelOrder(final Epg cEpg, final String startTime,
			final String endTime, final ImageView imageView) {
		ReserveGateway.getInstance(this.context).cancelReserveEvent(
				cEpg.getId() + "", 10000, 10000, new UserStateListener() {

					@Override
					public void onPrepare(String msg) {
					}

					@Override
					public void onFail(int errorCode) {
						if (errorCode == -2) {
						    LoginProxy.getInstance(context).onLogout();
						}
						showToast("取消预约失败,请重试！");

					}

					@Override
					public void onExection(Exception e) {
						showToast("取消预约失败,请重试！");
					}

					@Override
					public void onSuccess() {
						PlayerController.getInstance().updatePlayState(false,
								1, null,
								null);
						showToast("已取消预约");
						EpgReserveManager.getInstance(context)
								.removeUserReserve(
										copyEpg(cEpg, startTime, endTime));
						imageView
								.setImageResource(R.drawable.btn_live_foxpor_item_order);
					}
				});
	}

	/**
	 * Mirror of cancelOrder: error code -2 also logs out, and on success the event is added as a
	 * user reservation and the icon shows the ordered image.
	 */
	private void order(final Epg epg, final String startTime,
			final String endTime, final ImageView imageView) {
		ReserveGateway.getInstance(this.context).reserveEvent(epg.getId() + "",
				10000, 10000, new UserStateListener() {

					@Override
					public void onPrepare(String msg) {
					}

					@Override
					public void onFail(int errorCode) {
						if (errorCode == -2) {
						    LoginProxy.getInstance(context).onLogout();
						}
						showToast("预约失败，请重试！");
					}

					@Override
					public void onExection(Exception e) {
						showToast("预约失败，请重试！");
					}

					@Override
					public void onSuccess() {
						PlayerController.getInstance().updatePlayState(false,
								1, null,
								null);
						showToast("预约成功！");
						EpgReserveManager.getInstance(context)
								.addUserReserve(copyEpg(epg, startTime, endTime));
						imageView
								.setImageResource(R.drawable.btn_live_foxpor_item_ordered);

					}
				});
	}

	/**
	 * Visitor path: there is no network call. The local visitor reservation is flipped, and the
	 * toast and icon change at once.
	 */
	private void toggleOrder(final Epg cEpg, final String startTime,
			final String endTime, final ImageView imageView) {
		if (EpgReserveManager.getInstance(this.context).isReserved(cEpg.getId())) {
			showToast("已取消预约");
			EpgReserveManager.getInstance(this.context).removeVisitorReserve(
					copyEpg(cEpg, startTime, endTime));
			imageView.setImageResource(R.drawable.btn_live_foxpor_item_order);
		} else {
			showToast("预约成功！");
			EpgReserveManager.getInstance(this.context).addVisitorReserve(
					copyEpg(cEpg, startTime, endTime));
			imageView.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
		}

		PlayerController.getInstance().updatePlayState(false,
				1, null, null);
	}

	/**
	 * Falls back to a log line when the context is null.
	 */
	private void showToast(String msg) {
		if (this.context != null)
			Toaster.show(this.context, msg);
		else
			Log.i("TGH", "setShowToastText: context is null");
	}

	/**
	 * Builds the record stored by EpgReserveManager. Id, service, name and image come from the
	 * event, while start and end are the full timestamps built by OrderClickListener rather than
	 * the event's own times.
	 */
	private Epg copyEpg(final Epg cEpg, final String startTime,
			final String endTime) {
		Epg newEpg = new Epg();
		newEpg.setId(cEpg.getId());
		newEpg.setStartTime(startTime);
		newEpg.setEndTime(endTime);
		newEpg.setServiceID(cEpg.getServiceID());
		newEpg.setServiceName(cEpg.getServiceName());
		newEpg.setEventName(cEpg.getEventName());
		newEpg.setImageLink(cEpg.getImageLink());
		return newEpg;
	}

	/**
	 * position indexes PlayerState's epg list, not this adapter's list, so the two lists must be
	 * in the same order. Observers get -2 before the play position is stored and playback starts.
	 */
	private void playProgram(int position) {
		PlayerCommandManager.getInstance().notifyObservers(-2);
		playerState.setPlayPosition(position);
		PlayerLauncher.getInstance(context).playEpgWithTrack(true, playerState.getEpgList().get(position),
				"_", "节目单", "9");
		PlayerController.getInstance().updatePlayState(false,
				1, null, null);
	}

	/**
	 * Stores the chosen event as PlayerState's playback event, restarts the current channel with
	 * it, then copies the event name into PlayerState.
	 */
	private void playRecord(int position) {
		PlayerCommandManager.getInstance().notifyObservers(-2);
		playerState.setPlaybackEpg(playerState.getEpgList().get(position));
		playerState.setPlayPosition(position);
		PlayerLauncher.getInstance(context).playTvWithTrack(true, playerState.getCurrentTv(), "_",
				"节目单", "9");
		if (this.playerState.getEpgList() != null)
			this.playerState.setEpgName(this.playerState.getEpgList()
					.get(position).getEventName());
		PlayerController.getInstance().updatePlayState(false,
				1, null, null);
	}

	private static final class EpgHolder {
		RelativeLayout container;
		TextView timeText;
		TextView nameText;
		ImageView icon;
	}

	public void setEpgClickListener(EpgClickListener epgClickListener) {
		this.epgClickListener = epgClickListener;
	}

	/**
	 * Lets the host react after a play click on an event other than the one playing.
	 */
	public interface EpgClickListener {
		void onEpgClicked();
	}

	/**
	 * Event and position are fixed when the row is bound.
	 */
	class PlayClickListener implements View.OnClickListener {
		final Epg epg;
		private final int position;

		public PlayClickListener(final Epg epg, final int position) {
			this.epg = epg;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			int flag = epg.getFlag();
			if (flag == 3)
				return;

			// Clicking the event already playing only shows a toast. Otherwise flag 1 goes to
			// playProgram and flag 2 to playRecord, and the host listener is told for any flag
			// that reaches here.
			if (!playerState.getEpgId().equals(epg.getId())) {
				switch (flag) {
				case 1:
					playProgram(this.position);
					break;
				case 2:
					playRecord(this.position);
					break;

				default:
					break;
				}
				if (epgClickListener != null)
					epgClickListener.onEpgClicked();
			} else {
				UiUtils.showToast(context, "您选择的节目正在播放");
			}
		}
	}

	class OrderClickListener implements View.OnClickListener {

		public OrderClickListener() {
		}

		@Override
		public void onClick(View v) {

			int position = (Integer) v.getTag();
			if (epgList == null)
				return;

			final Epg cEpg = epgList.get(position);
			String mTime = cEpg.getDate();
			String cStartTime = cEpg.getStartTime();
			String cEndTime = cEpg.getEndTime();

			// Reservations use full timestamps: a start time of 19:30 becomes the event's date
			// string, a space, then 19:30:00.
			final String start = mTime + " " + cStartTime + ":00";
			final String end = mTime + " " + cEndTime + ":00";

			final ImageView imageView = (ImageView) v;
			switch (cEpg.getFlag()) {
			case 3:

				Boolean isOrder = EpgReserveManager.getInstance(context)
						.isReserved(cEpg.getId());
				// Logged-in users reserve and cancel through the gateway. While a cancel is
				// pending the icon shows the ordered image, and onSuccess then switches it to the
				// order image.
				loggedIn = LoginProxy.getInstance(context).isLoggedIn();
				if (loggedIn) {
					if (isOrder) {
						cancelOrder(cEpg, start, end, imageView);
						imageView
								.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
					} else
						order(cEpg, start, end, imageView);
				} else {
					// Visitors reserve locally only when the app allows it
					if (AppConfig2.guestAccessEnabled) {
						toggleOrder(cEpg, start, end, imageView);
					} else
						LoginAlertHelper.getInstance(context)
								.showLoginAlert();
				}
			default:
				break;
			}
		}
	}
}
