/*
 * Shows video-on-demand search results in a grid and starts playback of the tapped title;
 * showResults either fills the grid or shows an empty-result prompt.
 */
package com.ralvavio.view.paper;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.adapter.VodGridAdapter2;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.view.LoadingDate;

import java.util.List;

public class VodSearchResultView extends LinearLayout {

	VodGridAdapter2 vodAdapter;

	private Context context;
	private LoadingDate loadingView;

	public VodSearchResultView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View v = View.inflate(context, R.layout.search_vod_fragment, this);
		loadingView = (LoadingDate) v.findViewById(R.id.vod_loading);

		// The adapter starts with no data; showResults supplies the list later.
		vodAdapter = new VodGridAdapter2(null, true);
		GridView gridView = (GridView) v.findViewById(R.id.gv_vod_result);
		gridView.setAdapter(vodAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Each grid cell carries its VOD under tag_first, and that object is handed
				// straight to the player.
				VOD vod = (VOD) view.getTag(R.id.tag_first);
				PlayerLauncher.getInstance(context).playVodWithTrack(vod, "","","5");

			}
		});
	}

	public void showResults(List<VOD> vods, boolean showLastPosition) {
		// On null or empty input the adapter is not touched, so it keeps any results it was given
		// earlier.
		if (vods != null && vods.size() > 0) {
			loadingView.setVisibility(View.GONE);
			// showLastPosition is passed through to the adapter unchanged.
			vodAdapter.setVods(vods, showLastPosition);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showErrorPrompt(R.drawable.ic_search_result_empty,
					context.getString(R.string.no_vod_result));
		}
	}
}
