/*
 * Takes one PortalAddress and pushes each of its addresses into the network, image, advertising,
 * gateway and gathering singletons. It then refreshes the EPG date lists and the channel cache and
 * syncs the server clock. The class is a process-wide singleton that holds the context from its
 * first getInstance call and the AppConfigManager fetched in the constructor. applyAddress needs a
 * non-null address, since its getters are called without checks. The VOD switch override is
 * applied only after loadAppConfig has run.
 */
package com.ralvavio.utils;

import android.content.Context;

import com.sh.lib.newinterface_pub.service.impl.NetPubManager;
import com.sh.service.appbase.net.imp.NetBaseAppManager;
import com.sh.service.jxtvbase.net.imp.NetJxtvBaseManager;
import com.ralvavio.bean.portalconfig.PortalAddress;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.formwork.gateway.VodManager;
import com.ralvavio.newgatherinformation.gather.face.impl.ConfigManager;
import com.ralvavio.service.net.impl.ad.NetAdManager;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;
import com.zero.tools.debug.Logs;

import java.io.IOException;
import java.io.InputStream;

/**
 * 作用：配置门户并更新数据
 */
public class PortalConfigurator {

    private static volatile PortalConfigurator instance;
    final Context context;
    private AppConfigManager configManager;
    private static final String MEDICINE_TAG = "polymedicine";

    public static synchronized PortalConfigurator getInstance(Context context) {
        if (instance == null) {
            instance = new PortalConfigurator(context);
        }
        return instance;
    }

    private PortalConfigurator(Context context) {
        this.context = context;
        if (configManager == null)
            configManager = AppConfigManager.getInstance(context);
    }

    public void applyAddress(PortalAddress mPortalAddress) {

        Logs.i("mPortalAddress:" + mPortalAddress);

        // 得到各项配置
        String epgUrl = mPortalAddress.getPortalEPG();
        String uUrl = mPortalAddress.getPortalU();
        String vaasUrl = mPortalAddress.getPortalVOD();
        String icsUrl = mPortalAddress.getPortalICS();
        String adUrl = mPortalAddress.getPortalAD();
        String appBaseUrl = mPortalAddress.getAppBase();
        String jxtvBaseUrl = mPortalAddress.getJxtvBase();
        String imgUrl = mPortalAddress.getPortalIMG();
        String imgPublic = mPortalAddress.getPortalIMGPUBLIC();
        String vaasswitch = mPortalAddress.getVodSwitch();

        String operatorId = mPortalAddress.getOperatorCode();

        String terminalType = mPortalAddress.getTerminalType();

        NetJxtvBaseManager.getInstance(context).initPortal(jxtvBaseUrl);

        // 初始化图片管理器
        DefaultImageDisplayer.getInstance().setPrimaryHost(imgUrl);
        DefaultImageDisplayer.getInstance().setSecondaryHost(imgPublic);

        // The image hosts go to both the image displayer and the player ServerConfig, so the two
        // use the same primary and public hosts.
        com.ralvavio.player.model.ServerConfig.getInstance().setImageHost(imgUrl);
        com.ralvavio.player.model.ServerConfig.getInstance().setPublicImageHost(imgPublic);
        // 所有版本号传1
        NetBaseAppManager.getInstance(context).initPortal(appBaseUrl, "1", "JXTV");

        //新版设计点播模块
        String vod = mPortalAddress.getPubApi();
        // The region key and terminal type are passed together here and again to the AD, EPG and
        // VAAS setups below.
        NetPubManager.getInstance(context).initVod(vod, terminalType, mPortalAddress.getRegionKey());
        // 拉拎加载配置文件
        configManager.loadAppConfig();
        // Only the exact string "close" disables VOD; null, empty or any other value leaves
        // whatever loadAppConfig set.
        if (vaasswitch != null && !vaasswitch.isEmpty() && vaasswitch.equals("close")) {
            // 当服务器对OTT盒子的点播开关关时,盒子客户端的点播开关要关闭
            // 拉拎加载配置文件时会修改点播开关的值，追加此代码来修改
            AppConfig2.setVodEnabled(false);
        }

        // 广告配置
        if (adUrl != null && !"".equals(adUrl)) {
            // A missing or empty AD address skips NetAdManager setup and leaves adEnabled as it
            // was; it is never set back to false here.
            AppConfig2.adEnabled = true;
            // 设置广告获取超时时间
            NetAdManager.getInstance(context).setTimeOut(30000, 30000);
            NetAdManager.getInstance(context).initAD(adUrl, terminalType, mPortalAddress.getRegionKey());
        }

        // 配置epg门户地址
        SystemGateway.getInstance(context).reportEvent(epgUrl, terminalType, mPortalAddress.getRegionKey());
        //更改user地址
        UserGateway.getInstance(context).removeUser(uUrl);

        // 配置vaas门户地址
        VodManager.getInstance(context).updateConfig(vaasUrl, terminalType, mPortalAddress.getRegionKey());

        // 创建加载收视习惯的工具类
        try {
            // If the assets file cannot be opened, the stack trace is printed and setup goes on,
            // so initPrtal and the later refreshes still run without that configuration.
            InputStream in = context.getAssets().open("gather_ics_config.properties");
            ConfigManager.getInstent(context).initConfig(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        GatherUtils.getInstance(context).changeNumber(operatorId);
        ConfigManager.getInstent(context).initPrtal(icsUrl);

        com.ralvavio.player.util.EpgDayScheduler.getInstance(context).refreshDayList();
        com.ralvavio.player.util.EpgDayScheduler.getInstance(context).refreshDateOnlyList();
        TvListCache.getInstance(context).fetchAllChannels(-1, 0, null);
        // 同步服务器时间
        com.ralvavio.player.util.DateUtil.syncServerTime(context);

    }

}
