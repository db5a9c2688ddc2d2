/*
 * Registers the device and drives login for subclasses. registerDevice derives a device id and
 * auto-logs in; success feeds login as a guest, which exchanges the identity token for a session
 * token, saves it and moves the login state. The login state, identity token, first-run flag,
 * in-progress flag, context and listener list are static and shared by every instance and
 * subclass, while the service managers belong to each instance. saveToken passes the token to the
 * user, system, VOD, ad and app managers, and setLoginState refreshes favourites, collections and
 * EPG reservations for the new state. Subclasses supply onLogout and onLoginChanged, and login
 * failures call onLogout.
 */
package com.ralvavio.formwork.login;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.sh.reflect.ReflectHeader;
import com.sh.service.appbase.net.imp.NetBaseAppManager;
import com.ralvavio.bean.uportal.User;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.formwork.gateway.VodManager;
import com.ralvavio.service.callback.ad.GetUserGroupListener;
import com.ralvavio.service.net.impl.ad.NetAdManager;
import com.ralvavio.service.uportal.callback.GetTokenListener;
import com.ralvavio.service.uportal.callback.UserLoginListener;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.FavoriteCache;
import com.ralvavio.utils.GatherUtils;
import com.ralvavio.utils.HttpUtils2;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.utils.VodCollectionCache;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 登录管理类的抽象基类 <br/>
 * 封装了用户设备注册的通用流程，无论是否有adManager的需要，该登录流程都是必须的
 */
public abstract class BaseLoginManager {

    public static final int STATE_LOGOUT = -1;
    public static final int STATE_GUEST = 0;
    public static final int STATE_LOGIN = 1;
    /**
     * Used by getDeviceId only as the last fallback, when no other source yields a value.
     */
    private String defaultMac = "ff:ff:ff:ff:ff:ff";
    /**
     * 认证用Token
     */
    protected static String identityToken;
    protected static Context context;
    protected PreferenceHelper preferences;
    /**
     * Holds one of the STATE_ constants; it is static, so every manager reads the same state.
     */
    protected static int loginState = STATE_LOGOUT;
    /**
     * Cleared by the first saveToken, which is the only call that fetches the user group.
     */
    protected static boolean firstRun = true;
    /**
     * 登陆是否开始标志，防止重复登陆
     */
    protected static boolean loginInProgress;
    protected UserGateway userService;
    protected SystemGateway deviceService;
    protected VodManager tokenService;
    protected NetAdManager adManager;
    /**
     * Shared by all instances; add and remove skip null and duplicate entries.
     */
    protected static List<LoginStateListener> stateListeners = new ArrayList<LoginStateListener>();
    protected NetBaseAppManager appManager;

    /**
     * The static context is set only by the first instance ever built. The identity token is
     * restored from the identityToken preference only while the static field is still null.
     */
    public BaseLoginManager(Context context) {
        if (BaseLoginManager.context == null) {
            BaseLoginManager.context = context;
        }
        if (preferences == null) {
            preferences = PreferenceHelper.getInstance(context);
        }
        if (userService == null) {
            userService = UserGateway.getInstance(context);
        }
        if (deviceService == null) {
            deviceService = SystemGateway.getInstance(context);
        }
        if (tokenService == null) {
            tokenService = VodManager.getInstance(context);
        }
        if (adManager == null) {
            adManager = NetAdManager.getInstance(context);
        }
        if (appManager == null) {
            appManager = NetBaseAppManager.getInstance(context);
        }
        if (identityToken == null) {
            identityToken = preferences.getString("identityToken", null);
        }
    }

    /**
     * 获取登录状态信息，0位游客，1为正式用户，-1为未登录状态
     * 
     * @return 状态信息，0位游客，1为正式用户，-1为未登录状态
     */
    public int getLoginState() {
        return loginState;
    }

