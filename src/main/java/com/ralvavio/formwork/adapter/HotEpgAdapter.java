/*
 * Shows at most two hot channels, each with its name, its logo and up to two programme-guide
 * entries taken from a map keyed by service ID. The constructor stores the caller's channel list
 * and map and builds one image option set. getView looks up the channel's entries and switches
 * between the time/name rows and the no-information placeholders. The map is read on every bind,
 * so changes to it show on the next redraw.
 */
package com.ralvavio.formwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.HotChannel;
import com.zero.tools.debug.Logs;

import java.util.List;
import java.util.Map;

public class HotEpgAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<HotChannel> channels;
	/**
	 * Keyed by the service ID in string form; in each list, index 0 fills the first row of a cell
	 * and index 1 fills the second.
	 */
	private Map<String, List<Epg>> epgMap;
	/**
	 * No memory caching is requested here, only disk caching, and images are decoded with integer
	 * subsampling in RGB_565.
	 */
	DisplayImageOptions imageOptions;
	public HotEpgAdapter(Context context, List<HotChannel> channels, 
			Map<String, List<Epg>> epgMap) {
		this.channels = channels;
		this.inflater = LayoutInflater.from(context);
		this.epgMap = epgMap;
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_home_hotchannel_onloading)
			.showImageForEmptyUri(R.drawable.bg_home_hotchannel_onloading)
			.showImageOnFail(R.drawable.bg_home_hotchannel_onloading)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	@Override
	public int getCount() {
		// Caps the count at two: five channels give 2, one channel gives 1 and an empty list gives
		// 0, so only the first two channels are ever bound.
		return channels.size()>2 ? 2 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotEpgViewHolder vh = null;
		// A new cell is inflated and its ten child views are cached in a holder on the tag; a
		// recycled cell reuses that holder.
		if (convertView==null) {
			vh = new HotEpgViewHolder();
			// 获得ViewHolder对象
			convertView = inflater.inflate(R.layout.gridview_hotepg_item, null);
			vh.channelName = (TextView) convertView.findViewById(R.id.text_girdhot_item); 
			vh.leftIcon = (ImageView) convertView.findViewById(R.id.iv_gridview_item_left_icon);
			vh.startTime1 = (TextView) convertView.findViewById(R.id.tv_gridview_item_one_time);
			vh.eventName1 = (TextView) convertView.findViewById(R.id.tv_gridview_item_one_context);
			vh.startTime2 = (TextView) convertView.findViewById(R.id.tv_gridview_item_two_time);
			vh.eventName2 = (TextView) convertView.findViewById(R.id.tv_gridview_item_two_context);
			vh.logo = (ImageView) convertView.findViewById(R.id.img_girdhot_item);
			vh.noInfoTime1 = (TextView) convertView.findViewById(R.id.tv_gridview_item_one_time_noimformation);
			vh.noInfoTime2 = (TextView) convertView.findViewById(R.id.tv_gridview_item_one_time_noimformation_);
			vh.dividerLine = (TextView) convertView.findViewById(R.id.tv_line_right);
			convertView.setTag(vh);
		}
		else {
			vh = (HotEpgViewHolder) convertView.getTag();
		}
		
		HotChannel channel = (HotChannel) channels.get(position);
		vh.channelName.setText(channel.getServiceName());
		
		// The divider is hidden on odd positions and shown on even ones, so a recycled view shows
		// its own.
		vh.dividerLine.setVisibility(position % 2 != 0 ? View.GONE : View.VISIBLE);
		// Loads the logo with the shared options, and the loading drawable shows until the image
		// arrives.
		ImageLoader.getInstance().displayImage(channel.getImageLink(), vh.logo, imageOptions);
		
		Epg epg1 = null;
		Epg epg2 = null;
		Logs.i("获取回看后续列表:========>"+epgMap);
		// With a null or empty map, every cell shows the two no-information placeholders and hides
		// the left icon.
		if(epgMap!=null && epgMap.size()>0){			
			// Concatenating with an empty string makes the lookup use the ID's string form, so an
			// ID of 101 looks up the key "101".
			List<Epg> epgs = epgMap.get(channel.getServiceID()+"");
			if(epgs!=null && epgs.size()>0){
				// Two or more entries fill both rows from the first two, and exactly one entry
				// fills only the first row; entries past index 1 are ignored.
				if(epgs.size()>1){
					epg1 = epgs.get(0);
					epg2 = epgs.get(1);
				}else{
					epg1 = epgs.get(0);
					Log.d("TAG", channel.getServiceID()+" "+channel.getServiceName()+" is null F");
				}
			}else{
				Log.d("TAG", channel.getServiceID()+" "+channel.getServiceName()+" is null PF");
			}
			// A first entry shows the timed rows and hides both placeholders. Without one, the
			// placeholders appear and the left icon becomes INVISIBLE, which keeps its space in
			// the layout.
			if(epg1!=null){
				// Concatenating with an empty string turns whatever the getters return into text.
				vh.startTime1.setText(epg1.getStartTime()+"");
				vh.eventName1.setText(epg1.getEventName()+"");
				vh.leftIcon.setVisibility(View.VISIBLE);
				vh.noInfoTime1.setVisibility(View.GONE);
				vh.noInfoTime2.setVisibility(View.GONE);
			}else{
				vh.noInfoTime1.setVisibility(View.VISIBLE);
				vh.noInfoTime2.setVisibility(View.VISIBLE);
				vh.leftIcon.setVisibility(View.INVISIBLE);
			}
			// The second row is written only when a second entry exists.
			if(epg2!=null){
				vh.startTime2.setText(epg2.getStartTime()+"");
				vh.eventName2.setText(epg2.getEventName()+"");
			}
		}else{
			vh.noInfoTime1.setVisibility(View.VISIBLE);
			vh.noInfoTime2.setVisibility(View.VISIBLE);
			vh.leftIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Caches one cell's child views; dividerLine is private, but the enclosing adapter can still
	 * reach it because the holder is a nested class.
	 */
	static class HotEpgViewHolder{
		public TextView channelName; 
		public ImageView leftIcon; 
		public TextView startTime1;
		public TextView eventName1;
		public TextView startTime2;
		public TextView eventName2;
		public ImageView logo;
		public TextView noInfoTime1;
		public TextView noInfoTime2;
		private TextView dividerLine;
	}

}
