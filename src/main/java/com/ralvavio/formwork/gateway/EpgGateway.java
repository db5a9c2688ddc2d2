/*
 * Sends programme-guide requests from EpgService callers to NetEpgManager through one shared
 * gateway that keeps the first Context it is given. Most methods forward unchanged. getEpgsByDate
 * instead wraps the caller's listener so that, before delivery, each returned Epg is tagged with
 * its state relative to server time. It gets that state from isAfter and parseDate, comparing
 * "date start" and "date end" strings with the current server time.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.api.EpgService;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.service.callback.GetAllEpgsListener;
import com.ralvavio.service.callback.GetEpgListener;
import com.ralvavio.service.callback.GetEpgPlusListener;
import com.ralvavio.service.callback.GetEpgsListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.net.impl.NetEpgManager;
import com.zero.tools.debug.Logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EpgGateway implements EpgService {
	final Context context;
	private volatile static EpgGateway instance = null;

	public EpgGateway(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that only one gateway is created; later Context arguments are ignored.
	 */
	public static synchronized EpgGateway getInstance(Context context) {
		if (instance == null) {
			instance = new EpgGateway(context);
		}
		return instance;
	}

	@Override
	public void getEpgsByDate(Tv paramTv, String paramString1,
			String paramString2, String paramString3, String paramString4,
			int paramInt1, int paramInt2, final GetEpgsListener listener) {
		// The anonymous listener sits between NetEpgManager and the caller. Only onSuccess changes
		// the data; the other three callbacks are passed through as received.
		NetEpgManager.getInstance(context).getEpgList(paramTv, paramString1, paramString2, 
				paramString3,paramString4,paramInt1, paramInt2, new GetEpgsListener() {
					
					@Override
					public void onSuccess(List<Epg> list) {
						// A null or empty list skips tagging and is handed on as it is. Entries
						// are tagged in place, so list2 holds the same Epg instances as the
						// incoming list.
						if (list != null && list.size() > 0) {
							List<Epg> list2 = new ArrayList<Epg>();
							for (int i = 0, len = list.size(); i < len; i++) {
								Epg epg = list.get(i);
								String startTime = epg.getDate() + " " + epg.getStartTime();
								String endTime = epg.getDate() + " " + epg.getEndTime();
								// Created inside the loop, so each entry is compared with the
								// server clock at the moment it is checked.
								Date time = new Date(DateUtil.currentServerTimeMillis());
								// 3: not started yet, 2: currently running, 1: already ended
								if(!isAfter(startTime, time)){
									if (isAfter(endTime ,time)) {
										epg.setFlag(2);
									}else{
										epg.setFlag(1);
									}
								}else{
									epg.setFlag(3);
								}
								list2.add(epg);
							}
							listener.onSuccess(list2);
						}else{
							listener.onSuccess(list);
						}
						
						
					}
					
					@Override
					public void onPrepare(String paramString) {
						listener.onPrepare(paramString);
						
					}
					
					@Override
					public void onFail(int paramInt) {
						listener.onFail(paramInt);
						
					}
					
					@Override
					public void onExection(Exception paramException) {
						listener.onExection(paramException);
						
					}
				});
		
        
	}

    /**
     * Parses dateStr as "yyyy-MM-dd HH:mm" and returns true only when it is strictly later than
     * date. An unparseable string gives false, a null date gives true, and equal instants give
     * false.
     */
    public static boolean isAfter(String dateStr, Date date) {
		Date date2 = parseDate(dateStr ,"yyyy-MM-dd HH:mm");
		if (date2 == null) {
			return false;
		}
		if (date == null) {
			return true;
		}
		return date2.after(date);
	}

    /**
     * Builds a new SimpleDateFormat on each call because that class cannot be shared safely across
     * threads. When parsing fails it logs a warning and returns null, and isAfter relies on that
     * null.
     */
    public static Date parseDate(String dateStr, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (Exception e) {
			Logs.w(e.getLocalizedMessage());
		}
		return date;
	}
	
	@Override
	public void getEpgs(Tv paramTv, int paramInt1, int paramInt2,
			int paramInt3, GetEpgsListener paramGetEpgsListener) {
		NetEpgManager.getInstance(context)
		.getEpgPF(paramTv, paramInt1, paramInt2, paramInt3, paramGetEpgsListener);
	}

	@Override
	public void getAllEpgs(Tv paramTv, int paramInt1,
			int paramInt2, int paramInt3,
			GetAllEpgsListener paramGetAllEpgsListener) {
		NetEpgManager.getInstance(context)
		.getAllEpgPF(paramTv, paramInt1, paramInt2, paramInt3, paramGetAllEpgsListener);
	}

	/**
	 * getEpg and getEpgPlus forward to NetEpgManager's authEpg and authEpgPlus; the Plus form
	 * takes three strings in place of an Epg.
	 */
	@Override
	public void getEpg(Epg paramEpgInfo,
			int paramInt1, int paramInt2,
			GetEpgListener paramGetEpgListener) {
		NetEpgManager.getInstance(context)
		.authEpg(paramEpgInfo, paramInt1, paramInt2, paramGetEpgListener);
	}

	@Override
	public void getEpgPlus(String paramString1,String paramString2,
			String paramString3, int paramInt1, int paramInt2,
			GetEpgPlusListener paramGetEpgPlusListener) {
		NetEpgManager.getInstance(context)
		.authEpgPlus(paramString1, paramString2, paramString3, paramInt1, paramInt2, paramGetEpgPlusListener);
	}
	
	@Override
	public void favoriteEpg(Epg epg, int paramInt1, int paramInt2,
			UserStateListener paramUserStateListener) {
		NetEpgManager.getInstance(context)
		.eventStop(epg, paramInt1, paramInt2, paramUserStateListener);
	}

	
}
