/*
 * Maps each ad position name string to an integer flag and back. Set-top box positions take flags
 * 0 to 13, phone positions 14 to 23, web positions 24 to 30, and the phone live head patch takes
 * 31. AD_POS_CODE and AD_POS_CODE_FLAG are parallel arrays: the entry at index i in one belongs
 * with the entry at index i in the other. Both lookups scan them linearly and return the first
 * match. Every flag equals its array index, so a new position must be appended to both arrays at
 * the same place, with the next free number.
 */
package com.ralvavio.adplug.common;

import com.zero.tools.debug.Logs;

public class AdPosCode {

    /**
     * Set-top box position names; each sits in AD_POS_CODE at the index equal to its flag.
     */
    public static final String STB_BOOT_IMAGE = "STB_BOOT_IMAGE";// 开机画面
    public static final String STB_CHANNEL_INFO_BANNER = "STB_CHANNEL_INFO_BANNER";// 频道信息banner
    public static final String STB_CHANGE_CHANNEL = "STB_CHANGE_CHANNEL";// 换台播放

    public static final String STB_VOLUME_BANNER = "STB_VOLUME_BANNER";// 音量banner

    public static final String STB_LEFT_TOP_KAKARI = "STB_LEFT_TOP_KAKARI";// 左上角挂角
    public static final String STB_RIGHT_TOP_KAKARI = "STB_RIGHT_TOP_KAKARI";// 右上角挂角
    public static final String STB_LEFT_BOTTOM_KAKARI = "STB_LEFT_BOTTOM_KAKARI";// 左下角挂角
    public static final String STB_RIGHT_BOTTOM_KAKARI = "STB_RIGHT_BOTTOM_KAKARI";// 右下角挂角

    public static final String STB_VOD_HEAD_PATCH = "STB_VOD_HEAD_PATCH";// 点播片头贴片
    public static final String STV_VOD_PAUSE = "STV_VOD_PAUSE";// 点播暂停定格
    public static final String STB_VOD_TAIL_PATCH = "STB_VOD_TAIL_PATCH";// 点播片尾贴片

    public static final String STB_SOTV_HEAD_PATCH = "STB_SOTV_HEAD_PATCH";// 时移片头贴片
    public static final String STB_SOTV_PAUSE = "STB_SOTV_PAUSE";// 时移暂停定格
    public static final String STB_SOTV_TAIL_PATCH = "STB_SOTV_TAIL_PATCH";// 时移片尾贴片

    /**
     * Flags for the set-top box names, numbered 0 to 13 in declaration order to match the names'
     * places in AD_POS_CODE.
     */
    public static final int STB_BOOT_IMAGE_FLAG = 0;// 开机画面
    public static final int STB_CHANNEL_INFO_BANNER_FLAG = 1;// 频道信息banner
    public static final int STB_CHANGE_CHANNEL_FLAG = 2;// 换台播放

    public static final int STB_VOLUME_BANNER_FLAG = 3;// 音量banner

    public static final int STB_LEFT_TOP_KAKARI_FLAG = 4;// 左上角挂角
    public static final int STB_RIGHT_TOP_KAKARI_FLAG = 5;// 右上角挂角
    public static final int STB_LEFT_BOTTOM_KAKARI_FLAG = 6;// 左下角挂角
    public static final int STB_RIGHT_BOTTOM_KAKARI_FLAG = 7;// 右下角挂角

    public static final int STB_VOD_HEAD_PATCH_FLAG = 8;// 点播片头贴片
    public static final int STV_VOD_PAUSE_FLAG = 9;// 点播暂停定格
    public static final int STB_VOD_TAIL_PATCH_FLAG = 10;// 点播片尾贴片

    public static final int STB_SOTV_HEAD_PATCH_FLAG = 11;// 时移片头贴片
    public static final int STB_SOTV_PAUSE_FLAG = 12;// 时移暂停定格
    public static final int STB_SOTV_TAIL_PATCH_FLAG = 13;// 时移片尾贴片

    // 手机
    public static final String PANGEA_PHONE_VOD_PAUSE = "PANGEA_PHONE_VOD_PAUSE";// 手机图片叠加，大家都是暂停广告
    /**
     * Phone names, from PANGEA_PHONE_VOD_PAUSE above through PANGEA_PHONE_EXIT_APP, fill indices
     * 14 to 23 of AD_POS_CODE in this order.
     */
    public static final String PANGEA_PHONE_VOD_HEAD_PATCH = "PANGEA_PHONE_VOD_HEAD_PATCH";// 手机贴片 ，，，大家都是贴片广告
    public static final String PANGEA_PHONE_BOOT_IMAGE = "PANGEA_PHONE_BOOT_IMAGE";// 开机画面
    public static final String PANGEA_PHONE_HOMEPAGE_CAROUSEL_IMAGE = "PANGEA_PHONE_HOMEPAGE_CAROUSEL_IMAGE";// 首页轮播图
    public static final String PANGEA_PHONE_LIVE_PLAYER_MENU = "PANGEA_PHONE_LIVE_PLAYER_MENU";// 直播悬浮菜单
    public static final String PANGEA_PHONE_SOTV_PAUSE = "PANGEA_PHONE_SOTV_PAUSE";// 时移暂停图片
    public static final String PANGEA_PHONE_SOTV_HEAD_PATCH = "PANGEA_PHONE_SOTV_HEAD_PATCH";// 时移贴片
    public static final String PANGEA_PHONE_SOTV_TAIL_PATCH = "PANGEA_PHONE_SOTV_TAIL_PATCH";// 时移贴片
    public static final String PANGEA_PHONE_VOD_TAIL_PATCH = "PANGEA_PHONE_VOD_TAIL_PATCH";// 点播贴片
    public static final String PANGEA_PHONE_EXIT_APP = "PANGEA_PHONE_EXIT_APP";// 退出应用

