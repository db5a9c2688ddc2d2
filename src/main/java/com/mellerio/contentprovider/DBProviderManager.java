/*
 * Turns entity classes and Table objects into ContentResolver calls against the URI of each
 * class's Datasheet. Cursor rows are turned back into Table objects through the datasheet's field
 * list. The class must already be registered in Database, because every method looks up its
 * Datasheet first.
 */
package com.mellerio.contentprovider;

import android.content.Context;
import android.database.Cursor;

import com.mellerio.db.Database;
import com.mellerio.db.Datasheet;
import com.mellerio.db.Sheetfield;
import com.mellerio.db.Table;

import java.util.ArrayList;
import java.util.List;

public class DBProviderManager {

	private static DBProviderManager manager;
	private Context context;

	/**
	 * Builds a new instance on every call and overwrites the static field, so earlier instances
	 * are never reused.
	 */
	public static DBProviderManager getManager(Context context) {
		manager = new DBProviderManager(context);
		return manager;
	}

	public DBProviderManager(Context context) {
		super();
		this.context = context;
	}

	public void insertProvider(Class<?> clazz, Table<?> table) {
		Datasheet datasheet = Database.getDatabase().getDatasheet(clazz);
		context.getContentResolver().insert(datasheet.getUri(), datasheet.getContentValues(table));
	}

	public int deleteProvider(Class<?> clazz, String selection, String[] selectionArgs) {

		Datasheet datasheet = Database.getDatabase().getDatasheet(clazz);
		return context.getContentResolver().delete(datasheet.getUri(), selection, selectionArgs);

	}

	public int updateProvider(Class<?> clazz, Table<?> table) {
		Datasheet datasheet = Database.getDatabase().getDatasheet(clazz);
		// Only the row whose _id equals the table's _id is targeted, given as text through the
		// selection argument.
		return context.getContentResolver().update(datasheet.getUri(), datasheet.getContentValues(table), "_id=?", new String[] { "" + table._id });

	}

	public Cursor queryProvider(Class<?> clazz, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		Datasheet datasheet = Database.getDatabase().getDatasheet(clazz);
		return context.getContentResolver().query(datasheet.getUri(), columns, selection, selectionArgs, orderBy);
	}

	public List<Table<?>> queryProvider(Class<?> clazz, String selection, String[] selectionArgs, String orderBy) {
		List<Table<?>> list = null;
		// A null projection requests every column, which the column-by-index mapping below depends
		// on.
		Cursor cursor = queryProvider(clazz, null, selection, selectionArgs, orderBy);
		if (cursor != null) {
			list = new ArrayList<Table<?>>();
			if (cursor.moveToFirst()) {
				do {
					// A fresh entry is created for each row. Cursor column i is written to field
					// i, so the column order must match the datasheet's field order.
					Table<?> table = Database.getDatabase().getDatasheet(clazz).getEntry();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						Sheetfield field = Database.getDatabase().getDatasheet(clazz).fields.get(i);
						// The read depends on the field type: String uses getString, double uses
						// getDouble, long uses getLong, and any other type is read with getInt.
						field.setValue(table, field.type.equals(String.class) ? cursor.getString(i) : field.type.equals(double.class) ? Double.valueOf(cursor.getDouble(i)) : field.type.equals(long.class) ? (Object) Long.valueOf(cursor.getLong(i)) : Integer.valueOf(cursor.getInt(i)));
					}
					list.add(table);
				} while (cursor.moveToNext());
			} else {
				// When there are no rows, an empty list is returned rather than null; null only
				// results from a null cursor.
				cursor.close();
				return list;
			}
			cursor.close();
		}
		return list;
	}

	public Table<?> querySingleProvider(Class<?> clazz, String selection, String[] selectionArgs) {
		List<Table<?>> list = queryProvider(clazz, selection, selectionArgs, null);
		// Returns the first row or null, and the query is run without a sort order.
		return (list == null || list.size() == 0) ? null : list.get(0);
	}

}
