/*
 * Schedules reminders for reserved programme entries. It keeps a visitor list loaded from the
 * HTDbUtils store and a user list supplied by the caller. After each change, sortTiming picks the
 * entry whose parsed start time comes soonest after the reference date and posts one delayed
 * handler message for it. When that message fires, the handler passes the entry to the listener,
 * removes it from the user list or the store, and schedules the next one. Every post is preceded
 * by removeMessages, so this class keeps at most one reminder pending. HTDbUtils.initDB must run
 * before start or any visitor method, since those read the store.
 */
package com.ralvavio.eventreserveremind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvavio.bean.Epg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 预约提醒管理类
 */
public class EventReserveManage {
	private static EventReserveManage mEventReserveManage;
	/**
	 * Static, and overwritten on every getInstance call, so the most recently passed context is
	 * used for all store access.
	 */
	private static Context mContext;
	private EventReserveListener mEventReserveListener;
	//计时提醒
	private final static int TIMING_REMIND = 1;

	/**
	 * Mirrors the stored rows and is reloaded after every change rather than edited in place.
	 */
	private List<Epg> visitorList = new ArrayList<Epg>(); // 没登录
	/**
	 * addUserEvent replaces this with the caller's own list object, so reminders that fire remove
	 * entries from that caller-held list.
	 */
	private List<Epg> userList = new ArrayList<Epg>(); // 登录的usr的
	private Epg flashEpg = null;// 计时最近的Epg节目
	/**
	 * Reference time for "later than now". It is only replaced by the add methods or filled lazily
	 * with the current time, and is then kept for every later reschedule.
	 */
	private Date mDate;
	/**
	 * Set by start, userLogin and userExit; the handler uses it to decide which list to update.
	 */
	private Boolean mIsUser;
	private SimpleDateFormat sf;

	private EventReserveManage(Context context) {
	}

	public static EventReserveManage getInstance(Context context) {
		mContext = context;
		if (mEventReserveManage == null) {
			mEventReserveManage = new EventReserveManage(mContext);
		}
		return mEventReserveManage;
	}
	
	/**
	 * 启动管理类
	 * @param isUser 是否登录
	 */
	public void start(boolean isUser) {
		// start(true) only records the flag; user entries arrive through addUserEvent.
		mIsUser = isUser;
		if (!isUser) {//未登录
			userList.clear();
			visitorList = HTDbUtils.getInstance(mContext)
					.getALLEpg_EventReserve();
			sortTiming(visitorList);
		}
	}
	
	/**
	 * 停止计时提醒
	 */
	public void exit(){
		// Cancels only the pending message; the lists, flag and listener stay, so a later add
		// schedules again.
		mHandler.removeMessages(TIMING_REMIND);
	}
	/**
	 * 清除登录者所有事件
	 */
	public void deleteUserAllEvent() {
		userList.clear();
		mHandler.removeMessages(TIMING_REMIND);
	}

	/**
	 * 用户登录
	 */
	public void userLogin() {
		mIsUser = true;
		// Visitor reminders stop, but visitorList is kept; nothing is scheduled until addUserEvent
		// is called.
		mHandler.removeMessages(TIMING_REMIND);
	}

	/**
	 * 用户退出
	 */
	public void userExit() {
		mIsUser = false;
		userList.clear();
		mHandler.removeMessages(TIMING_REMIND);
	}

	/**
	 * 添加未登录者的事件
	 * @param epg
	 *            epg节目
	 * @param date 无则格式为：new Date()
	 *            当前系统时间 
	 */
	public void addVisitorEvent(Epg epg, Date date) {
		Log.i("Main", "addVisitorEvent()");
		mDate = date;
		HTDbUtils.getInstance(mContext).instertEpg_EventReserve(epg);
		visitorList = HTDbUtils.getInstance(mContext)
				.getALLEpg_EventReserve();
		sortTiming(visitorList);
	}

	/**
	 * 删除未登录者的事件
	 * @param epg
	 *            epg节目
	 */
	public void deleteVisitorEvent(Epg epg) {
		// Deletes by id and then reloads, so the in-memory list always matches the stored rows.
		HTDbUtils.getInstance(mContext).deleteEpg_EventReserve(epg.getId());
		visitorList = HTDbUtils.getInstance(mContext)
				.getALLEpg_EventReserve();
		sortTiming(visitorList);
	}

	/**
	 * 清除未登录者所有事件
	 */
	public void deleteVisitorAllEvent() {
		// Clearing the list and passing it to sortTiming takes the empty-list path, which cancels
		// the timer.
		HTDbUtils.getInstance(mContext).clearEpgEventReserve();
		visitorList.clear();
		sortTiming(visitorList);
	}

