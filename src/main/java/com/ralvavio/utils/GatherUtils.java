/*
 * Wraps the gathering's UserManager in a singleton bound to the application context, so screens
 * report events without holding the manager themselves. Most methods pass their bean straight
 * through. handleUserLogin chooses between starting a user session and switching users based on
 * UserManager's static state. gatherDeviceInfo and the first login read the stored N from
 * GatherPreferenceUtil. reportAppUpgrade is the only method that builds its own bean, from the
 * package manager and the current time.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralvavio.newgatherinformation.bean.EpgBrowseActionBean;
import com.ralvavio.newgatherinformation.bean.HealthActionBean;
import com.ralvavio.newgatherinformation.bean.LiveActionBean;
import com.ralvavio.newgatherinformation.bean.LookBackActionEntity;
import com.ralvavio.newgatherinformation.bean.OpsBean;
import com.ralvavio.newgatherinformation.bean.SearchBean;
import com.ralvavio.newgatherinformation.bean.TimeShiftingActionEntity;
import com.ralvavio.newgatherinformation.bean.UpgradeBean;
import com.ralvavio.newgatherinformation.bean.VODActionBean;
import com.ralvavio.newgatherinformation.gather.face.impl.BusinessManager;
import com.ralvavio.newgatherinformation.gather.face.impl.UserManager;
import com.ralvavio.newgatherinformation.gather.utils.DateUtils;
import com.ralvavio.newgatherinformation.gather.utils.GatherPreferenceUtil;

/**
 * The app's entry to the statistics gathering (newgatherinformation's UserManager): the user's
 * sessions, the device info and the actions of the screens and the player.
 */
public class GatherUtils {

	private static GatherUtils instance;
	private final Context context;
	private final UserManager userManager;

	private GatherUtils(Context context) {
		this.context = context;
		this.userManager = UserManager.getInstance(context);
	}

	public static synchronized GatherUtils getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so an activity passed in
			// is not held for the life of the process.
			instance = new GatherUtils(context.getApplicationContext());
		}
		return instance;
	}

	/** The operator's number, sent with every upload. */
	public void changeNumber(String number) {
		// The number goes only to UserManager here. The other calls read N from
		// GatherPreferenceUtil, not from this argument.
		userManager.changeN(number);
	}

	/** gatherType "1" for a normal start, "2" for a start from a link. */
	public void gatherDeviceInfo(String gatherType) {
		userManager.gatherDeviceInfo(gatherType, GatherPreferenceUtil.getN(context));
	}

	public void insertSchema(String userMac, String instanceCode, String openId, String mobile) {
		userManager.insertSchame(userMac, instanceCode, openId, mobile);
	}

	/**
	 * Starts the first session with this user, or closes the current user's session and starts
	 * one for a new user.
	 */
	public void handleUserLogin(String userName) {
		// An empty UserManager.T1 means no session has started yet. T1 and nowUser are static
		// fields of UserManager. Once a session exists, userName must not be null, because equals
		// is called on it.
		if (UserManager.T1.isEmpty()) {
			userManager.initUser(userName, BusinessManager.U, GatherPreferenceUtil.getN(context));
		} else if (!userName.equals(UserManager.nowUser)) {
			userManager.userLogOut(BusinessManager.U);
			userManager.changeUser(userName);
		}
	}

	public void onAppExit() {
		userManager.applicationExit();
	}

	public void reportAppUpgrade(String newVersion) {
		UpgradeBean bean = new UpgradeBean();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// If the package is not found, the app name is left unset and the current version is
			// empty.
			bean.setANAME(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
			bean.setNOWVER(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			bean.setNOWVER("");
		}
		bean.setPNAME(context.getPackageName());
		bean.setNEWVER(newVersion);
		// The upgrade time is the current time, in the same yyyy-MM-dd HH:mm:ss form that
		// DateUtils.CheckTime accepts.
		bean.setUT(DateUtils.getTimeStr(DateUtils.getTime(), "yyyy-MM-dd HH:mm:ss"));
		userManager.gatherAppUpgrade(bean);
	}

	public void gatherLiveSearch(SearchBean bean) {
		userManager.gatherEpgSearch(bean);
	}

	public void gatherVodSearch(SearchBean bean) {
		userManager.gatherVodSearch(bean);
	}

	public void gatherEpgBrowse(EpgBrowseActionBean bean) {
		userManager.gatherEpgBrowse(bean);
	}

	public void gatherOpsInfo(OpsBean bean) {
		userManager.gatherOpsInfo(bean);
	}

	public void gatherHealthEnd(HealthActionBean bean) {
		userManager.gatherHealthEnd(bean);
	}

	public void gatherLiveEnd(LiveActionBean bean) {
		userManager.gatherLiveEnd(bean);
	}

	public void gatherLookBackEnd(LookBackActionEntity bean) {
		userManager.gatherLookBackEnd(bean);
	}

	public void gatherTimeShiftingEnd(TimeShiftingActionEntity bean) {
		userManager.gatherTimeShiftingEnd(bean);
	}

	public void gatherVodEnd(VODActionBean bean) {
		userManager.gatherVODEnd(bean);
	}

	/*
	 * The player calls the ignore* methods when a session starts or its programme changes: a
	 * session is recorded only by its end (the gather*End methods), so these record nothing.
	 */

	public void ignoreLiveEnd(LiveActionBean bean) {
	}

	public void ignoreLookBackEnd(LookBackActionEntity bean) {
	}

	public void ignoreTimeShiftingEnd(TimeShiftingActionEntity bean) {
	}

	public void ignoreVodEnd(VODActionBean bean) {
	}
}