    /**
     * 设置登录状态信息，以及登录成功之后需要处理的内容都在这里
     * 
     * @param loginState
     *            登录状态信息，0位游客，1为正式用户，-1为未登录状态
     */
    public void setLoginState(int loginState) {
        BaseLoginManager.loginState = loginState;
        // A full login clears and refreshes favourites and collections and tells the EPG
        // reservation manager the user logged in; guest and logout states clear and reload
        // instead.
        if (STATE_LOGIN == loginState) {
            FavoriteCache.getInstance(context).clearAndRefresh();
            VodCollectionCache.getInstance(context).clearAndRefresh();
            EpgReserveManager.getInstance(context).onUserLogin();
        } else {
            FavoriteCache.getInstance(context).clearAndReload();
            VodCollectionCache.getInstance(context).clearAndReload();
            EpgReserveManager.getInstance(context).onUserExit();
            // Only logout also wipes tokens: saveToken(null, null) removes the stored user name
            // and passes null to every service.
            if (loginState == STATE_LOGOUT) {
                saveToken(null, null);
            }
        }
        // Gathering receives the stored name u for guest and user states, and the literal admin
        // for logout or when no name is stored.
        String userName = "admin";
        if (getLoginState() != STATE_LOGOUT) {
            userName = preferences.getString("u", "admin");
        }
        GatherUtils.getInstance(context).handleUserLogin(userName);
    }

    /**
     * @return 是否已登录
     */
    public boolean isLoggedIn() {
        // Only STATE_LOGIN counts, so a guest is not treated as logged in.
        if (STATE_LOGIN == getLoginState()) {
            return true;
        }
        return false;
    }

    /**
     * 保存认证token
     * 
     * @param identityToken
     *            认证token
     */
    public void setIdentityToken(String identityToken) {
        // Updates only the static field; the identityToken preference is not rewritten here.
        BaseLoginManager.identityToken = identityToken;
    }

    /**
     * 获取设备号，并注册设备
     * 
     * @see User
     */
    public void registerDevice() {
        // The device id is the only user field sent to auto-login.
        String mac = getDeviceId();
        User user = new User();
        user.setDeviceID(mac);
        userService.autoLogin(user, 10000,
                10000, new LoginCallback());
    }

    /**
     * Handles the result of the device auto-login. Failure resets the in-progress flag and tells
     * listeners the state is logout, without changing loginState. Success hands the identity token
     * to login as a guest.
     */
    public class LoginCallback implements UserLoginListener {

        @Override
        public void onPrepare(String retMessage) {

        }

        @Override
        public void onFail(int retCode) {
            loginInProgress = false;
            notifyStateChanged(false, STATE_LOGOUT, null);
            Logs.i("ret = " + retCode);
        }

        @Override
        public void onExection(Exception e) {
            loginInProgress = false;
            notifyStateChanged(false, STATE_LOGOUT, null);
            Logs.e(e.getLocalizedMessage());
        }

        @Override
        public void onSuccess(String token, String identityToken, String u) {
            Logs.i("device login success, u = " + u);
            setIdentityToken(identityToken);
            BaseLoginManager.this.login(STATE_GUEST, identityToken, u);
        }
    }

    /**
     * 保存认证成功的 token 和 用户名(u)
     * 
     * @param token
     *            认证token
     * @param u
     *            用户名
     */
    public void saveToken(String token, String u) {
        // There are three cases. A non-null u is stored and set on ReflectHeader; a null u with a
        // null token clears both; a null u with a token keeps the stored name.
        if (u != null) {
            preferences.putString("u", u);
            ReflectHeader.setU(u);
        } else if (token == null) {
            ReflectHeader.setU(null);
            preferences.remove("u");
        }
        // Every service receives the token even when it is null, so a logout hands null to each of
        // them.
        userService.unbindAccount(token);
        deviceService.setDeviceId(token);
        tokenService.saveConfig(token);
        adManager.setADToken(token);
        appManager.setToken(token);
        // The user group is fetched once per process, on the first saveToken, whatever the token
        // is.
        if (firstRun) {
            fetchUserGroup();
            firstRun = false;
        }
    }

