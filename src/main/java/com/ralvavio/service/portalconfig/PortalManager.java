/*
 * Fetches portal addresses from a remote configuration service through NetPortalConfigManager and
 * caches them in memory and as a serialized object on disk through BeanManager. execute stores the
 * filter and debug flag, configures the network manager, then asks for the project version; if it
 * equals the version saved in the "SETTINGCONFIG" preferences and a cached object exists, that
 * object is reported without fetching the project list. Otherwise the region's project list is
 * fetched, each project code is matched against PROTAL_TYPE_KEY to fill a PortalAddress, the
 * result is optionally checked against required types, and it is reported to the
 * ProtalConfigChangeListener. Outside debug mode a success replaces the disk cache and saved
 * version, while failures clear both. Results are reported only through the listener, so it should
 * be set before execute is called.
 */
package com.ralvavio.service.portalconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralvavio.bean.portalconfig.PortalAddress;
import com.ralvavio.bean.portalconfig.Project;
import com.ralvavio.bean.portalconfig.Region;
import com.ralvavio.service.portalconfig.callback.ProjectListListener;
import com.ralvavio.service.portalconfig.callback.VersionCallBackListener;
import com.ralvavio.service.portalconfig.net.impl.NetPortalConfigManager;
import com.ralvavio.utils.portalconfig.BeanManager;

import java.util.List;

/**
 * 从配置中心获取Portal地址并缓存
 */
public class PortalManager {

    final String TAG = "PortalManager.java";

    /**
     * Single shared instance, created lazily by getInstance and read under its lock.
     */
    private static volatile PortalManager mInstance = null;

    private boolean isDebug = false;

    /**
     * Creates the instance on the first call only; the context passed on later calls is ignored,
     * so the first caller's context is kept for preferences and cache paths. The method is
     * synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized PortalManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PortalManager(context);
        }
        return mInstance;
    }

    /**
     * Used for the "SETTINGCONFIG" preferences and to locate the BeanManager cache file.
     */
    final Context mContext;


    /**
     * Network client that performs the version and project list requests and calls back
     * asynchronously.
     */
    NetPortalConfigManager mNetPortalConfigManager;

    /**
     * Keeps the context and obtains the shared network manager for it.
     */
    public PortalManager(Context c) {
        this.mContext = c;
        if (mNetPortalConfigManager == null)
            mNetPortalConfigManager = NetPortalConfigManager.getInstance(c);
    }


    /**
     * @param usemu    调试模式，为true时不写入本地缓存
     * @param debugUrl 配置中心地址
     * @param regionId 区域标识
     * @param termType 终端类型
     * @param con
     * @param filter   必须存在的Portal类型，为null时不检查
     */
    public void execute(boolean usemu, String debugUrl, String regionId, String termType, String con, String[] filter) {
        // Filter and debug flag are kept in fields because the asynchronous callbacks read them
        // later; a second execute before those callbacks run replaces the values they see.
        this.filter = filter;
        isDebug = usemu;
        if (usemu) {
            Log.e(getClass().getSimpleName(), "start debug model" + debugUrl);
        } else {
            Log.i(getClass().getSimpleName(), "portal config:" + debugUrl);
        }
        // The network manager is configured with the given address and terminal type before any
        // request is made, since the version request that follows depends on it.
        mNetPortalConfigManager.initPortalConfig(debugUrl, termType);
        GetPortal(regionId, termType);
    }

    /**
     * First step of the flow: requests the project version with the 3000 ms connect and read
     * timeouts, then either reuses the disk cache or moves on to getProjectList.
     */
    private void GetPortal(final String regionId, final String termType) {

        mNetPortalConfigManager.getProjectVersion(conTimeout, soTimeout, new VersionCallBackListener() {
            @Override
            public void onPrepare(String s) {

            }

            @Override
            public void onFail(int errorCode) {
                // A failed version request clears the saved version and cached object, so the next
                // run cannot match a version and must fetch the list again; unlike the list step,
                // no cached fallback is tried here.
                if (protalConfigChange != null) {
                    protalConfigChange.onFail("getVerison Fail = " + errorCode);
                    clearCache(mContext);
                } else
                    Log.e("PortalManager.java", "protalConfigChange is null");
            }

            @Override
            public void onExection(Exception e) {
                // An exception is handled like a failure code: the listener gets a fixed message
                // and both caches are cleared.
                if (protalConfigChange != null) {
                    protalConfigChange.onFail("getVerison Exception");
                    clearCache(mContext);
                } else
                    Log.e("PortalManager.java", "protalConfigChange is null");
            }

            @Override
            public void onSuccess(int version) {
                // -1 stays the old version when nothing is saved or the saved string is not a
                // number, so it differs from any server version other than -1.
                int oldVersion = -1;

                {
                    // Mode 0 is Context.MODE_PRIVATE; the version is stored as a string under
                    // VERSION_KEY and parsed back here.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("SETTINGCONFIG", 0);
                    String str = sharedPreferences.getString(VERSION_KEY, null);
                    if (null != str) {
                        try {
                            oldVersion = Integer.parseInt(str);
                        } catch (Exception e) {
                            Log.e("TAG", "E" + e.getLocalizedMessage());
                        }
                    }
                }

                // Example: saved "5" and server version 5 read the cached object; if that file is
                // missing or unreadable, the list is fetched as if the versions differed.
                if (oldVersion == version) {
                    Object obj = BeanManager.readObj(BeanManager.getPath(mContext), BeanManager.getName());
                    if (obj != null) {
                        // The in-memory copy is set before notifying, so a listener calling
                        // getPortalAddressFromCache receives the same object.
                        setPortalAddressForCache((PortalAddress) obj);
                        PortalManager.this.protalConfigChange.onSuccess((PortalAddress) obj);
                    } else
                        getProjectList(regionId, termType);
                } else {
                    getProjectList(regionId, termType);
                }
            }
        });
    }

