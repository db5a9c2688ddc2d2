/*
 * Lists play history as either EPG or VOD records and splits them into a within-a-week group and
 * an earlier group. Each non-empty group becomes its own row view with a fresh adapter inside a
 * scrolling container. setData chooses the record type and the edit mode. In normal mode an item
 * click starts playback; in edit mode it toggles the item's selection on the hosting
 * PlayingRecordActivity and rebuilds the list from that activity's current list. Because the click
 * code casts the context to that activity, the view must be created with it.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.adapter.PlayingRecordAdapter;
import com.ralvavio.formwork.adapter.PlayingRecordAdapter2;
import com.ralvavio.formwork.ui.activity.PlayingRecordActivity;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PlayRecordView extends LinearLayout {

	private Context context;

	private RelativeLayout noDataLayout;

	private LinearLayout epgLayout;

	private ScrollView scrollView;

	/**
	 * Refers only to the adapter of the most recently built group; earlier groups keep their own
	 * adapters.
	 */
	private PlayingRecordAdapter vodAdapter;

	private PlayingRecordAdapter2 epgAdapter;

	/**
	 * Set by setData. The click listeners read it when a click happens, not when the rows are
	 * built.
	 */
	private Boolean editMode=false;

	/**
	 * Keeps the display order of the groups, which the HashMaps do not. It is rebuilt on every
	 * show call.
	 */
	private List<String> groupTitles=null;

	private HashMap<String, List<Epg>> epgGroups=null;

	private HashMap<String, List<VOD>> vodGroups=null;

	public PlayRecordView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = inflate(context, R.layout.view_playrecord, this);
		noDataLayout = (RelativeLayout) view.findViewById(R.id.playrecord_nodata_rl);
		epgLayout = (LinearLayout) view.findViewById(R.id.playrecord_epg_ll);
		scrollView = (ScrollView) view.findViewById(R.id.playrecord_sl);
	}


	private VodPlayrecordItem buildVodItem(String weekName,List<VOD> playList,Boolean isEdit) {
		VodPlayrecordItem item2 = new VodPlayrecordItem(context);
		vodAdapter = new PlayingRecordAdapter(context, playList, isEdit);
		item2.getGridview().setAdapter(vodAdapter);
		item2.getGridview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!editMode) {
					VOD mVOD = (VOD) view.getTag(R.id.ygtag_second);
					// The VOD comes from the clicked view's tag. Track id and name come from the
					// host activity, and "6" is passed as a fixed argument.
					PlayerLauncher.getInstance(context).playVodWithTrack(mVOD,((PlayingRecordActivity)context).getTrackId(),((PlayingRecordActivity)context).getTrackName(),"6");
				} else {
					VOD mVOD = (VOD) view.getTag(R.id.ygtag_second);
					((PlayingRecordActivity)context).toggleVodSelection(mVOD.getContentID());
					showVodRecords(((PlayingRecordActivity)context).getVodList());
				}
			}
		});
		item2.getWeek().setText(weekName);
		return item2;
	}

	private EpgPlayrecordItem buildEpgItem(String weekName,List<Epg> playList,Boolean isEdit) {
		EpgPlayrecordItem item = new EpgPlayrecordItem(context);
		epgAdapter = new PlayingRecordAdapter2(context, playList, isEdit);
		item.getListview().setAdapter(epgAdapter);
		item.getListview().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!editMode) {
					PlayerState n = PlayerState.getInstance();
					// The shared PlayerState gets a seek offset of -5 and audio on before every
					// EPG launch from this list.
					n.setSeekOffset(-5);
					n.setAudioOn(true);
					Epg mEpg = (Epg)view.getTag(R.id.ygtag_first);
					PlayerLauncher.getInstance(context).playEpgWithTrack(mEpg,((PlayingRecordActivity)context).getTrackId(),((PlayingRecordActivity)context).getTrackName(),"6");
				} else {
					Epg mEpg = (Epg)view.getTag(R.id.ygtag_first);
					((PlayingRecordActivity)context).toggleEpgSelection(mEpg.getId());
					showEpgRecords(((PlayingRecordActivity)context).getEpgList());
				}
			}
		});
		item.getWeek().setText(weekName);
		return item;
	}

	// videoType: 1 = EPG records, 2 = VOD records
	public void setData(List<Epg> epgList,List<VOD> vodList,int videoType,Boolean isEdit) {
		// Every new data set starts from the top of the list.
		scrollView.scrollTo(0, 0);
		editMode=isEdit;
		// Any videoType other than 1 or 2 only resets the scroll position and the edit mode; the
		// rows shown stay as they were.
		if(videoType==1) {
			showEpgRecords(epgList);
		} else if(videoType==2) {
			showVodRecords(vodList);
		}
	}

	private void showVodRecords(List<VOD> vodList) {
		List<VOD> newOnes = new ArrayList<VOD>();
		List<VOD> oldOnes = new ArrayList<VOD>();
		vodGroups = new HashMap<String, List<VOD>>();
		groupTitles=new ArrayList<String>();
		// A null or empty list leaves both groups empty, which ends in showEmpty. Items keep their
		// input order within each group.
		if(vodList!=null&&vodList.size()>0) {
			int size = vodList.size();
			for(int i=0;i<size;i++) {
				Boolean isWithinWeek = isWithinWeek(vodList.get(i).getPlayTime());
				if(isWithinWeek) {
					newOnes.add(vodList.get(i));
				} else {
					oldOnes.add(vodList.get(i));
				}
			}
		}
		// A group is added only when it has items, and "一周内" always comes before "更早".
		if(newOnes!=null&&newOnes.size()>0) {
			String oneWeekName = "一周内";
			groupTitles.add(oneWeekName);
			vodGroups.put(oneWeekName, newOnes);
		}
		if(oldOnes!=null&&oldOnes.size()>0) {
			String oldTitle="更早";
			groupTitles.add(oldTitle);
			vodGroups.put(oldTitle, oldOnes);
		}
		// The old rows are removed before rebuilding, so repeated calls do not stack duplicate
		// groups.
		epgLayout.removeAllViews();
		if (vodGroups != null && !vodGroups.isEmpty()) {
			for (int i = 0; i < groupTitles.size(); i++) {
				String weekName = groupTitles.get(i);
				VodPlayrecordItem item2 = buildVodItem(weekName,vodGroups.get(weekName),editMode);

				epgLayout.addView(item2);
			}
		} else {
			showEmpty();
		}
	}

	private void showEpgRecords(List<Epg> epgList) {
		List<Epg> newOnes = new ArrayList<Epg>();
		List<Epg> oldOnes = new ArrayList<Epg>();
		epgGroups = new HashMap<String, List<Epg>>();
		groupTitles=new ArrayList<String>();
		if(epgList!=null&&epgList.size()>0) {
			int size = epgList.size();
			for(int i=0;i<size;i++) {
				Boolean isWithinWeek = isWithinWeek(epgList.get(i).getPlayTime());
				if(isWithinWeek) {
					newOnes.add(epgList.get(i));
				} else {
					oldOnes.add(epgList.get(i));
				}
			}
		}
		if(newOnes!=null&&newOnes.size()>0) {
			String oneWeekName = "一周内";
			groupTitles.add(oneWeekName);
			epgGroups.put(oneWeekName, newOnes);
		}
		if(oldOnes!=null&&oldOnes.size()>0) {
			String oldTitle="更早";
			groupTitles.add(oldTitle);
			epgGroups.put(oldTitle, oldOnes);
		}
		epgLayout.removeAllViews();
		if (epgGroups != null && !epgGroups.isEmpty()) {
			for (int i = 0; i < groupTitles.size(); i++) {
				String weekName = groupTitles.get(i);
				EpgPlayrecordItem item = buildEpgItem(weekName,epgGroups.get(weekName),editMode);
				epgLayout.addView(item);
			}
		} else {
			showEmpty();
		}
	}
	
	private Boolean isWithinWeek(String playTimeStr) {
		Date playTime = TimeFormatUtils.parseDate(playTimeStr, "yyyy-MM-dd HH:mm:ss");
		Calendar cal_play = Calendar.getInstance();
		Calendar cal_now = Calendar.getInstance();
		cal_play.setTime(playTime);
		Date now = new Date();
		cal_now.setTime(now);
		long time1 = cal_play.getTimeInMillis();
		long time2 = cal_now.getTimeInMillis();
		// Integer division keeps only whole days. Seven days and 23 hours ago gives 7, which
		// counts as within a week; 8 full days gives 8, which does not. A play time in the future
		// gives a negative value and also counts as within the week.
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		Log.d("YG", between_days+"");
		if (between_days <= 7) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only flips visibility. The rows already in epgLayout stay in place.
	 */
	public void showEmpty() {
		scrollView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The counterpart to showEmpty; neither show method in this class calls it.
	 */
	public void showContent() {
		scrollView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
	}
}
