/*
 * Collects stored viewing, browsing, device, network and operations data and uploads it through
 * NetBusiness as Base64 text, along with a user type, a user value, an encrypted device id,
 * region, device type, a creation time and a preference value. A single instance is built on first
 * getInstent, which stores the Context that the constructor reads. Each upload method serializes
 * its data with Gson and strips the line breaks that Base64.DEFAULT inserts. Each method then gets
 * the user pair from getUserType and passes the result, with the caller's UpLoadCallBack, to the
 * matching NetBusiness method. SubmitUpLoad only resets ConfigManager counters and hands failed
 * sends back to ConfigManager.
 */
package com.ralvavio.newgatherinformation.gather.face.impl;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvavio.newgatherinformation.bean.ADBean;
import com.ralvavio.newgatherinformation.bean.CableBean;
import com.ralvavio.newgatherinformation.bean.CarouselPosterBean;
import com.ralvavio.newgatherinformation.bean.DeviceBean;
import com.ralvavio.newgatherinformation.bean.DoctorBrowseBean;
import com.ralvavio.newgatherinformation.bean.EpgBrowseActionBean;
import com.ralvavio.newgatherinformation.bean.EthBean;
import com.ralvavio.newgatherinformation.bean.HealthActionBean;
import com.ralvavio.newgatherinformation.bean.HealthBrowseBean;
import com.ralvavio.newgatherinformation.bean.InfoBrowseBean;
import com.ralvavio.newgatherinformation.bean.JisonUserAction;
import com.ralvavio.newgatherinformation.bean.LauncherBean;
import com.ralvavio.newgatherinformation.bean.LiveActionBean;
import com.ralvavio.newgatherinformation.bean.LookBackActionEntity;
import com.ralvavio.newgatherinformation.bean.OnlineTimeBean;
import com.ralvavio.newgatherinformation.bean.PadFW;
import com.ralvavio.newgatherinformation.bean.PhoneFW;
import com.ralvavio.newgatherinformation.bean.SDBean;
import com.ralvavio.newgatherinformation.bean.SearchBean;
import com.ralvavio.newgatherinformation.bean.SmartDtvFW;
import com.ralvavio.newgatherinformation.bean.StbFW;
import com.ralvavio.newgatherinformation.bean.TimeShiftingActionEntity;
import com.ralvavio.newgatherinformation.bean.UpgradeBean;
import com.ralvavio.newgatherinformation.bean.UserActionBean;
import com.ralvavio.newgatherinformation.bean.VODActionBean;
import com.ralvavio.newgatherinformation.gather.db.DBManager;
import com.ralvavio.newgatherinformation.gather.face.IBusinessManager;
import com.obbetia.net.util.AESUtil;
import com.ralvavio.newgatherinformation.gather.utils.DateUtils;
import com.ralvavio.newgatherinformation.gather.utils.GatherPreferenceUtil;
import com.ralvavio.newgatherinformation.gather.utils.IGatherDeviceInfo;
import com.ralvavio.newgatherinformation.gather.utils.MyLog;
import com.ralvavio.newgatherinformation.service.callback.UpLoadCallBack;
import com.ralvavio.newgatherinformation.service.net.imp.NetBusiness;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class BusinessManager implements IBusinessManager {

	// 用户类型
	public static final int U = 0;
	public static final int C = 1;
	public static final int M = 2;
	/**
	 * The ACTION_ constants are the action codes in each JisonUserAction group. The two-digit
	 * codes below are the module codes. One module can appear with several actions, for example
	 * MOVIE_DEMAND with both ACTION_PLAY and ACTION_SEARCH.
	 */
	public static final String ACTION_ONLINETIME = "Online Time";
	public static final String ACTION_PLAY = "P";
	public static final String ACTION_EPG = "B";
	public static final String ACTION_SEARCH = "S";
	public static final String ACTION_UPGRADE = "U";
	
	// 基础功能
	public static final String BASE_FUNCTION = "01";
	// 直播
	public static final String LIVE = "10";
	// 回看
	public static final String LOOK_BACK = "11";
	// 点播
	public static final String MOVIE_DEMAND = "12";
	// 时移
	public static final String TimeShift = "13";
	// 健康小屋
	public static final String HEALTH = "14";
	// 应用启动器
	public static final String LAUNCHER = "30";
	
	public static final String CAROUSEL_POSTER = "31";
	
	// EPG
	public static final String EPG = "20";
	// 广告
	public static final String AD = "40";
	// 健康小屋
	public static final String HEALTH_BROWSE = "50";
	
	// 医生主页
	public static final String DOCTOR_BROWSE = "51";
	

	// 健康资讯
	public static final String INFO_BROWSE = "52";
	


	/**
	 * Created once by getInstent and reused afterwards, so devID, AES_devID and n keep the values
	 * computed at that first call.
	 */
	private static BusinessManager instent;
	protected final String TAG = "BusinessManager";
	private static final String Encode = "UTF-8";
	/**
	 * Replaced on every getInstent call, but the constructor reads it only once through getN, so
	 * it must be set before the first construction.
	 */
	private static Context mContext;
	private static final String AES_KEY = "AES_KEY_16_BYTES";
	String devID;
	String AES_devID;
	/**
	 * Read from GatherPreferenceUtil only in the constructor; later changes to the preference do
	 * not reach uploads.
	 */
	String n;

	private BusinessManager() {
		 // With DeviceType 2 the id comes from a system property; otherwise the local MAC address
		 // is used. Either value is then encrypted once into AES_devID.
		 if(UserManager.DeviceType == 2){
	    		devID = SystemProperties.get("persist.sys.hwconfig.stb_id");
	    	}else{
	    		devID = IGatherDeviceInfo.getLocalMacAddress();
	    	}
		AES_devID = getAesString(devID);
		n = getN();
	}

	/**
	 * Encrypts the UTF-8 bytes of str with the fixed key and returns them as hex. Any exception,
	 * including a null str throwing inside the try, yields an empty string instead of propagating.
	 */
	private String getAesString(String str){
		String AesString = "";
		try {
			byte[] b = AESUtil.Encrypt(str.getBytes(Encode),
					AES_KEY.getBytes(Encode));
			Log.i(TAG, "AES_devID:"+ AES_devID);
			AesString = AESUtil.parseByte2HexStr(b);
		} catch (Exception e) {
			Log.i(TAG, "加密失败");
			e.printStackTrace();
			AesString = "";
		}
		return AesString;
	}
	
	private String getN() {
		n = GatherPreferenceUtil.getN(mContext);
		return n;
	}

	/**
	 * The Context must be assigned before the null check, because the constructor's call to getN
	 * reads mContext.
	 */
	public static BusinessManager getInstent(Context context) {
		mContext = context;
		if (instent == null) {
			instent = new BusinessManager();
		}
		return instent;
	}

	/**
	 * For types 1 to 4 the counter of that type is set to 0 when its ConfigManager flag is on, or
	 * to -1 when it is off. sendFailHandle is then called for the same type and user. Any other
	 * type does nothing.
	 */
	public void SubmitUpLoad(int type, String nowUser) {
		MyLog.i(TAG, "提交用户行为信息   action:" + type + " user:" + nowUser);
		// 按上传类型重置计数并处理发送失败的数据
		switch (type) {
		case 1:
			if (ConfigManager.mActionNet) {
				ConfigManager.initNowCount(1, 0);
			} else {
				ConfigManager.initNowCount(1, -1);
			}
			ConfigManager.sendFailHandle(nowUser, 1);
			break;
		case 2:
			if (ConfigManager.mActionOps) {
				ConfigManager.initNowCount(2, 0);
			} else {
				ConfigManager.initNowCount(2, -1);
			}
			ConfigManager.sendFailHandle(nowUser, 2);
			break;
		case 3:
			if (ConfigManager.mActionDevInfo) {
				ConfigManager.initNowCount(3, 0);
			} else {
				ConfigManager.initNowCount(3, -1);
			}
			ConfigManager.sendFailHandle(nowUser, 3);
			break;
		case 4:
			if (ConfigManager.mActionUserAction) {
				ConfigManager.initNowCount(4, 0);
			} else {
				ConfigManager.initNowCount(4,-1);
			}
			ConfigManager.sendFailHandle(nowUser, 4);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void UserActionUpLoad(UpLoadCallBack callBack, String nowUser) {
		// 从DB中获取数据
		UserActionBean userAction = DBManager.getInstance(mContext).getUserActionFromDB(nowUser);
		MyLog.i(TAG, "UserActionFromDB:" + userAction.toString());
		// 组合成JSON
		List<OnlineTimeBean> dbOnlineTimeBeans = userAction.getOnlineTimeBeans();
		List<LiveActionBean> dbLiveActionBeans = userAction.getLiveActionBeans();
		List<LookBackActionEntity> dbLookBackActionEntities = userAction.getLookBackActionEntities();
		List<VODActionBean> dbVodActionBeans = userAction.getVodActionBeans();
		List<SearchBean> dbVodSearchBeans = userAction.getVodSearchBeans();
		List<EpgBrowseActionBean> dbEpgBrowseActionBeans = userAction.getEpgBrowseActionBeans();
		List<SearchBean> dbEpgSearchBeans = userAction.getEpgSearchBeans();
		List<LauncherBean> dbLauncherBrowses = userAction.getLauncherBrowses();
		List<ADBean> dbAdBrowses = userAction.getAdBrowses();
		List<TimeShiftingActionEntity> dbTimeShiftingActionEntities = userAction.getTimeShiftingActionEntities();
		List<HealthActionBean> dbHealthActionBeans = userAction.getHealthActionBeans();
		List<HealthBrowseBean> dbHealthBrowseBeans = userAction.getHealthBrowseBeans();
		List<DoctorBrowseBean> dbDoctorBrowseBeans = userAction.getDoctorBrowseBeans();
		List<InfoBrowseBean> dbInfoBrowseBeans = userAction.getInfoBrowseBeans();		
		List<CarouselPosterBean> carouselPosterBeans = userAction.getCarouselPosterBeans();
		List<UpgradeBean> upgradeBeans = userAction.getUpgradeBeans();
		// The JSON array is built by hand: each non-empty list is wrapped with its module and
		// action codes and appended with a trailing comma. Null and empty lists add nothing.
		String epgUpLoadInfoJson = "[";
		Gson gson = new Gson();
		if (dbOnlineTimeBeans != null && dbOnlineTimeBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(BASE_FUNCTION,
					ACTION_ONLINETIME, dbOnlineTimeBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbLiveActionBeans != null && dbLiveActionBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(LIVE,
					ACTION_PLAY, dbLiveActionBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbLookBackActionEntities != null && dbLookBackActionEntities.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(LOOK_BACK,
					ACTION_PLAY, dbLookBackActionEntities);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbVodActionBeans != null && dbVodActionBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(MOVIE_DEMAND,
					ACTION_PLAY, dbVodActionBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbVodSearchBeans != null && dbVodSearchBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(MOVIE_DEMAND,
					ACTION_SEARCH, dbVodSearchBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbEpgBrowseActionBeans != null && dbEpgBrowseActionBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(EPG,
					ACTION_EPG, dbEpgBrowseActionBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbEpgSearchBeans != null && dbEpgSearchBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(EPG,
					ACTION_SEARCH, dbEpgSearchBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbLauncherBrowses != null && dbLauncherBrowses.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(LAUNCHER,
					ACTION_EPG, dbLauncherBrowses);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbAdBrowses != null && dbAdBrowses.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(AD,
					ACTION_EPG, dbAdBrowses);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbTimeShiftingActionEntities != null
				&& dbTimeShiftingActionEntities.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(TimeShift,
					ACTION_PLAY, dbTimeShiftingActionEntities);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbHealthActionBeans != null
				&& dbHealthActionBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(HEALTH,
					ACTION_PLAY, dbHealthActionBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbHealthBrowseBeans != null
				&& dbHealthBrowseBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(HEALTH_BROWSE,
					ACTION_EPG, dbHealthBrowseBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbDoctorBrowseBeans != null
				&& dbDoctorBrowseBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(DOCTOR_BROWSE,
					ACTION_EPG, dbDoctorBrowseBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (dbInfoBrowseBeans != null
				&& dbInfoBrowseBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(INFO_BROWSE,
					ACTION_EPG, dbInfoBrowseBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}
		if (carouselPosterBeans != null
				&& carouselPosterBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(CAROUSEL_POSTER,
					ACTION_EPG, carouselPosterBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}

		if (upgradeBeans != null
				&& upgradeBeans.size() > 0) {
			JisonUserAction jisonUserAction = new JisonUserAction(BASE_FUNCTION,
					ACTION_UPGRADE, upgradeBeans);
			epgUpLoadInfoJson += gson.toJson(jisonUserAction) + ",";
		}

		// A length over 1 means at least one group was appended. Two groups give "[{..},{..},"
		// which becomes "[{..},{..}]". When every list is empty the string stays "[" and nothing
		// is sent, so the callback is not invoked.
		if (epgUpLoadInfoJson.length() > 1) {
			epgUpLoadInfoJson = epgUpLoadInfoJson.substring(0, epgUpLoadInfoJson.length() - 1) + "]";
			try {
				// Base64.DEFAULT wraps its output every 76 characters and ends it with a newline.
				// trim drops the last one and replace drops the inner ones, so the payload is a
				// single line.
				String info = "" + Base64.encodeToString(epgUpLoadInfoJson.getBytes(Encode),
						Base64.DEFAULT).trim();
				String info1 = info.replace("\n","");
				// Seventeen digits down to milliseconds, for example 20240101123045123. The same
				// format is used by every upload here.
				String create_time = DateUtils.getTimeStr(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
				String[] userType = getUserType();
				String type = userType[0];
				String user = userType[1];
				// Unlike the other three uploads, this call passes region and device type before
				// create_time.
				NetBusiness.getInstent().userActionUpLoad(type, user, AES_devID, ConfigManager.portal_regionid, ConfigManager.portal_devtype, create_time, info1, n, callBack);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void DevInfoUpLoad(UpLoadCallBack callBack, DeviceBean dev) {
		if (dev == null) {
			MyLog.i(TAG, "获取设备信息为NULL");
		} else {
			Gson gson = new Gson();
			// The SD entry is written without a leading comma and every FW entry with one. The
			// object is only valid JSON when an SD entry precedes any FW entry.
			String info = "{";
			SDBean sdBean = dev.getSdBean();
			MyLog.i(TAG, "sdBean:" + sdBean);
			if (sdBean != null) {
				info += ("\"SD\":" + gson.toJson(sdBean));
			}
			
			int devType = 0;
			try {
				// ConfigManager.portal_devtype must be a number; anything else, including a null
				// value, is rethrown as a RuntimeException.
				devType = Integer.valueOf(ConfigManager.portal_devtype.trim());
			} catch (Exception e) {
				throw new RuntimeException("devType 信息不正确重新配置+TAG:" + TAG);
			}
			
			// The device type selects which FW class getBaseFW must return. 1 and 2 mean StbFW, 3
			// SmartDtvFW, 11 PhoneFW and 21 PadFW. A mismatched object fails the cast with
			// ClassCastException. Other types send no FW entry.
			switch (devType) {
			case 1:
			case 2:
				StbFW stbFW = (StbFW) dev.getBaseFW();
				if (stbFW != null) {
					info += (",\"FW\":" + gson.toJson(stbFW));
				}
				break;
			case 3:
				SmartDtvFW smartFW = (SmartDtvFW) dev.getBaseFW();
				if (smartFW != null) {
					info += (",\"FW\":" + gson.toJson(smartFW));
				}
				break;
			case 11:
				PhoneFW phoneFW = (PhoneFW) dev.getBaseFW();
				if (phoneFW != null) {
					info += (",\"FW\":" + gson.toJson(phoneFW));
				}
				break;
			case 21:
				PadFW padFW = (PadFW) dev.getBaseFW();
				if (padFW != null) {
					info += (",\"FW\":" + gson.toJson(padFW));
				}
				break;
			default:
				break;
			}
			info += "}";
			// Neither an SD nor a FW entry was added, so nothing is uploaded and the callback is
			// not invoked.
			if (info.equals("{}")) {
				MyLog.i(TAG, "设备信息json 为{}");
			} else {
				try {
					info = "" + Base64.encodeToString(info.getBytes(Encode),Base64.DEFAULT);
					String info1 = info.replace("\n","");
					String create_time = DateUtils.getTimeStr(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
					String[] userType = getUserType();
					String type = userType[0];
					String user = userType[1];
					NetBusiness.getInstent().devInfoUpLoad(type, user, AES_devID, create_time, ConfigManager.portal_regionid, ConfigManager.portal_devtype, info1, n, callBack);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					callBack.onExection(e);
				}
			}
		}
	}

	@Override
	public void NetInfoUpLoad(UpLoadCallBack callBack, String nowUser) {
		// Only CABLE and ETH read rows from the database. Any other value still uploads, with an
		// empty array "[]".
		String netType = ConfigManager.portal_netType.trim();
		String netInfo ;
		Gson gson = new Gson();
		if (netType.equals("CABLE")) {
			List<CableBean> dbCableBeans = DBManager.getInstance(mContext).getCableInfoFromDB(nowUser);
			// A null list from the database ends the method without an upload and without invoking
			// the callback. An empty list goes on and is sent as "[]".
			if (dbCableBeans == null) {
				MyLog.i(TAG, "获取CABLE 网络信息为 NULL");
				return;
			}
			netInfo = "[";
			for (CableBean cableBean : dbCableBeans) {
				netInfo += gson.toJson(cableBean) + ",";
			}
		} else if (netType.equals("ETH")) {
			List<EthBean> dbEthBeans = DBManager.getInstance(mContext).getEthInfoFromDB(nowUser);
			if (dbEthBeans == null) {
				MyLog.i(TAG, "获取ETH 网络信息为 NULL");
				return;
			}
			netInfo = "[";
			for (EthBean ethBean : dbEthBeans) {
				netInfo += gson.toJson(ethBean) + ",";
			}
		}else{
			netInfo = "[";
		}
		// With at least one row the trailing comma is replaced by "]". Otherwise the lone "["
		// becomes "[]".
		if (netInfo.length() > 1) {
			netInfo = netInfo.substring(0, netInfo.length() -1) + "]";
		} else {
			netInfo = "[]";
		}
		try {
			String info = Base64.encodeToString(netInfo.getBytes(Encode),Base64.DEFAULT);
			String info1 = info.replace("\n","");
			String create_time = DateUtils.getTimeStr(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
			String[] userType = getUserType();
			String type = userType[0];
			String user = userType[1];
			// netType is passed as trimmed, so a configured " ETH " reaches the server as "ETH".
			NetBusiness.getInstent().netInfoUpLoad(type, user, AES_devID, create_time, ConfigManager.portal_regionid, ConfigManager.portal_devtype, netType, info1, n, callBack);
		} catch (UnsupportedEncodingException e) {
			MyLog.e(TAG, "info 加密出现错误");
			e.printStackTrace();
			callBack.onExection(e);
		}
	}

	@Override
	public void OpsInfoUpLoad(UpLoadCallBack callBack, String nowUser) {
		Gson gson = new Gson();
		// The raw List is serialized by Gson as a whole. A null result skips the upload, while an
		// empty list is still sent as "[]".
		List dbOpsBeans = DBManager.getInstance(mContext).getOpsInfoFromDB(nowUser);
		if (dbOpsBeans != null) {
			MyLog.i(TAG, "opsBeans:" + dbOpsBeans.toString());

			String info = gson.toJson(dbOpsBeans);
			MyLog.i(TAG, "info:" + "\n" + info);
			try {
				info = Base64.encodeToString(info.getBytes(Encode),Base64.DEFAULT);
				String info1 = info.replace("\n","");
				String create_time = DateUtils.getTimeStr(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
				String[] userType = getUserType();
				String type = userType[0];
				String user = userType[1];
				NetBusiness.getInstent().opsInfoUpLoad(type, user, AES_devID, create_time, ConfigManager.portal_regionid, ConfigManager.portal_devtype, info1, n, callBack);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取唯一USER 
	 * @return
	 */
	private String getOnleyUser(){
		// A null user and the name "admin" both map to an empty string; any other name is returned
		// unchanged.
		String user = "";
		String name = UserManager.nowUser;
		if (name == null) {
			user="";
		}else if (name.equals("admin")) {
			user = "";
		}else {
			user = name;
		}
		return user;

	}

	@Override
	public boolean cancelReq(String action) {
		
		return NetBusiness.getInstent().cancelReq(action);
	}

	@Override
	public void cancelReq() {
		NetBusiness.getInstent().cancelReq();
		
	}
	

	private String[] getUserType(){
		String onleyUser = getOnleyUser();
		// Encrypted even for type U, where only the plain name is used. An empty user name goes
		// through the same encryption.
		String AES_onleyUser = getAesString(onleyUser);
		int type = UserManager.USER_TYPE;
		String[] userType = new String[2];
		switch (type) {

		case U:
			userType[0] = "u";
			userType[1] = onleyUser;
			break;
		case C:
			userType[0] = "c";
			userType[1] = AES_onleyUser;
			break;
		case M:
			userType[0] = "m";
			userType[1] = AES_onleyUser;
			break;
		// An unknown USER_TYPE leaves both entries null, and those nulls are passed on as type and
		// user by every upload.
		default:
			break;

		}
		return userType;
	}
}
