/*
 * Creates and versions the local SQLite database for gathered data, which has four tables: user
 * actions, cable line info, Ethernet info and OPS info. getInstance hands out one shared helper.
 * SQLiteOpenHelper calls onCreate when the database file does not yet exist, and onUpgrade when
 * the stored version is below DB_VERSION. onUpgrade drops all four tables and rebuilds them
 * through onCreate, so any version change discards every stored row.
 */
package com.ralvavio.newgatherinformation.gather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static DBHelper dbHelper;

	public static final String TABLE_USERACTION = "useraction";

	public static final String TABLE_CABLEINFO = "CableInfo";
	
	public static final String TABLE_ETHINFO = "EthInfo";

	public static final String TABLE_OPSINFO = "OpsInfo";

	public static final String DB_NAME ="swht_gather.db";

	/**
	 * Raising this number is what makes an existing database pick up a changed schema. Editing the
	 * CREATE strings alone leaves installed databases untouched, because onCreate does not run
	 * again.
	 */
	public static final int DB_VERSION = 5;

	private Context context;

	/**
	 * Synchronized so that two threads cannot each build a helper. The Context passed by the first
	 * caller is kept, and later arguments are ignored.
	 */
	public synchronized static DBHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}

		return dbHelper;
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// 创建用户行为数据表
		db.execSQL(createUserActionTableString());

		// 创建线路信息数据表
		db.execSQL(createCableInfoTableString());

		// 创建以太网信息数据表
		db.execSQL(createEthInfoTableString());

		// 创建OPS信息数据表
		db.execSQL(createOpsInfoTableString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// IF EXISTS lets the rebuild proceed without error even when a table is absent from the
		// old database.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERACTION);

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CABLEINFO);

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ETHINFO);

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPSINFO);

		onCreate(db);
	}

	// 创建用户行为数据表
	public String createUserActionTableString() {

		// These columns follow the same order as the sixteen lists in UserActionBean. Every column
		// except _id is text, and AUTOINCREMENT keeps the ids of deleted rows from being reused.
		StringBuffer sqlBuffer=new StringBuffer();

		sqlBuffer.append("create table "+ TABLE_USERACTION +"(");
		sqlBuffer.append("_id integer primary key AUTOINCREMENT,");
		sqlBuffer.append("UserID text,");
		sqlBuffer.append("ActionType text,");
		sqlBuffer.append("OnlineTime text,");
		sqlBuffer.append("Live_play text,");
		sqlBuffer.append("Lookback_play text,");
		sqlBuffer.append("Vod_play text,");
		sqlBuffer.append("Vod_Search text,");
		sqlBuffer.append("TimeShifting_play text,");
		sqlBuffer.append("EPG_browse text,");
		sqlBuffer.append("EPG_Search text,");
		sqlBuffer.append("Launcher_browse text,");
		sqlBuffer.append("Ad_browse text,");
		sqlBuffer.append("Health_play text,");
		sqlBuffer.append("Health_browse text,");
		sqlBuffer.append("Doctor_browse text,");
		sqlBuffer.append("Info_browse text,");
		sqlBuffer.append("CarouselPoster_browse text,");//轮播广告
		// The last column has no trailing comma. When appending a column, add a comma here or the
		// statement fails.
		sqlBuffer.append("App_Upgrade text");
		sqlBuffer.append(");");

		return sqlBuffer.toString();
	}

	// 创建线路信息数据表
	public String createCableInfoTableString(){

		StringBuffer sqlBuffer=new StringBuffer();

		sqlBuffer.append("create table "+ TABLE_CABLEINFO +"(");
		sqlBuffer.append("_id integer primary key AUTOINCREMENT,");
		sqlBuffer.append("UserID text,");
		sqlBuffer.append("GT text,");
		sqlBuffer.append("DEVSN text,");
		sqlBuffer.append("FREQ text,");
		sqlBuffer.append("SS text,");
		sqlBuffer.append("SQ text");
		sqlBuffer.append(");");

		return sqlBuffer.toString();
	}

	// 创建以太网信息数据表
	public String createEthInfoTableString(){

		StringBuffer sqlBuffer=new StringBuffer();

		sqlBuffer.append("create table "+ TABLE_ETHINFO +"(");
		sqlBuffer.append("_id integer primary key AUTOINCREMENT,");
		sqlBuffer.append("UserID text,");
		sqlBuffer.append("GT text,");
		sqlBuffer.append("IP text,");
		sqlBuffer.append("AW text,");
		sqlBuffer.append("TTL text,");
		sqlBuffer.append("BW text");
		sqlBuffer.append(");");

		return sqlBuffer.toString();
	}


	// 创建OPS信息数据表
	public String createOpsInfoTableString(){

		StringBuffer sqlBuffer=new StringBuffer();

		sqlBuffer.append("create table "+ TABLE_OPSINFO +"(");
		sqlBuffer.append("_id integer primary key AUTOINCREMENT,");
		sqlBuffer.append("UserID text,");
		sqlBuffer.append("NETTYPE text,");
		sqlBuffer.append("WIFISSID text,");
		sqlBuffer.append("SOURCETYPE text,");
		sqlBuffer.append("AVNAME text,");
		sqlBuffer.append("OPSCODE text,");
		sqlBuffer.append("OPSST text,");
		// DURATION is stored as text here, unlike the int DURATION in VODActionBean.
		sqlBuffer.append("DURATION text");
		sqlBuffer.append(");");

		return sqlBuffer.toString();
	}
}
