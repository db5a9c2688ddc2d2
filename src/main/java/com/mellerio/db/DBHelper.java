package com.mellerio.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide helper that gathers the entry classes whose tables should be created.
 */
public class DBHelper extends DBManager {

	
	private static DBHelper dbHelper;
	/**
	 * Defaults to 1; setVersion must be called before the helper opens the database for it to take
	 * effect.
	 */
	private static int version = 1;
	private static List<Class<?>> tables;
	
	
	public DBHelper(Context context) {
		super(context);
		// Each new DBHelper resets the static class list.
		tables = new ArrayList<Class<?>>();
	}
	public static DBHelper getDbHelper(Context context, Class<?> clazz) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		// The class is registered and its table created here, as onCreate does not run for a
		// database file that already exists.
		if (!tables.contains(clazz)) {
			tables.add(clazz);
			Database.getDatabase().creatDatasheet(clazz);
			dbHelper.execSQL(Database.getDatabase().getDatasheet(clazz).getCreateSheetSQL());
		}
		return dbHelper;
	}

	public static void setVersion(int v) {
		DBHelper.version = v;
	}
	@Override
	public int getVersion() {
		return version;
	}


	@Override
	public List<Class<?>> onCreateTable() {
		return tables;
	}

	
	
}
