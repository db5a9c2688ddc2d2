/*
 * Fills a grid with program tiles, each showing a rounded-corner poster and a name. setPrograms
 * swaps the list and refreshes the grid. getView reuses rows through a holder in the plain tag and
 * stores the bound ProgramInfoList under R.id.tag_first for click handling. Posters load through
 * DefaultImageDisplayer with options built once in the constructor.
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
import com.sh.lib.newinterface_pub.bean.ProgramInfoList;
import com.sh.pangea.zj.R;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;

import java.util.List;

public class ProgramGridAdapter extends BaseAdapter {
	private List<ProgramInfoList> programs;
	/*
	 * 加载选项
	 */
	private DisplayImageOptions options;

	/**
	 * The list is stored as given, including null, which getCount treats as zero tiles.
	 */
	public void setPrograms(List<ProgramInfoList> programs) {
		this.programs = programs;
		notifyDataSetChanged();
	}

	/**
	 * The options use one placeholder for loading, empty-URL and failure, cache in memory and on
	 * disk, follow EXIF orientation, round corners with a 6-pixel radius and decode as RGB_565.
	 */
	public ProgramGridAdapter(List<ProgramInfoList> programs) {
		super();
		this.programs = programs;
		/*
		 * 配置图片加载属性
		 */
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_live_channel_onloading)
				.showImageForEmptyUri(R.drawable.bg_live_channel_onloading)
				.showImageOnFail(R.drawable.bg_live_channel_onloading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(6))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return programs != null ? programs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramItemHolder holder = null;
		if (convertView == null) {
			holder = new ProgramItemHolder();
			// Inflating with a null root means the item layout's own layout_ attributes are not
			// applied; the grid supplies default parameters.
			convertView = View.inflate(parent.getContext(), R.layout.hospital_program_grid_item, null);
			holder.showImageView = (ImageView) convertView.findViewById(R.id.iv_show);
			holder.bigNameView = (TextView) convertView.findViewById(R.id.tv_big_name);

			convertView.setTag(holder);
		} else {
			holder = (ProgramItemHolder) convertView.getTag();
		}

		ProgramInfoList info = programs.get(position);
		// A null entry binds nothing, so the recycled tile keeps its previous image, name and tag.
		if (info != null) {
			/*
			 * 标注上缓存的model
			 */
			convertView.setTag(R.id.tag_first, info);

			DefaultImageDisplayer.getInstance().displayWithOptions(info.getImageUrl(), holder.showImageView, 1, 
					options);

			String title = info.getName();
			// When the name is null the text view keeps whatever it showed before.
			if (title != null) {
				holder.bigNameView.setText(title);
			}
		}

		return convertView;
	}

	private static class ProgramItemHolder {
		/** 节目图片 */
		ImageView showImageView;
		/** 节目标题 */
		TextView bigNameView;
	}
}
