/*
 * Abstract base for ad portal requests: ad info by space code, ad info for one instance, and user
 * group lookup. Portal address, region, terminal type, device id and type, group id, token, screen
 * size and both timeouts are static, so every instance and subclass shares one copy. Each request
 * method is void and answers only through its listener.
 */
package com.ralvavio.service.net.impl;

import com.ralvavio.service.callback.ad.GetAdInfoListener;
import com.ralvavio.service.callback.ad.GetUserGroupListener;

/**
 * POST ,GET,获取相应的数据接口
 */
public abstract class INetAdManager {

    public static final String decollator = "/";

    public final static String PORTAL_TYPE = "/ADPORTAL";

    /**
     * Both timeouts start at 30 * 1000 = 30000. They are static and not final, so any code can
     * change them for every instance.
     */
    public static int conTimeOut = 30 * 1000;

    public static int soTimeOut = 30 * 1000;

    /**
     * These terminal name strings are non-final instance fields: each instance holds its own copy,
     * and any of them can be reassigned.
     */
    public String APHONE = "APHONE";

    public String APAD = "APAD";

    public String ASTB = "ASTB";

    public String ATV = "ATV";

    public String IPHONE = "IPHONE";

    public String IPAD = "IPAD";

    /**
     * 平台server端提供服务的接口地址
     */
    public static String ADPORTAL_ADDRESS;

    public static String PORTAL_REGIONID;

    public static String TERMINAL_TYPE;

    public static String USER_DEVID;

    public static String USER_DEVTYPE;

    public static String GROUPID;

    public static String USER_TOKEN;

    public static String USER_SCREENHEIGHT;

    public static String USER_SCREENWIDTH;

    /**
     * initAD takes terminal_type before regionId, the reverse of INetSystemManager.init, which
     * takes regionId before terminalType. Swapped arguments of the same type compile without
     * error.
     */
    public abstract boolean initAD(String portaladdress, String terminal_type, String regionId);

    public abstract boolean cancelReq(String tag);

    public abstract void cancelAllReq();

    public abstract void getAdInfo(String deviceId, String pid, String attributeCodeString, String instanceOfCodeString,
            int spaceCode, int IsExhibit, GetAdInfoListener responseListener);

    public abstract void getInstanceAdInfo(String deviceId, String pid, String attributeCodeString, String instanceOfCodeString, String instanceIDString,
            int spaceCode, int IsExhibit, GetAdInfoListener responseListener);

    public abstract void setADToken(String ADToken);

    public abstract void setDevID(String devID);

    public abstract void setDevType(String devType);

    public abstract void setWidthAndHeight(int Widht, int Height);

    public abstract void getUserGroup(String deviceId, int pageNum, int pageSize, GetUserGroupListener responseListener);

    public abstract String getGroupID();
    
    public abstract void setGroupID(String groupId);

    public abstract void setTimeOut(int conTimeout, int soTimeOut);

}
