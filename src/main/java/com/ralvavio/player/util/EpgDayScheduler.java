package com.ralvavio.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.gateway.EpgGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.VodManager;
import com.ralvavio.formwork.gateway.VodNetService;
import com.ralvavio.player.model.DateItem;
import com.ralvavio.player.observer.PlayerController;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.utils.LocalRecordDb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 刷新日期状态栏的日期 
 */
@SuppressLint("SimpleDateFormat")
public class EpgDayScheduler {
	private static volatile EpgDayScheduler instance;
	private static VodManager dayDataManager;
	private final Context context;

	private String uploadEpgId = null;
	private String uploadVodId = null;

	private EpgDayScheduler(Context context) {
		this.context = context;
	}

	public static synchronized EpgDayScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new EpgDayScheduler(context);
		}
		if (dayDataManager == null) {
			dayDataManager = VodManager.getInstance(context);
		}
		return instance;
	}

	static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

	
	/**
	 * 刷新日期列表
	 */
	public void refreshDayList(){
		List<DateItem> dayDataList = new ArrayList<DateItem>();
		// Builds ten entries for offsets 5 down to -4. Each date is now minus one day minus i
		// days, so i = -1 is today, i = 5 is six days ago and i = -4 is three days ahead.
		for (int i = 5; i > -5; i--) {
			DateItem dayData = new DateItem();
			dayData.setDayNumber(formatDayNumber(i));
			// Only offset -1 is labelled as today, because the one-day shift makes it the current
			// date.
			if (i == -1) {
				dayData.setWeekday("今天");
			} else {
				dayData.setWeekday(formatWeekday(i));
			}
			dayData.setDate(formatFullDate(i));

			dayDataList.add(dayData);
		}
			/**
        * 点播日期与星期的集合
        */
		PlayerState.getInstance().setChannelList(dayDataList);
		
		// Each call starts a new Timer. The midnight handler calls this method again, so the
		// refresh re-arms itself every day.
		scheduleMidnightRefresh();
		 
        Log.i("4444","日期星期集合    ："+dayDataList);
			// Message 2 fires three seconds later and notifies observers with code 8 after the
			// lists are in place.
			handler.sendEmptyMessageDelayed(2, 3000);
		}

		/**
		 * 获取每个日期item的数字
		 */
		 private String formatDayNumber(int i) {
		 final SimpleDateFormat dd = new SimpleDateFormat("dd");
		 // Every formatter applies the same one-day shift, so the day number, weekday and full
		 // date of one entry always agree.
		 final long now = new Date().getTime() - ONE_DAY_MILLIS;
		 final long date = now - dayOffsetMillis(i);
		 return dd.format(new Date(date));
		 }

		/**
		 * 获取周几
		 */
		private String formatWeekday(int i) {
			final SimpleDateFormat weekday = new SimpleDateFormat("E");
			final long now = new Date().getTime() - ONE_DAY_MILLIS;
			final long date = now - dayOffsetMillis(i);
			String week = weekday.format(new Date(date));
			// Only the Chinese long weekday names are shortened. Any other locale's output is
			// returned unchanged.
			switch (week) {
			case "星期一":
			week ="周一";
				break;
			case "星期二":
			    week ="周二";
				break;
			case "星期三":
				week ="周三";
				break;
			case "星期四":
				week ="周四";
				break;
			case "星期五":
				week ="周五";
				break;
			case "星期六":
				week ="周六";
				break;
			case "星期日":
				week ="周日";
				break;
			}
			return week;
		}

		/**
		 * yyyy-MM-dd
		 */
		private String formatFullDate(int i) {
			final SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd");
			final long now = new Date().getTime() - ONE_DAY_MILLIS;
			final long date = now - dayOffsetMillis(i);
			return full.format(new Date(date));
		}
		
		
		
		
		/**
		 *刷新只有日期的集合
		 */
      public void refreshDateOnlyList(){
    	  List<DateItem> allChannelList = new ArrayList<DateItem>();
    	  // Uses the same offsets and today rule as refreshDayList, so the two lists stay
    	  // index-aligned.
    	  for (int i=5;i>-5;i--) {
    		  DateItem everyChannel=new DateItem();
			  if (i==-1) {
				everyChannel.setDate("今天");
			}else {
				everyChannel.setDate(formatMonthDay(i));
			}
			  allChannelList.add(everyChannel);
		  }
    	/**
         * 点播只有日期的集合
         */
    	  PlayerState.getInstance().setSortedChannels(allChannelList);
    	  
    	  Log.i("4444","只有日期集合    ："+allChannelList);
      }
      
      
      
		/**
		 * MM月dd日
		 */
		private String formatMonthDay(int i) {
			final SimpleDateFormat full = new SimpleDateFormat("MM月dd日");
			final long now = new Date().getTime() - ONE_DAY_MILLIS;
			final long date = now - dayOffsetMillis(i);
			return full.format(new Date(date));
		}		

	long dayOffsetMillis(int i) {
		return i * ONE_DAY_MILLIS;
	}

    
    /**
     * 获取今日剩余时间
     */
	public long millisUntilMidnight() {

		SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

		String timeStr = timeformat.format(new Date());
		String[] time = timeStr.split(":");
		int hour = Integer.parseInt(time[0]);
		int min = Integer.parseInt(time[1]);
		int second = Integer.parseInt(time[2]);
		// Counts seconds left until midnight by wall-clock time. At 23:00:00 that is 3600,
		// returned as 3600010 ms.
		long maxs = 24 * 3600;
		long nowTimeS = hour * 3600 + min * 60 + second;

		long surplusS = maxs - nowTimeS;

		Log.i("4444", "24小时   时间差    ："+surplusS +"    "+timeStr+"  "+hour+"  "+min+"  "+second);
		// The extra 10 ms lands the timer just after midnight, so the formatters already see the
		// new date.
		return surplusS * 1000 + 10L;

	}

	/**
	 * @category 定时刷新EPG数据
	 * */
	private void scheduleMidnightRefresh() {

		Timer timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				/** 定时刷新EPG界面的日期/星期数据 */
				handler.sendEmptyMessage(1);

			}
		}, millisUntilMidnight());
	}

	/**
	 * @category 刷新EPG界面数据
	 * */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 1 comes from the midnight timer on a background thread and is handled here
			// on the handler's thread.
			switch (msg.what) {
			case 1:
				/**
				 * 刷新EPG界面的日期/星期数据
				 */
				Log.i("4444","24小时 时间差  已到开始更新数据");
				refreshDayList();
				refreshDateOnlyList();
				
				break;
			case 2:
				PlayerController.getInstance().updatePlayState(true, 8, null, null);
			}
		};
	};

	/**
	 * 上传Epg断点
	 * 
	 * @param epg
	 *            Epg 上传回看的节目
	 */
	public void uploadEpg(final Epg epg) {
		EpgGateway.getInstance(context).favoriteEpg(epg, 10000, 10000,
				new UserStateListener() {

					@Override
					public void onFail(int errorCode) {
						Log.i("TGH", "上传断点失败   :" + errorCode);
						uploadEpgId = null;
					}

					@Override
					public void onExection(Exception e) {
						Log.i("TGH", "上传断点异常  ：" + e);
						uploadEpgId = null;
					}

					@Override
					public void onSuccess() {
						Log.i("TGH", "上传回看的断点成功");
						uploadEpgId = null;

						// 更新最近观看回看节目列表
						LocalRecordDb.getInstance(context).savePlayRecordEpg(
								epg);
					}

					@Override
					public void onPrepare(String messageId) {
						// 取消以前的 ，保留新的
						if (uploadEpgId != null) {
							SystemGateway.getInstance(context)
									.isDeviceRegistered(uploadEpgId);
						}
						uploadEpgId = messageId;
					}
				});
	}

	public void uploadVod(String programId, String playPoint, final VOD vod) {
		Log.i("TGH", " 传入上传点播断点是的参数值为      :" + playPoint + "     节目id     :" + programId);
		// A play point of exactly "0" is never uploaded. A null playPoint throws here.
		if (!playPoint.equals("0")) {
			VodNetService.getInstance(context).vodStopWithCallback(programId,
					playPoint, 10000, 10000, new CallBackListener() {

						@Override
						public void onSuccess() {
							uploadVodId = null;
							Log.i("TGH", "上传点播的断点成功");

							// 更新最近点播列表
							LocalRecordDb.getInstance(context).savePlayRecordVod(vod);
						}

						@Override
						public void onPrepare(String messageId) {
							// 取消以前的 ，保留新的
							if (uploadVodId != null) {
								dayDataManager.hasConfig(uploadVodId);
							}
							uploadVodId = messageId;

						}

						@Override
						public void onFail(int errorCode) {
							uploadVodId = null;
							Log.i("TGH", "上传点播的断点失败   ："+ errorCode );

						}

						@Override
						public void onExection(Exception e) {
							uploadVodId = null;
							Log.i("TGH", "上传点播的断点异常   ："	+ e );
						}
					});
		}

	}

}
