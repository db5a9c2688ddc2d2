/*
 * Persists ad bookkeeping in one key-value store named mapping_table. For each caller-chosen key
 * it holds the last saved picture link, and it holds the user's group ID under the fixed key
 * groupID. save records a picture ad's link, hasLoad later compares the stored link with an ad's
 * current link, and isNullLink gates both. Because both kinds of entry share one store, a picture
 * key equal to groupID would overwrite the group ID.
 */
package com.ralvavio.adplug.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvavio.bean.ad.PictrueAD;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.bean.ad.UserInfo;
import com.ralvavio.bean.ad.VideoAD;
import com.ralvavio.bean.ad.VideoRes;
import com.zero.tools.debug.Logs;
import com.zero.tools.file.SharePreferenceUtils;

/**
 * 存储池
 */
public class PrmManager {
	private final String GROUP_ID_KEY = "groupID";
	private static final String MAPING_SP = "mapping_table";
	private static volatile PrmManager mInstance;
	final Context mContext;
	SharePreferenceUtils sp;
	SharedPreferences fileSP;
	int SP_MODEL = Context.MODE_PRIVATE;

	private PrmManager(Context context) {
		mContext = context;
		if (sp == null)
			sp = SharePreferenceUtils.getInstance(context, MAPING_SP);
	}

	/**
	 * 获取单例
	 */
	public static synchronized PrmManager getInstance(Context context) {
		// The first Context supplied is kept for the process-wide instance; later arguments are
		// ignored.
		if (mInstance == null)
			mInstance = new PrmManager(context);
		return mInstance;
	}

	/**
	 * 存一条数据
	 */
	public boolean save(String key, PictrueAD value) {
		boolean state = false;
		if (!isNullLink(value)) {
			// A later save under the same key replaces the previous link.
			sp.putString(key, value.getmPictureRes().getPicLink());
			state = true;
		}
		return state;
	}

	/**
	 * 查看当前图片是否被加载
	 */
	public boolean hasLoad(String key, PictrueAD value) {
		boolean state = false;
		if (!isNullLink(value)) {
			if (sp.contains(key)) {
				String targetSrc = sp.getString(key, null);
				// An ad whose link changed since it was saved counts as not loaded: stored a.png
				// against current b.png returns false.
				if(targetSrc != null && targetSrc.equals(value.getmPictureRes().getPicLink()))
					state = true;
			}
		}
		return state;
	}

	/**
	 * 检测link地址
	 */
	public boolean isNullLink(PictrueAD value) {
		// Returns true, meaning unusable, when the ad, its picture resource or its link is null,
		// or when the link is empty.
		boolean state = false;
		String picLink = null;
		if (value != null) {
			PictureRes pRes = value.getmPictureRes();
			if(pRes != null) {
				picLink = pRes.getPicLink();
				if (picLink == null || picLink.isEmpty()) {
					Logs.e("save a null picLink");
					state = true;
				}
			} else {
				Logs.e("save a null PictureRes");
				state = true;
			}
		} else {
			Logs.e("save a null PictrueAD");
			state = true;
		}
		return state;
	}

	/**
	 * 检测link地址
	 */
	public boolean isNullLink(VideoAD value) {
		boolean state = false;
		String videoLink = null;
		if (value != null) {
			VideoRes vRes = value.getmVideoRes();
			if(vRes != null) {
				videoLink = vRes.getVideoLink();
				if (videoLink == null || videoLink.isEmpty()) {
					Logs.e("save a null picLink");
					state = true;
				}
			} else {
				Logs.e("save a null PictureRes");
				state = true;
			}
		} else {
			Logs.e("save a null PictrueAD");
			state = true;
		}
		return state;
	}

	/**
	 * 保存用户分组ID
	 */
	public boolean saveUserGroupID(String value) {
		boolean state = false;
		// Null or empty IDs are rejected and leave any stored ID in place.
		if (value != null && !value.isEmpty()) {
			sp.putString(GROUP_ID_KEY, value);
			state = true;
		}
		return state;
	}
	
	/**
	 * 获取用户分组ID
	 */
	public UserInfo getUserGroupID() {
		// Returns null when no ID was ever saved; otherwise returns a new UserInfo that carries
		// only the group ID.
		UserInfo user = null;
		String groupID = sp.getString(GROUP_ID_KEY, null);
	    if(groupID != null){
	    	user = new UserInfo();
			user.setGroupID(groupID);
			return user;
		}
	    return null;
	}
	
	/**
	 * 判断是否包含groupID
	 */
	public boolean isContainGroupID(){
		return sp.getString(GROUP_ID_KEY, null) != null;
	}

	/**
	 * 根据key获取保存的图片link地址
	 */
	public String getPicLink(String linkUrl) {
		return sp.getString(linkUrl, null);
	}
}
