/*
 * Runs app startup behind a fullscreen splash screen. The first onResume clears cached config and
 * requests the portal, using a debug file on external storage if one exists and built-in defaults
 * otherwise. When the portal request succeeds, the activity applies the address, reports device
 * info, initializes databases and checks for an upgrade; when it fails, it offers an exit-or-retry
 * dialog. The login listener registered with LoginProxy starts EPG reservations, fetches the user
 * group, loads caches and schedules navigation: first launch goes to the guide page, later
 * launches go through the boot-advert flow to the advertisement page or the main page. Every exit
 * path removes the ad observer and the login listener from their shared singletons before
 * finishing.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.sh.bean.appbase.Advert;
import com.sh.pangea.zj.R;
import com.sh.reflect.ReflectHeader;
import com.sh.service.appbase.callback.GetAdListListener;
import com.sh.service.appbase.net.imp.NetBaseAppManager;
import com.ralvavio.bean.AppUpDateInfo;
import com.ralvavio.bean.SoftWare;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.bean.portalconfig.PortalAddress;
import com.ralvavio.eventreserveremind.HTDbUtils;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.formwork.data.AdInfoLoader;
import com.ralvavio.formwork.data.AdInfoLoader.AdObserver;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.login.BaseLoginManager;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.VodManager;
import com.ralvavio.service.callback.UpGradeListener;
import com.ralvavio.service.callback.ad.GetUserGroupListener;
import com.ralvavio.service.net.impl.ad.NetAdManager;
import com.ralvavio.service.portalconfig.PortalManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralvavio.update.server.DownLoadManager;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.AppConfigManager;
import com.ralvavio.utils.AppSettings;
import com.ralvavio.utils.AppUtils;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.FavoriteCache;
import com.ralvavio.utils.GatherUtils;
import com.ralvavio.utils.LocalRecordDb;
import com.ralvavio.utils.PortalConfigurator;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.utils.SearchKeywordManager;
import com.ralvavio.utils.UrlParameterStore;
import com.ralvavio.utils.VodCollectionCache;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WelcomePageActivity extends BaseActivity {

    private static final String polyMedicineKey = "polymedicine";
    public static final String TAG = "WelcomePageActivity";

    private NetAdManager netAdManager;
    private LoginProxy userManager;
    private AppConfigManager appConfigManager;
    private DownLoadManager downloadManager;
    private AdInfoLoader adManager;
    private Context appContext;
    /**
     * Set only from AppSettings.isForceUpgrade in the upgrade success callbacks; the same result
     * is also saved to preferences as 1 or 0.
     */
    private boolean forceUpdate;
    /**
     * Ensures the portal request in onResume runs once. It is reset to false when the user takes
     * the upgrade action, so coming back from the upgrade screen or the installer requests the
     * portal again.
     */
    private boolean portalRequested;
    /**
     * Request ID of the upgrade check now in flight, or null. Every completion callback clears it.
     * If a new onPrepare arrives while an ID is still stored, the old ID is first passed to
     * favoriteDao.isDeviceRegistered.
     */
    private String pendingUpgradeId = null;
    private DialogManager dialogFactory;

    /**
     * Delay before scheduleNavigation decides where to go; ANIMATION_DURATION_MS is the length of
     * the splash fade-in.
     */
    public final static int SPLASH_DELAY_MS = 2000;
    public final static int ANIMATION_DURATION_MS = 1500;
    /**
     * All three constants are 1 and are used as plain ints in different roles: a "1" string flag
     * (STATE_ENABLED + "" gives "1"), the logged-in status, the picture ad type, a buffer length
     * and the final alpha.
     */
    public static final int STATE_ENABLED = 1;
    public static final int STATE_VISIBLE = 1;
    public static final int STATE_DEFAULT = 1;

    private AdObserver adListener;
    private BaseLoginManager.LoginStateListener loginListener;

    public static void clearCache(Context context) {
        // A null context does nothing. Otherwise the same key and the value "1" go to both
        // SystemGateway and VodManager through the application context.
        if (context != null) {
            Context appContext = context.getApplicationContext();
            SystemGateway.getInstance(appContext).reportEvent("www.clearCache.com", STATE_ENABLED + "", "");
            VodManager.getInstance(appContext).updateConfig("www.clearCache.com", STATE_ENABLED + "", "");
        }
    }

    // 调试文件内容格式: portalUrl#regionKey
    public static void loadDebugPortal(Context context) {
        // Every branch ends in exactly one PortalManager.execute call. Only a mounted storage with
        // an existing debug file changes the URL and region key; an unmounted storage or a missing
        // file uses the built-in defaults.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sd = Environment.getExternalStorageDirectory();
            String strSDPath = sd.getPath() + "/sh_debug.txt";
            File file = new File(strSDPath);
            if (file.exists()) {
                Logs.i("sh_debug  path=" + strSDPath);
                StringBuffer contents = new StringBuffer();
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    // The buffer length is STATE_ENABLED, which is one byte, so each loop pass
                    // reads and appends a single byte.
                    byte[] bytes = new byte[STATE_ENABLED];
                    while (stream.read(bytes) != -1) {
                        contents.append(new String(bytes, "UTF-8"));
                    }
                    // Splitting on '#' gives the URL first and the region key second; for example,
                    // "A#B" yields contentStr[0]="A" and contentStr[1]="B".
                    String[] contentStr = contents.toString().split("#");
                    Log.d("PortalDebug", "used sh_debug.txt portalUrl=" + contentStr[0] + " regionKey=" + contentStr[1]);
                    // The region key goes into the static ReflectHeader.regionCode before the
                    // portal request starts.
                    ReflectHeader.regionCode = contentStr[1];
                    // The result does not come back here; it arrives through the
                    // ProtalConfigChangeListener that initListeners registered.
                    PortalManager.getInstance(context).execute(true, contentStr[0], contentStr[1], STATE_ENABLED + "", "JXTV", AppConfig2.getConfig());
                } catch (FileNotFoundException e) {
                    Logs.e(e.getLocalizedMessage());
                } catch (IOException e) {
                    Logs.e(e.getLocalizedMessage());
                } finally {
                    // Runs whether or not reading failed. An exception while closing is only
                    // logged, so it never reaches the caller.
                    try {
                        if (stream != null)
                            stream.close();
                    } catch (Exception e) {
                        Logs.w("close input steam exception\n" + e.getLocalizedMessage());
                    }
                }
            } else {
                Log.d("PortalDebug", "sh_debug.txt == null");
                // With no debug file, the request uses the same default portal and region key as
                // the branch for unmounted storage.
                PortalManager.getInstance(context).execute(true, "http://www.tvportal.example:8080", "jxtv-0-0", STATE_ENABLED + "", "JXTV", AppConfig2.getConfig());
            }
        } else {
            PortalManager.getInstance(context).execute(true, "http://www.tvportal.example:8080", "jxtv-0-0", STATE_ENABLED + "", "JXTV", AppConfig2.getConfig());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the splash layout is laid out without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The order matters: initUtilities sets appContext, and handleDeepLink and initListeners
        // pass appContext to the singleton getInstance calls, so running them first would hand
        // those singletons null.
        initUtilities();
        handleDeepLink();
        initListeners();
        initSplashView();
    }

    private void initUtilities() {
        ActivityStack.getInstance().initialize();
        // 退出时图片加载器已销毁, 每次启动重新初始化 (已初始化时不变)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // appContext holds the activity itself, not the application context; listeners, dialogs
        // and singletons created here all receive this activity.
        appContext = this;
        // activityStack is an inherited field; onDestroy removes this activity from it again.
        activityStack.addActivity(this);
        PageTracker.setReportLocation(true);
        PageTracker.setLogEnabled(false);
    }

    private void initSplashView() {
        // Fades the root view from half opacity to full (STATE_DEFAULT is 1) over
        // ANIMATION_DURATION_MS, which is 1500 ms.
        AlphaAnimation animRoot = new AlphaAnimation(0.5F, STATE_DEFAULT);
        animRoot.setDuration(ANIMATION_DURATION_MS);
        findViewById(R.id.rl_splash_root).startAnimation(animRoot);
        TextView textView = (TextView) findViewById(R.id.version_tv);
        String versionName = AppUtils.getVersionName(appContext);
        // Prefixes the installed version name; for example, version name 2.3 shows as "V 2.3".
        textView.setText("V " + versionName);
    }

    private void initListeners() {
        // Each manager is fetched once and then reused. The listeners below are rebuilt on every
        // call.
        if (dialogFactory == null){
            dialogFactory = DialogManager.getInstance();
        }
        if (netAdManager == null)
            netAdManager = NetAdManager.getInstance(appContext);

        if (userManager == null)
            userManager = LoginProxy.getInstance(appContext);

        if (downloadManager == null)
            downloadManager = DownLoadManager.getInstance(appContext);

        if (adManager == null)
            adManager = AdInfoLoader.getInstance(appContext);

        if (appConfigManager == null)
            appConfigManager = AppConfigManager.getInstance(appContext);

        // AdInfoLoader is shared, so onAdLoaded ignores every menu ID except the boot image. A
        // non-empty list opens the advertisement page; a null or empty list goes to the main page.
        adListener = new AdObserver() {
            @Override
            public void onAdLoaded(String menuId, String itemId, String flag, List<ADInfo> searchList) {
                if (menuId.equals("PANGEA_PHONE_BOOT_IMAGE")) {
                    if (null != searchList && searchList.size() > 0) {
                        showAdInfoPage(searchList);
                    } else {
                        Logs.i("调用了去主页6");
                        goToMain();
                    }
                }
            }

            @Override
            public void onAdError(Integer retCode, String menuId, String itemId, String flag) {
                Logs.i("调用了去主页5");
                goToMain();
            }
        };

        loginListener = new BaseLoginManager.LoginStateListener() {
            @Override
            public void onStateChanged(boolean first, int status, String message) {
                Logs.i("用户登录了");
                // Status 1 starts reservations with true; every other status passes false. Either
                // way, the user group fetch, the reminder listener, navigation and caches all
                // follow.
                if (status == STATE_ENABLED) {
                    EpgReserveManager.getInstance(appContext).startReserve(true);
                } else {
                    EpgReserveManager.getInstance(appContext).startReserve(false);
                }
                fetchUserGroup();

                EpgReserveManager.getInstance(appContext).setReminderListener();

                // Navigation is only posted with SPLASH_DELAY_MS here, so initCaches on the next
                // line runs before the navigation decision executes.
                scheduleNavigation(); //页面跳转
                initCaches(); //本地缓存初始化
            }
        };

        // Both registrations are undone in goToMain, showAdvertPage, showAdInfoPage and the
        // first-launch branch of scheduleNavigation before each finish().
        userManager.addStateListener(loginListener);
        adManager.addObserver(adListener);

        PortalManager.getInstance(appContext).setProtalConfigChange(new PortalManager.ProtalConfigChangeListener() {
            @Override
            public void onSuccess(PortalAddress address) {
                applyPortalAddress(address);
            }
            @Override
            public void onFail(String errMsg) {
                // On failure, the exit dialog is shown only while the activity is not finishing.
                // Its cancel choice clears the cache and requests the portal again.
                if (appContext != null) {
                    String message = appContext.getResources().getString(R.string.portal_msg);
                    String okText = appContext.getResources().getString(R.string.portal_ok);
                    String clText = appContext.getResources().getString(R.string.portal_cancel);
                    if (!isFinishing()) {
                        showExitDialog(message, clText, okText, false);
                    }
                }
            }
        });
    }

    private void applyPortalAddress(PortalAddress address) {
        // The device-info report uses "2" when the app was opened through a VIEW intent (a deep
        // link) and "1" otherwise. Databases are initialized before the upgrade check, which
        // always runs with dialogs enabled.
        PortalConfigurator.getInstance(appContext).applyAddress(address);
        if("android.intent.action.VIEW".equals(getIntent().getAction())) {
            GatherUtils.getInstance(appContext).gatherDeviceInfo("2");
        } else {
            GatherUtils.getInstance(appContext).gatherDeviceInfo("1");
        }

        initDatabases(appContext);
        checkUpgrade(true);
    }

    private void handleDeepLink() {
        // Only a VIEW action is handled. String.valueOf turns a null data Uri into the text "null"
        // before it is saved.
        Intent intent = getIntent();
        String action = intent.getAction();
        if ("android.intent.action.VIEW".equals(action)) {
            Uri url = intent.getData();
            String strUrl = new String(String.valueOf(url));
            UrlParameterStore.getInstance(appContext).saveUrl(strUrl);

            // Parameters are read only after the URL has been saved. A key missing from the map
            // comes back as null from Map.get and is passed on as null.
            Map<String, String> params = UrlParameterStore.getInstance(appContext).getParameters();
            GatherUtils.getInstance(appContext).insertSchema(params.get("userMac"), params.get("instanceCode"), params.get("openId"), params.get("mobile"));
        }
    }

    // 获取组编号
    private void fetchUserGroup() {
        // Both timeouts are 10 * 1000 = 10000 ms. Only success has an effect, storing the group
        // ID; failures and exceptions are ignored.
        netAdManager.getUserGroup(netAdManager.APHONE, 10 * 1000, 10 * 1000, new GetUserGroupListener() {
            @Override
            public void onPrepare(String requestID) {}

            @Override
            public void onFail(int retCode) {}

            @Override
            public void onExection(Exception e) {}

            @Override
            public void onSuccess(String groupID) {
                netAdManager.setGroupID(groupID);
            }
        });
    }

    private void showBootAd() {
        // The AppBase flag wins over the Ad flag. With neither set, startup skips adverts and goes
        // straight to the main page.
        if (AppConfig2.useAppBaseApi) {
            Log.i("WelCome广告页"," 使用AppBase接口 ");
            fetchAdListFromAppBase();
        } else {
            if(AppConfig2.useAdApi) {
                Log.i("WelCome广告页"," 使用Ad接口 ");
            adManager.loadAd("PANGEA_PHONE_BOOT_IMAGE", "0", "", "");
            } else {
                Logs.i("调用了去主页4");
                goToMain();
            }
        }
    }

    private void fetchAdListFromAppBase() {
        // Both timeouts are 10000 ms. An exception, a failure code and an empty or null result all
        // lead to the main page; only a non-empty list opens the advert page.
        NetBaseAppManager.getInstance(this).getAdList("", 1000 * 10, 1000 * 10, new GetAdListListener() {
            @Override
            public void onPrepare(String requestID) {
            }

            @Override
            public void onExection(Exception e) {
                Logs.i("调用了去主页3");
                goToMain();
            }

            @Override
            public void onFail(int retCode) {
                Logs.i("调用了去主页2");
                goToMain();
            }

            @Override
            public void onSuccess(List<Advert> searchList) {
                if (null != searchList && searchList.size() > 0) {
                    showAdvertPage(searchList);
                } else {
                    Logs.i("调用了去主页1");
                    goToMain();
                }
            }
        });
    }

    private void goToMain() {
        // startMainActivity is inherited. The observer and listener are removed before finish() so
        // the shared singletons stop calling back into this finished activity.
        startMainActivity(WelcomePageActivity.this);
        if (adManager != null)
            adManager.removeObserver(adListener);
        userManager.removeStateListener(loginListener);
        finish();
    }

    private void showAdvertPage(List<Advert> mAdList) {
        // Drops entries whose picture link is the empty string; i-- makes up for the shift after
        // remove. For example, links ["", "a"]: index 0 is removed, i becomes -1 and then 0, and
        // "a" is checked next. Null links are kept, because "".equals(null) is false.
        for(int i = 0; i < mAdList.size(); i++) {
            if("".equals(mAdList.get(i).getPicLink())) {
                mAdList.remove(i);
                i--;
                Logs.i("PictureRes is null or PicLink is null");
            } else {
                Logs.i("PictureRes isn't null or PicLink isn't null");
            }
        }

        // The advertisement page starts even if filtering left the list empty.
        Intent intent = new Intent(WelcomePageActivity.this, AdvertisementPageActivity.class);
        intent.putExtra("AdvertisementData", (Serializable) mAdList);
        startActivity(intent);
        if (adManager != null)
            adManager.removeObserver(adListener);
        userManager.removeStateListener(loginListener);
        finish();
    }

    private void showAdInfoPage(List<ADInfo> searchList) {
        // Callers only pass non-empty lists, so the else branch only logs. mAdList is the same
        // list as searchList, so removals change the caller's list.
        if (null != searchList && searchList.size() > 0) {
            int adType;
            List<ADInfo> mAdList = searchList;
            for (int i = 0; i < mAdList.size(); i++) {
                adType = mAdList.get(i).getAdType();
                // Only picture ads (type 1) are filtered, dropped when the PictureRes or its link
                // is null or empty; ads of any other type are kept and only logged.
                if(adType == STATE_ENABLED){//adType 1：图片广告
                    PictureRes pictureRes = mAdList.get(i).getPictureRes();
                    if (pictureRes != null && pictureRes.getPicLink() != null && !"".equals(pictureRes.getPicLink())) {
                        Logs.i("PictureRes isn't null or PicLink isn't null");
                    } else {
                        mAdList.remove(i);
                        i--;
                        Logs.i("PictureRes is null or PicLink is null");
                    }
                } else {
                    Logs.i("adType is:" + adType);
                }
            }
            Intent intent = new Intent(WelcomePageActivity.this, AdvertisementPageActivity.class);
            intent.putExtra("AdvertisementData", (Serializable) mAdList);
            startActivity(intent);
            if (adManager != null)
                adManager.removeObserver(adListener);
            userManager.removeStateListener(loginListener);
            finish();
        } else {
            Logs.i("AdInfoList is null");
        }
    }

    private void initDatabases(Context context) {
        // Both databases are initialized with the value 1 after the portal address has been
        // applied.
        HTDbUtils.getInstance(context).initDB(STATE_ENABLED);
        LocalRecordDb.getInstance(context).initDb(STATE_ENABLED, STATE_ENABLED);
    }

    private void initCaches() {
        // Called from the login listener each time the login state changes, so the favorites, VOD
        // collections, reservations and keywords are refetched on each change.
        FavoriteCache.getInstance(appContext).fetchFavorites();
        VodCollectionCache.getInstance(appContext).fetchVodCollection();
        EpgReserveManager.getInstance(appContext).refreshReserves();
        SearchKeywordManager.getInstance(appContext).requestKeyword();
    }

    private void checkUpgrade(boolean bHasDialog) {
        // The ANDROID_ID value is sent as the device identifier, and AppConfig2.useAppBaseUpgrade
        // chooses which backend answers.
        String secAndroidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (!AppConfig2.useAppBaseUpgrade) {
            checkUpgradeFromFormwork(bHasDialog, secAndroidId);

        } else {
            checkUpgradeFromAppBase(bHasDialog, secAndroidId);
        }

    }

    private void checkUpgradeFromFormwork(final boolean bHasDialog,String secAndroidId) {
        // favoriteDao is inherited. Failures and exceptions call userManager.onLogout() and clear
        // pendingUpgradeId, just as a success with no update does.
        favoriteDao.checkUpgrade(this.getPackageName(), secAndroidId, "", "", 1000 * 10, 1000 * 10, new UpGradeListener() {
            @Override
            public void onPrepare(String requestID) {
                Logs.i("版本检测 onPrepare");
                if (pendingUpgradeId != null) {
                    favoriteDao.isDeviceRegistered(pendingUpgradeId);
                }
                pendingUpgradeId = requestID;
            }

            @Override
            public void onFail(int retCode) {
                Logs.i("版本检测 onFail");
                Logs.w("retCode" + retCode);
                userManager.onLogout();
                pendingUpgradeId = null;
            }

            @Override
            public void onExection(Exception e) {
                Logs.i("版本检测 onExection");
                Logs.e(e.getLocalizedMessage());
                userManager.onLogout();
                pendingUpgradeId = null;
            }

            @Override
            public void onSuccess(List<SoftWare> list) {
                Logs.i("版本检测 onSuccess   123");
                pendingUpgradeId = null;
                // Each result is copied field by field into the AppBase SoftWare type, so both
                // upgrade paths can share findUpdatableSoftWare and showUpgradeDialog.
                List<com.sh.bean.appbase.SoftWare> lists = new ArrayList<com.sh.bean.appbase.SoftWare>();
                for(SoftWare item : list) {
                    com.sh.bean.appbase.SoftWare softWare = new com.sh.bean.appbase.SoftWare();
                    softWare.setDownloadLink(item.getDownloadLink());
                    softWare.setForceUpgradeVersion(item.getForceUpgradeVersion());
                    softWare.setPackageName(item.getPackageName());
                    softWare.setUpdateInfo(item.getUpdateInfo());
                    softWare.setVersionCode(item.getVersionCode());
                    softWare.setVersionName(item.getVersionName());
                    lists.add(softWare);
                }


                // A null result means no update applies and leads to onLogout. If an update is
                // found but bHasDialog is false, nothing further happens.
                com.sh.bean.appbase.SoftWare softWare = AppSettings.findUpdatableSoftWare(appContext, lists);
                if (null != softWare) {
                    if (bHasDialog) {
                        Resources res = appContext.getResources();
                        forceUpdate = AppSettings.isForceUpgrade(appContext, softWare);
                        if (forceUpdate) {
                            // The forced choice is saved as isForceUpdate=1 and the optional one
                            // as 0, and the texts come from separate resources. Only the optional
                            // message gets the version name appended, for example the start text
                            // followed by "2.1".
                            PreferenceHelper.getInstance(WelcomePageActivity.this).putInt("isForceUpdate", 1);
                            String message = res.getString(R.string.update_force_msg);
                            String okText = res.getString(R.string.update_force_ok);
                            String clText = res.getString(R.string.update_force_cancel);
                            if (!isFinishing()) {
                                // Every dialog here passes false for isShowCloseButn and is
                                // skipped if the activity is already finishing.
                                showUpgradeDialog(softWare, message, clText, okText, false);
                            }
                        } else {
                            PreferenceHelper.getInstance(WelcomePageActivity.this).putInt("isForceUpdate", 0);
                            String message = res.getString(R.string.update_msg_start);
                            String okText = res.getString(R.string.update_ok);
                            String clText = res.getString(R.string.update_cancel);
                            message = message + softWare.getVersionName();
                            if (!isFinishing()) {
                                showUpgradeDialog(softWare, message, clText, okText, false);
                            }
                        }
                    }
                } else {
                    userManager.onLogout();
                }
            }
        });
    }

    private void checkUpgradeFromAppBase(final boolean bHasDialog,String secAndroidId) {
        // Same flow as the other backend, except the list already has the AppBase type, so no
        // conversion is needed.
        NetBaseAppManager.getInstance(appContext).getSoftWareInfo(this.getPackageName(), secAndroidId, "", "", 1000 * 10, 1000 * 10, new com.sh.service.appbase.callback.UpGradeListener() {
            @Override
            public void onPrepare(String requestID) {
                Logs.i("版本检测 onPrepare");
                if (pendingUpgradeId != null) {
                    favoriteDao.isDeviceRegistered(pendingUpgradeId);
                }
                pendingUpgradeId = requestID;
            }

            @Override
            public void onFail(int retCode) {
                Logs.i("版本检测 onFail");
                Logs.w("retCode" + retCode);
                userManager.onLogout();
                pendingUpgradeId = null;
            }

            @Override
            public void onExection(Exception e) {
                Logs.i("版本检测 onExection");
                Logs.e(e.getLocalizedMessage());
                userManager.onLogout();
                pendingUpgradeId = null;
            }

            @Override
            public void onSuccess(List<com.sh.bean.appbase.SoftWare> list) {
                Logs.i("版本检测 onSuccess");
                pendingUpgradeId = null;
                com.sh.bean.appbase.SoftWare softWare = AppSettings.findUpdatableSoftWare(appContext, list);

                if (null != softWare) {
                    if (bHasDialog) {
                        Resources res = appContext.getResources();
                        forceUpdate = AppSettings.isForceUpgrade(appContext, softWare);
                        if (forceUpdate) {
                            PreferenceHelper.getInstance(WelcomePageActivity.this).putInt("isForceUpdate", 1);
                            String message = res.getString(R.string.update_force_msg);
                            String okText = res.getString(R.string.update_force_ok);
                            String clText = res.getString(R.string.update_force_cancel);
                            if (!isFinishing()) {
                                showUpgradeDialog(softWare, message, clText, okText, false);
                            }
                        } else {
                            PreferenceHelper.getInstance(WelcomePageActivity.this).putInt("isForceUpdate", 0);
                            String message = res.getString(R.string.update_msg_start);
                            String okText = res.getString(R.string.update_ok);
                            String clText = res.getString(R.string.update_cancel);
                            message = message + softWare.getVersionName();
                            if (!isFinishing()) {
                                showUpgradeDialog(softWare, message, clText, okText, false);
                            }
                        }
                    }
                } else {
                    userManager.onLogout();
                }
            }
        });
    }

    private void scheduleNavigation() {
        Logs.i("页面跳转");
        // The Handler binds to the looper of the calling thread; runOnUiThread makes sure the
        // decision itself runs on the UI thread, SPLASH_DELAY_MS (2000 ms) later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WelcomePageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 判断是否是首次加载应用
                        boolean isFirst = ConfigFlags.getFlag(appContext, "isFirst", true);
                        // The flag defaults to true when it has never been set, so a fresh install
                        // goes to the guide page. The flag is written false only after the guide
                        // has started and this activity has finished, so later launches go to the
                        // adverts.
                        if(isFirst) {
                            Logs.i("进入引导页");
                            Intent intent = new Intent(WelcomePageActivity.this, GuidePageActivity.class);
                            WelcomePageActivity.this.startActivity(intent);
                            if (adManager != null)
                                adManager.removeObserver(adListener);
                            userManager.removeStateListener(loginListener);
                            WelcomePageActivity.this.finish();
                            ConfigFlags.putFlag(appContext, "isFirst", false);
                        } else {
                            Logs.i("进入广告页");
                            showBootAd();
                        }
                    }
                });
            }
        }, SPLASH_DELAY_MS);
    }

    protected void showUpgradeDialog(final com.sh.bean.appbase.SoftWare softWare, String message, final String clText, final String okText, boolean isShowCloseButn) {

        // onSuccess acts on the cancel label: "退出" exits the app, "取消" calls onLogout, and any
        // other label does nothing. onFailure starts the upgrade.
        dialogFactory.showDetailDialog(appContext, message, clText, okText, isShowCloseButn, new ResultCallback() {
            @Override
            public void onSuccess() {
                if ("退出".equals(clText)) {
                    ActivityStack.getInstance().exitApp(appContext);
                } else if ("取消".equals(clText)) {
                    userManager.onLogout();
                }
            }

            @Override
            public void onFailure() {
                portalRequested = false; // 从升级页或安装返回时重新检测
                AppUpDateInfo info = new AppUpDateInfo();
                info.setAppVersion(softWare.getVersionCode());
                info.setPackageName(softWare.getPackageName());
                info.setAppVersionName(softWare.getVersionName());
                info.setDownloadAddr(softWare.getDownloadLink());
                String updateFlag = softWare.getForceUpgradeVersion();
                GatherUtils.getInstance(appContext).reportAppUpgrade(softWare.getVersionName());
                info.setForceUpdateFlag(updateFlag);
                // An already-downloaded package is installed from the image-loader cache directory
                // as packageName + ".apk", for example "com.x.apk". Otherwise UpgradeActivity
                // receives the software object to download it.
                if (downloadManager.isDownLoaded(info)) {
                    String cacheDir = StorageUtils.getCacheDirectory(appContext).getAbsolutePath();
                    Intent installApk = new Intent(Intent.ACTION_VIEW);
                    File file = new File(cacheDir, info.getPackageName() + ".apk");
                    installApk.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(installApk);
                } else {
                    Intent intent = new Intent(WelcomePageActivity.this, UpgradeActivity.class);
                    intent.putExtra("software", softWare);
                    startActivity(intent);
                }
            }
        }).show();
    }

    protected void showExitDialog(String message, String clText, String okText, boolean isShowCloseButn) {

        // onSuccess exits the app. onFailure clears the cache and requests the portal again, which
        // can lead back to this dialog if the portal fails again.
        if (!isFinishing()) {
            dialogFactory.showDetailDialog(this, message, clText, okText, isShowCloseButn, new ResultCallback() {
                @Override
                public void onSuccess() {
                    ActivityStack.getInstance().exitApp(appContext);
                }

                @Override
                public void onFailure() {
                    clearCache(appContext); //清除缓存
                    loadDebugPortal(appContext); //本地调试门户
                }
            }).show();
        }

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. Only the first resume, or the first after an upgrade choice
        // reset portalRequested, clears the cache and requests the portal.
        if (!portalRequested) {
            portalRequested = true;
            clearCache(this); //清除缓存
            loadDebugPortal(appContext); //本地调试门户
        }
        super.onResume();
        // Paired with onPageEnd and onEndSession in onPause, so each visible period is tracked as
        // one page view and one session.
        PageTracker.onPageStart(getClass());
        PageTracker.onStartSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getClass());
        PageTracker.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        // Removed from the stack before super.onDestroy, matching the addActivity call in
        // initUtilities.
        activityStack.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
