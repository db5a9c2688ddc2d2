/*
 * Shows and edits the play history in one PlayRecordView that switches between VOD and look-back
 * lists. loadRecords runs on every resume and after each delete: guests read both lists from
 * LocalRecordDb, logged-in users fetch them from the servers, and every answer, success or
 * failure, ends in showRecords. Selections live in two maps keyed by content ID or EPG ID, and
 * public getters and toggle methods expose them. Deleting removes the selected entries locally or
 * on the server, then reloads.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.PlayRecordGateway;
import com.ralvavio.formwork.gateway.PlayRecordService;
import com.ralvavio.service.callback.GetEventPlayListListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.LocalRecordDb;
import com.ralvavio.view.PlayRecordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放记录：点播和回看两个标签，可编辑删除。
 * extra "lastPlayType" 为 1 时先显示回看，"recordType"/"titleName" 为播放统计的 trackId/trackName
 */
public class PlayingRecordActivity extends BaseActivity implements View.OnClickListener {

	/** PlayRecordView 的记录类型：1 回看，2 点播 */
	private static final int TYPE_EPG = 1;
	private static final int TYPE_VOD = 2;

	private Context context;
	private PlayRecordView recordView;
	private TextView vodTab, epgTab, editText, selectAllText, deleteText;
	private View bottomLayout;
	/**
	 * Starts on VOD; onCreate switches to look-back when the extra asks for it or when VOD is off.
	 */
	private int videoType = TYPE_VOD;
	/**
	 * Forced off whenever the shown list is empty, so the delete bar never appears with nothing to
	 * delete.
	 */
	private boolean editMode = false;
	private String trackId;
	private String trackName;
	private List<VOD> vodList = new ArrayList<VOD>();
	private List<Epg> epgList = new ArrayList<Epg>();
	/**
	 * Keyed by content ID, so selecting a record whose ID is already present replaces it rather
	 * than adding a second entry.
	 */
	private HashMap<String, VOD> selectedVods = new HashMap<String, VOD>();
	private HashMap<String, Epg> selectedEpgs = new HashMap<String, Epg>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playing_record);
		ActivityStack.getInstance().addActivity(this);
		context = this;
		trackId = getIntent().getStringExtra("recordType");
		trackName = getIntent().getStringExtra("titleName");
		// With VOD off, look-back is forced here and the VOD tab is hidden below, so only the
		// look-back list can be shown.
		if (getIntent().getIntExtra("lastPlayType", 0) == TYPE_EPG || !AppConfig2.vodEnabled) {
			videoType = TYPE_EPG;
		}
		recordView = new PlayRecordView(this);
		((FrameLayout) findViewById(R.id.playrecord_content_fl)).addView(recordView);
		vodTab = (TextView) findViewById(R.id.playrecord_vod_tv);
		epgTab = (TextView) findViewById(R.id.playrecord_epg_tv);
		editText = (TextView) findViewById(R.id.playrecord_edit_tv);
		bottomLayout = findViewById(R.id.playrecord_bottom_ll);
		selectAllText = (TextView) findViewById(R.id.playrecord_select_all_tv);
		deleteText = (TextView) findViewById(R.id.playrecord_delete_tv);
		if (!AppConfig2.vodEnabled) {
			vodTab.setVisibility(View.GONE);
		}
		findViewById(R.id.top_left_bt).setOnClickListener(this);
		vodTab.setOnClickListener(this);
		epgTab.setOnClickListener(this);
		editText.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up records made while another screen was in front.
		loadRecords();
	}

	public String getTrackId() {
		return trackId;
	}

	public String getTrackName() {
		return trackName;
	}

	public List<VOD> getVodList() {
		return vodList;
	}

	public List<Epg> getEpgList() {
		return epgList;
	}

	public HashMap<String, VOD> getSelectedVods() {
		return selectedVods;
	}

	public HashMap<String, Epg> getSelectedEpgs() {
		return selectedEpgs;
	}

	/**
	 * Removes the ID if it is already selected, otherwise looks it up in vodList; a null or
	 * unknown ID selects nothing. Example: toggling the same ID twice leaves the map empty and the
	 * delete label plain.
	 */
	public void toggleVodSelection(String contentId) {
		if (selectedVods.containsKey(contentId)) {
			selectedVods.remove(contentId);
		} else {
			for (VOD vod : vodList) {
				if (contentId != null && contentId.equals(vod.getContentID())) {
					selectedVods.put(contentId, vod);
				}
			}
		}
		showDeleteCount();
	}

	/**
	 * Same rule as the VOD toggle, keyed by EPG ID.
	 */
	public void toggleEpgSelection(String id) {
		if (selectedEpgs.containsKey(id)) {
			selectedEpgs.remove(id);
		} else {
			for (Epg epg : epgList) {
				if (id != null && id.equals(epg.getId())) {
					selectedEpgs.put(id, epg);
				}
			}
		}
		showDeleteCount();
	}

	/**
	 * 登录用户从服务器取记录，未登录取本地记录
	 */
	private void loadRecords() {
		// Guests get both lists at once from local storage, with a single redraw.
		if (!LoginProxy.getInstance(context).isLoggedIn()) {
			epgList = LocalRecordDb.getInstance(context).getAllEpgPlayRecord();
			vodList = LocalRecordDb.getInstance(context).getAllVodPlayRecord();
			showRecords();
			return;
		}
		// The two server requests are independent, so showRecords runs once per answer, and the
		// first redraw may show the other list still holding its earlier contents.
		PlayRecordGateway.getInstance(context).getEventPlayList(10000, 10000, "", 0, "", "",
				new GetEventPlayListListener() {
					@Override
					public void onPrepare(String requestId) {
					}

					@Override
					public void onFail(int what) {
						// A failed fetch shows an empty list rather than keeping the earlier
						// records.
						epgList = new ArrayList<Epg>();
						showRecords();
					}

					@Override
					public void onExection(Exception e) {
						epgList = new ArrayList<Epg>();
						showRecords();
					}

					@Override
					public void onSuccess(List<Epg> list) {
						epgList = list != null ? list : new ArrayList<Epg>();
						showRecords();
					}
				});
		// With VOD off, no VOD request is made and vodList keeps its current contents.
		if (AppConfig2.vodEnabled) {
			PlayRecordService.getInstance(context).getVodListPaged(1, 100, "", "", 10000, 10000,
					new GetVodListCommonListener() {
						@Override
						public void onPrepare(String requestId) {
						}

						@Override
						public void onFail(int what) {
							vodList = new ArrayList<VOD>();
							showRecords();
						}

						@Override
						public void onExection(Exception e) {
							vodList = new ArrayList<VOD>();
							showRecords();
						}

						@Override
						public void onSuccess(List<VOD> list, int totalCount) {
							vodList = list != null ? list : new ArrayList<VOD>();
							showRecords();
						}
					});
		}
	}

	private void showRecords() {
		vodTab.setSelected(videoType == TYPE_VOD);
		epgTab.setSelected(videoType == TYPE_EPG);
		List<?> current = videoType == TYPE_VOD ? vodList : epgList;
		if (current == null || current.isEmpty()) {
			editMode = false;
		}
		editText.setText(editMode ? R.string.playing_record_done : R.string.playing_record_edit);
		bottomLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
		recordView.showContent();
		// Both lists are passed on every redraw and videoType picks the one shown, so switching
		// tabs needs no reload.
		recordView.setData(epgList, vodList, videoType, editMode);
		showDeleteCount();
	}

	private void showDeleteCount() {
		// Counts only the shown tab's selection. Example: three selected VODs put (3) after the
		// delete label; none shows the label alone.
		int count = videoType == TYPE_VOD ? selectedVods.size() : selectedEpgs.size();
		String text = getString(R.string.playing_record_delete);
		deleteText.setText(count > 0 ? text + "(" + count + ")" : text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_bt:
			finish();
			break;
		case R.id.playrecord_vod_tv:
		case R.id.playrecord_epg_tv:
			// Switching tabs ends edit mode and clears both selections, so hidden choices on the
			// other tab are never deleted.
			videoType = v.getId() == R.id.playrecord_vod_tv ? TYPE_VOD : TYPE_EPG;
			editMode = false;
			selectedVods.clear();
			selectedEpgs.clear();
			showRecords();
			break;
		case R.id.playrecord_edit_tv:
			// Entering or leaving edit mode always starts from an empty selection.
			editMode = !editMode;
			selectedVods.clear();
			selectedEpgs.clear();
			showRecords();
			break;
		case R.id.playrecord_select_all_tv:
			selectAll();
			showRecords();
			break;
		case R.id.playrecord_delete_tv:
			deleteSelected();
			break;
		}
	}

	/**
	 * Works as a toggle: if the selection count equals the list size it clears, otherwise it
	 * selects every record. Example: 2 of 3 selected becomes 3, and 3 of 3 becomes 0.
	 */
	private void selectAll() {
		if (videoType == TYPE_VOD) {
			boolean all = selectedVods.size() == vodList.size();
			selectedVods.clear();
			if (!all) {
				for (VOD vod : vodList) {
					selectedVods.put(vod.getContentID(), vod);
				}
			}
		} else {
			boolean all = selectedEpgs.size() == epgList.size();
			selectedEpgs.clear();
			if (!all) {
				for (Epg epg : epgList) {
					selectedEpgs.put(epg.getId(), epg);
				}
			}
		}
	}

	/**
	 * Does nothing when the shown tab has no selection. Guests delete from LocalRecordDb one by
	 * one and reload at once; logged-in users send the whole selection in one request and reload
	 * only on success.
	 */
	private void deleteSelected() {
		boolean loggedIn = LoginProxy.getInstance(context).isLoggedIn();
		if (videoType == TYPE_VOD && !selectedVods.isEmpty()) {
			if (!loggedIn) {
				for (String contentId : selectedVods.keySet()) {
					LocalRecordDb.getInstance(context).deletePlayRecordVod(contentId);
				}
				afterDelete();
				return;
			}
			// Sends a copy of the selected values, so later changes to the map do not alter the
			// request list.
			PlayRecordService.getInstance(context).delVodPlayList(new ArrayList<VOD>(selectedVods.values()),
					10000, 10000, new DeleteListener());
		} else if (videoType == TYPE_EPG && !selectedEpgs.isEmpty()) {
			if (!loggedIn) {
				for (String id : selectedEpgs.keySet()) {
					LocalRecordDb.getInstance(context).deletePlayRecordEpg(id);
				}
				afterDelete();
				return;
			}
			PlayRecordGateway.getInstance(context).deleteEpgPlayRecords(new ArrayList<Epg>(selectedEpgs.values()),
					10000, 10000, new DeleteListener());
		}
	}

	/** The answer to a delete of VOD or look-back records: the list follows, a failure is told. */
	private class DeleteListener implements CallBackListener, UserStateListener {
		@Override
		public void onPrepare(String requestId) {
		}

		@Override
		public void onFail(int what) {
			// On failure the selection and edit mode stay as they are, so the user can repeat the
			// same delete.
			showToast("删除失败");
		}

		@Override
		public void onExection(Exception e) {
			showToast("删除失败");
		}

		@Override
		public void onSuccess() {
			afterDelete();
		}
	}

	/**
	 * Clears state before reloading, so the redraw shows normal mode with no selections left
	 * pointing at deleted records.
	 */
	private void afterDelete() {
		selectedVods.clear();
		selectedEpgs.clear();
		editMode = false;
		loadRecords();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