    /**
     * Phone flags continue straight on from the set-top box range, 14 to 23, so each number still
     * equals its array index.
     */
    public static final int PANGEA_PHONE_VOD_PAUSE_FLAG = 14;// 手机图片叠加，大家都是暂停广告
    public static final int PANGEA_PHONE_VOD_HEAD_PATCH_FLAG = 15;// 手机贴片
    public static final int PANGEA_PHONE_BOOT_IMAGE_FLAG = 16;// 开机画面
    public static final int PANGEA_PHONE_HOMEPAGE_CAROUSEL_IMAGE_FLAG = 17;// 首页轮播图
    public static final int PANGEA_PHONE_LIVE_PLAYER_MENU_FLAG = 18;// 直播悬浮菜单
    public static final int PANGEA_PHONE_SOTV_PAUSE_FLAG = 19;// 时移暂停图片
    public static final int PANGEA_PHONE_SOTV_HEAD_PATCH_FLAG = 20;// 时移贴片
    public static final int PANGEA_PHONE_SOTV_TAIL_PATCH_FLAG = 21;// 时移贴片
    public static final int PANGEA_PHONE_VOD_TAIL_PATCH_FLAG = 22;// 点播贴片
    public static final int PANGEA_PHONE_EXIT_APP_FLAG = 23;// 退出应用

    // 网页
    public static final String PANGEA_WEB_HOMEPAGE_SOTV_RECOMMEND = "PANGEA_WEB_HOMEPAGE_SOTV_RECOMMEND";// 首页直播推荐
    /**
     * Web names, starting with PANGEA_WEB_HOMEPAGE_SOTV_RECOMMEND above, fill indices 24 to 30.
     */
    public static final String PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_1 = "PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_1";// 首页点播推荐1
    public static final String PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_2 = "PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_2";// 首页点播推荐2
    public static final String PANGEA_WEB_SOTV_PAUSE = "PANGEA_WEB_SOTV_PAUSE";// 时移暂停图片
    public static final String PANGEA_WEB_SOTV_HEAD_PATCH = "PANGEA_WEB_SOTV_HEAD_PATCH";// 时移贴片
    public static final String PANGEA_WEB_VOD_PAUSE = "PANGEA_WEB_VOD_PAUSE";// 点播暂停图片
    public static final String PANGEA_WEB_VOD_HEAD_PATCH = "PANGEA_WEB_VOD_HEAD_PATCH";// 点播贴片

    /**
     * Web flags 24 to 30, again equal to each name's index in AD_POS_CODE.
     */
    public static final int PANGEA_WEB_HOMEPAGE_SOTV_RECOMMEND_FLAG = 24;// 首页直播推荐
    public static final int PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_1_FLAG = 25;// 首页点播推荐1
    public static final int PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_2_FLAG = 26;// 首页点播推荐2
    public static final int PANGEA_WEB_SOTV_PAUSE_FLAG = 27;// 时移暂停图片
    public static final int PANGEA_WEB_SOTV_HEAD_PATCH_FLAG = 28;// 时移贴片
    public static final int PANGEA_WEB_VOD_PAUSE_FLAG = 29;// 点播暂停图片
    public static final int PANGEA_WEB_VOD_HEAD_PATCH_FLAG = 30;// 点播贴片
    /**
     * Declared after the web group but named as a phone position; it takes flag 31 and sits last
     * in both arrays, so the index rule still holds.
     */
    public static final String PANGEA_PHONE_LIVE_HEAD_PATCH = "PANGEA_PHONE_LIVE_HEAD_PATCH";// 直播贴片
    public static final int PANGEA_PHONE_LIVE_HEAD_PATCH_FLAG = 31;// 直播贴片

