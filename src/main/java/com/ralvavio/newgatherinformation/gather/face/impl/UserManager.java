/*
 * Tracks one process-wide session (current user, start time T1, USER_TYPE) in static fields and
 * turns network, error and viewing events into local database rows that BusinessManager uploads
 * later or at once. Device information is the exception: it is built by prepareDeviceInfo and
 * uploaded directly. getInstance creates the single instance, which obtains ConfigManager and
 * BusinessManager. initUser and opsInit call initGather, which loads the collection settings into
 * icsConfig; until then the gather methods fall back to ConfigManager defaults. Those settings
 * decide whether each event is skipped (upload mode 0), stored, or stored and submitted straight
 * away (mode 3). changeUser starts a new session, while userLogOut, applicationExit and
 * userLogOutForService close one through saveT2.
 */
package com.ralvavio.newgatherinformation.gather.face.impl;

import android.content.Context;

import com.ralvavio.newgatherinformation.bean.ADBean;
import com.ralvavio.newgatherinformation.bean.CableBean;
import com.ralvavio.newgatherinformation.bean.CarouselPosterBean;
import com.ralvavio.newgatherinformation.bean.DeviceBean;
import com.ralvavio.newgatherinformation.bean.DoctorBrowseBean;
import com.ralvavio.newgatherinformation.bean.EpgBrowseActionBean;
import com.ralvavio.newgatherinformation.bean.EthBean;
import com.ralvavio.newgatherinformation.bean.HealthActionBean;
import com.ralvavio.newgatherinformation.bean.HealthBrowseBean;
import com.ralvavio.newgatherinformation.bean.IcsConfigBean;
import com.ralvavio.newgatherinformation.bean.InfoBrowseBean;
import com.ralvavio.newgatherinformation.bean.LauncherBean;
import com.ralvavio.newgatherinformation.bean.LiveActionBean;
import com.ralvavio.newgatherinformation.bean.LookBackActionEntity;
import com.ralvavio.newgatherinformation.bean.OpsBean;
import com.ralvavio.newgatherinformation.bean.PadFW;
import com.ralvavio.newgatherinformation.bean.PhoneFW;
import com.ralvavio.newgatherinformation.bean.SDBean;
import com.ralvavio.newgatherinformation.bean.SearchBean;
import com.ralvavio.newgatherinformation.bean.SmartDtvFW;
import com.ralvavio.newgatherinformation.bean.StbFW;
import com.ralvavio.newgatherinformation.bean.TimeShiftingActionEntity;
import com.ralvavio.newgatherinformation.bean.UpgradeBean;
import com.ralvavio.newgatherinformation.bean.VODActionBean;
import com.ralvavio.newgatherinformation.gather.db.DBManager;
import com.ralvavio.newgatherinformation.gather.face.IUserManager;
import com.ralvavio.newgatherinformation.gather.utils.DateUtils;
import com.ralvavio.newgatherinformation.gather.utils.DefaultGatherDeviceInfo;
import com.ralvavio.newgatherinformation.gather.utils.DefaultGatherNetInfo;
import com.ralvavio.newgatherinformation.gather.utils.GatherPreferenceUtil;
import com.ralvavio.newgatherinformation.gather.utils.IGatherDeviceInfo;
import com.ralvavio.newgatherinformation.gather.utils.IGatherNetInfo;
import com.ralvavio.newgatherinformation.gather.utils.MyLog;
import com.ralvavio.newgatherinformation.service.callback.IcsConfigCallBack;
import com.ralvavio.newgatherinformation.service.callback.UpLoadCallBack;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用 户 管 理 类
 */
public class UserManager implements IUserManager {

	private static final String TAG = "UserManager";
	// 用户类型
	public static int USER_TYPE = 0;

	//当前用户唯一标示
	public static String nowUser = "admin";
	// 用户进入时间
	public static String T1 = "";

	// 设备类型
	public static int DeviceType = -1;

	/**
	 * Context used for every DBManager, BusinessManager, preference and reader lookup in this
	 * class. It is the context passed to the first getInstance call, because later calls reuse the
	 * instance and ignore their argument.
	 */
	private Context context;

	// 配置
	private static ConfigManager configManager;
	// 业务管理类
	private static BusinessManager businessManager;

	// 采集设备信息接口

	private IGatherDeviceInfo gatherFace;

	// 采集网络信息接口

	private IGatherNetInfo gatherNetInfo;

	// 采集配置信息
	private IcsConfigBean icsConfig;
	
	/**
	 * The single instance, created under the class lock in getInstance; volatile makes that write
	 * visible to other threads.
	 */
	private static volatile UserManager mInstance;
	
	// 手机设备信息中附带的用户信息
	private String userMac = "";
	/**
	 * Filled only by insertSchame, together with userMac above. prepareDeviceInfo copies each one
	 * into PhoneFW only when it is non-empty, so the default empty string leaves the field unset.
	 */
	private String instanceCode = "";
	private String openId = "";
	private String mobile = "";
	
	/**
	 * configManager is static and is kept once created, while businessManager is fetched again on
	 * every construction. Both must exist before any init, gather or upload path runs, because
	 * those paths use them without checking.
	 */
	private UserManager(Context context) {
		this.context = context;
		if (null == configManager) {
			configManager = ConfigManager.getInstent(context);
		}
		businessManager = BusinessManager.getInstent(context);
	}
	
	/**
	 * Only the first call's context is used; every later call returns the same instance, which
	 * keeps that original context.
	 */
	public static synchronized UserManager getInstance(Context context){
		if(null==mInstance){
			mInstance = new UserManager(context);
		}
		return mInstance;
	}

