/*
 * Lists live channels with their current and next programme. Each channel's programme list is
 * looked up in a map keyed by the channel id as a string. getView binds the channel name, the
 * first two entries of that list as current and next programme with their start times, and the
 * channel logo through ImageLoader. Rows with no list, or with no map at all, fall back to
 * bindNoData. Rows are recycled through a ChannelItemHolder kept in the view's tag, so each branch
 * sets text and visibility explicitly.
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
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;

import java.util.List;
import java.util.Map;

public class ChannelEpgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/** 直播频道列表 */
	List<Tv> channels = null;
	/** 上下文对象 */
	Context context = null;
	/** 电视节目单map */
	private Map<String, List<Epg>> epgMap = null;
	private DisplayImageOptions options;

	/**
	 * 网络直播频道列表适配器
	 */
	public ChannelEpgAdapter(Context context, List<Tv> channelList, Map<String, List<Epg>> epgMap) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.channels = channelList;
		this.epgMap = epgMap;
		// resetViewBeforeLoading clears a recycled flag view before its new logo loads, so a
		// reused row does not keep the previous channel's logo. RGB_565 uses half the memory per
		// pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_live_channel_onloading)
				.showImageForEmptyUri(R.drawable.bg_live_channel_onloading)
				.showImageOnFail(R.drawable.bg_live_channel_onloading).cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

	}

	@Override
	public int getCount() {
		// A null channel list gives zero rows, so the list never asks getView or getItem for a
		// position in it.
		return channels == null ? 0 : channels.size();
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
		ChannelItemHolder holder = null;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the row's layout parameters
			// without adding the row to the parent twice.
			convertView = inflater.inflate(R.layout.online_selchannel_item, parent, false);
			holder = new ChannelItemHolder();
			holder.channelNameView = (TextView) convertView.findViewById(R.id.channel_name_textview);
			holder.channelStartTimeView = (TextView) convertView.findViewById(R.id.channel_name_start_time);
			holder.programNameView = (TextView) convertView.findViewById(R.id.channel_name);
			holder.programStartTimeView = (TextView) convertView.findViewById(R.id.channel_epg_start_time);
			holder.nextProgramNameView = (TextView) convertView.findViewById(R.id.channel_epg_name);
			holder.flagView = (ImageView) convertView.findViewById(R.id.channel_flag_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ChannelItemHolder) convertView.getTag();
		}
		holder.channelNameView.setText(channels.get(position).getName());
		if (epgMap != null) {
			// Map keys are strings, so the id is turned into text by concatenation; for example,
			// id 42 looks up "42".
			List<Epg> epgList = epgMap.get("" + channels.get(position).getId());
			if (epgList != null && epgList.size() > 0) {
				// Entry 0 is shown as the current programme and entry 1 as the next. With a list
				// of A at 20:00 and B at 21:00, the row shows A with 20:00 and B with 21:00.
				holder.programNameView.setText(epgList.get(0).getEventName());
				holder.channelStartTimeView.setText(epgList.get(0).getStartTime());
				// Visibility must be restored here because bindNoData may have hidden this view
				// when the recycled row last showed a channel without data.
				holder.channelStartTimeView.setVisibility(View.VISIBLE);
				if (epgList.size() > 1) {
					holder.nextProgramNameView.setText(epgList.get(1).getEventName());
					holder.programStartTimeView.setText(epgList.get(1).getStartTime());
					holder.programStartTimeView.setVisibility(View.VISIBLE);
				} else {
					holder.nextProgramNameView.setText(context.getResources().getString(R.string.nodata));
					// Views hidden here are made visible again when a recycled row gets full data.
					holder.programStartTimeView.setVisibility(View.GONE);
				}
			} else {
				bindNoData(holder);
			}
		} else {
			bindNoData(holder);
		}

		// The logo loads for every row, whatever its programme data; the options' drawable stands
		// in while loading or when the link is empty.
		ImageLoader.getInstance().displayImage(channels.get(position).getImageLink(), holder.flagView, options);

		return convertView;
	}

	// 绑定暂无数据到UI
	private void bindNoData(ChannelItemHolder holder) {
		// Shows the no-data string for both programme names and hides both start times. It is used
		// when the map is null or holds no non-empty list for the channel.
		holder.programNameView.setText(context.getResources().getString(R.string.nodata));
		holder.channelStartTimeView.setVisibility(View.GONE);
		holder.nextProgramNameView.setText(context.getResources().getString(R.string.nodata));
		holder.programStartTimeView.setVisibility(View.GONE);
	}

	/**
	 * Caches the row's child views once per inflated row, so recycled rows skip findViewById.
	 */
	private static final class ChannelItemHolder {
		TextView channelNameView;
		TextView channelStartTimeView;
		TextView programNameView;
		TextView programStartTimeView;
		TextView nextProgramNameView;
		ImageView flagView;
	}

}
