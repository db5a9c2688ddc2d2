/*
 * Base for activities that share a set of data and utility objects. onCreate fills each protected
 * field from a getInstance factory before calling the framework's onCreate, so a subclass can use
 * the fields once its own call to super.onCreate returns. onResume and onPause report the page
 * class to PageTracker before the framework callbacks run. The remaining methods are small helpers
 * for starting activities and showing a toast.
 */
package com.ralvavio.formwork.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvavio.formwork.api.CollectionService;
import com.ralvavio.formwork.api.ConfigService;
import com.ralvavio.formwork.api.EpgService;
import com.ralvavio.formwork.gateway.FavoriteService;
import com.ralvavio.formwork.api.PlayListService;
import com.ralvavio.formwork.api.ReserveService;
import com.ralvavio.formwork.api.SearchService;
import com.ralvavio.formwork.api.TvGroupService;
import com.ralvavio.formwork.api.TvService;
import com.ralvavio.formwork.api.UserService;
import com.ralvavio.formwork.api.VodListService;
import com.ralvavio.formwork.api.VodService;
import com.ralvavio.formwork.gateway.CollectionGateway;
import com.ralvavio.formwork.gateway.EpgGateway;
import com.ralvavio.formwork.gateway.PlayRecordGateway;
import com.ralvavio.formwork.gateway.PlayRecordService;
import com.ralvavio.formwork.gateway.ReserveGateway;
import com.ralvavio.formwork.gateway.SearchGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.TvGateway;
import com.ralvavio.formwork.gateway.TvGroupGateway;
import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.formwork.gateway.VodManager;
import com.ralvavio.formwork.gateway.VodNetService;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.ui.activity.MainActivity;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.view.Toaster;

public abstract class BaseActivity extends Activity {
	protected PreferenceHelper preferences;
	protected ActivityStack activityStack;
	/**
	 * Several fields are declared with one service type and filled in initManagers with an
	 * instance of another class, so callers see only the declared type's methods.
	 */
	protected CollectionService dataStore;
	protected UserService bookmarkDao;
	protected FavoriteService userManager;
	protected ReserveService localVideoDao;
	protected TvGroupService zoneDao;
	protected TvService playHistoryDao;
	protected SearchService searchWordDao;
	protected VodService historyDao;
	protected ConfigService vodCountDao;
	protected VodListService vodDao;
	protected PlayListService subscribeDao;
	protected ImageLoader imageLoader;
	protected EpgService screenDao;
	protected SystemGateway favoriteDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the fields are already set while the framework's own
		// onCreate work runs.
		initManagers(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each field is assigned only while null, so a value already present is kept and a repeated
	 * call changes nothing.
	 */
	private void initManagers(Context context) {
		if (dataStore == null)
			dataStore = CollectionGateway.getInstance(context);
		if (bookmarkDao == null)
			bookmarkDao = UserGateway.getInstance(context);
		if (userManager == null)
			userManager = FavoriteService.getInstance(context);
		if (localVideoDao == null)
			localVideoDao = ReserveGateway.getInstance(context);
		if (zoneDao == null)
			zoneDao = TvGroupGateway.getInstance(context);
		if (playHistoryDao == null)
			playHistoryDao = TvGateway.getInstance(context);
		if (searchWordDao == null)
			searchWordDao = SearchGateway.getInstance(context);
		if (historyDao == null)
			historyDao = VodNetService.getInstance(context);
		if (vodCountDao == null)
			vodCountDao = VodManager.getInstance(context);
		if (vodDao == null)
			vodDao = PlayRecordService.getInstance(context);
		if (subscribeDao == null)
			subscribeDao = PlayRecordGateway.getInstance(context);
		// Universal Image Loader must be given a configuration through init before it displays
		// images; this line only fetches its shared instance.
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
		if (preferences == null)
			preferences = PreferenceHelper.getInstance(context);
		if (activityStack == null)
			activityStack = ActivityStack.getInstance();
		if (screenDao == null)
			screenDao = EpgGateway.getInstance(context);
		if (favoriteDao == null)
			favoriteDao = SystemGateway.getInstance(context);
	}

	/**
	 * The given context builds the intent, but this activity starts it.
	 */
	public void startMainActivity(Context context) {
		startActivity(new Intent(context, MainActivity.class));
	}

	protected void showToast(String msg) {
		Toaster.show(this, msg);
	}

	@Override
	protected void onResume() {
		// Tracking is reported before the framework callback; onPause below does the same.
		PageTracker.onPageStart(getClass());
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PageTracker.onPageEnd(getClass());
		PageTracker.onPause(this);
		super.onPause();
	}

	/**
	 * The bundle's entries are copied into the intent's extras before the target class is started.
	 */
	public void openActivity(Class<?> clazz, Bundle bundle) {
		Intent i = new Intent(this, clazz);
		i.putExtras(bundle);
		startActivity(i);
	}
}
