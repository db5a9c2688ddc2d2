/*
 * Build-wide switches kept as mutable public statics that screens read directly. For example,
 * PlayingRecordActivity hides its VOD tab and starts on look-back records when vodEnabled is
 * false. Nothing here stores the values, so each process start begins from the initial values
 * written below.
 */
package com.ralvavio.formwork.common.config;

/**
 * The app's static switches for this edition. PortalConfigurator turns VOD off and ads on
 * according to the portal's addresses; the other values are fixed for the build.
 */
public class AppConfig2 {

    /** 点播开关 */
    public static boolean vodEnabled = true;

    /** 广告开关, 有广告地址时打开 */
    public static boolean adEnabled = false;

    /** JXTV 版本: 关于我们的地址由 appbase 配置给出 */
    public static boolean jxtvMode = true;

    /** 启动广告、服务器时间走 appbase 接口 */
    public static boolean useAppBaseApi = true;

    /** 不走 appbase 时, 启动广告走广告接口 */
    public static boolean useAdApi = true;

    /** 升级检查走 appbase 接口 */
    public static boolean useAppBaseUpgrade = true;

    /** 用户协议地址由 appbase 配置给出 */
    public static boolean useConfigAgreementUrl = true;

    /** 未登录时在本地操作(收藏、记录、预约), 否则提示登录 */
    public static boolean guestAccessEnabled = true;

    /** 未登录时频道收藏存在本地 */
    public static boolean localCollectEnabled = true;

    /** 未登录时播放记录和断点存在本地 */
    public static boolean localBreakPointEnabled = true;

    /** 鉴权失败时仍可试看 */
    public static boolean allowUnauthorizedPreview = false;

    /** 时移开关 */
    public static boolean timeShiftEnabled = true;

    /** 点播首页栏目由服务器配置 */
    public static boolean homeConfigEnabled = true;

    /** 搜索关键字取自推荐点播列表, 否则取热门搜索词 */
    public static boolean keywordFromVodList = false;

    /** 退出时使用另一种对话框 */
    public static boolean useAltExitDialog = true;

    /** 0: 普通的标签页启动 */
    public static int entryMode = 0;

    /** 1: 显示运营商栏 */
    public static int operatorMode = 0;

    /** 首页入口的网页: 公司介绍、业务简介、营业厅、申请办理, 六张图片 */
    public static String[] jxtvWebUrls = {
            "/shphone/pages/jxtv/company/index.html",
            "/shphone/pages/jxtv/business/index.html",
            "/shphone/pages/jxtv/hall/index.html",
            "/shphone/pages/jxtv/handle/index.html",
            "/shphone/pages/jxtv/image01/index.html",
            "/shphone/pages/jxtv/image02/index.html",
            "/shphone/pages/jxtv/image03/index.html",
            "/shphone/pages/jxtv/image04/index.html",
            "/shphone/pages/jxtv/image05/index.html",
            "/shphone/pages/jxtv/image06/index.html"
    };

    /** 配置中心必须给出的门户 */
    private static final String[] config = {
            "UPORTAL", "EPGPORTAL", "VODPORTAL", "ICS", "IMG", "appbase", "tvbiz", "pubapi"
    };

    /**
     * Only vodEnabled has a setter; the other fields are public and have none.
     */
    public static void setVodEnabled(boolean enabled) {
        vodEnabled = enabled;
    }

    /**
     * Returns the array itself, not a copy. The final modifier fixes only the reference, so a
     * caller that writes an element changes the list for every later caller.
     */
    public static String[] getConfig() {
        return config;
    }
}
