/*
 * Stand-in for the xUtils library's DbUtils (not served by any registry here):
 * a small ORM over Android's SQLite. Each bean class has a table named by its simple name, with a
 * column for each of its (and its superclasses') non-static fields of a plain type; the key is
 * "_id" when the class has one (numbered by SQLite on save), else "id". Values go in as SQL
 * parameters. A new database version drops the old tables.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private static final String TAG = "DbUtils";
	private final SQLiteDatabase db;
	private boolean allowTransaction;
	private boolean debug;

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Each call opens a new instance over a new helper; xUtils' DbUtils.create hands back one
	 * cached instance per database name.
	 */
	public static DbUtils create(DaoConfig config) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(config.context.getApplicationContext(),
				config.dbName, null, config.dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				dropAllTables(db);
			}

			@Override
			public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				dropAllTables(db);
			}
		};
		return new DbUtils(helper.getWritableDatabase());
	}

	private static void dropAllTables(SQLiteDatabase db) {
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
				+ " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext())
			names.add(cursor.getString(0));
		cursor.close();
		for (String name : names)
			db.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
	}

	public void configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
	}

	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
		try {
			table(entityType);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void save(Object entity) throws DbException {
		try {
			insert(entity);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public synchronized void saveAll(List<?> entities) throws DbException {
		if (allowTransaction)
			db.beginTransaction();
		try {
			for (Object entity : entities)
				insert(entity);
			if (allowTransaction)
				db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (allowTransaction)
				db.endTransaction();
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		try {
			String table = table(entityType);
			log("DELETE FROM " + table + " WHERE " + where.toSql());
			db.delete("\"" + table + "\"", where.toSql(), where.args());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * A missing table is created here and gives an empty list, never null; xUtils' findAll gives
	 * null when the table does not exist.
	 */
	public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, -1);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<?> found = query(selector.getEntityType(), selector.getWhere(), 1);
		return found.isEmpty() ? null : (T) found.get(0);
	}

	public synchronized void dropTable(Class<?> entityType) throws DbException {
		try {
			String sql = "DROP TABLE IF EXISTS \"" + entityType.getSimpleName() + "\"";
			log(sql);
			db.execSQL(sql);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Creates the class's table when missing and gives its name. */
	private String table(Class<?> entityType) {
		// Only the simple name is used, so same-named classes of two packages share one table; by
		// default xUtils names the table after the full class name, with dots made underscores.
		String table = entityType.getSimpleName();
		Field key = key(entityType);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
		for (Field field : columns(entityType)) {
			sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
			if (field.equals(key))
				sql.append(isInteger(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			sql.append(", ");
		}
		sql.setLength(sql.length() - 2);
		sql.append(')');
		log(sql.toString());
		db.execSQL(sql.toString());
		return table;
	}

	private void insert(Object entity) throws IllegalAccessException {
		String table = table(entity.getClass());
		Field key = key(entity.getClass());
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			if (field.equals(key) && isInteger(field.getType()))
				continue;
			Object value = field.get(entity);
			if (value == null)
				values.putNull(field.getName());
			else if (value instanceof Boolean)
				values.put(field.getName(), (Boolean) value ? 1 : 0);
			else
				values.put(field.getName(), value.toString());
		}
		log("INSERT INTO " + table + " " + values);
		long rowId = db.insertOrThrow("\"" + table + "\"", null, values);
		if (key != null && isInteger(key.getType()))
			setNumber(key, entity, rowId);
	}

	private <T> List<T> query(Class<T> entityType, WhereBuilder where, int limit) throws DbException {
		Cursor cursor = null;
		try {
			String table = table(entityType);
			String sql = "SELECT * FROM \"" + table + "\"" + (where == null ? "" : " WHERE " + where.toSql())
					+ " ORDER BY rowid" + (limit > 0 ? " LIMIT " + limit : "");
			log(sql);
			cursor = db.rawQuery(sql, where == null ? null : where.args());
			List<T> list = new ArrayList<T>();
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<Field> fields = columns(entityType);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index))
						read(cursor, index, field, entity);
				}
				list.add(entity);
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private static void read(Cursor cursor, int index, Field field, Object entity)
			throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == String.class)
			field.set(entity, cursor.getString(index));
		else if (type == boolean.class || type == Boolean.class)
			field.set(entity, cursor.getInt(index) != 0);
		else if (type == float.class || type == Float.class)
			field.set(entity, cursor.getFloat(index));
		else if (type == double.class || type == Double.class)
			field.set(entity, cursor.getDouble(index));
		else
			setNumber(field, entity, cursor.getLong(index));
	}

	private static void setNumber(Field field, Object entity, long value) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == long.class || type == Long.class)
			field.set(entity, value);
		else if (type == short.class || type == Short.class)
			field.set(entity, (short) value);
		else if (type == byte.class || type == Byte.class)
			field.set(entity, (byte) value);
		else
			field.set(entity, (int) value);
	}

	private static Field key(Class<?> entityType) {
		Field id = null;
		for (Field field : columns(entityType)) {
			if (field.getName().equals("_id"))
				return field;
			if (field.getName().equals("id"))
				id = field;
		}
		return id;
	}

	/** The non-static, non-transient fields of a plain type, the class's own first. */
	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
						|| field.isSynthetic() || sqlType(field.getType()) == null)
					continue;
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static boolean isInteger(Class<?> type) {
		return "INTEGER".equals(sqlType(type)) && type != boolean.class && type != Boolean.class;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class)
			return "TEXT";
		if (type == float.class || type == Float.class || type == double.class || type == Double.class)
			return "REAL";
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class)
			return "INTEGER";
		return null;
	}

	private void log(String sql) {
		if (debug)
			Log.d(TAG, sql);
	}
}
