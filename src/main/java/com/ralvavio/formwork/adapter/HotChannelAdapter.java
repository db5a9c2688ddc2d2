/*
 * Binds a list of HotChannel items to cells that each show a rounded channel image and the service
 * name. The constructor keeps the caller's list and builds one set of image options that every
 * cell shares. getView reuses inflated cells through a holder stored as the view tag, and hands
 * image loading to DefaultImageDisplayer. Callers that change the shared list call refresh so the
 * widget redraws.
 */
package com.ralvavio.formwork.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.HotChannel;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HotChannelAdapter extends BaseAdapter {
	/**
	 * The initial empty list is replaced in the constructor, so the adapter reads the caller's
	 * list directly and later changes to it show after refresh.
	 */
	private List<HotChannel> channels = new ArrayList<HotChannel>();
	/**
	 * Built once in the constructor and reused for every cell, so all icons share the same
	 * placeholder, caching and 6-pixel corner rounding.
	 */
	private DisplayImageOptions imageOptions;


	public HotChannelAdapter(List<HotChannel> channels) {
		this.channels = channels;
		/**
		 * 用于设置图片下载后的显示属性
		 */
		imageOptions = new DisplayImageOptions.Builder()
				//设置图片在下载期间的显示
				.showImageOnLoading(R.drawable.bg_live_channel_onloading)
				//设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.bg_live_channel_onloading)
				//设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.bg_live_channel_onloading)
				.cacheInMemory(true)
				//设置下载的图片是否缓存在sd卡中
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(6))
				// RGB_565比ARGB_8888少用一半内存,但是没有透明度
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();	
	}

	@Override
	public int getCount() {
		return channels.size();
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
		HotChannelViewHolder vh;
		// With no cell to reuse, a new one is inflated and its child views are cached in a holder
		// on the default tag, so later binds skip findViewById.
		if (convertView == null) {
			vh = new HotChannelViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.home_hot_channel, null);
			vh.icon = (ImageView) convertView.findViewById(R.id.poly_channels_item_icon);
			vh.name = (TextView) convertView.findViewById(R.id.poly_channels_item_name);
			convertView.setTag(vh);
		} else {
			vh = (HotChannelViewHolder) convertView.getTag();
		}
		
		HotChannel channel = channels.get(position);
		if (channel != null) {
			// The channel goes under a separate keyed tag, which leaves the default tag free for
			// the holder, so code that receives the cell can read the bound channel.
			convertView.setTag(R.id.tag_first, channel);
			DefaultImageDisplayer.getInstance().displayWithOptions(channel.getImageLink(), vh.icon, 0, imageOptions);
			String tvName = channel.getServiceName();
			// Only a non-null name is written; otherwise the text view keeps whatever it held
			// before.
			if (tvName != null) {
				vh.name.setText(tvName);
			}
		}
		return convertView;
	}

	/**
	 * Wrapper over notifyDataSetChanged for callers that have changed the shared channel list.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Holds the two child views of one cell so that rebinding avoids repeated lookups.
	 */
	private static class HotChannelViewHolder {
		/**
		 * 频道图标 
		 */
		ImageView icon;
		/**
		 * 频道名称
		 */
		TextView name;
	}
}