    /**
     * Second step: fetches the region's projects and turns them into a PortalAddress, falling back
     * to the disk cache when the request fails or returns no Region.
     */
    private void getProjectList(final String regionId, final String termType) {
        mNetPortalConfigManager.getProjectList(regionId, conTimeout, soTimeout, new ProjectListListener() {
            @Override
            public void onPrepare(String s) {

            }

            @Override
            public void onFail(int errorCode) {
                // Failure prefers the last saved result; only when no cached object exists is the
                // failure reported and the cache cleared.
                if (protalConfigChange != null) {
                    //出错时读取缓存数据
                    Object obj1 = BeanManager.readObj(BeanManager.getPath(mContext), BeanManager.getName());
                    if (obj1 != null) {
                        setPortalAddressForCache((PortalAddress) obj1);
                        PortalManager.this.protalConfigChange.onSuccess((PortalAddress) obj1);
                    } else {
                        protalConfigChange.onFail("GetProjectList Fail = " + errorCode);
                        clearCache(mContext);
                    }
                } else
                    Log.e("PortalManager.java", "protalConfigChange is null");
            }

            @Override
            public void onExection(Exception e) {
                if (protalConfigChange != null) {
                    //出错时读取缓存数据
                    Object obj1 = BeanManager.readObj(BeanManager.getPath(mContext), BeanManager.getName());
                    if (obj1 != null) {
                        setPortalAddressForCache((PortalAddress) obj1);
                        PortalManager.this.protalConfigChange.onSuccess((PortalAddress) obj1);
                    } else {
                        protalConfigChange.onFail("getProjectList Exception");
                        clearCache(mContext);
                    }
                } else
                    Log.e("PortalManager.java", "protalConfigChange is null");
            }

            @Override
            public void onSuccess(Region projects) {
                // A null Region is handled like a network failure, with the same cached fallback.
                if (projects == null) {
                    //出错时读取缓存数据
                    Object obj = BeanManager.readObj(BeanManager.getPath(mContext), BeanManager.getName());
                    if (obj != null) {
                        setPortalAddressForCache((PortalAddress) obj);
                        PortalManager.this.protalConfigChange.onSuccess((PortalAddress) obj);
                    } else {
                        protalConfigChange.onFail("service exception");
                        clearCache(mContext);
                    }
                } else {
                    List<Project> portalList = projects.getProjectList();
                    int projectCount = portalList == null ? 0 : portalList.size();
                    // A Region with a null or empty project list is reported as a failure without
                    // trying the cache, and the cache is cleared.
                    if (portalList == null || portalList.size() < 1) {
                        protalConfigChange.onFail("service exception");
                        clearCache(mContext);
                    } else {
                        Log.i("PortalManager.java", portalList.toString());
                        PortalAddress pa = new PortalAddress();
                        // Each project code is compared with every key using equals, so matching
                        // is case sensitive; the matching index picks the setter. Example: code
                        // "EPGPORTAL" matches index 1 and its URL goes to setPortalEPG. Unknown
                        // codes are skipped, and when two projects share a code the later one's
                        // URL is kept.
                        for (int i = 0; i < projectCount; i++) {
                            Project project = portalList.get(i);
                            for (int j = 0; j < PROTAL_TYPE_KEY.length; j++) {
                                if (PROTAL_TYPE_KEY[j].equals(project.getProjectCode())) {
                                    switch (j) {
                                        case 0:
                                            pa.setPortalU(project.getProjectUrl());
                                            break;
                                        case 1:
                                            pa.setPortalEPG(project.getProjectUrl());
                                            break;
                                        case 2:
                                            pa.setPortalVOD(project.getProjectUrl());
                                            break;
                                        case 3:
                                            pa.setPortalAD(project.getProjectUrl());
                                            break;
                                        case 4:
                                            pa.setPortalT(project.getProjectUrl());
                                            break;
                                        case 5:
                                            pa.setPortalICS(project.getProjectUrl());
                                            break;
                                        case 6:
                                            pa.setVodSwitch(project.getProjectUrl());
                                            break;
                                        case 7:
                                            pa.setShPhone(project.getProjectUrl());
                                            break;
                                        case 8:
                                            pa.setPortalIMG(project.getProjectUrl());
                                            break;
                                        case 9:
                                            pa.setPortalIMGPUBLIC(project.getProjectUrl());
                                            break;
                                        case 10:
                                            pa.setPortalPoly(project.getProjectUrl());
                                            break;
                                        case 11:
                                            pa.setShtv(project.getProjectUrl());
                                            break;
                                        case 12:
                                            pa.setPublicEnv(project.getProjectUrl());
                                            break;
                                        case 13:
                                            pa.setAppBase(project.getProjectUrl());
                                            break;
                                        case 14:
                                            pa.setOperatorCode(project.getProjectUrl());
                                            break;
                                        case 15:
                                            pa.setJxtvBase(project.getProjectUrl());
                                            break;
                                        case 16:
                                            pa.setPubApi(project.getProjectUrl());
                                            break;
                                        case 17:
                                            pa.setPubPortal(project.getProjectUrl());
                                            break;
                                    }
                                }
                            }
                        }
                        // Without a filter the mapped result is accepted as is, even if no project
                        // code matched and every address field is unset.
                        if (filter == null) {
                            // Terminal type and region key are copied onto the result so cached
                            // data records which request produced it.
                            pa.setTerminalType(termType);
                            pa.setRegionKey(regionId);
                            setPortalAddressForCache(pa);
                            protalConfigChange.onSuccess(pa);
                            Log.d("Portalmanager.java", pa.toString());
                            // In debug mode nothing is written, so the previously saved object and
                            // version stay on disk.
                            if (!isDebug) {
                                // The old file is deleted before writing, so the cache file holds
                                // only the latest result.
                                BeanManager.deleteObj(BeanManager.getPath(mContext), BeanManager.getName());
                                BeanManager.writeObj(pa, BeanManager.getPath(mContext), BeanManager.getName());
                                {
                                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("SETTINGCONFIG", 0);
                                    // The saved version is the project list's getVer string, not
                                    // the int from the version step; the next version check parses
                                    // it with Integer.parseInt, and a non-numeric value yields -1,
                                    // which forces a refetch.
                                    if (projects.getVer() != null)
                                            sharedPreferences.edit().putString(VERSION_KEY, projects.getVer()).apply();
                                    else
                                        Log.e("TAG", "version error");
                                }
                            }
                        } else {

                            // Each required type is looked up in PROTAL_TYPE_KEY and the matching
                            // field is read; a filter entry that is not a known key matches
                            // nothing and is not checked.
                            int filerCount = filter.length;

                            int i, j;
                            String url = null;
                            boolean success = true;
                            for (j = 0; j < filerCount; j++) {
                                for (i = 0; i < PROTAL_TYPE_KEY.length; i++) {
                                    if (filter[j].equals(PROTAL_TYPE_KEY[i])) {
                                        switch (i) {
                                            case 0:
                                                url = pa.getPortalU();
                                                break;
                                            case 1:
                                                url = pa.getPortalEPG();
                                                break;
                                            case 2:
                                                url = pa.getPortalVOD();
                                                break;
                                            case 3:
                                                url = pa.getPortalAD();
                                                break;
                                            case 4:
                                                url = pa.getPortalT();
                                                break;
                                            case 5:
                                                url = pa.getPortalICS();
                                                break;
                                            case 7:
                                                url = pa.getShPhone();
                                                break;
                                            case 8:
                                                url = pa.getPortalIMG();
                                                break;
                                            case 9:
                                                url = pa.getPortalIMGPUBLIC();
                                                break;
                                            case 10:
                                                url = pa.getPortalPoly();
                                                break;
                                            case 11:
                                                url = pa.getShtv();
                                                break;
                                            case 12:
                                                url = pa.getPublicEnv();
                                                break;
                                            case 13:
                                                url = pa.getAppBase();
                                                break;
                                            case 14:
                                                pa.getOperatorCode();
                                            case 15:
                                                url = pa.getJxtvBase();
                                                break;
                                            case 16:
                                                url = pa.getPubApi();
                                                break;
                                            case 17:
                                                url = pa.getPubPortal();
                                                break;
                                        }
                                        if (url == null || url.length() < 10) {
                                            Log.d("PortalManager.java", "lost url = " + filter[j]);
                                            success = false;
                                        }
                                    }
                                }
                            }
                            // When every required type is present the result goes through the same
                            // store and notify path as the unfiltered case.
                            if (success) {
                                pa.setTerminalType(termType);
                                pa.setRegionKey(regionId);
                                setPortalAddressForCache(pa);
                                protalConfigChange.onSuccess(pa);
                                Log.d("Portalmanager.java", pa.toString());
                                if (!isDebug) {
                                    BeanManager.deleteObj(BeanManager.getPath(mContext), BeanManager.getName());
                                    BeanManager.writeObj(pa, BeanManager.getPath(mContext), BeanManager.getName());
                                    {
                                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SETTINGCONFIG", 0);
                                        if (projects.getVer() != null)
                                            sharedPreferences.edit().putString(VERSION_KEY, projects.getVer()).apply();
                                        else
                                            Log.e("TAG", "version error");
                                    }
                                }
                            } else {
                                // One missing required type rejects the whole result, and the
                                // cache is cleared rather than kept as a fallback.
                                protalConfigChange.onFail("lost url ");
                                clearCache(mContext);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * portal配置更改事件
     */
    public interface ProtalConfigChangeListener {
        /**
         * 计算成功后执行
         *
         * @param pa
         */
        void onSuccess(PortalAddress pa);

        /**
         * 计算失败后
         *
         * @param error 错误信息
         */
        void onFail(String error);
    }

    /**
     * Receives every success and failure from both steps; assigned through setProtalConfigChange.
     */
    ProtalConfigChangeListener protalConfigChange;

    public ProtalConfigChangeListener getProtalConfigChange() {
        return protalConfigChange;
    }

    public void setProtalConfigChange(ProtalConfigChangeListener protalConfigChange) {
        this.protalConfigChange = protalConfigChange;
    }

    /**
     * 清除缓存信息
     */
    private void clearCache(Context cx) {
        {
            // Removing the saved version makes the next version check differ from the server's,
            // which forces a project list fetch.
            SharedPreferences sharedPreferences = cx.getSharedPreferences("SETTINGCONFIG", 0);
            sharedPreferences.edit().remove(VERSION_KEY).apply();
        }
        // The serialized PortalAddress is deleted as well, so later failures have no cached
        // fallback.
        BeanManager.deleteObj(BeanManager.getPath(cx), BeanManager.getName());
    }

    /**
     * In-memory copy of the latest result, set on each success and on each cached fallback that is
     * delivered.
     */
    private PortalAddress mPortalAddress;

    /**
     * 获取PortalAddress
     *
     * @return null，缓存为空或发生异常
     */
    public PortalAddress getPortalAddressFromCache() {
        // Loads from disk only while the field is null; once set it is not reloaded, and
        // clearCache does not reset it, so an earlier result can still be returned after the disk
        // cache is cleared.
        if (mPortalAddress == null)
            mPortalAddress = (PortalAddress) BeanManager.readObj(BeanManager.getPath(mContext), BeanManager.getName());
        return mPortalAddress;
    }

    /**
     * Updates only the in-memory copy; the disk file is written separately in getProjectList.
     */
    private void setPortalAddressForCache(PortalAddress mPortalAddress) {
        this.mPortalAddress = mPortalAddress;
    }

    /**
     * 超时时间
     */
    private final static int soTimeout = 3000;

    /**
     * 连接超时
     */
    private final static int conTimeout = 3000;

    /**
     * Preference key in "SETTINGCONFIG" holding the version string of the last saved result.
     */
    private final static String VERSION_KEY = "version";

    /**
     * Project codes whose array positions are tied to the numbered switch cases in getProjectList;
     * reordering or inserting entries changes which field each URL is stored in and which field
     * each filter entry checks.
     */
    private final static String[] PROTAL_TYPE_KEY =
            {
                    "UPORTAL",
                    "EPGPORTAL",
                    "VODPORTAL",
                    "ADPORTAL",
                    "TPORTAL",
                    "ICS",
                    "VODSWITCH",
                    "shphone",
                    "IMG",
                    "IMG_PUBLIC",
                    "polymedicine",
                    "shtv",
                    "IS_PUBLIC_ENV",
                    "appbase",
                    "operatorCode",
                    "tvbiz",
                    "pubapi",
                    "pubportal"
            };
    /**
     * Portal types that must have a URL, set by execute; null disables the check.
     */
    private String[] filter;

}
