/*
 * Abstract content provider that maps URIs of the form AUTHORITIES/sheetName to the tables
 * registered in the shared Database registry. Each operation matches the URI to a datasheet code
 * and hands the work to the DBManager that the subclass supplies. If no DBManager is supplied, or
 * no datasheet matches, the operation does nothing and returns a fallback value.
 */
package com.mellerio.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.mellerio.db.DBManager;
import com.mellerio.db.Database;
import com.mellerio.db.Datasheet;

public abstract class DBProvider extends ContentProvider {
	public static final char CHARACTER_SLASH = '/';
	public static final String AUTHORITIES = "com.mellerio.db.dataprovider";

	private boolean isHasDbManager() {
		if (getDbManager() != null) {
			return true;
		}
		return false;
	}

	public abstract DBManager getDbManager();


	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A URI that no table matches gives UriMatcher.NO_MATCH, so no datasheet is picked and
		// null is returned.
		int uriCode = getUriMatcher().match(uri);
		Cursor cursor = null;
		for (Datasheet datasheet : Database.getDatabase().datasheets) {
			if (isHasDbManager() && uriCode == datasheet.getCode()) {
				// The projection, group and having arguments are not forwarded: columns is passed
				// as null, so every column of the table is returned.
				cursor = getDbManager().query(datasheet.sheetName, null, selection, selectionArgs, null, null, sortOrder);
				break;
			}
		}

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return uri.toString();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The loop does not stop after a match, so the row goes into every datasheet whose code
		// matches, and the incoming uri is returned whatever happened.
		int uriCode = getUriMatcher().match(uri);
		for (Datasheet datasheet : Database.getDatabase().datasheets) {
			if (isHasDbManager() && uriCode == datasheet.getCode()) {
				getDbManager().insert(datasheet.sheetName, null, values);
			}
		}
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the deleted row count from the first matching table, or -1 when no table matches
		// or no DBManager is available.
		int uriCode = getUriMatcher().match(uri);
		for (Datasheet datasheet : Database.getDatabase().datasheets) {
			if (isHasDbManager() && uriCode == datasheet.getCode()) {
				return getDbManager().delect(datasheet.sheetName, selection, selectionArgs);
			}
		}
		return -1;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int uriCode = getUriMatcher().match(uri);
		for (Datasheet datasheet : Database.getDatabase().datasheets) {
			if (isHasDbManager() && uriCode == datasheet.getCode()) {
				return getDbManager().update(datasheet.sheetName, values, selection, selectionArgs);
			}
		}
		return 0;
	}

	/**
	 * A new matcher is built on every call from the current registry, so tables registered later
	 * are routed without any extra setup.
	 */
	private UriMatcher getUriMatcher() {
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		for (Datasheet datasheet : Database.getDatabase().datasheets) {
			uriMatcher.addURI(AUTHORITIES, datasheet.sheetName, datasheet.getCode());
		}
		return uriMatcher;
	}
}
