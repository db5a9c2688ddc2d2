/*
 * Wraps an xUtils DbUtils database named "EventReserve" that stores reserved Epg rows matched by
 * their id column. initDB must be called before any other method, because it creates the DbUtils
 * instance they all use. Every operation catches DbException and logs it. On failure, writes do
 * nothing, getALLEpg_EventReserve returns null and isEpg_EventReserve returns false.
 */
package com.ralvavio.eventreserveremind;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ralvavio.bean.Epg;

import java.util.List;

public class HTDbUtils {
	private static final String TAG = "HTDbUtils";
	private static HTDbUtils mEventReserveUtil;
	/**
	 * Replaced on each getInstance call; only initDB reads it.
	 */
	private static Context mContext;
	//预约单
	DbUtils dbUtils_EventReserve;
	
	private HTDbUtils(){
	}
	
	public static HTDbUtils getInstance(Context context) {
		mContext = context;
		if (mEventReserveUtil == null) {
			mEventReserveUtil = new HTDbUtils();
		}
		return mEventReserveUtil;
	}
	
	/**
	 * 数据库的初始化（版本号,预约单版本号）
	 */
	public void initDB(int eventversion) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);
		config.setDbName("EventReserve");
		config.setDbVersion(eventversion);
		// Builds the DbUtils instance from this config and stores it in dbUtils_EventReserve, the
		// field every other method uses.
		dbUtils_EventReserve = DbUtils.create(config);
		dbUtils_EventReserve.configAllowTransaction(true);
		dbUtils_EventReserve.configDebug(true);
		try {// 创建表一定要try catch，否则报错
			dbUtils_EventReserve.createTableIfNotExist(Epg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 往预约单插入epg节目（先删除同id的节目）
	 * @param epg
	 */
	public void instertEpg_EventReserve(Epg epg) {
		try {
			// Deleting rows with the same id before saving makes re-adding a reservation replace
			// it rather than duplicate it.
			dbUtils_EventReserve.delete(Epg.class,
					WhereBuilder.b("id", "==", epg.getId()));
			dbUtils_EventReserve.save(epg);
		} catch (DbException e) {
			e.printStackTrace();
			Log.e(TAG, "instertEpg_EventReserve error");
		}
	}
	/**
	 * 根据epg节目id删除预约单
	 * @param id
	 */
	public void deleteEpg_EventReserve(String id) {
		try {
			dbUtils_EventReserve.delete(Epg.class, WhereBuilder.b("id", "==",
					id));
		} catch (DbException e) {
			e.printStackTrace();
			Log.e(TAG, "deleteEpg_EventReserve error");
		}
	}
	/**
	 * 获取预约单所有的epg节目
	 */
	public List<Epg> getALLEpg_EventReserve() {
		List<Epg> list = null;
		try {
			// Stays null when the query throws, so callers must handle null as well as an empty
			// list.
			list = (List<Epg>) dbUtils_EventReserve.findAll(Epg.class);
		} catch (DbException e) {
			e.printStackTrace();
			Log.e(TAG, "getALLEpg_EventReserve error");
		}
		return list;
	} 
	/**
	 * 查询预约单是否有该Epg节目
	 * @param id
	 * @return
	 */
	public Boolean isEpg_EventReserve(String id) {
		Epg epg = null;
		try {
			epg = dbUtils_EventReserve.findFirst(Selector.from(Epg.class).where(
					WhereBuilder.b("id", "==", id)));
		} catch (DbException e) {
			e.printStackTrace();
			Log.e(TAG, "isEpg_EventReserve error");
		}
		// A failed query also returns false, so an error looks the same as an absent entry.
		if (epg == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * 清空预约单
	 */
	public void clearEpgEventReserve() {
		try {
			// Drops the whole table rather than deleting its rows; only initDB creates the table.
			dbUtils_EventReserve.dropTable(Epg.class);
		} catch (DbException e) {
			e.printStackTrace();
			Log.e(TAG, "clearEpgEventReserve error");
		}
	}
}
