/*
 * Lists channels that can be picked as favourites, and draws each row in one of two looks.
 * Channels already in the caller's selectedChannels list appear greyed, with an added label and no
 * checkbox. Other channels show a checkbox whose checked state comes from the activity's map of
 * picked channels keyed by id. isSelected casts the context to AddLoveChannelActivity on every
 * bind, so it must be that activity.
 */
package com.ralvavio.formwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.ui.activity.AddLoveChannelActivity;

import java.util.HashMap;
import java.util.List;

public class SelectChannelAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	private List<Tv> channels;
	/**
	 * Channels already added, matched against rows by id; when it is null, getView skips the
	 * added/not-added styling.
	 */
	private List<Tv> selectedChannels;
	private DisplayImageOptions imageOptions;
	
	
	public SelectChannelAdapter(Context context, List<Tv> channels, List<Tv> selectedChannels) {
		this.context = context;
		this.selectedChannels = selectedChannels;
		this.inflater = LayoutInflater.from(context);
		this.channels = channels;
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
		SelectChannelViewHolder vh = null;
		 if(convertView == null){
			 convertView=inflater.inflate(R.layout.selectchannel_tvlist_item, null);
			 vh = new SelectChannelViewHolder();
			 vh.container = (RelativeLayout) convertView.findViewById(R.id.selectchannel_tvlist_tiem_rl);
			 vh.icon=(ImageView) convertView.findViewById(R.id.selectchannel_tvlist_tiem_iv);
			 vh.name=(TextView) convertView.findViewById(R.id.selectchannel_tvlist_tiem_tv);
			 vh.addedText = (TextView) convertView.findViewById(R.id.selectchannel_tvlist_tiem_isadd_tv);
			 vh.checkbox =(ImageView) convertView.findViewById(R.id.selectchannel_tvlist_tiem_cb);
			 convertView.setTag(vh);
		 }else{
			 vh = (SelectChannelViewHolder) convertView.getTag();
		 }
		 Tv tv = channels.get(position);
		 if(selectedChannels!=null){
			 // An added channel hides the checkbox, shows the added label and uses silvery-grey
			 // text; otherwise the checkbox shows, the label hides and the text is dull grey.
			 if(isAdded(tv.getId())) {
				 vh.container.setBackgroundResource(R.drawable.bg_user_favchannel_hasadd);
				 vh.checkbox.setVisibility(View.GONE);
				 vh.name.setTextColor(context.getResources().getColor(R.color.text_silverygrey));
				 vh.addedText.setVisibility(View.VISIBLE);
			 } else {
				 vh.container.setBackgroundResource(R.drawable.sl_user_addfavchannel_item);
				 vh.checkbox.setVisibility(View.VISIBLE);
				 vh.addedText.setVisibility(View.GONE);
				 vh.name.setTextColor(context.getResources().getColor(R.color.text_dullgrey));
			 }
		 }
		 //加载图片
		imageLoader.displayImage(tv.getImageLink(), vh.icon, imageOptions);
		vh.name.setText(tv.getName());
		// The checked state is queried from the activity on each bind, so its toggles appear after
		// the next redraw; unpicked rows get a transparent background.
		if (isSelected(tv.getId())) {
			vh.checkbox.setBackgroundResource(R.drawable.sl_user_common_del_checkbox_checked);
		} else {
			vh.checkbox.setBackgroundResource(R.color.transparent);
		}
	    return convertView;
	}
	
	/**
	 * Linear scan comparing ids with ==; for example, ids [3, 7] and tvStandardId 7 return true on
	 * the second step. The scan runs again for every row bound.
	 */
	private Boolean isAdded(int tvStandardId) {
		if (selectedChannels != null && selectedChannels.size() > 0) {
			for (int i = 0; i < selectedChannels.size(); i++) {
			    if (selectedChannels.get(i).getId() == tvStandardId) {
			      return true;
			    }     
			}
	    }
		return false;
	}
	
	/**
	 * Fetches the activity's map on every call and looks up tvId, autoboxed to an Integer key; a
	 * null or empty map counts as not selected.
	 */
	private Boolean isSelected(int tvId) {
		AddLoveChannelActivity activity = (AddLoveChannelActivity) context;
		HashMap<Integer, Tv> seletedTvIds = activity.getSelectedTvs();
		if (seletedTvIds != null && seletedTvIds.size() > 0) {
			if (seletedTvIds.containsKey(tvId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Caches the five child views of one row.
	 */
	static class SelectChannelViewHolder {
		 /**
	     * 频道图标
	     */
	    public ImageView icon;
	    /**
	     * 频道名称
	     */
	    public TextView name;
	    public TextView addedText;
	    public RelativeLayout container;
	    public ImageView checkbox;
	}

}
