/*
 * Keeps three boolean flags in one private SharedPreferences file through a single process-wide
 * instance: the first-run gesture check, a network check and an ad volume check. Each setter
 * writes one key and commits it synchronously. Each getter reads the key back and reports false
 * until the key has been written.
 */
package com.ralvavio.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储首次是否需要手势检查
 */
public class CheckFlagStore {
	private static final String PREFS_NAME = "gestureGuide";
	public static final String NEED_CHECK = "needCheck";
	public static final String NEED_CHECK_NET = "needChecknet";
	public static final String NEED_CHECK_AD_VOLUM="needCheckAdVolum";

	/**
	 * Every accessor fetches this again if it is null; normally the constructor sets it once.
	 */
	private SharedPreferences prefs;
	private Context context;
	private static volatile CheckFlagStore instance;

	// 应该使用应用程序Context,这样就不存在内存泄露
	public static synchronized CheckFlagStore getInstance(Context context) {
		// Only the context from the first call is stored, so contexts passed on later calls are
		// ignored.
		if (null == instance) {
			instance = new CheckFlagStore(context);
		}
		return instance;
	}

	private CheckFlagStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@SuppressLint("CommitPrefEdits")
	public boolean setNeedCheck(boolean needCheck) {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(NEED_CHECK, needCheck);
		// commit() writes synchronously on the calling thread and its result is discarded, so this
		// method reports true either way.
		ed.commit();

		return true;
	}

	public boolean isNeedCheck() {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		// An absent key yields false, the same as a stored false, so callers cannot tell an unset
		// flag from a cleared one.
		if (prefs.contains(NEED_CHECK)) {
			return prefs.getBoolean(NEED_CHECK, false);
		}
		return false;
	}

	public boolean setNeedCheckNet(boolean needCheckNet) {
		// Unlike setNeedCheck, this returns false without writing when no context is held.
		if (context != null) {
			if (prefs == null)
				prefs = context.getSharedPreferences(PREFS_NAME,
						Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean(NEED_CHECK_NET, needCheckNet);
			ed.commit();

			return true;
		}
		return false;
	}

	public boolean isNeedCheckNet() {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
		if (prefs.contains(NEED_CHECK_NET)) {
			return prefs.getBoolean(NEED_CHECK_NET, false);
		}
		return false;
	}
	public boolean setNeedCheckAdVolum(boolean needCheckAdVolum) {
		if (context != null) {
			if (prefs == null)
				prefs = context.getSharedPreferences(PREFS_NAME,
						Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putBoolean(NEED_CHECK_AD_VOLUM, needCheckAdVolum);
			ed.commit();

			return true;
		}
		
		return false;
	}
	
	public boolean isNeedCheckAdVolum(){
		  if (prefs==null)
			  prefs=context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
			  if(prefs.contains(NEED_CHECK_AD_VOLUM)){
				  return prefs.getBoolean(NEED_CHECK_AD_VOLUM,false);
			  }
			  
		    return  false;
		   }
}
