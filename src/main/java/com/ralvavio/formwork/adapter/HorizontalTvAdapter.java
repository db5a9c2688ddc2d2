/*
 * Supplies cells for the live TV "my frequent channels" editing strip, in one of two modes fixed
 * at construction. In horizontal mode each cell shows a channel logo and name, marks the selected
 * position and hides the right divider on the last cell. Otherwise every cell is an empty
 * placeholder layout with no data bound. The selected position is set from outside and takes
 * effect on the next redraw.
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
import com.ralvavio.bean.Tv;

import java.util.List;

/**
 * 编辑我的常看频道界面（电视直播）
 */
public class HorizontalTvAdapter extends BaseAdapter {

	/**定已选中的position*/
	private int selectedPosition = -1;
	
	/**
	 * Holds the logo, name and right-divider views looked up once per inflated horizontal cell.
	 */
	private static class HorizontalTvViewHolder {
		private ImageView imageView;
		private TextView nameView;
		private TextView lineRight;
		
		
	}

	private Context context;
	private LayoutInflater inflater;
	List<Tv> tvs;
	DisplayImageOptions options;
	/**
	 * Chooses the cell layout: true binds channel data, false inflates the empty placeholder.
	 */
	boolean horizontal;

	public HorizontalTvAdapter(Context context,List<Tv> tvs,boolean horizontal) {
		this.context = context;
		this.tvs = tvs;
		this.horizontal = horizontal;
		inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One placeholder drawable serves for loading, empty URI and failure; images are
		// disk-cached, subsampled and decoded as RGB_565 to save memory.
		options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.bg_home_tv_collection_onloading).
						showImageForEmptyUri(R.drawable.bg_home_tv_collection_onloading).
						showImageOnFail(R.drawable.bg_home_tv_collection_onloading).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// The channel list must not be null.
		return tvs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the Tv at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is created on every call; in the horizontal branch it is replaced by a
		// new or recycled one, and in the placeholder branch it is stored empty as the tag.
		HorizontalTvViewHolder viewHolder = new HorizontalTvViewHolder();
		if(horizontal==true){
			if (null == convertView) {
				viewHolder = new HorizontalTvViewHolder();
				convertView = inflater.inflate(R.layout.horizontal_list_like_item, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_list_item);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.text_list_item);
				viewHolder.lineRight = (TextView) convertView.findViewById(R.id.tv_line_right);
				convertView.setTag(viewHolder);
				
			} else {
				viewHolder  = (HorizontalTvViewHolder) convertView.getTag();
			}
			// Only the cell whose position equals selectedPosition is selected; the initial -1
			// matches none.
			if(position == selectedPosition) {
				convertView.setSelected(true);
			}else {
				convertView.setSelected(false);
			}
			// Hides the divider after the last cell only; with 4 channels, position 3 hides it and
			// positions 0 to 2 show it.
			if(tvs.size()-1 == position) {
				viewHolder.lineRight.setVisibility(View.GONE);
			} else {
				viewHolder.lineRight.setVisibility(View.VISIBLE);
			}
			viewHolder.nameView.setText(tvs.get(position).getName());
			ImageLoader.getInstance().displayImage(tvs.get(position).getImageLink(), viewHolder.imageView,options);
		}else {
			// Placeholder mode binds nothing, so every position looks the same.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.horizontal_list_like_null, null);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HorizontalTvViewHolder) convertView.getTag();
			}
		}
		return convertView;
	}

	/**
	 * Does not refresh the view; the caller must call notifyDataSetChanged for the new selection
	 * to show.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

}
