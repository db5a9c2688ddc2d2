/*
 * Single entry point for data access that offers two paths for the same operations. The DB methods
 * go straight to the DBManager and its database helper. The Provider methods go through
 * DBProviderManager, and so through the ContentResolver and a DBProvider registered under
 * AUTHORITIES. Both paths find a table through the entity class, which must be registered in
 * Database.
 */
package com.mellerio.db;

import android.database.Cursor;

import com.mellerio.contentprovider.DBProviderManager;

import java.util.List;

public class DataManger {
	private static DataManger dataManger;
	private DBProviderManager dbProviderManager;

	/**
	 * Only the first DBManager passed in is kept; later calls ignore their argument and return the
	 * existing instance.
	 */
	public static DataManger getDataManger(DBManager dbManager) {
		if (dataManger == null) {
			dataManger = new DataManger(dbManager);
		}
		return dataManger;
	}

	private DBManager dbManager;

	public DataManger(DBManager dbManager) {
		super();
		this.dbManager = dbManager;
		// The provider path uses the same Context as the DBManager.
		this.dbProviderManager = DBProviderManager.getManager(dbManager.getContext());
	}

	/**
	 * 插入数据
	 **/
	public long insertDB(Class<?> clazz, Table<?> table) {
		// Returns the helper's insert result directly.
		return dbManager.insertDB(clazz, table);
	}

	/**
	 * 删除数据
	 **/
	public int deleteDB(Class<?> clazz, String selection, String[] selectionArgs) {
		return dbManager.deleteDB(clazz, selection, selectionArgs);
	}

	/**
	 * 更新
	 **/
	public int updateDB(Class<?> clazz, Table<?> table) {
		return dbManager.updateDB(clazz, table);
	}

	/**
	 * 查询
	 **/
	public Cursor queryDB(Class<?> clazz, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		// Unlike the provider path, this direct query passes the columns, groupBy and having
		// arguments on to the helper.
		return dbManager.queryDB(clazz, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * 查询单个数据
	 * */
	public Table<?> querySingleDB(Class<?> clazz, String sql) {
		// The raw SQL string is passed unchanged to the helper's querySingle.
		return dbManager.querySingleDB(clazz, sql);
	}

	/**
	 * 查询所有数据
	 * */
	public List<Table<?>> queryDB(Class<?> clazz, String sql) {
		return dbManager.queryDB(clazz, sql);
	}

	/**
	 * 插入数据
	 **/
	public void insertProvider(Class<?> clazz, Table<?> table) {
		// Through the provider this insert has no return value, unlike insertDB.
		dbProviderManager.insertProvider(clazz, table);
	}

	/**
	 * 删除数据
	 **/
	public int deleteProvider(Class<?> clazz, String selection, String[] selectionArgs) {
		// Returns -1 when no provider table matches the class's URI.
		return dbProviderManager.deleteProvider(clazz, selection, selectionArgs);
	}

	/**
	 * 更新
	 **/
	public int updateProvider(Class<?> clazz, Table<?> table) {
		// Updates the row whose _id matches the table's _id.
		return dbProviderManager.updateProvider(clazz, table);
	}

	/**
	 * 查询
	 **/
	public Cursor queryProvider(Class<?> clazz, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		return dbProviderManager.queryProvider(clazz, columns, selection, selectionArgs, orderBy);
	}

	/**
	 * 查询所有数据
	 * */
	public List<Table<?>> queryProvider(Class<?> clazz, String selection, String[] selectionArgs, String orderBy) {

		// Returns null if the resolver gives no cursor, and an empty list if there are no rows.
		return dbProviderManager.queryProvider(clazz, selection, selectionArgs, orderBy);
	}

	/**
	 * 查询所有数据
	 * */
	public List<Table<?>> queryProvider(Class<?> clazz, String selection, String[] selectionArgs) {
		// Same query as above, with no sort order.
		return dbProviderManager.queryProvider(clazz, selection, selectionArgs, null);
	}

	/**
	 * 查询单个数据
	 * */
	public Table<?> querySingleProvider(Class<?> clazz, String selection, String[] selectionArgs) {
		// Returns null when no row matches.
		return dbProviderManager.querySingleProvider(clazz, selection, selectionArgs);
	}
}