	/** 业务初始化 */
	public void opsInit(String user, String tempt1, int type) {
		// 用户状态初始化
		USER_TYPE = type;
		// Restores a session after the service restarted. Unlike initUser, it takes the previous
		// T1 as given, writes no new start row, and passes false to initGather, so the config
		// request is not marked as the first one. A null or empty user becomes "admin".
		if (null != user && !user.isEmpty()) {
			nowUser = user;
		} else {
			nowUser = "admin";
		}
		// tempt1 is stored without checking; saveT2 later validates it with DateUtils.CheckTime
		// and deletes the session row if it is rejected.
		T1 = tempt1;
		// 进入用户
		MyLog.ii(TAG, "服务挂掉,恢复之前状态唯一标示:" + nowUser + "T1：" + tempt1);
		// 初始化Gather
		initGather(false);
	}

	/** 初始化用户及时间 */
	@Override
	public String initUser(String user, int userType, String N) {
		// 用户状态初始化
		USER_TYPE = userType;
		// Writes N to the same preference that changeN and gatherDeviceInfo also overwrite.
		GatherPreferenceUtil.setN(context, N);
		// A null or empty user falls back to "admin", the same rule opsInit and changeUser apply.
		if (null != user && !user.isEmpty()) {
			nowUser = user;
		} else {
			nowUser = "admin";
		}
		// 进入用户
		T1 = DateUtils.getTimeStr(DateUtils.getTime(), "yyyy-MM-dd HH:mm:ss");
		// T1 is the session start formatted as yyyy-MM-dd HH:mm:ss. The same string is inserted as
		// a kind-1 user-action row and returned, so the caller can pass it back later to
		// userLogOutForService or deleteUser.
		MyLog.ii(TAG, "初始化用户唯一标示:" + nowUser + "T1：" + T1);
		// 插入T1时间
		DBManager.getInstance(context).insertUserAction(1, T1);
		// 初始化Gather
		initGather(true);
		// The returned T1, paired with the user, is the key that saveT2 and deleteUser use to find
		// the session row.
		return T1;
	}

	@Override
	public void initSystmeTime(String time) {
	}