    /**
     * The order here defines the pairing with AD_POS_CODE_FLAG. Both arrays hold 32 entries, and
     * reordering one without the other would map names to the wrong flags.
     */
    public static final String AD_POS_CODE[] = { STB_BOOT_IMAGE, STB_CHANNEL_INFO_BANNER, STB_CHANGE_CHANNEL, STB_VOLUME_BANNER,
            STB_LEFT_TOP_KAKARI, STB_RIGHT_TOP_KAKARI, STB_LEFT_BOTTOM_KAKARI, STB_RIGHT_BOTTOM_KAKARI, STB_VOD_HEAD_PATCH,
            STV_VOD_PAUSE, STB_VOD_TAIL_PATCH, STB_SOTV_HEAD_PATCH, STB_SOTV_PAUSE, STB_SOTV_TAIL_PATCH,

            PANGEA_PHONE_VOD_PAUSE, PANGEA_PHONE_VOD_HEAD_PATCH, PANGEA_PHONE_BOOT_IMAGE, PANGEA_PHONE_HOMEPAGE_CAROUSEL_IMAGE,
            PANGEA_PHONE_LIVE_PLAYER_MENU, PANGEA_PHONE_SOTV_PAUSE, PANGEA_PHONE_SOTV_HEAD_PATCH, PANGEA_PHONE_SOTV_TAIL_PATCH,
            PANGEA_PHONE_VOD_TAIL_PATCH, PANGEA_PHONE_EXIT_APP,

            PANGEA_WEB_HOMEPAGE_SOTV_RECOMMEND, PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_1, PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_2,
            PANGEA_WEB_SOTV_PAUSE, PANGEA_WEB_SOTV_HEAD_PATCH, PANGEA_WEB_VOD_PAUSE, PANGEA_WEB_VOD_HEAD_PATCH,

            PANGEA_PHONE_LIVE_HEAD_PATCH };

    /**
     * Same order and length as AD_POS_CODE, with each value equal to its own index; for example,
     * index 3 holds STB_VOLUME_BANNER_FLAG, which is 3.
     */
    public static final int AD_POS_CODE_FLAG[] = { STB_BOOT_IMAGE_FLAG, STB_CHANNEL_INFO_BANNER_FLAG, STB_CHANGE_CHANNEL_FLAG,
            STB_VOLUME_BANNER_FLAG, STB_LEFT_TOP_KAKARI_FLAG, STB_RIGHT_TOP_KAKARI_FLAG, STB_LEFT_BOTTOM_KAKARI_FLAG,
            STB_RIGHT_BOTTOM_KAKARI_FLAG, STB_VOD_HEAD_PATCH_FLAG, STV_VOD_PAUSE_FLAG, STB_VOD_TAIL_PATCH_FLAG,
            STB_SOTV_HEAD_PATCH_FLAG,

            STB_SOTV_PAUSE_FLAG, STB_SOTV_TAIL_PATCH_FLAG,

            PANGEA_PHONE_VOD_PAUSE_FLAG, PANGEA_PHONE_VOD_HEAD_PATCH_FLAG, PANGEA_PHONE_BOOT_IMAGE_FLAG,
            PANGEA_PHONE_HOMEPAGE_CAROUSEL_IMAGE_FLAG, PANGEA_PHONE_LIVE_PLAYER_MENU_FLAG, PANGEA_PHONE_SOTV_PAUSE_FLAG,
            PANGEA_PHONE_SOTV_HEAD_PATCH_FLAG, PANGEA_PHONE_SOTV_TAIL_PATCH_FLAG, PANGEA_PHONE_VOD_TAIL_PATCH_FLAG,
            PANGEA_PHONE_EXIT_APP_FLAG,

            PANGEA_WEB_HOMEPAGE_SOTV_RECOMMEND_FLAG, PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_1_FLAG,
            PANGEA_WEB_HOMEPAGE_VOD_RECOMMEND_2_FLAG, PANGEA_WEB_SOTV_PAUSE_FLAG, PANGEA_WEB_SOTV_HEAD_PATCH_FLAG,
            PANGEA_WEB_VOD_PAUSE_FLAG, PANGEA_WEB_VOD_HEAD_PATCH_FLAG,

            PANGEA_PHONE_LIVE_HEAD_PATCH_FLAG };

    /**
     * Finds the index whose name equals adPosCode and returns the flag stored at that index; for
     * example, "STB_VOLUME_BANNER" matches at index 3 and returns 3.
     */
    public static int getAdPosFlag(String adPosCode) {

        // -1 is the result when nothing matches, which also covers a null argument.
        int adPosFlag = -1;
        for (int i = 0; i < AD_POS_CODE.length; i++) {
            // equals is called on the array element rather than on the argument, so a null
            // adPosCode just fails to match instead of throwing.
            if (AD_POS_CODE[i].equals(adPosCode)) {
                adPosFlag = AD_POS_CODE_FLAG[i];
                Logs.i("getAdPosFlag adPosFlag=" + adPosFlag);
                return adPosFlag;
            }
        }
        return adPosFlag;
    }

    /**
     * Reverse lookup: scans the flag array and returns the name at the matching index; for
     * example, 31 returns "PANGEA_PHONE_LIVE_HEAD_PATCH".
     */
    public static String getAdPosByFlag(int position) {

        // null is the result for any flag outside 0 to 31, such as the -1 that getAdPosFlag
        // returns for an unknown name.
        String adPosCode = null;
        for (int i = 0; i < AD_POS_CODE_FLAG.length; i++) {
            if (position == AD_POS_CODE_FLAG[i]) {
                adPosCode = AD_POS_CODE[i];
                Logs.i("getAdPosByFlag adPosCode=" + adPosCode);
                return adPosCode;
            }
        }
        return adPosCode;
    }

}
