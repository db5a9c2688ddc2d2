/*
 * Lists watched programmes with an image, the channel name, the programme name and how far the
 * viewer got, formatted from each record's stored breakpoint. In edit mode each row shows a delete
 * checkbox whose state comes from PlayingRecordActivity's selected map. Tapping the checkbox calls
 * toggleEpgSelection and then redraws, so the context must be a PlayingRecordActivity. While a
 * MyListView parent reports it is measuring, getView returns rows without binding any data.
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
import com.ralvavio.formwork.ui.activity.PlayingRecordActivity;
import com.ralvavio.utils.TimeFormatUtils;
import com.ralvavio.view.MyListView;
import com.zero.tools.debug.Logs;

import java.util.HashMap;
import java.util.List;

public class PlayingRecordAdapter2 extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<Epg> records;
	/**
	 * The class has no setter for this flag, so it keeps the constructor's value; it decides
	 * whether rows show the delete checkbox.
	 */
	private Boolean editMode = false;
	private HashMap<String, Epg> selectedRecords = new HashMap<String, Epg>();
	private DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	

	
	public PlayingRecordAdapter2(Context context, List<Epg> records, Boolean editMode) {
		this.context=context;
		this.editMode = editMode;
		this.inflater=LayoutInflater.from(context);
		this.records= records;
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
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayingRecordViewHolder vh = null;
		 if(convertView == null){
			// Inflating with the parent and attachToRoot false gives the row the parent's layout
			// params without adding it to the parent.
			convertView=inflater.inflate(R.layout.epgplayrecorditem, parent, false);
			vh = new PlayingRecordViewHolder();
			vh.icon =(ImageView) convertView.findViewById(R.id.epgplayrecorditem_icon_iv);
			vh.channelName =(TextView) convertView.findViewById(R.id.epgplayrecorditem_tvname_tv);
			vh.programName =(TextView) convertView.findViewById(R.id.epgplayrecorditem_epgname_tv);
			vh.watchTime =(TextView) convertView.findViewById(R.id.epgplayrecorditem_time_tv);
			vh.deleteButton =(ImageView) convertView.findViewById(R.id.epgplayrecorditem_delete_bt);
			convertView.setTag(vh);
		}else{
			vh = (PlayingRecordViewHolder) convertView.getTag();
		}
		// While a MyListView parent is measuring, the row is returned with its cached views but no
		// data bound, which skips image loads and listener setup for that pass. The branch above
		// always assigns convertView, so it is not null here.
		if (convertView == null || (parent instanceof MyListView && ((MyListView) parent).isMeasuring())) {
		    return convertView;
		}

		final Epg epg = records.get(position);
		// The Epg goes under a keyed tag so that the default tag keeps holding the view holder.
		convertView.setTag(R.id.ygtag_first, epg);
		
		
		//加载图片
		imageLoader.displayImage(epg.getImageLink(), vh.icon, imageOptions);
		vh.channelName.setText(epg.getServiceName());
		vh.programName.setText(epg.getEventName());
		
		// Stays 0 when the breakpoint is null, empty or not a whole number; a failed parse is
		// logged and the row shows the zero time, while "125" parses to 125.
		int breakPointInt = 0;
		if (epg.getBreakPoint() != null && !epg.getBreakPoint().equals("")) {
			try {
				breakPointInt = Integer.parseInt(epg.getBreakPoint());
			} catch (NumberFormatException e) {
				Logs.e(e.getLocalizedMessage());
			}
		}
		// Formats the parsed integer through TimeFormatUtils before prefixing the watched-to
		// label.
		String watchTime = TimeFormatUtils.formatSecondsHms(breakPointInt);
		vh.watchTime.setText("观看至："+watchTime);
		if (editMode) {
			vh.deleteButton.setVisibility(View.VISIBLE);
			// Refreshes the selection map from the activity on each edit-mode bind, so checkbox
			// drawables match its current state.
			loadSelectedRecords();
			if (selectedRecords != null) {
				if (selectedRecords.containsKey(epg.getId())) {
					vh.deleteButton.setBackgroundResource(R.drawable.sl_user_common_del_checkbox_checked);
				} else {
					vh.deleteButton.setBackgroundResource(R.drawable.sl_user_common_del_checkbox_normal);
				}
			}
		} else {
			vh.deleteButton.setVisibility(View.GONE);
		}
		// Set on every bind and captures this row's Epg, so a recycled cell toggles the record it
		// currently shows.
		vh.deleteButton.setOnClickListener( new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				((PlayingRecordActivity)context).toggleEpgSelection(epg.getId());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	static class PlayingRecordViewHolder{
		     /**
		     * 节目图标
		     */
		public ImageView icon;
		    /**
		     * 频道名称
		     */
		public TextView channelName;
		    /**
		     * 节目名称
		     */
		public TextView programName;
		    /**
		     * 观看时间
		     */
		public TextView watchTime;
		public ImageView deleteButton;
	}
	
	/**
	 * Replaces the field with the activity's map; the context must be a PlayingRecordActivity, or
	 * the cast throws.
	 */
	public void loadSelectedRecords() {
		selectedRecords = ((PlayingRecordActivity) context).getSelectedEpgs();
	}

}