    /**
     * 认证登录，设置登录token，获取登录状态（游客、用户等）
     * 
     * @param loginType
     *            登录类型
     * @param identityToken
     *            认证token
     * @param u
     *            用户名
     */
    public void login(final int loginType, final String identityToken,
            final String u) {
        // Returns without making a request, calling a listener or resetting loginInProgress.
        if (identityToken == null) {
            Logs.e("identityToken is null");
            return;
        }
        userService.getToken(identityToken, getDeviceId(),
                10000, 10000,
                new GetTokenListener() {

                    @Override
                    public void onPrepare(String retMessage) {
                    }

                    @Override
                    public void onFail(int retCode) {
                        Logs.i("ret = " + retCode);
                        // A rejected identity token is dropped and the subclass's onLogout runs;
                        // exceptions take the same path.
                        setIdentityToken(null);
                        loginInProgress = false;
                        onLogout();
                    }

                    @Override
                    public void onExection(Exception e) {
                        Logs.e(e.getLocalizedMessage());
                        setIdentityToken(null);
                        loginInProgress = false;
                        onLogout();
                    }

                    @Override
                    public void onSuccess(String token) {
                        loginInProgress = false;
                        Logs.i("token received");
                        // The token reaches every service in saveToken before setLoginState
                        // refreshes the caches and before the listeners are told.
                        saveToken(token, u);
                        Logs.i("loginState = " + loginType);
                        setLoginState(loginType);
                        notifyStateChanged(true, loginType, token);
                    }

                });
    }

    /**
     * Asks the ad manager for the APHONE user group; only success stores the group id, and
     * failures leave it unchanged.
     */
    private void fetchUserGroup() {
        adManager.getUserGroup(adManager.APHONE, 10000,
                10000, new GetUserGroupListener() {

                    @Override
                    public void onPrepare(String retMessage) {
                    }

                    @Override
                    public void onFail(int retCode) {
                    }

                    @Override
                    public void onExection(Exception e) {
                    }

                    @Override
                    public void onSuccess(String groupID) {
                        adManager.setGroupID(groupID);
                    }
                });
    }

    /**
     * 注销登录
     */
    public abstract void onLogout();

    /**
     * 触发登录状态改变。例如未登录->登录等
     */
    public abstract void onLoginChanged(boolean isChanged);

    /**
     * 添加登录状态变化时的回调状态监听
     * 
     * @param listener
     *            {@link LoginStateListener}具体的回调接口
     */
    public void addStateListener(LoginStateListener listener) {
        // Null is ignored, and a listener already present by equals is not added twice.
        if (listener == null) {
            return;
        }
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    /**
     * 消除登录状态的监听
     * 
     * @param listener
     *            通过{@link #addStateListener(LoginStateListener)}添加到登录状态列表中的监听类
     */
    public void removeStateListener(LoginStateListener listener) {
        if (listener == null) {
            return;
        }
        if (stateListeners.contains(listener)) {
            stateListeners.remove(listener);
        }
    }

    /**
     * 通知相关登录状态监听模块
     * 
     * @param refreshState
     *            是否更新状态
     * @param type
     *            登录状态类型
     * @param token
     *            认证token
     */
    public void notifyStateChanged(boolean refreshState, int type, String token) {
        Logs.w("refreshState = " + refreshState + ",type = " + type);
        // Returns quietly when no listeners are registered.
        if (stateListeners == null || stateListeners.size() <= 0) {
            return;
        }
        for (LoginStateListener listener : stateListeners) {
            listener.onStateChanged(true, type, token);
        }
    }

    /**
     * Reads the wlan0 address file, then the eth0 file if that gave nothing, and returns the
     * trimmed text. A missing file or any read error yields an empty string, never null. At most
     * 8192 bytes are read, in a single read call.
     */
    private String readWlanMac() {
        String str = null;
        String macSerial = "";
        try {
            File file = new File("sys/class/net/wlan0/address");
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int byteCount = fis.read(buffer);
                if (byteCount > 0) {
                    str = new String(buffer, 0, byteCount, "utf-8");
                }
            }
            if (str == null || str.length() == 0) {
                FileInputStream fis = new FileInputStream("sys/class/net/eth0/address");
                byte[] buffer = new byte[8192];
                int byteCount = fis.read(buffer);
                if (byteCount > 0) {
                    str = new String(buffer, 0, byteCount, "utf-8");
                }
            }
            if (str == null || str.length() == 0) {
                return macSerial;
            }
            macSerial = str.trim();
        } catch (Exception ex) {
        }
        return macSerial;
    }