	/**
	 * 添加登录者的事件
	 * @param userList
	 *            登录者的list
	 * @param date 无则格式为：new Date()
	 *            当前系统时间
	 */
	public void addUserEvent(List<Epg> userList, Date date) {
		mDate = date;
		this.userList = userList;
		sortTiming(this.userList);
	}

	/**
	 * 获取所有事件提醒（本地存的）
	 */
	public List<Epg> getAllEventReserve() {
		return HTDbUtils.getInstance(mContext).getALLEpg_EventReserve();
	}

	/**
	 * 事件到达的回调函数
	 */
	public void setEventReserveListener(EventReserveListener eventReserveListener) {
		this.mEventReserveListener = eventReserveListener;
	}

	/**
	 * 从list<Epg>中找出距离现在时间最近的Epg节目
	 */
	private void sortTiming(List<Epg> list) {
		Date recentDate = null;
		Log.i("Main", "sortTiming()  list:"+(list == null ? 0 : list.size()));
		// A null list happens when the store read fails, because getALLEpg_EventReserve returns
		// null on a DbException.
		if (list == null || list.isEmpty()) {//当列表为空时,不执行
			mHandler.removeMessages(TIMING_REMIND);
			return;
		}
		for (Epg epg : list) {
			// Entries with a null or unparseable start time are skipped.
			Date date = getDateByStartTime(epg);
			if (date == null) {
				continue;
			}
			if (mDate == null) {
				mDate = new Date();
			}
			// The comparison is strict, so an entry starting exactly at mDate is ignored.
			if(date.after(mDate)){//只考虑比当前时间晚的时间
				if(recentDate == null){
					recentDate = date;
					flashEpg = epg;
				}else{
					// Example: with mDate 10:00:00 and entries at 10:05:00 and 10:02:00, the
					// 10:02:00 entry wins.
					if (recentDate.after(date)) {
						flashEpg = epg;
						recentDate = date;
					}
				}
			}
		}
		//计时
		mHandler.removeMessages(TIMING_REMIND);
		// flashEpg can still hold an earlier pick, but it is only posted when this pass found a
		// recentDate.
		if(recentDate!=null && flashEpg!=null){
			// Measured against the current clock, not mDate: a start of 10:02:00 at 10:00:30 gives
			// 90000 ms. Android treats a negative delay as zero.
			long timing = recentDate.getTime()-System.currentTimeMillis();
			Message msg = mHandler.obtainMessage();
			msg.what = TIMING_REMIND;
			msg.obj = flashEpg;
			// arg1 is only written to the log by the handler.
			msg.arg1 = 2;
			mHandler.sendMessageDelayed(msg, timing);
		}
	}
	
	/**
	 * 根据epg节目获取startTime的date
	 * @param epg
	 * @return
	 */
	private Date getDateByStartTime(Epg epg){
		// Created lazily and then reused. A string that does not match "yyyy-MM-dd HH:mm:ss"
		// throws ParseException, which is logged, and null is returned.
		if(sf==null){
			sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		}
		Date date = null;
		String time = epg.getStartTime();
		if (time == null) {
			Log.i("Main",
					"获取epg startTime的date   :" + epg.getEventName()
							+ "的startTime=null");
		} else {
			Log.i("Main", "getDateByStartTime()  time:"+time);
			try {
				date = sf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}
	/**
	 * 事件提醒
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMING_REMIND:// 计时提醒
				Epg epg = (Epg) msg.obj;
				Log.i("Main", "TIMING_REMIND   epg == null:"+(epg==null)+"  msg.arg1:"+msg.arg1);
				// With no listener registered, the entry is neither removed nor followed by a
				// reschedule, so reminders stop.
				if (mEventReserveListener != null && epg != null) {
					mEventReserveListener.remind(epg);
					// User entries are removed from memory only, while visitor entries are deleted
					// from the store; the same object that was posted is removed from userList.
					if (mIsUser) {
						userList.remove(epg);
					} else {
						HTDbUtils.getInstance(mContext).deleteEpg_EventReserve(
								epg.getId());
					}
					//继续计时提醒
					if(mIsUser){
						sortTiming(userList);
					}else{
						visitorList = HTDbUtils.getInstance(mContext).getALLEpg_EventReserve();
						sortTiming(visitorList);
					}
				} else {
					Log.i("Main", "TIMING_REMIND  break");
				}
				break;
			}
		};
	};

}
