/*
 * Lists VOD titles for the player's channel selector and highlights the one whose content id
 * matches the VOD id held in the shared PlayerState. Null entries are shown with an empty name and
 * are never highlighted. The flag view exists in the row layout but is always hidden here.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.player.util.PlayerState;

import java.util.List;

public class VodListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<VOD> vodList = null;
	private Context context = null;

	public VodListAdapter(Context context, List<VOD> vodList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.vodList = vodList;
	}

	@Override
	public int getCount() {
		return vodList.size();
	}

	@Override
	public Object getItem(int position) {
		return vodList.get(position);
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
		// A null entry is allowed; it gets empty text, and the check below also keeps it in the
		// plain colour.
		VOD currentVOD = vodList.get(position);
		if (currentVOD != null) {
			holder.nameView.setText(currentVOD.getName());
		} else {
			holder.nameView.setText("");
		}

		PlayerState playerState = PlayerState.getInstance();
		// Read on each bind, so calling notifyDataSetChanged after PlayerState's VOD id changes
		// moves the highlight.
		String currentContentId = playerState.getVodId();

		// An empty or null current id highlights no row, even a VOD whose content id is also
		// empty.
		if ((currentVOD != null) && (!TextUtils.isEmpty(currentContentId))
				&& currentContentId.equals(currentVOD.getContentID())) {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.color_theme_main));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.text_silverygrey));
		}
		// Hidden on every bind, so this list never shows the flag text the shared row layout
		// provides.
		holder.flagView.setVisibility(View.GONE);
		return convertView;
	}

	private static final class ViewHolder {
		TextView nameView;
		TextView flagView;
	}
}
