/*
 * Lists booked programmes with the channel name, programme name, an HH:mm-HH:mm time range and a
 * status worked out from the current time: catch-up available, live now, or a countdown. In edit
 * mode each row shows a delete checkbox whose checked state is read from the activity's selected
 * map. Tapping the checkbox calls the activity's toggleSelection and then redraws. The context
 * passed in is cast to MyOrderActivity for both steps, so it must be one. setEditMode switches the
 * mode and rebinds every row.
 */
package com.ralvavio.formwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.formwork.ui.activity.MyOrderActivity;
import com.ralvavio.utils.TimeFormatUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<Epg> orders;
	/**
	 * Replaced by the activity's map on each edit-mode bind, so the activity owns the selection
	 * and this field only mirrors its latest state.
	 */
	private HashMap<String, Epg> selectedOrders = new HashMap<String, Epg>();
	private DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Decides in getView whether the delete checkbox is shown.
	 */
	private Boolean editMode = false;

	
	public MyOrderAdapter(Context context, List<Epg> orders, Boolean editMode) {
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.orders=orders;
		this.editMode = editMode;
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_live_channel_onloading)
		.showImageForEmptyUri(R.drawable.bg_live_channel_onloading)
		.displayer(new RoundedBitmapDisplayer(5))
		.showImageOnFail(R.drawable.bg_live_channel_onloading)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyOrderViewHolder vh = null;
		 // A new cell gets its seven child views cached in a holder on its tag; a recycled cell
		 // reads that holder back.
		 if(convertView == null){
			 convertView=inflater.inflate(R.layout.activity_myorder_item, null);
			vh = new MyOrderViewHolder();
			vh.icon = (ImageView) convertView.findViewById(R.id.myorder_item_iv);
			vh.channelName = (TextView) convertView.findViewById(R.id.myorder_item_tvname_tv);
			vh.playStatus = (TextView) convertView.findViewById(R.id.myorder_item_playtime_tv);
			vh.programName = (TextView) convertView.findViewById(R.id.myorder_item_epgname_tv);
			vh.time = (TextView) convertView.findViewById(R.id.myorder_item_time_tv);
			vh.deleteButton = (ImageView) convertView.findViewById(R.id.myorder_item_delete_bt);
			vh.statusIcon = (ImageView) convertView.findViewById(R.id.myorder_item_icon);
			convertView.setTag(vh);
		 }else{
			 vh= (MyOrderViewHolder) convertView.getTag();
		 }
		 
		final Epg epg = orders.get(position);
		 
		 //加载图片
		imageLoader.displayImage(epg.getImageLink(), vh.icon, imageOptions);
		vh.channelName.setText(epg.getServiceName());
		vh.programName.setText(epg.getEventName());
		// Both times are parsed with the pattern yyyy-MM-dd HH:mm:ss, and the displayed range uses
		// only their hours and minutes.
		Date startDate = TimeFormatUtils.parseDate(epg.getStartTime(), "yyyy-MM-dd HH:mm:ss");
		Date endDate = TimeFormatUtils.parseDate(epg.getEndTime(), "yyyy-MM-dd HH:mm:ss");
		String startHour = startDate.getHours() + "";
		String endHour = "" + endDate.getHours();
		String startMinute = startDate.getMinutes() + "";
		String endMinute = endDate.getMinutes() + "";
		// Single-digit parts get a leading zero, so a start of 9:05 and an end of 10:30 show as
		// 09:05-10:30.
		if (startHour.length() == 1) startHour = "0" + startHour;
		if (endHour.length() == 1) endHour = "0" + endHour;
		if (startMinute.length() == 1) startMinute = "0" + startMinute;
		if (endMinute.length() == 1) endMinute = "0" + endMinute;
		vh.time.setText(startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
		Date currentDate = new Date(System.currentTimeMillis());
		// Whole seconds until the start, negative once the programme has begun; for example, a
		// start ten minutes away gives 600.
		long duration = (startDate.getTime() - currentDate.getTime()) / 1000;

		
		// Past the end means catch-up, and strictly between start and end means live. Anything
		// else, including the exact start or end instant, falls to the upcoming branch.
		if (currentDate.getTime() > endDate.getTime()) {
			vh.playStatus.setText("可回看");
			vh.playStatus.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
		} else if (currentDate.getTime() > startDate.getTime() && currentDate.getTime() < endDate.getTime()) {
			vh.playStatus.setTextColor(context.getResources().getColor(R.color.color_theme_main));
			vh.playStatus.setText("正在直播中…");
			vh.statusIcon.setBackgroundResource(R.drawable.ic_user_order_living);
		} else {
			vh.playStatus.setTextColor(context.getResources().getColor(R.color.selectchannel_bg));
			// Less than 60 seconds away shows the about-to-play text. Otherwise, for example, 600
			// seconds is passed as an int to TimeFormatUtils for the countdown text.
			if (duration < 60) {
				vh.playStatus.setText("即将播放");
			} else {
				vh.playStatus.setText("距播放还有" + TimeFormatUtils.formatDurationChinese((int) duration));
			}
			vh.statusIcon.setBackgroundResource(R.drawable.ic_user_order_waiting);
		}
		
		// In edit mode the selection is fetched from the activity on every bind, so each row
		// reflects toggles made there.
		if (editMode) {
			vh.deleteButton.setVisibility(View.VISIBLE);
			loadSelectedOrders();
			if (selectedOrders != null) {
				if (selectedOrders.containsKey(epg.getId())) {
					vh.deleteButton.setBackgroundResource(R.drawable.sl_user_common_del_checkbox_checked);
				} else {
					vh.deleteButton.setBackgroundResource(R.drawable.sl_user_common_del_checkbox_normal);
				}
			}
		} else {
			vh.deleteButton.setVisibility(View.GONE);
		}
		// Set on every bind, even when the button is hidden, and captures this row's Epg, so a
		// recycled cell toggles the item it currently shows.
		vh.deleteButton.setOnClickListener( new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				((MyOrderActivity)context).toggleSelection(epg.getId());
				// Redraws after the activity updates its selection, so the checkbox drawable
				// changes on the next bind.
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	/**
	 * Changing the mode triggers a full rebind, which shows or hides the checkbox on every row.
	 */
	public void setEditMode(Boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}
	 
	 static class MyOrderViewHolder{
		     /**
		     * 节目图标
		     */
		public ImageView icon;
		    /**
		     * 频道名称
		     */
		public TextView channelName;
		    /**
		     * 播放状态
		     */
		public TextView playStatus;
		    /**
		     * 节目名称
		     */
		public TextView programName;
		    /**
		     * 时间
		     */
		public TextView time;
		 public ImageView deleteButton;
		 public ImageView statusIcon;
	}
	 
	 
	 /**
	  * Casts the context to MyOrderActivity, so any other context throws ClassCastException;
	  * getView checks the returned map for the Epg id as a key.
	  */
	 public void loadSelectedOrders() {
		 MyOrderActivity activity = (MyOrderActivity) context;
		 selectedOrders = activity.getSelectedEpgs();
	 }

}
