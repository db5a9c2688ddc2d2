/*
 * Opens the user's pages with explicit intents from the given activity. Only the play-record page
 * gets extras; the others open with none. isPortalConfigured reports whether PortalManager has a
 * cached portal address.
 */
package com.ralvavio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvavio.formwork.ui.activity.LoveChannelActivity;
import com.ralvavio.formwork.ui.activity.MyCollectionActivity;
import com.ralvavio.formwork.ui.activity.MyOrderActivity;
import com.ralvavio.formwork.ui.activity.PlayingRecordActivity;
import com.ralvavio.service.portalconfig.PortalManager;

/**
 * Opens the user's pages (play records, loved channels, collection, reservations) and tells
 * whether the operator's portal is configured, which selects the private layouts.
 */
public class PageNavigator {

	/**
	 * @param key   the extra that tells the record page which list to show first
	 * @param value that list (1: look-back)
	 * @param recordType the page the user came from, passed on as "recordType" (the statistics
	 *              track id)
	 * @param title that page's name, passed on as "titleName" (the track name)
	 */
	public static void jumpPlayingRecord(Activity activity, String key, int value, String recordType, String title) {
		Intent intent = new Intent(activity, PlayingRecordActivity.class);
		// The caller chooses the key, so the record page must read the same one. The other two
		// extras have fixed names.
		intent.putExtra(key, value);
		intent.putExtra("recordType", recordType);
		intent.putExtra("titleName", title);
		activity.startActivity(intent);
	}

	public static void jumpLoveChannel(Activity activity) {
		// Each jump needs an Activity rather than any Context, because the intents carry no
		// FLAG_ACTIVITY_NEW_TASK.
		activity.startActivity(new Intent(activity, LoveChannelActivity.class));
	}

	public static void jumpMyCollection(Activity activity) {
		activity.startActivity(new Intent(activity, MyCollectionActivity.class));
	}

	public static void jumpMyOrder(Activity activity) {
		activity.startActivity(new Intent(activity, MyOrderActivity.class));
	}

	public static boolean isPortalConfigured(Context context) {
		// Only the cached address is read, so this is false until an address has been cached.
		return PortalManager.getInstance(context).getPortalAddressFromCache() != null;
	}
}
