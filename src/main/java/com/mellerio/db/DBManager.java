package com.mellerio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * A facade over DatabaseHelper; subclasses supply the tables to create and the schema version.
 */
public abstract class DBManager {

	private Context context;
	private DatabaseHelper databaseHelper = null;

	public String getDBName(Context context) {
		// Takes the last package segment plus ".db", e.g. "com.mellerio" gives "mellerio.db".
		return context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1) + ".db";
	}

	public abstract List<Class<?>> onCreateTable();

	/**
	 * 获取当前数据库版本号
	 * */
	public abstract int getVersion();

	public DBManager(Context context) {
		super();
		this.context = context;
		// Always true in the constructor, so a DatabaseHelper is fetched for this manager each
		// time one is built.
		if (databaseHelper == null) {
			// Passes this before the subclass constructor has run; DatabaseHelper may call
			// getVersion or onCreateTable on it, when a subclass's own fields are still unset.
			databaseHelper = DatabaseHelper.getDatabaseHelper(context, this);
		}
	}

	/**
	 * 执行 Sql语句
	 **/
	public void execSQL(String sql) {
		databaseHelper.execSQL(sql);
	}

	/**
	 * 插入数据
	 **/
	public long insertDB(Class<?> clazz, Table<?> table) {
		return databaseHelper.insert(clazz, table);
	}

	/**
	 * 删除数据
	 **/
	public int deleteDB(Class<?> clazz, String selection, String[] selectionArgs) {
		return databaseHelper.delete(clazz, selection, selectionArgs);
	}

	/**
	 * 更新
	 **/
	public int updateDB(Class<?> clazz, Table<?> table) {
		return databaseHelper.update(clazz, table);
	}

	/**
	 * 查询
	 **/
	public Cursor queryDB(Class<?> clazz, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return databaseHelper.query(clazz, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * 查询单个数据
	 * */
	public Table<?> querySingleDB(Class<?> clazz, String sql) {
		return databaseHelper.querySingle(clazz, sql);
	}

	/**
	 * 查询所有数据
	 * */
	public List<Table<?>> queryDB(Class<?> clazz, String sql) {
		return databaseHelper.queryAll(clazz, sql);
	}

	/**
	 * 打开数据库
	 **/
	public void openDatabase() {
		// openDatabase is called only when isOpen reports false.
		if (!databaseHelper.isOpen()) {
			databaseHelper.openDatabase();
		}
	}

	/**
	 * 关闭数据库
	 **/
	public void closeDatabase() {
		databaseHelper.closeDatabase();
	}

	/**
	 * 向表中插入一行.
	 * 
	 * @param table
	 *            The table to insert the row into.
	 * @param nullColumnHack
	 *            ：当values为空时，防止出异常，会将nullColumnHack字段插入空值
	 * @param values
	 *            ：ContentValues 容器
	 * @return 返回新行索引
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return databaseHelper.insert(table, nullColumnHack, values);
	}

	/**
	 * 删除数据库中表的行.
	 * 
	 * @param table
	 *            表
	 * @param whereClause
	 *            : sql 查询语句
	 * @param whereArgs
	 *            : sql查询中使用的参数
	 * @return 返回删除的行数 
	 */
	public int delect(String table, String whereClause, String[] whereArgs) {
		return databaseHelper.delete(table, whereClause, whereArgs);
	}

	/**
	 * 更新数据库中的一行
	 * 
	 * @param table
	 *            表
	 * @param values
	 *            ContentValues
	 * @param whereClause
	 *            -sql语句
	 * @param whereArgs
	 *            -sql查询中使用的参数
	 * @return 受影响的行数
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return databaseHelper.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 查询给定sql的行
	 * 
	 * @param table
	 * @param columns
	 *            查询的列名称，为null,查询所有
	 * @param selection
	 *            : sql查询条件
	 * @param selectionArgs
	 *            : sql查询条件 的参数
	 * @param groupBy
	 *            ：分组
	 * @param having
	 *            "having" 的元素 （栏位） grouped rows, or null 栏位
	 * @param orderBy
	 *            ： 显示的顺序
	 * @return 游标
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return databaseHelper.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public String getTableName(Class<?> clazz) {
		return Database.getDatabase().getDatasheet(clazz).sheetName;
	}

	/**
	 * Returns the helper's underlying SQLiteDatabase for work the wrappers do not cover.
	 */
	public SQLiteDatabase getSqLiteDatabase() {
		return databaseHelper.getDB();
	}

	public Context getContext() {
		return this.context;
	}
	
	public void deleteSheets(boolean isOnlySheet){
		databaseHelper.deleteSheets(isOnlySheet);
	}
	public void deleteSheet(Class<?> clazz,boolean isHardly){
		databaseHelper.deleteSheet(clazz, isHardly);
	}
}