    /**
     * Returns the first non-loopback IPv4 address across all interfaces, or null when there is
     * none or enumeration throws SocketException.
     */
    private String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                for (Enumeration<InetAddress> ent = nif.getInetAddresses(); ent
                        .hasMoreElements();) {
                    InetAddress inetAddress = ent.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipaddress = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ipaddress)) {
                            return ipaddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("", ex.toString());
        }
        return null;
    }

    /**
     * Looks up the interface bound to the local IPv4 address and hex-encodes its hardware address.
     * Colons are inserted only when that gives 12 digits; in every other case, including any
     * exception, it returns an empty string.
     */
    private String getMacAddress() {

        String macAdd = "";
        try {
            macAdd = bytesToHex(NetworkInterface.getByInetAddress(
                    InetAddress.getByName(getLocalIp())).getHardwareAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(macAdd);
        String macString = "";

        // Each insert shifts the later digits, so offsets 2, 5, 8, 11 and 14 land between pairs:
        // 001a2b3c4d5e becomes 00:1a:2b:3c:4d:5e.
        if (sb.length() == 12) {
            sb.insert(2, ":");
            sb.insert(5, ":");
            sb.insert(8, ":");
            sb.insert(11, ":");
            sb.insert(14, ":");
            macString = sb.toString();
        }

        return macString;
    }

    private String bytesToHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer(bytes.length);
        String CurrentCharacter = "";
        for (byte b : bytes) {
            // Masking with 0xFF stops negative bytes from sign-extending, and single digits get a
            // leading zero, so byte -1 gives ff and byte 10 gives 0a.
            CurrentCharacter = Integer.toHexString(0xFF & b);
            if (CurrentCharacter.length() == 1) {
                hexString = hexString.append("0").append(CurrentCharacter);
            } else {
                hexString = hexString.append(CurrentCharacter);
            }
        }
        return String.valueOf(hexString);
    }

    /**
     * Builds one digit per Build property from its length modulo 10; for example, a BOARD of
     * length 14 contributes 4. Thirteen properties give 13 digits, which is more than 12, so the
     * method returns the first 12 digits.
     */
    public String buildDeviceId() {
        // one digit per build property, concatenated
        String deviceId = "" + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10
                + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        StringBuilder sb = new StringBuilder(deviceId);
        String macString = "";

        if (sb != null && sb.length() > 12) {
            deviceId = sb.substring(0, 12);
            StringBuilder shortSb = new StringBuilder(deviceId);
            if (shortSb.length() == 12) {
                sb.insert(2, ":");
                sb.insert(5, ":");
                sb.insert(8, ":");
                sb.insert(11, ":");
                sb.insert(14, ":");
                macString = shortSb.toString();
            }
        }

        return macString;
    }

    /**
     * Tries sources in order until one is non-empty: the wlan0/eth0 address files, the saved
     * address preference, the interface MAC, the Build-derived digits, and finally defaultMac.
     */
    public String getDeviceId() {

        String deviceId = readWlanMac();
        if (deviceId == null || "".equals(deviceId)) {
            deviceId = preferences.getString("address", "");
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = getMacAddress();
                if (deviceId == null || "".equals(deviceId)) {
                    deviceId = buildDeviceId();
                    if (deviceId == null || "".equals(deviceId)) {
                        deviceId = defaultMac;
                    }
                }
            }

        } else {
            // Only a value read from the address files is saved, and only when getNetworkType
            // returns 1; fallback values are never persisted.
            if (HttpUtils2.getNetworkType(context) == 1) {
                preferences.putString("address", deviceId);
            }

        }
        return deviceId;
    }


    /**
     * 登录状态监听接口，任何登录状态变化时触发
     */
    public interface LoginStateListener {
        /**
         * 登录状态变化回调
         * 
         * @param refreshState
         *            是否更新状态
         * @param state
         *            登录状态
         * @param token
         *            认证token
         */
        public void onStateChanged(boolean refreshState, int state, String token);
    }
}
