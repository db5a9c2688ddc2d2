package com.sh.service.jxtvbase.net;

import com.sh.bean.jxtvbase.InstallInfo;
import com.sh.service.jxtvbase.callback.DefCallBackListener;

/**
 * 基础接口,包含报装
 */
public abstract class INetJxtvBaseManager {

    /**
     * Sent with every request as the API version.
     */
    public static final String apiVersion = "1";// 接口版本号
    public static final String decollator = "/";
    /**
     * Suffix that initPortal appends to the portal address unless the address already contains it.
     */
    protected final String PORTAL_TYPE = decollator + "jxtv";
    /**
     * Static and shared by all instances; it stays null until initPortal succeeds, and requests
     * are built from whatever it holds when they are built.
     */
    public static String PORTAL_ADDRESS;// 头端地址

    /**
     * 基础接口初始化
     *
     *            如http://203.0.113.10:8002 ----》
     *            PORTAL_ADDRESS =http://203.0.113.10:8002/jxtv
     */
    public abstract boolean initPortal(String portal);

    /***
     * 报装
     *
     * @param info
     * @param connTimeout
     * @param soTimeout
     * @param listener
     */
    public abstract void installInfo(InstallInfo info, int connTimeout,
                                     int soTimeout, DefCallBackListener listener);

    /***
     * 取消特定key的请求
     *
     * @param tag
     */
    public abstract boolean cancelReq(String tag);

    /***
     * 取消所有请求
     *
     */
    public abstract void cancelReq();

}