	/**
	 * 进入应用，初始化基本信息采集模块
	 */
	private void initGather(boolean isFirst) {
		// The properties are loaded from the assets file before the config request. If the file
		// cannot be opened, the IOException is only printed and getICSCONFIG still runs with
		// whatever configManager already holds.
		try {
			InputStream prop = context.getAssets().open(
					"gather_ics_config.properties");
			configManager.initConfig(prop);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// isFirst is true only when called from initUser. onSubject stores the received bean;
		// onFail and onExection store the defaults; onPrepare leaves icsConfig as it was. Until
		// one of these runs, the gather methods substitute defaults themselves.
		configManager.getICSCONFIG(isFirst, new IcsConfigCallBack() {
			@Override
			public void onPrepare(String result) {
			}

			@Override
			public void onSubject(IcsConfigBean icsConfigBean) {
				icsConfig = icsConfigBean;
			}

			@Override
			public void onFail(int errorno) {
				icsConfig = configManager.getDefaultInfo();
			}

			@Override
			public void onExection(Exception execption) {
				icsConfig = configManager.getDefaultInfo();
			}
		});
	}

	/** 用户切换时调用 */
	@Override
	public String changeUser(String user) {
		// Starts a new session for another user. It does not change USER_TYPE or the stored N and
		// does not reload the properties file. It also does not close the previous session, so a
		// caller that needs that session's T2 must close it first.
		if (null != user && !user.isEmpty()) {
			nowUser = user;
		} else {
			nowUser = "admin";
		}
		T1 = DateUtils.getTimeStr(DateUtils.getTime(), "yyyy-MM-dd HH:mm:ss");
		// Logs the raw argument, so a null user appears as null here even though nowUser has
		// become "admin".
		MyLog.ii(TAG, "更改用户————唯一标示：" + user + "   T1:" + T1);
		// 插入T1时间
		DBManager.getInstance(context).insertUserAction(1, T1);
		// 获取采集配置
		configManager.getICSCONFIG(false, new IcsConfigCallBack() {
			@Override
			public void onPrepare(String result) {
			}

			@Override
			public void onSubject(IcsConfigBean icsConfigBean) {
				icsConfig = icsConfigBean;
			}

			@Override
			public void onFail(int errorno) {
				icsConfig = configManager.getDefaultInfo();
			}

			@Override
			public void onExection(Exception execption) {
				icsConfig = configManager.getDefaultInfo();
			}
		});
		// Returns the new T1, just as initUser does, so the caller can keep it as the session key.
		return T1;
	}

	/** 设置设备类型 */
	public void setDeviceType(int deviceType) {
		// Stores the value in the static DeviceType, which stays -1 until this is called.
		DeviceType = deviceType;
	}

	/** 用户退出 */
	public void userLogOut(int type) {
	    // nowUser is copied first. Every callback below deletes rows for this copy, so a
	    // changeUser that runs before an upload finishes does not redirect the deletions to the
	    // new user.
	    final String olduser = nowUser;
		MyLog.ii(TAG, "用户退出   T1:" + T1);
		// Type 1 skips writing T2 here. Any other value closes the session at the current time
		// through saveT2; for example, type 0 with T1 set an hour earlier stores that pair.
		if (type != 1) {
			// 通过应用,来记录T2
			String nowTime = DateUtils.getTimeStr(DateUtils.getTime(),
					"yyyy-MM-dd HH:mm:ss");
			saveT2(olduser, T1,nowTime);
		}
		// //////用户登录行为上传
		BusinessManager.getInstent(context).UserActionUpLoad(
				new UpLoadCallBack() {

					@Override
					public void onPrepare(String result) {
					}

					@Override
					public void onSuccess(String uid) {
						// The login-action rows are deleted on success, failure and exception
						// alike, so a failed upload is not retried from local data.
						DBManager.getInstance(context).deleteUserAction(olduser);
					}

					@Override
					public void onFail(int errorno) {
						DBManager.getInstance(context).deleteUserAction(olduser);
					}

					@Override
					public void onExection(Exception execption) {
						DBManager.getInstance(context).deleteUserAction(olduser);
					}
					
				}, olduser);
		// ////// 用户网络信息上传
		BusinessManager.getInstent(context).NetInfoUpLoad(
				new UpLoadCallBack() {

					@Override
					public void onPrepare(String result) {
					}

					@Override
					public void onSuccess(String uid) {
						// portal_netType is read when the callback runs, not when the upload
						// started. Only CABLE and ETH select a table to clear; any other value
						// just logs and leaves the rows in place.
						if (ConfigManager.portal_netType.equals("CABLE")) {
							DBManager.getInstance(context).deleteCableInfo(olduser);
						} else if (ConfigManager.portal_netType.equals("ETH")) {
							DBManager.getInstance(context).deleteEthInfo(olduser);
						} else {
							MyLog.ee(TAG,"Without the network type  "+ConfigManager.portal_netType);
						}
					}

					@Override
					public void onFail(int errorno) {
						if (ConfigManager.portal_netType.equals("CABLE")) {
							DBManager.getInstance(context).deleteCableInfo(olduser);
						} else if (ConfigManager.portal_netType.equals("ETH")) {
							DBManager.getInstance(context).deleteEthInfo(olduser);
						} else {
							MyLog.ee(TAG,"Without the network type  "+ConfigManager.portal_netType);
						}
					}

					@Override
					public void onExection(Exception execption) {
						if (ConfigManager.portal_netType.equals("CABLE")) {
							DBManager.getInstance(context).deleteCableInfo(olduser);
						} else if (ConfigManager.portal_netType.equals("ETH")) {
							DBManager.getInstance(context).deleteEthInfo(olduser);
						} else {
							MyLog.ee(TAG,"Without the network type  "+ConfigManager.portal_netType);
						}
					}
				}, olduser);
		// ////// 用户错误信息上传
		BusinessManager.getInstent(context).OpsInfoUpLoad(
				new UpLoadCallBack() {

					@Override
					public void onPrepare(String result) {
					}

					@Override
					public void onSuccess(String uid) {
						// As with the two uploads above, the error rows for the old user are
						// removed whatever the outcome.
						DBManager.getInstance(context).deleteOpsInfo(olduser);
					}

					@Override
					public void onFail(int errorno) {
						DBManager.getInstance(context).deleteOpsInfo(olduser);
					}

					@Override
					public void onExection(Exception execption) {
						DBManager.getInstance(context).deleteOpsInfo(olduser);
					}
				}, olduser);
	}

	/** 应用退出 */
	public void applicationExit() {
		// An empty T1 means no session has started: it is "" until initUser, opsInit, changeUser
		// or amendT1 sets it, so nothing is closed in that case.
		if (!T1.isEmpty()) {
			String nowTime = DateUtils.getTimeStr(DateUtils.getTime(),
					"yyyy-MM-dd HH:mm:ss");
			// Uses the current nowUser and T1 rather than a copy, unlike userLogOut.
			saveT2(nowUser, T1, nowTime);
		}
	}

	/**
	 * 用户退出(service挂掉)时记录T2
	 */
	public void userLogOutForService(String user, String t1, String t2) {
		// 变更T2，表示离开时间
		saveT2(user, t1, t2);

	}

	/**
	 * 设置配置更新监听
	 */
	public void setChangeConfigListener(
			ConfigManager.ChangeConfigListener changeConfigListener) {
		// Forwards to the shared static ConfigManager, so the listener is held there and stays in
		// place however this manager is reached.
		configManager.setChangeConfigListener(changeConfigListener);
	}
	
	
	/**
	 * 保存T2时间
	 * @param olduser
	 * @param t1
	 * @param t2
	 */
    private void saveT2(String olduser ,String t1,String t2){
		// A pair is saved only when both times pass CheckTime and t2 is strictly later than t1. In
		// every other case, the session row keyed by user and t1 is deleted instead. Example: t1
		// and t2 both valid and equal give equal getTimeLong values, not greater, so the row is
		// deleted.
		if (DateUtils.CheckTime(t1)) {
			if (DateUtils.CheckTime(t2)) {
				if(DateUtils.getTimeLong(t2, "yyyy-MM-dd HH:mm:ss")>DateUtils.getTimeLong(t1, "yyyy-MM-dd HH:mm:ss")){
					DBManager.getInstance(context).saveT2(olduser, t1,t2);
				}else{
					// 当T2不大于T1时，直接删除
					DBManager.getInstance(context).deleteUser(olduser, t1);
					MyLog.ii(TAG, "保存T2失败，t2小于t1");
				}
			} else {
				// 当发现时间异常时，直接进行删除
				DBManager.getInstance(context).deleteUser(olduser, t1);
				MyLog.ii(TAG, "保存T2失败，t2小于2015年");
			}
		} else {
			// 当发现时间异常时，直接进行删除
			DBManager.getInstance(context).deleteUser(olduser, t1);
			MyLog.ii(TAG, "保存T2失败，t1小于2015年");
		}
    }

	/**
	 * 删除用户记录
	 * @param user
	 * @param t1
	 */
	public void deleteUser(String user, String t1) {
		// Removes the session row that matches both user and t1; this is the same DBManager call
		// saveT2 makes when it rejects a pair.
		DBManager.getInstance(context).deleteUser(user, t1);

	}
	
	public void changeN(String N){
		// Overwrites the same preference that initUser and gatherDeviceInfo set.
		GatherPreferenceUtil.setN(context, N);
	}
	
	public void amendT1(String T){
		// Replaces the session start in memory only; no row is written or changed. Later saveT2
		// and applicationExit calls pass this new value to DBManager.
		T1 = T;
	}
	
	public void insertSchame(String userMac,String instanceCode,String openId,String mobile){
		// Values are stored as given, null included; prepareDeviceInfo treats null and empty the
		// same way and skips them.
		this.userMac = userMac;
		this.instanceCode = instanceCode;
		this.openId = openId;
		this.mobile = mobile;
	}


	/**
	 * 采集并上传设备信息
	 */
	@Override
	public void gatherDeviceInfo(String gatherType, String N) {
		// Switches the session to device mode. USER_TYPE becomes 1, and nowUser becomes the
		// address returned by IGatherDeviceInfo.getLocalMacAddress(), replacing any logged-in user
		// for later uploads.
		GatherPreferenceUtil.setN(context, N);
		USER_TYPE = 1;
		nowUser = IGatherDeviceInfo.getLocalMacAddress();
		// The bean is built synchronously by prepareDeviceInfo with mode true, so devtype 11
		// includes PhoneFW. All four callbacks are empty, so the upload outcome is neither stored
		// nor retried.
		businessManager.DevInfoUpLoad(new UpLoadCallBack() {
			
			@Override
			public void onSuccess(String uid) {
			}
			
			@Override
			public void onPrepare(String result) {
			}
			
			@Override
			public void onFail(int errorno) {
			}
			
			@Override
			public void onExection(Exception execption) {
			}
		}, prepareDeviceInfo(true, gatherType));
	}

	/*-------------------------------------------提交采集信息----------------------------------------------*/

	/** 采集设备信息 */
	@Override
	public DeviceBean prepareDeviceInfo(Boolean mode, String gatherType) {
		// The reader is created lazily. A custom reader set through setDevicesCustomGather before
		// this point is used instead, and the default is then never created.
		if (null == gatherFace) {
			gatherFace = DefaultGatherDeviceInfo.getInstance(context);
		}
		StbFW stbFW = null;
		PadFW padFW = null;
		PhoneFW phoneFW = null;
		SmartDtvFW smartDtvFW = null;
		DeviceBean deviceBean = new DeviceBean();
		// 采集相关
		SDBean sDBean = new SDBean();
		sDBean.setOSTYPE(gatherFace.getOSTYPE());
		sDBean.setOSVER(gatherFace.getOSVER());
		sDBean.setSWVER(gatherFace.getSWVER());
		sDBean.setNETTYPE(gatherFace.getNETTYPE());
		sDBean.setOP(gatherFace.getOP());
		sDBean.setLOCATION(gatherFace.getLOCATION());
		sDBean.setIP(gatherFace.getIP());
		// The SDBean is filled for every device type, unknown ones included. It gets its own GT
		// time, taken separately from the GT stored in the base FW bean.
		sDBean.setGT(DateUtils.getTimeStr(DateUtils.getTime(),
				"yyyy-MM-dd HH:mm:ss"));

		// 基础信息
		switch (Integer.valueOf(ConfigManager.portal_devtype)) {
		// portal_devtype is parsed as an integer, so a non-numeric value throws
		// NumberFormatException out of this method. 1 and 2 build StbFW, 3 builds SmartDtvFW, 11
		// builds PhoneFW and 21 builds PadFW. Any other number leaves the base FW unset and
		// returns only the SDBean.
		case 1:
		case 2:
			// The set-top fields match the SmartDtvFW branch below except that SmartDtvFW also
			// records RES.
			stbFW = new StbFW();
			stbFW.setMANU(gatherFace.getMANU());
			stbFW.setMODEL(gatherFace.getModel());
			stbFW.setTRAM(gatherFace.getTRAM());
			stbFW.setTFLASH(gatherFace.getTFLASH());
			stbFW.setSDCARD(gatherFace.getSDCARD());
			stbFW.setWIFIMAC(gatherFace.getWIFIMAC());
			stbFW.setMID(gatherFace.getMID());
			stbFW.setASD(gatherFace.getASD());
			stbFW.setARAM(gatherFace.getARAM());
			stbFW.setAFLASH(gatherFace.getAFLASH());
			stbFW.setGT(DateUtils.getTimeStr(DateUtils.getTime(),
					"yyyy-MM-dd HH:mm:ss"));

			// 扩展信息
			stbFW.setCHIPID(gatherFace.getCHIPID());
			stbFW.setDEVSN(gatherFace.getDEVSN());
			stbFW.setSCSN(gatherFace.getSCSN());
			stbFW.setHWVER(gatherFace.getHWVER());
			stbFW.setINID(gatherFace.getINID());
			stbFW.setETHMAC(gatherFace.getEthMac());
			stbFW.setCMMAC(gatherFace.getCMMAC());
			stbFW.setWIFISSID(gatherFace.getWIFISSID());
			stbFW.setWSTR(gatherFace.getWSTR());
			deviceBean.setBaseFW(stbFW);
			break;
		case 3:
			smartDtvFW = new SmartDtvFW();
			smartDtvFW.setMANU(gatherFace.getMANU());
			smartDtvFW.setMODEL(gatherFace.getModel());
			smartDtvFW.setTRAM(gatherFace.getTRAM());
			smartDtvFW.setTFLASH(gatherFace.getTFLASH());
			smartDtvFW.setSDCARD(gatherFace.getSDCARD());
			smartDtvFW.setWIFIMAC(gatherFace.getWIFIMAC());
			smartDtvFW.setMID(gatherFace.getMID());
			smartDtvFW.setASD(gatherFace.getASD());
			smartDtvFW.setARAM(gatherFace.getARAM());
			smartDtvFW.setAFLASH(gatherFace.getAFLASH());
			smartDtvFW.setGT(DateUtils.getTimeStr(DateUtils.getTime(),
					"yyyy-MM-dd HH:mm:ss"));
			// 扩展信息
			smartDtvFW.setCHIPID(gatherFace.getCHIPID());
			smartDtvFW.setDEVSN(gatherFace.getDEVSN());
			smartDtvFW.setSCSN(gatherFace.getSCSN());
			smartDtvFW.setHWVER(gatherFace.getHWVER());
			smartDtvFW.setINID(gatherFace.getINID());
			smartDtvFW.setETHMAC(gatherFace.getEthMac());
			smartDtvFW.setCMMAC(gatherFace.getCMMAC());
			smartDtvFW.setWIFISSID(gatherFace.getWIFISSID());
			smartDtvFW.setRES(gatherFace.getRES());
			smartDtvFW.setWSTR(gatherFace.getWSTR());
			deviceBean.setBaseFW(smartDtvFW);
			break;
		case 11:
			// mode is a Boolean and is unboxed here, so it must be non-null when devtype is 11.
			// With mode false, no PhoneFW is attached; GTTYPE still goes onto the SDBean in both
			// cases.
			if (mode) {
				phoneFW = new PhoneFW();
				phoneFW.setMANU(gatherFace.getMANU());
				phoneFW.setMODEL(gatherFace.getModel());
				phoneFW.setTRAM(gatherFace.getTRAM());
				phoneFW.setWIFIMAC(gatherFace.getWIFIMAC());
				phoneFW.setWIFISSID(gatherFace.getWIFISSID());
				phoneFW.setGT(DateUtils.getTimeStr(DateUtils.getTime(),
						"yyyy-MM-dd HH:mm:ss"));
				phoneFW.setRES(gatherFace.getRES());
				phoneFW.setGTTYPE(gatherType);
				if(userMac!=null&&!userMac.isEmpty()){
					phoneFW.setUSERMAC(userMac);
				}
				if(instanceCode!=null&&!instanceCode.isEmpty()){
					phoneFW.setINSTANCECODE(instanceCode);
				}
				if(openId!=null&&!openId.isEmpty()){
					phoneFW.setOPENID(openId);
				}
				if(mobile!=null&&!mobile.isEmpty()){
					phoneFW.setMOBILE(mobile);
				}
				deviceBean.setBaseFW(phoneFW);
			}
			sDBean.setGTTYPE(gatherType);
			break;
		case 21:
			padFW = new PadFW();
			padFW.setMANU(gatherFace.getMANU());
			padFW.setMODEL(gatherFace.getModel());
			padFW.setTRAM(gatherFace.getTRAM());
			padFW.setTFLASH(gatherFace.getTFLASH());
			padFW.setSDCARD(gatherFace.getSDCARD());
			padFW.setWIFIMAC(gatherFace.getWIFIMAC());
			padFW.setMID(gatherFace.getMID());
			padFW.setASD(gatherFace.getASD());
			padFW.setARAM(gatherFace.getARAM());
			padFW.setAFLASH(gatherFace.getAFLASH());
			padFW.setGT(DateUtils.getTimeStr(DateUtils.getTime(),
					"yyyy-MM-dd HH:mm:ss"));
			// The pad is the only type that records IMEI and the two camera values, and it carries
			// none of the extended fields such as CHIPID or DEVSN.
			padFW.setIMEI(gatherFace.getIMEI());
			padFW.setRES(gatherFace.getRES());
			padFW.setFCAMR(gatherFace.getFCAMR());
			padFW.setBCAMR(gatherFace.getBCAMR());
			deviceBean.setBaseFW(padFW);
			break;
		default:
			break;
		}
		deviceBean.setSdBean(sDBean);
		return deviceBean;
	}

	/**
	 *  采集网络信息
	 */
	@Override
	public void gatherNetInfo() {
		// A missing config or a missing net section replaces the whole icsConfig with defaults.
		// This also resets the other sections for every later gather call.
		if(null == icsConfig||null==icsConfig.getSettingNetInfoBean()){
			icsConfig = configManager.getDefaultInfo();
		}
		// 上传模式 0 表示不采集，3 表示立即上传
		if (icsConfig.getSettingNetInfoBean().getUploadMode()!= 0) {
			// Mode 0 skips collection; any other mode stores a row, and mode 3 also calls
			// SubmitUpLoad with code 1 for the current user. Example: mode 1 stores the cable row
			// and leaves sending to a later upload.
			if (ConfigManager.portal_netType.equals("CABLE")) {
				// 有线电视网络
				CableBean cableBean = getCableInfo();
				// The cable reading and its insert both run on the caller's thread, before this
				// method returns.
				DBManager.getInstance(context).insertCableInfoAction(cableBean);
				if (icsConfig.getSettingNetInfoBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(1, nowUser);
				}
			}else if(ConfigManager.portal_netType.equals("ETH")){
				// 以太网
				new Thread(){
					// The Ethernet reading runs on its own thread, so gatherNetInfo returns before
					// the row is stored. icsConfig and nowUser are read when the thread runs, so
					// they reflect any change made in between.
					public void run() {
						EthBean ethBean = getEthInfo();
						DBManager.getInstance(context).insertETHInfoAction(ethBean);
						if (icsConfig.getSettingNetInfoBean().getUploadMode() == 3) {
							BusinessManager.getInstent(context).SubmitUpLoad(1, nowUser);
						}
					};
				}.start();
			}else{
				MyLog.ee(TAG,"Without the network type  "+ConfigManager.portal_netType);
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect the network information");
		}
	}

	/**
	 * Shares the lazily created gatherNetInfo with getEthInfo; a custom reader set through
	 * setNetInfoGather takes its place.
	 */
	private CableBean getCableInfo() {
		if (null == gatherNetInfo) {
			gatherNetInfo = DefaultGatherNetInfo.getInstance(context);
		}
		CableBean cableInfo = new CableBean();
		cableInfo.setGT(DateUtils.getTimeStr(DateUtils.getTime(),
				"yyyy-MM-dd HH:mm:ss"));
		cableInfo.setDEVSN(gatherNetInfo.getDEVSN());
		cableInfo.setFREQ(gatherNetInfo.getFREQ());
		cableInfo.setSS(gatherNetInfo.getSS());
		cableInfo.setSQ(gatherNetInfo.getSQ());
		return cableInfo;
	}
	
	/**
	 * Uses the same lazy reader as getCableInfo, but is called from the worker thread started in
	 * gatherNetInfo.
	 */
	private EthBean getEthInfo() {
		if (null == gatherNetInfo) {
			gatherNetInfo = DefaultGatherNetInfo.getInstance(context);
		}
		EthBean ethBean = new EthBean();
		ethBean.setGT(DateUtils.getTimeStr(DateUtils.getTime(),
				"yyyy-MM-dd HH:mm:ss"));
		ethBean.setIP(gatherNetInfo.getIP());
		ethBean.setAW(gatherNetInfo.getAW());
		ethBean.setTTL(gatherNetInfo.getTTL());
		ethBean.setBW(gatherNetInfo.getBW());
		return ethBean;
	}

	/**
	 * 采集错误信息
	 * @param opsbean
	 */
	@Override
	public void gatherOpsInfo(OpsBean opsbean) {
		// Checks the ops section and falls back to defaults the same way the other gather methods
		// do.
		if (null == icsConfig||null==icsConfig.getSettingOpsInfoBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		// The passed bean gets the trimmed network type and the Wi-Fi SSID before the mode check,
		// so it is modified even when mode 0 discards it.
		opsbean.setNETTYPE(ConfigManager.portal_netType.trim());
		if (null == gatherFace) {
			gatherFace = DefaultGatherDeviceInfo.getInstance(context);
		}
		opsbean.setWIFISSID(gatherFace.getWIFISSID());
		// With mode 3, the row is submitted with code 2 right after the insert; network uses 1 and
		// user actions use 4.
		if (icsConfig.getSettingOpsInfoBean().getUploadMode() != 0) {
			DBManager.getInstance(context).insertOpsInfoAction(opsbean);
			if (icsConfig.getSettingOpsInfoBean().getUploadMode() == 3) {
				BusinessManager.getInstent(context).SubmitUpLoad(2, nowUser);
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect the error information");
		}
	}

	/*-------------------------------------------采集用户行为----------------------------------------------*/
	
	/**
	 * 采集直播切换
	 * 
	 * @param liveActionBean
	 */
	@Override
	public void gatherLiveEnd(LiveActionBean liveActionBean) {
		// Every user-action method below reads the user-action section: a missing config or
		// section swaps in defaults, mode 0 only logs, and mode 3 also submits with code 4 after
		// storing.
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// A record is kept only if SWT is present and passes CheckTime, and DURATION is
			// non-zero and strictly above PlayMinDuration. Example: with a minimum of 10, DURATION
			// 10 is dropped and 11 is kept.
			if (liveActionBean.getSWT() != null
					&& !liveActionBean.getSWT().isEmpty()
					&& DateUtils.CheckTime(liveActionBean.getSWT())
					&& liveActionBean.getDURATION()!=0&&liveActionBean.getDURATION()>icsConfig.getSettingUserActionBean().getPlayMinDuration()) {
				// Fields are joined with the literal "gather" in a fixed order for each record
				// kind. The kind code passed to insertUserAction (2 here) tells the kinds apart,
				// so a layout and its code have to change together.
				String swhbean = liveActionBean.getSID() + "gather"
						+ liveActionBean.getCHNAME() + "gather"
						+ liveActionBean.getEVENTNAME() + "gather"
						+ liveActionBean.getSWT() + "gather"
						+ liveActionBean.getDURATION() + "gather"
						+ liveActionBean.getED() + "gather"
						+ liveActionBean.getEST() + "gather"
						+ liveActionBean.getTRACKID() + "gather"
						+ liveActionBean.getTRACKNAME() + "gather"
						+ liveActionBean.getEN();
				DBManager.getInstance(context).insertUserAction(
						2, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}
	}

	/**
	 * 采集回看切换
	 * 
	 * @param actionBean
	 */
	@Override
	public void gatherLookBackEnd(LookBackActionEntity actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Same gate as the live record; DURATION passes through Integer.valueOf before it is
			// compared with PlayMinDuration.
			if (actionBean.getSWT() != null
					&& !actionBean.getSWT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getSWT())
					&& actionBean.getDURATION()!= 0 && Integer.valueOf(actionBean.getDURATION())>icsConfig.getSettingUserActionBean().getPlayMinDuration()) {
				// Kind 3 record with twelve fields; the order differs from live, starting with
				// ENUM and EVENTNAME and placing SWT eighth.
				String swhbean = actionBean.getENUM() + "gather"
						+ actionBean.getEVENTNAME() + "gather"
						+ actionBean.getEID() + "gather" + actionBean.getSID()
						+ "gather" + actionBean.getCHNAME() + "gather"
						+ actionBean.getED() + "gather" + actionBean.getEST()
						+ "gather" + actionBean.getSWT() + "gather"
						+ actionBean.getDURATION() + "gather"
						+ actionBean.getTRACKID() + "gather"
						+ actionBean.getTRACKNAME() + "gather"
						+ actionBean.getEN();
				DBManager.getInstance(context).insertUserAction(
						3, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}
	}

	/**
	 * 点播事件
	 * 
	 * @param actionBean
	 */
	@Override
	public void gatherVODEnd(VODActionBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			if (actionBean.getSWT() != null
					&& !actionBean.getSWT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getSWT())
					&&actionBean.getDURATION()!=0&&Integer.valueOf(actionBean.getDURATION())>icsConfig.getSettingUserActionBean().getPlayMinDuration()) {
				// Kind 4 record with twelve fields, starting with the program ID and ending with
				// EN.
				String swhbean = actionBean.getPID() + "gather"
						+ actionBean.getPROGNT() + "gather"
						+ actionBean.getPROGNAME() + "gather"
						+ actionBean.getSWT() + "gather"
						+ actionBean.getDURATION() + "gather"
						+ actionBean.getBID() + "gather" + actionBean.getBNAME()
						+ "gather" + actionBean.getTYPE() + "gather"
						+ actionBean.getCLASS() + "gather"
						+ actionBean.getTRACKID() + "gather"
						+ actionBean.getTRACKNAME() + "gather"
						+ actionBean.getEN();
				DBManager.getInstance(context).insertUserAction(
						4, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}
	}

	/**
	 * 点播搜索统计
	 * 
	 * @param searchBean
	 */
	@Override
	public void gatherVodSearch(SearchBean searchBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Searches carry no duration, so only the ST time is checked before storing.
			if (searchBean.getST() != null
					&& !searchBean.getST().isEmpty()
					&& DateUtils.CheckTime(searchBean.getST())) {
				// Kind 5 holds two fields; for example, SK "news" gives "newsgather" followed by
				// the ST text.
				String swhbean = searchBean.getSK() + "gather"
						+ searchBean.getST();
				DBManager.getInstance(context).insertUserAction(
						5, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}	
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}
	}

	/**
	 * 时移事件
	 * 
	 * @param actionBean
	 */
	@Override
	public void gatherTimeShiftingEnd(TimeShiftingActionEntity actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			if (actionBean.getSWT() != null
					&& !actionBean.getSWT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getSWT())
					&& actionBean.getDURATION()!= 0 && Integer.valueOf(actionBean.getDURATION())>icsConfig.getSettingUserActionBean().getPlayMinDuration()) {
				// Kind 6 holds five fields and, unlike the live record, has no track or EN values.
				String swhbean = actionBean.getSID() + "gather"
						+ actionBean.getCHNAME() + "gather"
						+ actionBean.getEVENTNAME() + "gather"
						+ actionBean.getSWT() + "gather"
						+ actionBean.getDURATION();
				DBManager.getInstance(context).insertUserAction(
						6, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}
	}

	/**
	 * 健康视频事件
	 * 
	 * @param actionBean
	 */
	@Override
	public void gatherHealthEnd(HealthActionBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			if (actionBean.getSWT() != null
					&& !actionBean.getSWT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getSWT())
					&& actionBean.getDURATION() != 0 && Integer.valueOf(actionBean.getDURATION())>icsConfig.getSettingUserActionBean().getPlayMinDuration()) {
				// Kind 11 record with seven fields; its duration gate is the same one the other
				// playback events use.
				String swhbean = actionBean.getHPID() + "gather"
						+ actionBean.getTRACKID() + "gather"
						+ actionBean.getTRACKNAME() + "gather"
						+ actionBean.getEN() + "gather" + actionBean.getNAME()
						+ "gather" + actionBean.getSWT() + "gather"
						+ actionBean.getDURATION();
				DBManager.getInstance(context).insertUserAction(
						11, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}
	}

	/**
	 * 节目预告浏览统计
	 * 
	 * @param actionBean
	 */
	@Override
	public void gatherEpgBrowse(EpgBrowseActionBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Browsing is gated on BT and on BD against BrowserMinDuration, not PlayMinDuration;
			// for example, BD 3 with a minimum of 5 is dropped.
			if (actionBean.getBT() != null
					&& !actionBean.getBT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getBT())
					&&actionBean.getBD()!=0&&Integer.valueOf(actionBean.getBD())>icsConfig.getSettingUserActionBean().getBrowserMinDuration()
					) {
				// Kind 7, with the browse time BT placed last after the duration BD.
				String swhbean = actionBean.getSTYPE() + "gather"
						+ actionBean.getSNAME() + "gather"
						+ actionBean.getETRANGE() + "gather"
						+ actionBean.getBD() + "gather" + actionBean.getBT();
				DBManager.getInstance(context).insertUserAction(
						7, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}
	}

	/**
	 * 节目预告搜索统计
	 * 
	 * @param actionBean
	 */
	@Override
	public void gatherEpgSearch(SearchBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			if (actionBean.getST() != null
					&& !actionBean.getST().isEmpty()
					&& DateUtils.CheckTime(actionBean.getST())) {
				// Same two-field layout as the on-demand search, but stored as kind 8, so the two
				// searches stay apart.
				String swhbean = actionBean.getSK() + "gather"
						+ actionBean.getST();
				DBManager.getInstance(context).insertUserAction(
						8, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}
	}

	/**
	 * 门户栏目点击事件统计
	 * @param actionBean
	 */
	@Override
	public void gatherLauncherBrowses(LauncherBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Only SWT is checked; DURATION is stored as given, even when it is zero, and the
			// record is kind 9.
			if (actionBean.getSWT() != null
					&& !actionBean.getSWT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getSWT())) {
				String swhbean = actionBean.getACTIONNAME() + "gather"
						+ actionBean.getSWT() + "gather"
						+ actionBean.getDURATION() + "gather"
						+ actionBean.getANAME();
				DBManager.getInstance(context).insertUserAction(
						9, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}		
	}

	/**
	 * 轮播海报点击记录 
	 * @param actionBean
	 */
	@Override
	public void gatherCarouselPosterBrowses(CarouselPosterBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Kind 15, gated only on a valid BT, which is stored last after SEQ, ID, NAME and
			// TYPE.
			if (actionBean.getBT() != null
					&& !actionBean.getBT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getBT())) {
				String swhbean = actionBean.getSEQ() + "gather"
						+ actionBean.getID() + "gather"
						+ actionBean.getNAME() + "gather"
						+ actionBean.getTYPE() + "gather" + actionBean.getBT();
				DBManager.getInstance(context).insertUserAction(
						15, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}	
	}

	/**
	 * 广告点击量记录 
	 * @param actionBean
	 */
	@Override
	public void gatherAdBrowses(ADBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Kind 10: the ad time ADT is the only field checked, and DURATION is stored
			// unchecked.
			if (actionBean.getADT() != null
					&& !actionBean.getADT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getADT())) {
				String swhbean = actionBean.getAID() + "gather"
						+ actionBean.getADAREA() + "gather"
						+ actionBean.getDURATION() + "gather"
						+ actionBean.getADT();
				DBManager.getInstance(context).insertUserAction(
						10, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}	
	}

	/**
	 * 健康信息访问记录 
	 * @param actionBean
	 */
	@Override
	public void gatherHealthBrowses(HealthBrowseBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Kind 12; BT is checked and placed third, before ICODE.
			if (actionBean.getBT() != null
					&& !actionBean.getBT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getBT())) {
				String swhbean = actionBean.getID() + "gather"
						+ actionBean.getNAME() + "gather" + actionBean.getBT()
						+ "gather" + actionBean.getICODE();
				DBManager.getInstance(context).insertUserAction(
						12, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {					
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}	
	}

	/**
	 * 医生信息访问记录 
	 * @param actionBean
	 */
	@Override
	public void gatherDoctorBrowses(DoctorBrowseBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Kind 13, with seven fields that end with BT and ICODE.
			if (actionBean.getBT() != null
					&& !actionBean.getBT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getBT())) {
				String swhbean = actionBean.getID() + "gather"
						+ actionBean.getNAME() + "gather"
						+ actionBean.getHNAME() + "gather"
						+ actionBean.getDNAME() + "gather" + actionBean.getEN()
						+ "gather" + actionBean.getBT() + "gather"
						+ actionBean.getICODE();
				DBManager.getInstance(context).insertUserAction(
						13, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}	
	}

	/**
	 * 资讯信息访问统计 
	 * @param actionBean
	 */
	@Override
	public void gatherInfoBrowses(InfoBrowseBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Kind 14 uses the browse gate, BD above BrowserMinDuration, like the programme-guide
			// browse.
			if (actionBean.getBT() != null
					&& !actionBean.getBT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getBT())
					&&actionBean.getBD()!=0&&actionBean.getBD()>icsConfig.getSettingUserActionBean().getBrowserMinDuration()) {
				String swhbean = actionBean.getID() + "gather"
						+ actionBean.getNAME() + "gather" + actionBean.getEN()
						+ "gather" + actionBean.getBT() + "gather"
						+ actionBean.getBD() + "gather" + actionBean.getICODE();
				DBManager.getInstance(context).insertUserAction(
						14, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}	
	}

	/**
	 * 应用更新统计 
	 * @param actionBean
	 */
	@Override
	public void gatherAppUpgrade(UpgradeBean actionBean) {
		if (null == icsConfig||null==icsConfig.getSettingUserActionBean()) {
			icsConfig = configManager.getDefaultInfo();
		}
		if (icsConfig.getSettingUserActionBean().getUploadMode() != 0) {
			// Kind 16, gated on UT; the current and new version strings are stored in that order
			// before UT.
			if (actionBean.getUT() != null
					&& !actionBean.getUT().isEmpty()
					&& DateUtils.CheckTime(actionBean.getUT())) {
				String swhbean = actionBean.getANAME() + "gather"
						+ actionBean.getPNAME() + "gather"
						+ actionBean.getNOWVER() + "gather"
						+ actionBean.getNEWVER() + "gather" + actionBean.getUT();
				DBManager.getInstance(context).insertUserAction(
						16, swhbean);
				if (icsConfig.getSettingUserActionBean().getUploadMode() == 3) {
					BusinessManager.getInstent(context).SubmitUpLoad(4, nowUser);
				}
			}
		} else {
			MyLog.ee(TAG,"Don't need to collect user information behavior");
		}	
	}
	
	/**
	 * 定制设备信息采集
	 *  
	 * @param gatherFace
	 */
	@Override
	public void setDevicesCustomGather(IGatherDeviceInfo gatherFace) {
		// The custom reader receives this manager's context through its context field and then
		// replaces the default for every later prepareDeviceInfo and gatherOpsInfo call.
		gatherFace.context = context;
		this.gatherFace = gatherFace;
	}
	
	/**
	 * 定制网络信息采集
	 * @param gatherNetInfo
	 */
	@Override
	public void setNetInfoGather(IGatherNetInfo gatherNetInfo) {
		// Likewise, the network reader receives the context and serves every later getCableInfo
		// and getEthInfo call.
		gatherNetInfo.context = context;
		this.gatherNetInfo = gatherNetInfo;
	}

}
