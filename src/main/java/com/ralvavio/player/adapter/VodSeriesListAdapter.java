/*
 * Lists the episodes of one VOD for the player's episode picker. The label depends on the VOD's
 * root category. "综艺" and "纪实" show each episode's sub-name. Any other category, or none, shows
 * the zero-padded sequence number wrapped in two string resources. A flag view is shown for
 * episodes the user does not own. The episode whose content id equals PlayerState's VOD id is
 * drawn in the theme colour.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodSeriesList;
import com.ralvavio.player.util.PlayerState;

import java.util.List;

public class VodSeriesListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<VodSeriesList> seriesList = null;
	private Context context = null;

	/**
	 * The parent VOD; when null, labels and ownership flags are not set and only the highlight
	 * colour is applied.
	 */
	private VOD vod = null;
	private PlayerState playerManager;

	public VodSeriesListAdapter(Context context,
			List<VodSeriesList> seriesList, VOD vod) {
		Log.i("vod", "进入集数的适配器 ");
		this.inflater = LayoutInflater.from(context);
		this.seriesList = seriesList;
		this.context = context;
		this.vod = vod;
		playerManager = PlayerState.getInstance();
	}

	@Override
	public int getCount() {
		return this.seriesList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.seriesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vod_player_selchannel_item,
					parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.vod_channel_name);
			holder.flagView = (TextView) convertView
					.findViewById(R.id.vod_channel_flag_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (vod != null) {
			String category = vod.getRootCategory();
			VodSeriesList item = seriesList.get(position);
			// A missing or empty root category falls back to the numbered label, the same as any
			// category other than the two named below.
			if (null == category || TextUtils.isEmpty(category)) {
				String seriesListSeq = item.getSeriesList_seq();
				String playListInfo = playerManager.padWithZero(seriesListSeq);
				String episodes = formatEpisode(playListInfo);
				holder.nameView.setText(episodes);
			} else {
				if (category.equals("综艺") || category.equals("纪实")) {
					String seriesListSubName = item.getSeriesList_subName();
					holder.nameView.setText(seriesListSubName);
				} else {
					String seriesListSeq = item.getSeriesList_seq();
					String playListInfo = playerManager
							.padWithZero(seriesListSeq);
					String episodes = formatEpisode(playListInfo);
					holder.nameView.setText(episodes);
				}
			}

			// 添加收费标识
			if (item.getSeriesList_isOwn()) {
				holder.flagView.setVisibility(View.GONE);
			} else {
				holder.flagView.setVisibility(View.VISIBLE);
			}
		}

		// Compares without a null check, so PlayerState must hold a non-null VOD id whenever this
		// list is shown.
		if ((playerManager.getVodId().equals(seriesList.get(position)
						.getSeriesList_contentID()))) {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.color_theme_main));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.text_silverygrey));
		}
		return convertView;
	}

	/**
	 * Wraps the padded sequence between the two string resources vod_setSeriesListSeq_di and
	 * vod_setSeriesListSeq_ji, so the word order of the label comes from those resources.
	 */
	private String formatEpisode(String seriesListSeq) {

		return context.getResources().getString(R.string.vod_setSeriesListSeq_di)
				+ seriesListSeq + context.getResources().getString(R.string.vod_setSeriesListSeq_ji);
	}

	private static final class ViewHolder {
		TextView nameView;
		TextView flagView;
	}
}
