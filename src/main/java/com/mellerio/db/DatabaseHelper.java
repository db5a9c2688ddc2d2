/*
 * Wraps SQLiteOpenHelper so that one SQLiteDatabase handle is cached in defaultSqLiteDatabase, and
 * drives table creation, upgrade and CRUD from the per-class Datasheet descriptions kept by the
 * Database registry. Construction and onCreate both run createSheets, which registers the
 * manager's tables and runs each Datasheet's create statement. onUpgrade instead renames,
 * recreates and refills each table. Every public operation calls openDatabase first. The
 * class-based methods map between Table objects and rows by reflection through Datasheet and
 * Sheetfield, while the String-table overloads pass straight through to SQLiteDatabase.
 */
package com.mellerio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper databaseHelper = null;
	/**
	 * Builds the shared instance on the first call only; arguments passed on later calls are
	 * ignored once it exists.
	 */
	public static DatabaseHelper getDatabaseHelper(Context context,
			DBManager dbHepler) {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context, dbHepler);
		}
		return databaseHelper;
	}

	private DBManager dbHepler;
	/**
	 * Cached handle used by every operation. onCreate and onUpgrade set it to the database being
	 * built, and openDatabase sets it whenever it is null or closed.
	 */
	private SQLiteDatabase defaultSqLiteDatabase;

	public DatabaseHelper(Context context, DBManager dbHepler) {
		// The name and version come from the manager, so a higher getVersion makes the framework
		// call onUpgrade on the next open.
		super(context, dbHepler.getDBName(context), null, dbHepler.getVersion());
		// createSheets runs execSQL, which opens the database at once; a first-time open therefore
		// triggers onCreate before the constructor returns.
		init(context, dbHepler);
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Returns the cached handle while it is open, so SQL run inside onCreate or onUpgrade
		// reuses the database being built instead of re-entering the framework open that is still
		// running.
		return defaultSqLiteDatabase != null && defaultSqLiteDatabase.isOpen() ? defaultSqLiteDatabase : super
				.getWritableDatabase();
	}

	/**
	 * 创建数据库
	 * 
	 * @see SQLiteOpenHelper#onCreate(SQLiteDatabase)
	 */
	public void onCreate(SQLiteDatabase db) {
		// Stored before createSheets so that its execSQL calls run against this database rather
		// than opening another one.
		defaultSqLiteDatabase = db;
		createSheets();
	}

	/**
	 * 更新数据库
	 * 
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		defaultSqLiteDatabase = db;
		// Tables are rebuilt only when newVersion is higher than oldVersion.
		if (newVersion > oldVersion)
			onUpgradeSheets();
	}

	private void init(Context context, DBManager dbHepler) {
		// Must be set before createSheets, which reads it directly and again from onCreate when
		// the first open creates the file.
		this.dbHepler = dbHepler;
		createSheets();
	}

	private void createSheets() {
		// The create statements use "create table if not exists", so repeating this on every
		// construction leaves existing tables and their rows intact.
		Database.getDatabase().registerDatasheets(dbHepler.onCreateTable());
		for (Class<?> type : Database.getDatabase().types) {
			createSheet(type);
		}
	}

	private void createSheet(Class<?> type) {
		// Builds the type's Datasheet in the registry before its create statement is fetched.
		Database.getDatabase().creatDatasheet(type);
		execSQL(Database.getDatabase().getDatasheet(type).getCreateSheetSQL());
	}

	public void deleteSheets(boolean flag) {
		for (Datasheet datasheet : Database.getDatabase().datasheets) {
			// With flag true, getDropSheetSQL also unregisters the sheet. With flag false the
			// table is recreated empty, which clears its rows but keeps it usable.
			execSQL(datasheet.getDropSheetSQL(flag));
			if (!flag) {
				execSQL(datasheet.getCreateSheetSQL());
			}
		}
	}

	public void deleteSheet(Class<?> cls, boolean flag) {
		Datasheet datasheet = Database.getDatabase().getDatasheet(cls);
		// Same drop-or-recreate rule as deleteSheets, for a single class.
		execSQL(datasheet.getDropSheetSQL(flag));
		if (!flag) {
			execSQL(datasheet.getCreateSheetSQL());
		}
	}

	/**
	 * For each type: rename the old table to its Temp name, create it from the class's current
	 * fields, copy the columns both share, then drop Temp. The rename must come first because the
	 * create uses "if not exists" and would otherwise keep the old layout. The column list is read
	 * from Temp after the rename and before the drop.
	 */
	private void onUpgradeSheets() {
		for (Class<?> type : Database.getDatabase().types) {
			Datasheet datasheet = Database.getDatabase().getDatasheet(type);
			execSQL(datasheet.getTempSheetSQL());
			execSQL(datasheet.getUpgradeSheetSQL());
			execSQL(datasheet
					.getCopyDataSQL(getColumnNames(datasheet.tempSheetName)));
			execSQL(datasheet.getDropTempSheetSQL());
		}
	}

	/**
	 * Opens the database if needed, runs the statement on the cached handle, then logs it
	 * verbosely under the tag "DB".
	 */
	public void execSQL(String sql) {
		openDatabase();
		getDB().execSQL(sql);
		Log.v("DB", sql);
	}

	public SQLiteDatabase getDB() {
		// Opens lazily only when no handle exists; a handle that has been closed is returned as
		// is, so callers that need it open go through openDatabase.
		if (defaultSqLiteDatabase == null) {
			openDatabase();
		}
		return defaultSqLiteDatabase;
	}
	/**
	 * 打开数据库
	 */
	public void openDatabase() {
		if (defaultSqLiteDatabase == null || !defaultSqLiteDatabase.isOpen())
			defaultSqLiteDatabase = getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		// The next openDatabase sees this handle closed and fetches a fresh one.
		getDB().close();
	}

	/**
	 * 
	 * @return 返回数据库状态
	 */
	public boolean isOpen() {
		return this.getDB().isOpen();
	}

	/**
	 * 
	 * @param tableClass
	 *            表
	 * @param tableData
	 *            插入一条数据
	 * @return 返回当前插入的索引
	 */
	public long insert(Class<?> tableClass, Table<?> tableData) {
		this.openDatabase();
		// Built from subFields, so _id is left out and SQLite assigns it by AUTOINCREMENT.
		ContentValues contentValues = Database.getDatabase()
				.getDatasheet(tableClass).getContentValues(tableData);
		long _id = defaultSqLiteDatabase.insert(
				Database.getDatabase().getSheetName(tableClass), null,
				contentValues);
		// Writes the new row id back, narrowed to int; SQLiteDatabase.insert returns -1 on
		// failure, so _id then becomes -1.
		tableData._id = (int) _id;
		return _id;
	}

	/**
	 * 删除选中数据
	 * 
	 * @param tableClass
	 *            表
	 * @param whereClause
	 *            删除条件
	 * @param whereArgs
	 *            删除参数
	 * @return 删除个数
	 */
	public int delete(Class<?> tableClass, String whereClause,
			String... whereArgs) {
		this.openDatabase();
		return defaultSqLiteDatabase.delete(
				Database.getDatabase().getSheetName(tableClass), whereClause,
				whereArgs);
	}

	/**
	 * 更新数据
	 * 
	 * @param tableClass
	 *            表格
	 * @param newTableData
	 *            新数据
	 * @return 返回更数据选中的个数
	 */
	public int update(Class<?> tableClass, Table<?> newTableData) {
		this.openDatabase();
		// Matches the row by the object's _id, so the object must carry an id set by insert or by
		// a query. Returns the number of rows changed, which is 0 if no row has that id.
		return defaultSqLiteDatabase.update(
				Database.getDatabase().getSheetName(tableClass),
				Database.getDatabase().getDatasheet(tableClass)
						.getContentValues(newTableData), "_id=?",
				new String[] { newTableData._id + "" });
	}

	/**
	 * @param tableClass
	 *            表名
	 * @param columns
	 *            查询字段
	 * @param selection
	 *            查询条件
	 * @param selectionArgs
	 *            查询参数
	 * @param groupBy
	 *            属性分组
	 * @param having
	 *            分组过滤条件
	 * @param orderBy
	 *            排序方式
	 * @return 从表中返回数据
	 */
	public Cursor query(Class<?> tableClass, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		this.openDatabase();
		return defaultSqLiteDatabase.query(
				Database.getDatabase().getSheetName(tableClass), columns,
				selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * @param tableClass
	 *            表格
	 * @param orderBy
	 *            查询条件
	 * @return 以list集合返回
	 */
	public List<Table<?>> queryAll(Class<?> tableClass, String orderBy) {
		this.openDatabase();
		// The orderBy text reaches getSelectSheetSQL as a where condition, not as an ordering.
		return this.query(tableClass, orderBy);
	}

	/**
	 * 
	 * @param tableClass
	 *            数据表格
	 * @param orderBy
	 *            查询条件
	 * @return 返回单行数据
	 */

	public Table<?> querySingle(Class<?> tableClass, String orderBy) {
		this.openDatabase();
		List<Table<?>> resultList = this.query(tableClass, orderBy);
		// All matching rows are still read into the list; only the first is returned, or null when
		// nothing matched.
		return resultList.size() == 0 ? null
				: (Table<?>) (resultList.get(0));
	}

	/**
	 * Runs "select *" and fills one new entry per row by column position. Column i is written to
	 * fields.get(i), which lines up because the table was created from the same fields list in the
	 * same order.
	 */
	private List<Table<?>> query(Class<?> tableClass, String orderBy) {
		this.openDatabase();
		Log.v("selectSQL==",
				"=="
						+ Database.getDatabase().getDatasheet(tableClass)
								.getSelectSheetSQL(orderBy) + "");
		Cursor cursor = defaultSqLiteDatabase.rawQuery(Database.getDatabase()
				.getDatasheet(tableClass).getSelectSheetSQL(orderBy), null);
		List<Table<?>> retList = new ArrayList<Table<?>>();
		Log.e("cursor", "cursor==" + cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				Table<?> tableChild = Database.getDatabase()
						.getDatasheet(tableClass).getEntry();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Sheetfield field = Database.getDatabase()
							.getDatasheet(tableClass).fields.get(i);
					// String, double and long fields use the matching cursor getter. Every other
					// type is read as an int, which setValue turns into a boolean for boolean
					// fields.
					field.setValue(
							tableChild,
							field.type.equals(String.class) ? cursor
									.getString(i) : field.type
									.equals(double.class) ? Double.valueOf(cursor
									.getDouble(i)) : field.type
									.equals(long.class) ? (Object) Long.valueOf(cursor.getLong(i))
									: Integer.valueOf(cursor.getInt(i)));
				}
				retList.add(tableChild);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return retList;
	}
	

	/**
	 * 根据表名 查找列
	 * 
	 * @param desTable
	 *            表名
	 */
	protected List<String> getColumnNames(String desTable) {
		String[] columnNames = null;
		Cursor cursor = null;
		try {
			cursor = defaultSqLiteDatabase.rawQuery("PRAGMA table_info("
					+ desTable + ")", null);
			if (null != cursor) {
				int columnIndex = cursor.getColumnIndex("name");
				if (-1 == columnIndex) {
					return null;
				}
				int index = 0;
				columnNames = new String[cursor.getCount()];
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
						.moveToNext()) {
					columnNames[index] = cursor.getString(columnIndex);
					index++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			cursor = null;
		}
		return Arrays.asList(columnNames);
	}
	
	
	
	// 插入数据
		public long insert(String table, String nullColumnHack, ContentValues values) {
			// These raw overloads open the cached database first when needed.
			this.openDatabase();
			return defaultSqLiteDatabase.insert(table,nullColumnHack,values);
		}

		// 删除多行数据
		public int delete(String table, String whereClause, String[] whereArgs) {
			this.openDatabase();
			return defaultSqLiteDatabase.delete(table, whereClause, whereArgs);
		}

		// 更新多条数据
		public int update(String table, ContentValues values, String whereClause,
				String[] whereArgs) {
			this.openDatabase();
			return defaultSqLiteDatabase.update(table, values, whereClause, whereArgs);
		}
		
		/**
		 * 根据每个类  找到这个库对应的名字
		 * @param tableClass
		 *            表对应的类
		 * @return 表名
		 */
		public String getTableName(Class<?> tableClass){
			// sheetName is the simple class name set by the Datasheet constructor, e.g. a.b.User
			// gives User.
			return Database.getDatabase().getDatasheet(tableClass).sheetName;
		}
		
		
		// 查询多条数据
		public Cursor query(String table, String[] columns, String selection,
						String[] selectionArgs, String groupBy, String having,
						String orderBy) {
						this.openDatabase();
						return defaultSqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having,
								orderBy);
			}
}
