/*
 * Stores collected user activity and device network readings in a local SQLite database, and reads
 * them back per user as beans. The sixteen action types all share one useraction table. Each row
 * fills UserID, the numeric ActionType and a single column whose text packs several fields joined
 * by JOINT; getUserActionFromDB splits that text back into typed beans. Cable, Ethernet and Ops
 * readings each have their own table, with one column per field. Inserts tag rows with
 * UserManager.nowUser, while reads and deletes take the user as an argument. Every instance method
 * is synchronized, opens the database through DBHelper, runs one transaction and closes the
 * database before returning.
 */
package com.ralvavio.newgatherinformation.gather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvavio.newgatherinformation.bean.ADBean;
import com.ralvavio.newgatherinformation.bean.CableBean;
import com.ralvavio.newgatherinformation.bean.CarouselPosterBean;
import com.ralvavio.newgatherinformation.bean.DoctorBrowseBean;
import com.ralvavio.newgatherinformation.bean.EpgBrowseActionBean;
import com.ralvavio.newgatherinformation.bean.EthBean;
import com.ralvavio.newgatherinformation.bean.HealthActionBean;
import com.ralvavio.newgatherinformation.bean.HealthBrowseBean;
import com.ralvavio.newgatherinformation.bean.InfoBrowseBean;
import com.ralvavio.newgatherinformation.bean.LauncherBean;
import com.ralvavio.newgatherinformation.bean.LiveActionBean;
import com.ralvavio.newgatherinformation.bean.LookBackActionEntity;
import com.ralvavio.newgatherinformation.bean.OnlineTimeBean;
import com.ralvavio.newgatherinformation.bean.OpsBean;
import com.ralvavio.newgatherinformation.bean.SearchBean;
import com.ralvavio.newgatherinformation.bean.TimeShiftingActionEntity;
import com.ralvavio.newgatherinformation.bean.UpgradeBean;
import com.ralvavio.newgatherinformation.bean.UserActionBean;
import com.ralvavio.newgatherinformation.bean.VODActionBean;
import com.ralvavio.newgatherinformation.gather.face.impl.UserManager;
import com.ralvavio.newgatherinformation.gather.utils.DateUtils;
import com.ralvavio.newgatherinformation.gather.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	/**
	 * The single shared instance, created lazily by getInstance. Because all instance methods are
	 * synchronized on it, calls from different threads are serialized.
	 */
	private static DBManager mInstance;
	/**
	 * The context captured at first creation. Each method passes it to DBHelper.getInstance to
	 * reach the database.
	 */
	private Context context;
	private static final String TAG = "DBManager";
	/**
	 * Separator written between packed fields in the useraction columns and used as the split
	 * pattern when reading. A stored field value that itself contains this text would be split
	 * into extra pieces, and every later field would shift by one index.
	 */
	public static final String JOINT = "gather";
	/**
	 * Placeholder for an online-time record that has no status yet. Because it is a space rather
	 * than an empty string, String.split keeps it as a trailing element, so action[1] exists when
	 * the record is read back.
	 */
	public static final String NULL = " ";
	public static final String CABLE = "CABLE";
	public static final String ETH = "ETH";
	
	/**
	 * Literal text stored for a field that had no value. When records are read back, a field equal
	 * to it becomes "" in the bean.
	 */
	private String NULLFORBEAN = "NULL";//查询数据时，将为null的数据替空字符

	/**
	 * 码表--------------------------------------------------
	 */

	public static final int ACTIONTYPE_ONLINETIME = 1;
	/**
	 * These codes are written into ActionType as decimal strings, for example "2", and are matched
	 * with String.valueOf in every query. Each code also chooses which useraction column holds the
	 * packed text in insertUserAction.
	 */
	public static final int ACTIONTYPE_LIVEACTION = 2;
	public static final int ACTIONTYPE_LOOKBACKACTION = 3;
	public static final int ACTIONTYPE_VODACTION = 4;
	public static final int ACTIONTYPE_VODSEARCH = 5;
	public static final int ACTIONTYPE_TIMESHIFTINGACTION = 6;
	public static final int ACTIONTYPE_EPGBROWSEACTION = 7;
	public static final int ACTIONTYPE_EPGSEARCH = 8;
	public static final int ACTIONTYPE_LAUNCHERBROWSES = 9;
	public static final int ACTIONTYPE_ADBROWSES = 10;
	public static final int ACTIONTYPE_HEALTHACTION = 11;
	public static final int ACTIONTYPE_HEALTHBROWSES = 12;
	public static final int ACTIONTYPE_DOCTORBROWSES = 13;
	public static final int ACTIONTYPE_INFOBROWSES = 14;
	public static final int ACTIONTYPE_CAROUSELPOSTERBROWSES = 15;
	public static final int ACTIONTYPE_APPUPGRADE = 16;

	/**
	 * 码表-------------------------------------------------
	 */

	private DBManager(Context context) {
		// Private, so the only way to get an instance is getInstance.
		this.context = context;
	}

	/**
	 * 单例模式，独成一个对象
	 * 保证数据库操作互斥
	 */
	public static synchronized DBManager getInstance(Context context) {

		// Only the first caller's context is kept. Contexts passed on later calls are ignored
		// because the instance already exists.
		if (mInstance == null) {
			mInstance = new DBManager(context);
		}

		return mInstance;

	}

	/**
	 * T2心跳DB相关操作------------------------------------------------------------------------------
	 */
	/**
	 * 保存T2用户信息：仅当存在该上线时间的占位记录时，用带状态的记录替换它
	 */
	public synchronized void saveT2(String userName,String action, String status) {
		// Replaces a pending online-time record with a completed one. The key is the stored text,
		// not a row id. For example, with action "T1" it looks for OnlineTime "T1gather " and, if
		// found, swaps it for "T1gatherS" when status is "S".
		DBHelper helper = DBHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		//开始事务
		String _action = action+JOINT+NULL;
		// This check runs inside the transaction, so the delete and insert that follow act on what
		// was just seen.
		Cursor cursor2 = db.rawQuery("select * from useraction where UserID = ? and ActionType = ? and OnlineTime = ?",
				new String[] { userName, String.valueOf(ACTIONTYPE_ONLINETIME),_action });

		// When no placeholder exists, nothing is written and the transaction is never marked
		// successful, so endTransaction rolls back. A status therefore never creates a record on
		// its own.
		if (cursor2.getCount() != 0) {//数据库中包含此用户的占位记录时才替换
			db.execSQL("delete from useraction where UserID =? and ActionType = ? and OnlineTime = ?",
				new Object[] {userName, String.valueOf(ACTIONTYPE_ONLINETIME), _action});
			// Delete plus insert is used instead of an update. As a result, every placeholder row
			// matching this user and text is replaced by one completed row.
			db.execSQL("insert into useraction(UserID,ActionType,OnlineTime) values(?,?,?)",
				new Object[]{userName, String.valueOf(ACTIONTYPE_ONLINETIME),action+JOINT+status});
			db.setTransactionSuccessful();
		}
		cursor2.close();
		// The cursor is closed before the transaction ends and the database is closed. Closing the
		// database while the cursor is open would leave the cursor unusable.
		db.endTransaction();

		db.close();
	}
	/**
	 * 删除用户该上线时间的占位记录
	 */
	public synchronized void deleteUser(String userName,String action) {
		// Removes the pending online-time record for this user and action text, using the same
		// "actiongather " key that insertUserAction writes. With no match, the transaction rolls
		// back and nothing changes.
		DBHelper helper = DBHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		//开始事务
		String _action = action+JOINT+NULL;
		Cursor cursor2 = db.rawQuery("select * from useraction where UserID = ? and ActionType = ? and OnlineTime = ?",
				new String[] { userName, String.valueOf(ACTIONTYPE_ONLINETIME),_action});

		if (cursor2.getCount() != 0) {//数据库中包含此记录时才删除
			db.execSQL("delete from useraction where UserID =? and ActionType = ? and OnlineTime = ?",
				new Object[] {userName, String.valueOf(ACTIONTYPE_ONLINETIME), _action});
			db.setTransactionSuccessful();
		}
		cursor2.close();
		db.endTransaction();
		db.close();
	}

	
	
	
	/**
	 * 用户行为表相关操作-----------------------------------------------------------------------------------------
	 */
	/**
	 * 用户行为信息插入
	 */
	public synchronized void insertUserAction(int actionType, String info) {
		// An empty info string stores nothing and does not open the database. A null info would
		// throw here, before any transaction starts.
		if (info.isEmpty()) {
			return;
		} else {
			MyLog.ii(TAG, "插入用户行为   动作类型："+actionType+"  插入数据："+info+ " UserManager.nowUser:"+UserManager.nowUser);
			// The row is tagged with UserManager.nowUser at insert time. It will only be found
			// later when the same id is passed to getUserActionFromDB or deleteUserAction.
			DBHelper helper = DBHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			
			// Each case writes one row with only UserID, ActionType and the column for that type.
			// The other action columns stay unset, and each read in getUserActionFromDB looks only
			// at the column for its own type.
			switch (actionType) {
			case ACTIONTYPE_ONLINETIME:

				// An online-time record is stored as the info text plus JOINT plus the
				// single-space NULL marker. This is the pending form that saveT2 later completes
				// and deleteUser removes.
				String _action = info+JOINT+NULL;
				db.execSQL("insert into useraction(UserID,ActionType,OnlineTime) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),_action});

				break;
			case ACTIONTYPE_LIVEACTION:
				// For all other types the caller must pass the fields already joined with JOINT,
				// in the order that getUserActionFromDB expects for that type, with "NULL" for any
				// field that has no value.
				db.execSQL("insert into useraction(UserID,ActionType,Live_play) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_LOOKBACKACTION:

				db.execSQL("insert into useraction(UserID,ActionType,Lookback_play) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_VODACTION:
				db.execSQL("insert into useraction(UserID,ActionType,Vod_play) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_VODSEARCH:
				db.execSQL("insert into useraction(UserID,ActionType,Vod_Search) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_TIMESHIFTINGACTION:

				db.execSQL("insert into useraction(UserID,ActionType,TimeShifting_play) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_EPGBROWSEACTION:

				db.execSQL("insert into useraction(UserID,ActionType,EPG_browse) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_EPGSEARCH:

				db.execSQL("insert into useraction(UserID,ActionType,EPG_Search) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_LAUNCHERBROWSES:

				db.execSQL("insert into useraction(UserID,ActionType,Launcher_browse) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_ADBROWSES:

				db.execSQL("insert into useraction(UserID,ActionType,Ad_browse) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_HEALTHACTION:

				db.execSQL("insert into useraction(UserID,ActionType,Health_play) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_HEALTHBROWSES:

				db.execSQL("insert into useraction(UserID,ActionType,Health_browse) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_DOCTORBROWSES:

				db.execSQL("insert into useraction(UserID,ActionType,Doctor_browse) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_INFOBROWSES:

				db.execSQL("insert into useraction(UserID,ActionType,Info_browse) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_CAROUSELPOSTERBROWSES:

				db.execSQL("insert into useraction(UserID,ActionType,CarouselPoster_browse) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			case ACTIONTYPE_APPUPGRADE:

				db.execSQL("insert into useraction(UserID,ActionType,App_Upgrade) values(?,?,?)",
						new Object[]{UserManager.nowUser, String.valueOf(actionType),info});
				break;
			// An unknown action type inserts nothing, but the transaction is still committed and
			// the database is closed below.
			default:
				break;

			}
			// Marking the transaction successful before endTransaction makes the insert permanent.
			// If an execSQL above throws, control leaves before this line and the open transaction
			// is never ended here.
			db.setTransactionSuccessful();

			db.endTransaction();

			// The database is closed after every insert, so the next call reopens it through
			// DBHelper. The synchronized methods keep one call from closing it while another is
			// using it.
			db.close();

		}
	}

	/**
	 * 获取上报服务器的用户行为信息
	 */
	public synchronized UserActionBean getUserActionFromDB(String currentUser) {
		
		// Builds one UserActionBean holding sixteen lists, one for each action type, read from the
		// same user's useraction rows. A type with no rows gets null, not an empty list. A type
		// whose rows are all empty text gets an empty list.
		UserActionBean userActionBean = new UserActionBean();

		DBHelper helper = DBHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// All sixteen queries run inside a single transaction on one connection. The transaction
		// is committed only after every list has been built.
		db.beginTransaction();
		Cursor cursor = null;

		// 心跳数据
		List<OnlineTimeBean> onlineTimeBeans = null;

		try {
			// Each block below uses the same pattern. It queries by user and type code, allocates
			// the list only when rows exist, and splits each packed value by JOINT. An exception
			// is caught per block: rows parsed before it stay in the list, the remaining rows of
			// that type are skipped, and the next type is still read.
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_ONLINETIME) });
			if (cursor.getCount() != 0) {
				onlineTimeBeans = new ArrayList<OnlineTimeBean>();
				while (cursor.moveToNext()) {
					// Holds either a pending "Xgather " record or a completed "XgatherS" record
					// written by saveT2.
					String onlineTimeActions = cursor.getString(cursor.getColumnIndex("OnlineTime"));

					//对获取的数据进行处理
					if (!onlineTimeActions.isEmpty()) {
						
						// For example, "T1gather " splits to ["T1", " "] and "T1gatherS" splits to
						// ["T1", "S"]. OLT2 is therefore a single space while the record is still
						// pending.
						String[] action = onlineTimeActions.split(JOINT);
						// The current clock time is formatted once per row. DateUtils.CheckTime
						// decides whether the row is kept, and a rejected row is left out of the
						// list without an error.
						String currentTime = DateUtils.getTimeStr(DateUtils.getTime(), "yyyy-MM-dd HH:mm:ss");
						
						if (DateUtils.CheckTime(currentTime)) {
							OnlineTimeBean onlineTimeBean = new OnlineTimeBean();
							onlineTimeBean.setOLT1(action[0]);
							onlineTimeBean.setOLT2(action[1]);
							// UT gets the time of this read, not any time stored with the row.
							onlineTimeBean.setUT(currentTime);

							onlineTimeBeans.add(onlineTimeBean);
						}

					}


				}

			} else {
				// Zero rows leaves the list null, so the bean can tell "no rows" apart from an
				// empty list.
				onlineTimeBeans = null;

			}

		} catch (Exception e) {

			// Any failure here, such as a missing column, is logged and the method continues with
			// the other action types.
			e.printStackTrace();
		} finally {

			// The cursor variable is reused by every block, so each block closes its own cursor
			// before the next query replaces it.
			if (cursor != null) {
				cursor.close();
			}

		}
		
		// Live records need ten fields, in this order: SID, CHNAME, EVENTNAME, SWT, DURATION, ED,
		// EST, TRACKID, TRACKNAME, EN. Fewer pieces throws an index error, which ends this block's
		// loop.
		List<LiveActionBean> liveActionBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_LIVEACTION) });
			if (cursor.getCount() != 0) {
				liveActionBeans = new ArrayList<LiveActionBean>();
				while (cursor.moveToNext()) {
					String liveActions = cursor.getString(cursor.getColumnIndex("Live_play"));

					//对获取的数据进行处理
					if (!liveActions.isEmpty()) {
						
						// Fields equal to "NULL" become "". SWT is copied as stored and is not
						// checked against the marker.
						String[] action = liveActions.split(JOINT);
					    LiveActionBean liveActionBean = new LiveActionBean();
						if(action[0].equals(NULLFORBEAN)){
							liveActionBean.setSID("");	
						}else{
							liveActionBean.setSID(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							liveActionBean.setCHNAME("");
						}else{
							liveActionBean.setCHNAME(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							liveActionBean.setEVENTNAME("");
						}else{
							liveActionBean.setEVENTNAME(action[2]);
						}
						
						liveActionBean.setSWT(action[3]);
						
						// DURATION must be a decimal integer. A non-numeric value, including
						// "NULL", is logged and leaves DURATION unset, while the rest of the
						// record is still added.
						try {
							liveActionBean.setDURATION(Integer.valueOf(action[4]));
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
						if(action[5].equals(NULLFORBEAN)){
							liveActionBean.setED("");
						}else{
							liveActionBean.setED(action[5]);
						}
						
						if(action[6].equals(NULLFORBEAN)){
							liveActionBean.setEST("");
						}else{
							liveActionBean.setEST(action[6]);
						}
						
						if(action[7].equals(NULLFORBEAN)){
							liveActionBean.setTRACKID("");
						}else{
							liveActionBean.setTRACKID(action[7]);
						}
						
						if(action[8].equals(NULLFORBEAN)){
							liveActionBean.setTRACKNAME("");
						}else{
							liveActionBean.setTRACKNAME(action[8]);
						}
						
						if(action[9].equals(NULLFORBEAN)){
							liveActionBean.setEN("");
						}else{
							liveActionBean.setEN(action[9]);
						}

						// The record is added only after all ten fields have been read, so a row
						// that fails partway is never half-added.
						liveActionBeans.add(liveActionBean);


					}


				}

			} else {
				liveActionBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		// Look-back records need twelve fields: ENUM, EVENTNAME, EID, SID, CHNAME, ED, EST, SWT,
		// DURATION, TRACKID, TRACKNAME, EN. SWT sits at index 7 here, not at index 3 as in live
		// records.
		List<LookBackActionEntity> lookBackActionEntities = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_LOOKBACKACTION) });
			if (cursor.getCount() != 0) {
				lookBackActionEntities = new ArrayList<LookBackActionEntity>();
				while (cursor.moveToNext()) {
					String lookBackActions = cursor.getString(cursor.getColumnIndex("Lookback_play"));

					//对获取的数据进行处理
					if (!lookBackActions.isEmpty()) {
						
						String[] action = lookBackActions.split(JOINT);
					    LookBackActionEntity lookBackActionEntity = new LookBackActionEntity();
						
						if(action[0].equals(NULLFORBEAN)){
							lookBackActionEntity.setENUM("");
						}else{
							lookBackActionEntity.setENUM(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							lookBackActionEntity.setEVENTNAME("");
						}else{
							lookBackActionEntity.setEVENTNAME(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							lookBackActionEntity.setEID("");
						}else{
							lookBackActionEntity.setEID(action[2]);
						}
						
						if(action[3].equals(NULLFORBEAN)){
							lookBackActionEntity.setSID("");
						}else{
							lookBackActionEntity.setSID(action[3]);
						}
						
						if(action[4].equals(NULLFORBEAN)){
							lookBackActionEntity.setCHNAME("");
						}else{
							lookBackActionEntity.setCHNAME(action[4]);
						}
						
						if(action[5].equals(NULLFORBEAN)){
							lookBackActionEntity.setED("");
						}else{
							lookBackActionEntity.setED(action[5]);
						}
						
						if(action[6].equals(NULLFORBEAN)){
							lookBackActionEntity.setEST("");
						}else{
							lookBackActionEntity.setEST(action[6]);
						}
						
						// Copied raw, so a stored "NULL" stays as "NULL". DURATION at index 8 is
						// parsed as an integer just below.
						lookBackActionEntity.setSWT(action[7]);
						
						try {
							lookBackActionEntity.setDURATION(Integer.valueOf(action[8]));
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
						if(action[9].equals(NULLFORBEAN)){
							lookBackActionEntity.setTRACKID("");
						}else{
							lookBackActionEntity.setTRACKID(action[9]);

						}
						
						if(action[10].equals(NULLFORBEAN)){
							lookBackActionEntity.setTRACKNAME("");
						}else{
							lookBackActionEntity.setTRACKNAME(action[10]);
						}
						
						if(action[11].equals(NULLFORBEAN)){
							lookBackActionEntity.setEN("");
						}else{
							lookBackActionEntity.setEN(action[11]);
						}

						lookBackActionEntities.add(lookBackActionEntity);


					}


				}

			} else {
				lookBackActionEntities = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		// VOD records need twelve fields: PID, PROGNT, PROGNAME, SWT, DURATION, BID, BNAME, TYPE,
		// CLASS, TRACKID, TRACKNAME, EN. Only DURATION is parsed as a number.
		List<VODActionBean> vodActionBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_VODACTION) });
			if (cursor.getCount() != 0) {
				vodActionBeans = new ArrayList<VODActionBean>();
				while (cursor.moveToNext()) {
					String vodActions = cursor.getString(cursor.getColumnIndex("Vod_play"));

					//对获取的数据进行处理
					if (!vodActions.isEmpty()) {
						
						String[] action = vodActions.split(JOINT);
					    VODActionBean vodActionBean = new VODActionBean();
						
						if(action[0].equals(NULLFORBEAN)){
							vodActionBean.setPID("");
						}else{
							vodActionBean.setPID(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							vodActionBean.setPROGNT("");
						}else{
							vodActionBean.setPROGNT(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							vodActionBean.setPROGNAME("");
						}else{
							vodActionBean.setPROGNAME(action[2]);
						}
						
						vodActionBean.setSWT(action[3]);
						
						try {
							vodActionBean.setDURATION(Integer.valueOf(action[4]));
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
                        if(action[5].equals(NULLFORBEAN)){
							vodActionBean.setBID("");
						}else{
							vodActionBean.setBID(action[5]);
						}
						
						if(action[6].equals(NULLFORBEAN)){
							vodActionBean.setBNAME("");
						}else{
							vodActionBean.setBNAME(action[6]);
						}
						

                        if(action[7].equals(NULLFORBEAN)){
							vodActionBean.setTYPE("");
						}else{
							vodActionBean.setTYPE(action[7]);
						}
						
						if(action[8].equals(NULLFORBEAN)){
							vodActionBean.setCLASS("");
						}else{
							vodActionBean.setCLASS(action[8]);
						}
						
                        if(action[9].equals(NULLFORBEAN)){
							vodActionBean.setTRACKID("");
						}else{
							vodActionBean.setTRACKID(action[9]);
                        }
						
						if(action[10].equals(NULLFORBEAN)){
							vodActionBean.setTRACKNAME("");
						}else{
							vodActionBean.setTRACKNAME(action[10]);
                        }
						
						if(action[11].equals(NULLFORBEAN)){
							vodActionBean.setEN("");
						}else{
							vodActionBean.setEN(action[11]);
						}



						vodActionBeans.add(vodActionBean);


					}


				}

			} else {
				vodActionBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		// Search records have two fields, SK and ST. For example, "NULLgatherT" splits to ["NULL",
		// "T"], giving SK "" and ST "T". A value with no JOINT fails at action[1] and ends the
		// block.
		List<SearchBean> vodSearchBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_VODSEARCH) });
			if (cursor.getCount() != 0) {
				vodSearchBeans = new ArrayList<SearchBean>();
				while (cursor.moveToNext()) {
					String vodSearchActions = cursor.getString(cursor.getColumnIndex("Vod_Search"));

					//对获取的数据进行处理
					if (!vodSearchActions.isEmpty()) {
						
						String[] action = vodSearchActions.split(JOINT);
					    SearchBean searchBean = new SearchBean();
						
						if(action[0].equals(NULLFORBEAN)){
							searchBean.setSK("");
						}else{
							searchBean.setSK(action[0]);
						}
						
						searchBean.setST(action[1]);


						vodSearchBeans.add(searchBean);


					}


				}

			} else {
				vodSearchBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		// Time-shift records use the first five live-record fields: SID, CHNAME, EVENTNAME, SWT,
		// DURATION. Any extra pieces after index 4 are ignored.
		List<TimeShiftingActionEntity> timeShiftingActionEntities = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_TIMESHIFTINGACTION) });
			if (cursor.getCount() != 0) {
				timeShiftingActionEntities = new ArrayList<TimeShiftingActionEntity>();
				while (cursor.moveToNext()) {
					String timeShiftingActions = cursor.getString(cursor.getColumnIndex("TimeShifting_play"));

					//对获取的数据进行处理
					if (!timeShiftingActions.isEmpty()) {
						
						String[] action = timeShiftingActions.split(JOINT);
					    TimeShiftingActionEntity timeShiftingActionEntity = new TimeShiftingActionEntity();
						
						if(action[0].equals(NULLFORBEAN)){
							timeShiftingActionEntity.setSID("");
						}else{
							timeShiftingActionEntity.setSID(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							timeShiftingActionEntity.setCHNAME("");
						}else{
							timeShiftingActionEntity.setCHNAME(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							timeShiftingActionEntity.setEVENTNAME("");
						}else{
							timeShiftingActionEntity.setEVENTNAME(action[2]);
						}
						
						timeShiftingActionEntity.setSWT(action[3]);
						
						try {
							timeShiftingActionEntity.setDURATION(Integer.valueOf(action[4]));
						} catch (Exception e) {
							
							e.printStackTrace();
						}


						timeShiftingActionEntities.add(timeShiftingActionEntity);


					}


				}

			} else {
				timeShiftingActionEntities = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		// EPG browse records have five fields: STYPE, SNAME, ETRANGE, BD and BT. BD is parsed as
		// an integer.
		List<EpgBrowseActionBean> epgBrowseActionBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_EPGBROWSEACTION) });
			if (cursor.getCount() != 0) {
				epgBrowseActionBeans = new ArrayList<EpgBrowseActionBean>();
				while (cursor.moveToNext()) {
					String epgBrowseActions = cursor.getString(cursor.getColumnIndex("EPG_browse"));

					//对获取的数据进行处理
					if (!epgBrowseActions.isEmpty()) {
						
						String[] action = epgBrowseActions.split(JOINT);
					    EpgBrowseActionBean epgBrowseActionBean = new EpgBrowseActionBean();
						
						if(action[0].equals(NULLFORBEAN)){
							epgBrowseActionBean.setSTYPE("");
						}else{
							epgBrowseActionBean.setSTYPE(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							epgBrowseActionBean.setSNAME("");
						}else{
							epgBrowseActionBean.setSNAME(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							epgBrowseActionBean.setETRANGE("");
						}else{
							epgBrowseActionBean.setETRANGE(action[2]);
						}
						
						// A BD that cannot be parsed leaves the bean's BD unset, but the record is
						// still added.
						try {
							epgBrowseActionBean.setBD(Integer.valueOf(action[3]));
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
						epgBrowseActionBean.setBT(action[4]);


						epgBrowseActionBeans.add(epgBrowseActionBean);


					}


				}

			} else {
				epgBrowseActionBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		
		// EPG searches use the same two-field SearchBean layout as VOD searches, but they are read
		// from EPG_Search into their own list.
		List<SearchBean> epgSearchBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_EPGSEARCH) });
			if (cursor.getCount() != 0) {
				epgSearchBeans = new ArrayList<SearchBean>();
				while (cursor.moveToNext()) {
					String epgSearchActions = cursor.getString(cursor.getColumnIndex("EPG_Search"));

					//对获取的数据进行处理
					if (!epgSearchActions.isEmpty()) {
						
						String[] action = epgSearchActions.split(JOINT);
					    SearchBean searchBean = new SearchBean();
						
						if(action[0].equals(NULLFORBEAN)){
							searchBean.setSK("");
						}else{
							searchBean.setSK(action[0]);
						}
						
						searchBean.setST(action[1]);


						epgSearchBeans.add(searchBean);


					}


				}

			} else {
				epgSearchBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		
		// Launcher records have four fields: ACTIONNAME, SWT, DURATION and ANAME. DURATION is kept
		// as text here rather than parsed.
		List<LauncherBean> launcherBrowses = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_LAUNCHERBROWSES) });
			if (cursor.getCount() != 0) {
				launcherBrowses = new ArrayList<LauncherBean>();
				while (cursor.moveToNext()) {
					String launcherActions = cursor.getString(cursor.getColumnIndex("Launcher_browse"));

					//对获取的数据进行处理
					if (!launcherActions.isEmpty()) {
						
						String[] action = launcherActions.split(JOINT);
					    LauncherBean launcherBean = new LauncherBean();
						
						if(action[0].equals(NULLFORBEAN)){
							launcherBean.setACTIONNAME("");
						}else{
							launcherBean.setACTIONNAME(action[0]);
						}
						
						launcherBean.setSWT(action[1]);
						
						// Unlike the playback beans, this DURATION is a string, so "NULL" becomes
						// "" instead of causing a parse failure.
						if(action[2].equals(NULLFORBEAN)){
							launcherBean.setDURATION("");
						}else{
							launcherBean.setDURATION(action[2]);
						}
						
						if(action[3].equals(NULLFORBEAN)){
							launcherBean.setANAME("");
						}else{
							launcherBean.setANAME(action[3]);
						}
						
						launcherBean.setACTIONNAME(action[0]);


						launcherBrowses.add(launcherBean);
						// The whole list so far is logged under the user id as the tag, once per
						// row.
						MyLog.i(currentUser, "launcherBrowses:" + launcherBrowses.toString());

					}


				}

			} else {
				launcherBrowses = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		
		// Ad records have four fields: AID, ADAREA, DURATION (kept as text) and ADT. ADT is copied
		// without the "NULL" check.
		List<ADBean> adBrowses = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_ADBROWSES) });
			if (cursor.getCount() != 0) {
				adBrowses = new ArrayList<ADBean>();
				while (cursor.moveToNext()) {
					String adActions = cursor.getString(cursor.getColumnIndex("Ad_browse"));

					//对获取的数据进行处理
					if (!adActions.isEmpty()) {
						
						String[] action = adActions.split(JOINT);
					    ADBean adBean = new ADBean();
						
						if(action[0].equals(NULLFORBEAN)){
							adBean.setAID("");
						}else{
							adBean.setAID(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							adBean.setADAREA("");
						}else{
							adBean.setADAREA(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							adBean.setDURATION("");
						}else{
							adBean.setDURATION(action[2]);
						}
						
						adBean.setADT(action[3]);


						adBrowses.add(adBean);
						MyLog.i(currentUser, "adBrowses:" + adBrowses.toString());

					}


				}

			} else {
				adBrowses = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		// Health playback records have seven fields: HPID, TRACKID, TRACKNAME, EN, NAME, SWT and
		// DURATION. Only DURATION is parsed as an integer.
		List<HealthActionBean> healthActionBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_HEALTHACTION) });
			if (cursor.getCount() != 0) {
				healthActionBeans = new ArrayList<HealthActionBean>();
				while (cursor.moveToNext()) {
					String healthActions = cursor.getString(cursor.getColumnIndex("Health_play"));

					//对获取的数据进行处理
					if (!healthActions.isEmpty()) {
						
						String[] action = healthActions.split(JOINT);
					    HealthActionBean healthActionBean = new HealthActionBean();
						
						if(action[0].equals(NULLFORBEAN)){
							healthActionBean.setHPID("");
						}else{
							healthActionBean.setHPID(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							healthActionBean.setTRACKID("");
						}else{
							healthActionBean.setTRACKID(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							healthActionBean.setTRACKNAME("");
						}else{
							healthActionBean.setTRACKNAME(action[2]);
						}
						
						if(action[3].equals(NULLFORBEAN)){
							healthActionBean.setEN("");
						}else{
							healthActionBean.setEN(action[3]);
						}
						
						if(action[4].equals(NULLFORBEAN)){
							healthActionBean.setNAME("");
						}else{
							healthActionBean.setNAME(action[4]);
						}
						
						healthActionBean.setSWT(action[5]);
						
						try {
							healthActionBean.setDURATION(Integer.valueOf(action[6]));
						} catch (Exception e) {
							
							e.printStackTrace();
						}


						healthActionBeans.add(healthActionBean);


					}


				}

			} else {
				healthActionBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		
		// Health browse records have four fields: ID, NAME, BT and ICODE. BT is copied as stored.
		List<HealthBrowseBean> healthBrowseBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_HEALTHBROWSES) });
			if (cursor.getCount() != 0) {
				healthBrowseBeans = new ArrayList<HealthBrowseBean>();
				while (cursor.moveToNext()) {
					String healthActions = cursor.getString(cursor.getColumnIndex("Health_browse"));

					//对获取的数据进行处理
					if (!healthActions.isEmpty()) {
						
						String[] action = healthActions.split(JOINT);
					    HealthBrowseBean healthBrowseBean = new HealthBrowseBean();
						
						if(action[0].equals(NULLFORBEAN)){
							healthBrowseBean.setID("");
						}else{
							healthBrowseBean.setID(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							healthBrowseBean.setNAME("");
						}else{
							healthBrowseBean.setNAME(action[1]);
						}
						
						healthBrowseBean.setBT(action[2]);
						
						if(action[3].equals(NULLFORBEAN)){
							healthBrowseBean.setICODE("");
						}else{
							healthBrowseBean.setICODE(action[3]);
						}

						healthBrowseBeans.add(healthBrowseBean);


					}


				}

			} else {
				healthBrowseBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		
		// Doctor browse records have seven fields: ID, NAME, HNAME, DNAME, EN, BT and ICODE, all
		// kept as text.
		List<DoctorBrowseBean> doctorBrowseBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_DOCTORBROWSES) });
			if (cursor.getCount() != 0) {
				doctorBrowseBeans = new ArrayList<DoctorBrowseBean>();
				while (cursor.moveToNext()) {
					String healthActions = cursor.getString(cursor.getColumnIndex("Doctor_browse"));

					//对获取的数据进行处理
					if (!healthActions.isEmpty()) {
						
						String[] action = healthActions.split(JOINT);
					    DoctorBrowseBean doctorBrowseBean = new DoctorBrowseBean();
						
						if(action[0].equals(NULLFORBEAN)){
							doctorBrowseBean.setID("");
						}else{
							doctorBrowseBean.setID(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							doctorBrowseBean.setNAME("");
						}else{
							doctorBrowseBean.setNAME(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							doctorBrowseBean.setHNAME("");
						}else{
							doctorBrowseBean.setHNAME(action[2]);
						}
						
						if(action[3].equals(NULLFORBEAN)){
							doctorBrowseBean.setDNAME("");
						}else{
							doctorBrowseBean.setDNAME(action[3]);
						}
						
						if(action[4].equals(NULLFORBEAN)){
							doctorBrowseBean.setEN("");
						}else{
							doctorBrowseBean.setEN(action[4]);
						}
						
						doctorBrowseBean.setBT(action[5]);
						
						if(action[6].equals(NULLFORBEAN)){
							doctorBrowseBean.setICODE("");
						}else{
							doctorBrowseBean.setICODE(action[6]);
						}

						doctorBrowseBeans.add(doctorBrowseBean);


					}


				}

			} else {
				doctorBrowseBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		
		// Info browse records have six fields: ID, NAME, EN, BT, BD and ICODE. BD is parsed as an
		// integer and left unset if it is not numeric.
		List<InfoBrowseBean> infoBrowseBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_INFOBROWSES) });
			if (cursor.getCount() != 0) {
				infoBrowseBeans = new ArrayList<InfoBrowseBean>();
				while (cursor.moveToNext()) {
					String healthActions = cursor.getString(cursor.getColumnIndex("Info_browse"));

					//对获取的数据进行处理
					if (!healthActions.isEmpty()) {
						
						String[] action = healthActions.split(JOINT);
					    InfoBrowseBean infoBrowseBean = new InfoBrowseBean();
						
						if(action[0].equals(NULLFORBEAN)){
							infoBrowseBean.setID("");
						}else{
							infoBrowseBean.setID(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							infoBrowseBean.setNAME("");
						}else{
							infoBrowseBean.setNAME(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							infoBrowseBean.setEN("");
						}else{
							infoBrowseBean.setEN(action[2]);
						}
						
						infoBrowseBean.setBT(action[3]);
						
						try {
							infoBrowseBean.setBD(Integer.valueOf(action[4]));
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
						if(action[5].equals(NULLFORBEAN)){
							infoBrowseBean.setICODE("");
						}else{
							infoBrowseBean.setICODE(action[5]);
						}

						infoBrowseBeans.add(infoBrowseBean);


					}


				}

			} else {
				infoBrowseBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		// Carousel poster records have five fields: SEQ, ID, NAME, TYPE and BT. Each is checked
		// against "NULL", including BT.
		List<CarouselPosterBean> carouselPosterBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_CAROUSELPOSTERBROWSES) });
			if (cursor.getCount() != 0) {
				carouselPosterBeans = new ArrayList<CarouselPosterBean>();
				while (cursor.moveToNext()) {
					String healthActions = cursor.getString(cursor.getColumnIndex("CarouselPoster_browse"));

					//对获取的数据进行处理
					if (!healthActions.isEmpty()) {
						
						String[] action = healthActions.split(JOINT);
					    CarouselPosterBean carouselPosterBean = new CarouselPosterBean();
						
						if(action[0].equals(NULLFORBEAN)){
							carouselPosterBean.setSEQ("");
						}else{
							carouselPosterBean.setSEQ(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							carouselPosterBean.setID("");
						}else{
							carouselPosterBean.setID(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							carouselPosterBean.setNAME("");
						}else{
							carouselPosterBean.setNAME(action[2]);
						}
						
						if(action[3].equals(NULLFORBEAN)){
							carouselPosterBean.setTYPE("");
						}else{
							carouselPosterBean.setTYPE(action[3]);
						}
						
						if(action[4].equals(NULLFORBEAN)){
							carouselPosterBean.setBT("");
						}else{
							carouselPosterBean.setBT(action[4]);
						}

						carouselPosterBeans.add(carouselPosterBean);


					}


				}

			} else {
				carouselPosterBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}
		
		// Upgrade records have five text fields: ANAME, PNAME, NOWVER, NEWVER and UT. Every one of
		// them is checked against "NULL".
		List<UpgradeBean> upgradeBeans = null;
		try {
			cursor = db.rawQuery("select * from useraction"
					+ " where UserID = ? and ActionType = ?", new String[] {
					currentUser, String.valueOf(ACTIONTYPE_APPUPGRADE) });
			if (cursor.getCount() != 0) {
				upgradeBeans = new ArrayList<UpgradeBean>();
				while (cursor.moveToNext()) {
					String upgradeActions = cursor.getString(cursor.getColumnIndex("App_Upgrade"));

					//对获取的数据进行处理
					if (!upgradeActions.isEmpty()) {
						
						String[] action = upgradeActions.split(JOINT);
					    UpgradeBean upgradeBean = new UpgradeBean();
						
						if(action[0].equals(NULLFORBEAN)){
							upgradeBean.setANAME("");
						}else{
							upgradeBean.setANAME(action[0]);
						}
						
						if(action[1].equals(NULLFORBEAN)){
							upgradeBean.setPNAME("");
						}else{
							upgradeBean.setPNAME(action[1]);
						}
						
						if(action[2].equals(NULLFORBEAN)){
							upgradeBean.setNOWVER("");
						}else{
							upgradeBean.setNOWVER(action[2]);
						}
						
						if(action[3].equals(NULLFORBEAN)){
							upgradeBean.setNEWVER("");
						}else{
							upgradeBean.setNEWVER(action[3]);
						}
						
						if(action[4].equals(NULLFORBEAN)){
							upgradeBean.setUT("");
						}else{
							upgradeBean.setUT(action[4]);
						}

						upgradeBeans.add(upgradeBean);


					}


				}

			} else {
				upgradeBeans = null;

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {

			if (cursor != null) {
				cursor.close();
			}

		}

		// Lists are attached as built, so any of them may be null when that action type had no
		// rows for this user.
		userActionBean.setOnlineTimeBeans(onlineTimeBeans);
		userActionBean.setLiveActionBeans(liveActionBeans);	
		userActionBean.setLookBackActionEntities(lookBackActionEntities);
		userActionBean.setVodActionBeans(vodActionBeans);
		userActionBean.setVodSearchBeans(vodSearchBeans);
		userActionBean.setTimeShiftingActionEntities(timeShiftingActionEntities);
		userActionBean.setEpgBrowseActionBeans(epgBrowseActionBeans);
		userActionBean.setEpgSearchBeans(epgSearchBeans);
		userActionBean.setLauncherBrowses(launcherBrowses);
		userActionBean.setAdBrowses(adBrowses);
		userActionBean.setHealthActionBeans(healthActionBeans);
		userActionBean.setHealthBrowseBeans(healthBrowseBeans);
		userActionBean.setDoctorBrowseBeans(doctorBrowseBeans);
		userActionBean.setInfoBrowseBeans(infoBrowseBeans);
		userActionBean.setCarouselPosterBeans(carouselPosterBeans);
		userActionBean.setUpgradeBeans(upgradeBeans);

		// The reads are committed and the database is closed before the bean is returned. The
		// beans hold copied strings, so they stay usable after the close.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();

		return userActionBean;
	}

	/**
	 * 删除用户行为信息
	 */
	public synchronized void deleteUserAction(String currentUser) {

		// Removes every useraction row for this user, covering all sixteen types and both pending
		// and completed online-time records.
		MyLog.ii(TAG, "调用删除用户行为,删除的用户"+currentUser);
		
		DBHelper helper = DBHelper.getInstance(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();

		// The delete goes by UserID only. Rows tagged with a different nowUser are untouched.
		db.execSQL("delete from useraction"
				+ " where UserID =?", new Object[] {

		currentUser });

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();

	}
    
	
	/**--------------------------CableInfo表相关操作--------------------------------------------------------------*/
	  /**
     * CableInfo表插入数据
     */
	 public synchronized void insertCableInfoAction(CableBean cableBean) {

		// A null bean is ignored without opening the database.
		if (cableBean != null) {

			DBHelper helper = DBHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();

			// Each reading field gets its own column, and the row is tagged with
			// UserManager.nowUser. No JOINT packing is used here, so nothing has to be split on
			// read.
			db.execSQL("insert into CableInfo(UserID,GT,DEVSN,FREQ,SS,SQ) values(?,?,?,?,?,?)",
					new Object[]{UserManager.nowUser, cableBean.getGT(),cableBean.getDEVSN(),cableBean.getFREQ(),
					cableBean.getSS(),cableBean.getSQ()});

				
			db.setTransactionSuccessful();

			db.endTransaction();

			db.close();

		}

	}
	 
		/**
		 * 获取上报服务器的CableInfo信息
		 */
		public  synchronized List<CableBean> getCableInfoFromDB(String currentUser) {
			// Returns null when the user has no CableInfo rows, and otherwise one bean per row in
			// cursor order. Each field is read by column name.
			List<CableBean> cableBeans = null;//所有CableInfo的列表
			DBHelper helper = DBHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			Cursor cursor = null;

			try {
				cursor = db.rawQuery("select * from CableInfo"
						+ " where UserID = ? ", new String[] {
						currentUser});
				// No catch block is present here: a failing query or read passes its exception to
				// the caller, and the transaction is left without being ended or closed.
				if (cursor.getCount() != 0) {//有数据操作
					cableBeans = new ArrayList<CableBean>();
					while (cursor.moveToNext()) {//遍历所有数据
						CableBean cableBean = new CableBean();//单个
						cableBean.setGT(cursor.getString(cursor.getColumnIndex("GT")));
						cableBean.setDEVSN(cursor.getString(cursor.getColumnIndex("DEVSN")));
						cableBean.setFREQ(cursor.getString(cursor.getColumnIndex("FREQ")));
						cableBean.setSS(cursor.getString(cursor.getColumnIndex("SS")));
						cableBean.setSQ(cursor.getString(cursor.getColumnIndex("SQ")));
						
						cableBeans.add(cableBean);//保存到列表中	
					}
				}				
			} finally {
				cursor.close();
				
			}
			// The reads are committed inside the transaction and the database is closed, so the
			// caller only receives plain beans.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
			return cableBeans;
		}
		
		  /**
	     * 删除CableInfo表中对应的用户行为信息
	     */
		public synchronized void deleteCableInfo(String currentUser) {

			// Clears every CableInfo row for the given user, even when there are none.
			DBHelper helper = DBHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();

			db.execSQL("delete from CableInfo"
					+ " where UserID =?", new Object[] {

			currentUser });

			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();

		}
	 
	 /**------------------------------------------------------------------------------------*/

		/**--------------------------EthInfo表相关操作--------------------------------------------------------------*/
		  /**
	     * EthInfo表插入数据
	     */

		 public synchronized void insertETHInfoAction(EthBean ethBean) {

			// Works the same way as the CableInfo insert, using the EthInfo columns GT, IP, AW,
			// TTL and BW. A null bean is skipped.
			if (ethBean != null) {

				DBHelper helper = DBHelper.getInstance(context);
				SQLiteDatabase db = helper.getWritableDatabase();
				db.beginTransaction();

				db.execSQL("insert into EthInfo(UserID,GT,IP,AW,TTL,BW) values(?,?,?,?,?,?)",
						new Object[]{UserManager.nowUser, ethBean.getGT(),ethBean.getIP(),ethBean.getAW(),
						ethBean.getTTL(),ethBean.getBW()});

					
				db.setTransactionSuccessful();

				db.endTransaction();

				db.close();

			}

		}
		 /**
		  * 获取上报服务器的EthInfo信息
		  */
			public  synchronized List<EthBean> getEthInfoFromDB(String currentUser) {
				// The list is named cableBeans but holds EthBean rows. It is null when the user
				// has no EthInfo rows.
				List<EthBean> cableBeans = null;//所有EthInfo的列表
				DBHelper helper = DBHelper.getInstance(context);
				SQLiteDatabase db = helper.getWritableDatabase();
				db.beginTransaction();
				Cursor cursor = null;

				try {
					cursor = db.rawQuery("select * from EthInfo"
							+ " where UserID = ? ", new String[] {
							currentUser});
					if (cursor.getCount() != 0) {//有数据操作
						cableBeans = new ArrayList<EthBean>();
						while (cursor.moveToNext()) {//遍历所有数据
							EthBean ethBean = new EthBean();//单个
							ethBean.setGT(cursor.getString(cursor.getColumnIndex("GT")));
							ethBean.setIP(cursor.getString(cursor.getColumnIndex("IP")));
							ethBean.setAW(cursor.getString(cursor.getColumnIndex("AW")));
							ethBean.setTTL(cursor.getString(cursor.getColumnIndex("TTL")));
							ethBean.setBW(cursor.getString(cursor.getColumnIndex("BW")));
							
							cableBeans.add(ethBean);//保存到列表中	
						}
					}				
				} finally {
					cursor.close();
					
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
				return cableBeans;
			}
			
			  /**
		     * 删除EthInfo表中对应的用户行为信息
		     */
			public synchronized void deleteEthInfo(String currentUser) {

				// Clears every EthInfo row for the given user inside one committed transaction.
				DBHelper helper = DBHelper.getInstance(context);
				SQLiteDatabase db = helper.getWritableDatabase();
				db.beginTransaction();

				db.execSQL("delete from EthInfo"
						+ " where UserID =?", new Object[] {

				currentUser });

				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();

			}
		 
		 /**------------------------------------------------------------------------------------*/

			/**--------------------------OpsInfo表相关操作--------------------------------------------------------------*/
			  /**
		     * OpsInfo表插入数据
		     */

			 public synchronized void insertOpsInfoAction(OpsBean opsBean) {

				// A null bean is ignored. Otherwise one OpsInfo row is written under
				// UserManager.nowUser.
				if (opsBean != null) {

					DBHelper helper = DBHelper.getInstance(context);
					SQLiteDatabase db = helper.getWritableDatabase();
					db.beginTransaction();

					// Seven reading fields are written to their own columns. DURATION goes in as
					// whatever getDURATION returns and is read back with getString.
					db.execSQL("insert into OpsInfo(UserID,NETTYPE,WIFISSID,SOURCETYPE,AVNAME,OPSCODE,OPSST,DURATION) values(?,?,?,?,?,?,?,?)",
							new Object[]{UserManager.nowUser, opsBean.getNETTYPE(),opsBean.getWIFISSID(),opsBean.getSOURCETYPE(),
							opsBean.getAVNAME(),opsBean.getOPSCODE(),opsBean.getOPSST(),opsBean.getDURATION()});

						
					db.setTransactionSuccessful();

					db.endTransaction();

					db.close();

				}

			}
			  /**
			   * 获取上报服务器的OpsInfo信息
			   */
				public  synchronized List<OpsBean> getOpsInfoFromDB(String currentUser) {
					// Returns null when the user has no OpsInfo rows, and otherwise one OpsBean
					// per row with every column read as text.
					List<OpsBean> opsBeans = null;//所有OpsInfo的列表
					DBHelper helper = DBHelper.getInstance(context);
					SQLiteDatabase db = helper.getWritableDatabase();
					db.beginTransaction();
					Cursor cursor = null;

					try {
						cursor = db.rawQuery("select * from OpsInfo"
								+ " where UserID = ? ", new String[] {
								currentUser});
						if (cursor.getCount() != 0) {//有数据操作
							opsBeans = new ArrayList<OpsBean>();//OpsBean列表
							while (cursor.moveToNext()) {//遍历所有数据
								OpsBean opsBean = new OpsBean();//创建OpsBean
								opsBean.setNETTYPE(cursor.getString(cursor.getColumnIndex("NETTYPE")));
								opsBean.setWIFISSID(cursor.getString(cursor.getColumnIndex("WIFISSID")));
								opsBean.setSOURCETYPE(cursor.getString(cursor.getColumnIndex("SOURCETYPE")));
								opsBean.setAVNAME(cursor.getString(cursor.getColumnIndex("AVNAME")));
								opsBean.setOPSCODE(cursor.getString(cursor.getColumnIndex("OPSCODE")));
								opsBean.setOPSST(cursor.getString(cursor.getColumnIndex("OPSST")));
								opsBean.setDURATION(cursor.getString(cursor.getColumnIndex("DURATION")));
								opsBeans.add(opsBean);
							}
						}				
					} finally {
						cursor.close();
						
					}
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();
					return opsBeans;
				}
				
				  /**
			     * 删除OpsInfo表中对应的用户行为信息
			     */
				public synchronized void deleteOpsInfo(String currentUser) {

					// Clears every OpsInfo row for the given user, matching the rows that
					// getOpsInfoFromDB returns for that same user.
					DBHelper helper = DBHelper.getInstance(context);
					SQLiteDatabase db = helper.getWritableDatabase();
					db.beginTransaction();

					db.execSQL("delete from OpsInfo"
							+ " where UserID =?", new Object[] {

					currentUser });

					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();

				}
			 
			 /**------------------------------------------------------------------------------------*/


	
}
