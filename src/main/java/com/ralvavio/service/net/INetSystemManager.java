/*
 * Abstract base for portal system requests: hot channels, upgrade info, configuration, server
 * time, ad lists and slideshows. Address, region id, terminal type, token and time offset are
 * static, so a value written through one instance or subclass is seen by all. Each request method
 * is void and answers only through its listener.
 */
package com.ralvavio.service.net;

import com.ralvavio.service.callback.GetAdListListener;
import com.ralvavio.service.callback.GetConfigListener;
import com.ralvavio.service.callback.GetHotChannelListener;
import com.ralvavio.service.callback.GetSlideShowListListener;
import com.ralvavio.service.callback.GetSystemTimeListener;
import com.ralvavio.service.callback.UpGradeListener;

/**
 * POST ,GET,获取相应的数据接口
 */
public abstract class INetSystemManager {

    public static final String API_VERSION = "1";

    /**
     * Unlike the public static constants, this is a protected instance field, so only subclasses,
     * code in this package and instances can reach it.
     */
    protected final String PORTAL_TYPE = "/EPGPORTAL";

    public static final String decollator = "/";

    /**
     * A separate static field from INetPortalManager.DIFF_TIME, and the same holds for the
     * address, region and terminal fields, so setting one class's copy leaves the other's
     * unchanged.
     */
    public static long DIFF_TIME;

    /**
     * 平台server端提供服务的接口地址
     */
    public static String PORTAL_ADDRESS;

    public static String PORTAL_REGIONID;

    public static String TERMINAL_TYPE;

    public static String TOKEN;

    public abstract boolean init(String portaladdress, String regionId, String terminalType);

    public abstract void setToken(String token);

    public abstract boolean cancelReq(String tag);

    public abstract void cancelReq();
    
    public abstract void getHotChannelList(int pageNum,int pageSize,GetHotChannelListener listener);
    
    public abstract void getSoftWareInfo(String devically,String productVersion,String terminalType,String serialNum,int pageNum,int pageSize,UpGradeListener responseListener);
    
    public abstract void getCongifg(int pageNum, int pageSize, GetConfigListener listener);

    public abstract void getSystemTime(int pageNum, int pageSize, GetSystemTimeListener listener);
    
    public abstract void getAdList(final String interfaceName,int pageNum, int pageSize, final GetAdListListener listener);
    
    public abstract void getSlideShowList(final String interfaceName,int pageNum, int pageSize, final GetSlideShowListListener listener);

}
