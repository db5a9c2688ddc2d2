/*
 * Sends user-account commands to a remote user portal over HTTP and turns each reply into a call
 * on a typed listener. Each request method puts its non-empty arguments, and for many the cached
 * TOKEN, into a string map. It wraps the map in a BaseRequest that names the server command and
 * points at USERPORTAL_ADDRESS, sends it through the shared IHttpRequest, and passes the returned
 * tag to the listener's onPrepare. Most reply handlers read a return code first: 0 leads to
 * onSuccess, any other value goes to onFail unchanged, and JSON or transport errors go to
 * onExection. The address, token and apiVersion are set through initUportal, setToken and
 * setApiVersion, and each request reads them when it is built.
 */
package com.ralvavio.service.uportal.net.imp;

import android.content.Context;
import android.util.Log;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.uportal.BindInfo;
import com.ralvavio.bean.uportal.User;
import com.ralvavio.parse.uportal.AuthCodeLoginParser;
import com.ralvavio.parse.uportal.BindInfoParser;
import com.ralvavio.parse.uportal.DefaultParser;
import com.ralvavio.parse.uportal.DevicesLoginParser;
import com.ralvavio.parse.uportal.UserInfoParser;
import com.ralvavio.parse.uportal.UserLoginParser;
import com.ralvavio.service.uportal.callback.AuthCodeLoginListener;
import com.ralvavio.service.uportal.callback.BindJxTVListener;
import com.ralvavio.service.uportal.callback.DefCallBackListener;
import com.ralvavio.service.uportal.callback.GetChallengeListener;
import com.ralvavio.service.uportal.callback.GetDeviceLoginListener;
import com.ralvavio.service.uportal.callback.GetTokenListener;
import com.ralvavio.service.uportal.callback.GetUserInfoListener;
import com.ralvavio.service.uportal.callback.UserLoginListener;
import com.ralvavio.service.uportal.callback.UserStateListener;
import com.ralvavio.service.uportal.net.INetUserManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * USERPORTAL_ADDRESS, TOKEN and apiVersion are not declared in this class, so they come through
 * INetUserManager. Every request method copies the address and the token into its request at call
 * time, so initUportal and setToken must run before the calls that depend on them. The public
 * constructor and getInstance both exist, and any instance sends through the transport picked up
 * at construction.
 */
public class NetUserManager extends INetUserManager {

    /**
     * The transport that every request method sends through and that both cancelReq overloads act
     * on. It is assigned in the constructor and only read afterwards. The tags its send method
     * returns are the values listeners receive in onPrepare and the values cancelReq(String)
     * accepts.
     */
    IHttpRequest httpRequest;
    /**
     * The Context given to the constructor, or to the first getInstance call when the instance is
     * created there.
     */
    final Context mContext;

    /**
     * Log tag for the error lines written by every onFailure handler and by the branches that
     * refuse to send because no token is cached.
     */
    protected static final String TAG = "NetUserManager";
    /**
     * The lazily created shared instance. Only getInstance reads and writes it, and getInstance
     * holds the class lock while doing so.
     */
    private static volatile NetUserManager mInstance;

    /**
     * Keeps the context and takes the transport from CustomHttpRequest.getInstance(). Every
     * instance built here therefore sends through whatever object that call returns, and
     * cancelling through one instance acts on that same object.
     */
    public NetUserManager(Context mContext) {
        this.mContext = mContext;
        if (httpRequest == null) {
            httpRequest = CustomHttpRequest.getInstance();
        }

    }

    /**
     * The method is synchronized on the class, so two threads racing the first call still end up
     * with one instance. Only the first call's context is kept. For example, getInstance(a)
     * followed by getInstance(b) returns the same object, and that object still holds a.
     */
    public static synchronized NetUserManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetUserManager(context);
        }
        return mInstance;
    }

    /**
     * 初始化用户系统门户
     */
    @Override
    public boolean initUportal(String url) {
        // Returns true and rewrites USERPORTAL_ADDRESS only for a non-blank url. Null, empty or
        // whitespace-only input returns false and leaves the previous address untouched, so later
        // requests keep going to whatever the field held before.
        boolean initState = true;
        // The trim is used only for this test, and the stored value keeps any surrounding spaces.
        // For example, " srv " is stored as " srv /UPORTAL".
        if (null != url && url.trim().length() > 0) {
            // The match is case-sensitive and can occur anywhere in the string. "srv/UPORTAL/v2"
            // is stored unchanged, while "srv/uportal" becomes "srv/uportal/UPORTAL". Calling this
            // twice with the same input stores the same value, because the suffix is only added
            // when it is absent.
            if (url.contains("/UPORTAL")) {// 避免重复写入/UPORTAL
                USERPORTAL_ADDRESS = url;
            } else {
                USERPORTAL_ADDRESS = url + "/UPORTAL";
            }

        } else {

            initState = false;
        }

        return initState;
    }

    /**
     * 设置token
     *
     * @param token
     */
    @Override
    public void setToken(String token) {
        // No reply handler in this class stores a token, including the login and getToken handlers
        // that receive one. A token reaches the token-bearing requests only when it is passed
        // here. Requests read TOKEN while their map is built, so a change affects later calls and
        // not requests already sent. Null or empty is accepted: requests where the token is
        // optional then leave it out, and the token-guarded ones refuse to send.
        TOKEN = token;
    }

    /**
     * 得到TOKEN
     */
    @Override
    public String getCacheToken() {
        // Returns the locally cached value without contacting the server. It is null or empty
        // until setToken has stored something else.
        return TOKEN;
    }

    /**
     * 获取加密挑战
     *
     * @param connTimeout
     * @param soTimeout
     * @param mGetChallengeListener
     */
    @Override
    public void getChallenge(int connTimeout, int soTimeout, final GetChallengeListener mGetChallengeListener) {

        // A challenge request carries no parameters, so this map stays empty. The portal address,
        // command and timeouts are enough for the server.
        final HashMap<String, String> map = new HashMap<String, String>();
        BaseRequest br = new BaseRequest();
        // Every request method follows this pattern: a command string naming the server operation,
        // the shared portal address, the caller's connect and socket timeouts, and method code 1.
        // Changing the address through initUportal affects only requests built after that call.
        br.setCommand("getChallenge");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        // send returns a tag right away and reports the outcome through this callback. onSuccess
        // receives the response body, and onFailure receives the exception and a message.
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                // The parser is given the same command string as the request, so it reads the
                // reply in the form that matches this command.
                UserLoginParser parser = new UserLoginParser(
                        "getChallenge");
                try {
                    // No return code is examined here. A null body gives -10, and a body without
                    // an encryToken entry gives -1. A server error reply that lacks encryToken
                    // therefore also ends as -1 rather than as the server's code.
                    if (result != null) {
                        Map<String, String> m = parser.parserJSON(result);
                        String encryToken = m.get("encryToken");
                        if (encryToken != null) {
                            mGetChallengeListener.onSuccess(encryToken);
                        } else {
                            mGetChallengeListener.onFail(-1);
                        }
                    } else {
                        mGetChallengeListener.onFail(-10);
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught. Any other exception raised while parsing
                    // leaves onSuccess, and the listener then gets no result call for this
                    // request.
                    e.printStackTrace();
                    mGetChallengeListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                // The listener is told first, then the failure is logged, with strMsg and the
                // exception's localized message joined by a "\n\r" pair.
                mGetChallengeListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        // onPrepare runs after send has returned and receives its tag. A caller that keeps this
        // tag can later pass it to cancelReq(String) to drop this request.
        mGetChallengeListener.onPrepare(tag);
    }

    /**
     * @param mobilePhone
     * @param connTimeout
     * @param soTimeout
     * @param mGetChallengeListener
     */
    @Override
    public void getSaltFigure(String mobilePhone, int connTimeout,
                              int soTimeout, final GetChallengeListener mGetChallengeListener) {

        // A missing or empty phone number is left out of the map rather than rejected locally, so
        // the request is still sent and the server decides. This skip-if-empty rule applies to
        // nearly every optional field in this class.
        final HashMap<String, String> map = new HashMap<String, String>();
        if (null != mobilePhone && !mobilePhone.isEmpty()) {
            map.put("mobilePhone", mobilePhone);
        }
        BaseRequest br = new BaseRequest();
        br.setCommand("getSaltFigure");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                UserLoginParser parser = new UserLoginParser(
                        "getSaltFigure");
                try {
                    if (result != null) {
                        Map<String, String> m = parser.parserJSON(result);
                        // The value is read from the saltFigure entry and handed to the same
                        // GetChallengeListener type that getChallenge uses, so a caller receives
                        // it through onSuccess(String).
                        String encryToken = m.get("saltFigure");
                        if (encryToken != null) {
                            mGetChallengeListener.onSuccess(encryToken);
                        } else {
                            // Both a missing saltFigure entry and a null body give -1 here.
                            // getChallenge instead uses -10 for a null body, so the two methods
                            // report an empty reply with different codes.
                            mGetChallengeListener.onFail(-1);
                        }
                    } else {
                        mGetChallengeListener.onFail(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mGetChallengeListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mGetChallengeListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mGetChallengeListener.onPrepare(tag);
    }

    /**
     * 用户登录（用户名+密码）
     *
     * @param user               用戶實體類 userName:用户名 passWord:密码
     *                           deviceID:设备ID
     * @param connTimeout
     * @param soTimeout
     * @param mUserLoginListener
     */
    @Override
    public void userLogin(User user, int connTimeout, int soTimeout,
                          final UserLoginListener mUserLoginListener) {

        final HashMap<String, String> map = new HashMap<String, String>();

        // The getters are called directly on user, so a null user throws NullPointerException
        // before any request exists and before onPrepare is called. The same holds for every
        // method here that takes a User.
        String userName = user.getUserName();
        String passWord = user.getPassWord();
        String deviceID = user.getDeviceID();

        if (null != userName && !userName.isEmpty()) {
            map.put("userName", userName);
        }

        if (null != passWord && !passWord.isEmpty()) {
            map.put("passWord", passWord);
        }

        if (null != deviceID && !deviceID.isEmpty()) {
            map.put("deviceID", deviceID);
        }


        BaseRequest br = new BaseRequest();
        br.setCommand("userLogin");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                UserLoginParser parser = new UserLoginParser(
                        "userLogin");
                try {
                    // A return code of 0 goes to the success branch. Any other code, whether from
                    // the server or from the parser, is passed to onFail unchanged, and it shares
                    // that channel with the local -10.
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            Map<String, String> res = parser.parserJSON(result);
                            String token = res.get("token");
                            String mUser = res.get("identityToken");
                            String mUsers = res.get("u");
                            // Both identityToken and u must be non-blank, but token is not
                            // checked. For example, a parsed map holding identityToken "x" and u
                            // "y" with no token entry produces onSuccess(null, "x", "y").
                            if (mUser != null && mUser.trim().length() > 0
                                    && mUsers != null && mUsers.trim().length() > 0) {

                                mUserLoginListener.onSuccess(token, mUser, mUsers);
                            } else {
                                mUserLoginListener
                                        .onFail(-10);
                            }

                            break;

                        default:
                            mUserLoginListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserLoginListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserLoginListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserLoginListener.onPrepare(tag);

    }

    /**
     * 手机登录
     *
     * @param user
     * @param connTimeout
     * @param soTimeout
     * @param mUserLoginListener
     */
    @Override
    public void mobileLogin(User user, int connTimeout, int soTimeout,
                            final UserLoginListener mUserLoginListener) {

        final HashMap<String, String> map = new HashMap<String, String>();
        // Builds the same request as userLogin except that the phone number takes the place of the
        // user name. The rest of the User object is ignored.
        String mobilePhone = user.getMobilePhone();
        String passWord = user.getPassWord();
        String deviceID = user.getDeviceID();

        if (null != mobilePhone && !mobilePhone.isEmpty()) {
            map.put("mobilePhone", mobilePhone);
        }

        if (null != passWord && !passWord.isEmpty()) {
            map.put("passWord", passWord);
        }

        if (null != deviceID && !deviceID.isEmpty()) {
            map.put("deviceID", deviceID);
        }


        BaseRequest br = new BaseRequest();
        br.setCommand("mobileLogin");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                UserLoginParser parser = new UserLoginParser(
                        "mobileLogin");
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            Map<String, String> res = parser.parserJSON(result);
                            String token = res.get("token");
                            String mUser = res.get("identityToken");
                            String mUsers = res.get("u");
                            // Only identityToken must be non-blank here. A reply whose u entry is
                            // missing still reaches onSuccess with null as the third argument,
                            // whereas userLogin and guestLogin send that case to onFail(-10).
                            if (mUser != null && mUser.trim().length() > 0) {

                                mUserLoginListener.onSuccess(token, mUser, mUsers);
                            } else {
                                mUserLoginListener
                                        .onFail(-10);
                            }

                            break;

                        default:
                            mUserLoginListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserLoginListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserLoginListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserLoginListener.onPrepare(tag);
    }

    /**
     * 设备登录
     *
     * @param user                    用戶實體類 deviceID:设备ID
     * @param connTimeout
     * @param soTimeout
     * @param mGetDeviceLoginListener
     */
    @Override
    public void deviceLogin(User user, int connTimeout, int soTimeout,
                            final GetDeviceLoginListener mGetDeviceLoginListener) {

        final HashMap<String, String> map = new HashMap<String, String>();
        // The device id is the only parameter. If it is null or empty, the request goes out with
        // an empty map.
        String deviceID = user.getDeviceID();
        if (null != deviceID && !deviceID.isEmpty()) {
            map.put("deviceID", deviceID);
        }
        BaseRequest br = new BaseRequest();
        br.setCommand("deviceLogin");
        // This is one of only two methods that attach apiVersion to the request; queryUserInfo is
        // the other. The value is whatever setApiVersion last stored, as text.
        br.setApiVersion(apiVersion);
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DevicesLoginParser parser = new DevicesLoginParser(
                        "deviceLogin");
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            // DevicesLoginParser builds a User from the reply. A null result is
                            // turned into onFail(-10), so onSuccess always receives a non-null
                            // User.
                            User mUser = parser.parserJSON(result);
                            if (mUser != null) {
                                mGetDeviceLoginListener.onSuccess(mUser);
                            } else {
                                mGetDeviceLoginListener
                                        .onFail(-10);
                            }

                            break;

                        default:
                            mGetDeviceLoginListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mGetDeviceLoginListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mGetDeviceLoginListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mGetDeviceLoginListener.onPrepare(tag);
    }

    /**
     * 游客登录
     *
     * @param user               用戶實體類 deviceID:设备ID
     * @param connTimeout
     * @param soTimeout
     * @param mUserLoginListener
     */
    @Override
    public void guestLogin(User user, int connTimeout, int soTimeout,
                           final UserLoginListener mUserLoginListener) {
        // Sends only the device id. The reply is handled exactly as in userLogin: identityToken
        // and u must both be non-blank, and token may be null.
        final HashMap<String, String> map = new HashMap<String, String>();
        String deviceID = user.getDeviceID();
        if (null != deviceID && !deviceID.isEmpty()) {
            map.put("deviceID", deviceID);
        }
        BaseRequest br = new BaseRequest();
        br.setCommand("guestLogin");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                UserLoginParser parser = new UserLoginParser(
                        "guestLogin");
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            Map<String, String> res = parser.parserJSON(result);
                            String token = res.get("token");
                            String mUser = res.get("identityToken");
                            String mUsers = res.get("u");
                            if (mUser != null && mUser.trim().length() > 0 && mUsers != null && mUsers.trim().length() > 0) {

                                mUserLoginListener.onSuccess(token, mUser, mUsers);
                            } else {
                                mUserLoginListener
                                        .onFail(-10);
                            }

                            break;

                        default:
                            mUserLoginListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserLoginListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserLoginListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserLoginListener.onPrepare(tag);
    }

    /**
     * @param connTimeout
     * @param soTimeout
     * @param mGetUserInfoListener
     */
    @Override
    public void signIn(int connTimeout, int soTimeout,
                       final GetUserInfoListener mGetUserInfoListener) {

        final HashMap<String, String> map = new HashMap<String, String>();
        // TOKEN is read once into a local variable, and the map is built from that copy. With no
        // token cached, the request is still sent, just without a token parameter, and the
        // server's return code decides the outcome.
        String token = TOKEN;
        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("signIn");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                // UserInfoParser turns a successful reply into a User. A null result becomes
                // onFail(-10), just as in isSetLockNumber and queryUserInfo.
                UserInfoParser parser = new UserInfoParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            User mUser = parser.parserJSON(result);
                            if (mUser != null) {
                                mGetUserInfoListener.onSuccess(mUser);
                            } else {
                                mGetUserInfoListener
                                        .onFail(-10);
                            }

                            break;

                        default:
                            mGetUserInfoListener.onFail(retCode);
                            break;
                    }

                } catch (JSONException e) {
                    mGetUserInfoListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mGetUserInfoListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mGetUserInfoListener.onPrepare(tag);

    }

    /**
     * 退出登录
     *
     * @param user
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void logout(User user, int connTimeout, int soTimeout,
                       final UserStateListener mUserStateListener) {

        // Sends the cached token and the device id. Success only calls onSuccess and clears
        // nothing locally, so TOKEN keeps its value until setToken is called with something else.
        final HashMap<String, String> map = new HashMap<String, String>();
        String token = TOKEN;
        String deviceID = user.getDeviceID();
        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }

        if (null != deviceID && !deviceID.isEmpty()) {
            map.put("deviceID", deviceID);
        }


        BaseRequest br = new BaseRequest();
        br.setCommand("logout");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                // DefaultParser is used only for the return code here, so success carries no data
                // and any body content after the code is ignored.
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 设备激活
     *
     * @param user
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void deviceActive(User user, int connTimeout, int soTimeout,
                             final UserStateListener mUserStateListener) {

        // Sends the user name, password and device id with no token. The reply is reduced to its
        // return code, the same as logout.
        final HashMap<String, String> map = new HashMap<String, String>();
        String userName = user.getUserName();
        String passWord = user.getPassWord();
        String deviceID = user.getDeviceID();
        if (null != userName && !userName.isEmpty()) {
            map.put("userName", userName);
        }
        if (null != passWord && !passWord.isEmpty()) {
            map.put("passWord", passWord);
        }

        if (null != deviceID && !deviceID.isEmpty()) {
            map.put("deviceID", deviceID);
        }


        BaseRequest br = new BaseRequest();
        br.setCommand("deviceActive");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {

                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 设置锁屏密码
     *
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void setLockNumber(String oldNumber, String newNumber,
                              int connTimeout, int soTimeout, final UserStateListener mUserStateListener) {

        // Sends the cached token with the old and new lock numbers. An empty old or new number is
        // left out rather than sent empty. No comparison between the two is made locally.
        final HashMap<String, String> map = new HashMap<String, String>();
        String token = TOKEN;
        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }

        if (null != oldNumber && !oldNumber.isEmpty()) {
            map.put("oldNumber", oldNumber);
        }
        if (null != newNumber && !newNumber.isEmpty()) {
            map.put("newNumber", newNumber);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("setLockNumber");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 重置锁屏密码
     *
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void resetLockNumber(User user, int connTimeout, int soTimeout,
                                final UserStateListener mUserStateListener) {

        final HashMap<String, String> map = new HashMap<String, String>();
        // Sends the cached token with the user's password and user name. No lock number is sent,
        // and the reply is reduced to its return code.
        String token = TOKEN;

        String passWord = user.getPassWord();
        String userName = user.getUserName();

        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }
        if (null != passWord && !passWord.isEmpty()) {
            map.put("passWord", passWord);
        }
        if (null != userName && !userName.isEmpty()) {
            map.put("userName", userName);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("resetLockNumber");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 是否设置锁屏密码
     *
     * @param connTimeout
     * @param soTimeout
     * @param mGetUserInfoListener
     */
    @Override
    public void isSetLockNumber(int connTimeout, int soTimeout,
                                final GetUserInfoListener mGetUserInfoListener) {

        // The answer arrives as a User built by UserInfoParser, the same way queryUserInfo returns
        // data. Which User field carries the answer is decided by that parser.
        final HashMap<String, String> map = new HashMap<String, String>();
        String token = TOKEN;
        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("isSetLockNumber");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                UserInfoParser parser = new UserInfoParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            User mUser = parser.parserJSON(result);
                            if (mUser != null) {
                                mGetUserInfoListener.onSuccess(mUser);
                            } else {
                                mGetUserInfoListener
                                        .onFail(-10);
                            }

                            break;

                        default:
                            mGetUserInfoListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mGetUserInfoListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mGetUserInfoListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mGetUserInfoListener.onPrepare(tag);
    }

    /**
     * 查询用户信息
     *
     * @param connTimeout
     * @param soTimeout
     * @param mGetUserInfoListener
     */
    @Override
    public void queryUserInfo(int connTimeout, int soTimeout,
                              final GetUserInfoListener mGetUserInfoListener) {

        // Sends the cached token when present. Unlike signIn, this request also carries
        // apiVersion.
        final HashMap<String, String> map = new HashMap<String, String>();
        String token = TOKEN;
        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }
        BaseRequest br = new BaseRequest();
        br.setCommand("queryUserInfo");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setApiVersion(apiVersion);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                UserInfoParser parser = new UserInfoParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            User mUser = parser.parserJSON(result);
                            if (mUser != null) {
                                mGetUserInfoListener.onSuccess(mUser);
                            } else {
                                mGetUserInfoListener
                                        .onFail(-10);
                            }

                            break;

                        default:
                            mGetUserInfoListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mGetUserInfoListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mGetUserInfoListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mGetUserInfoListener.onPrepare(tag);
    }

    /**
     * 修改登录密码
     *
     * @param oldPassWord        旧密码
     * @param newPassWord        新密码
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void changeUserPwd(String oldPassWord, String newPassWord,
                              int connTimeout, int soTimeout,
                              final UserStateListener mUserStateListener) {
        // The old and new passwords are sent exactly as given, each only when non-empty. No local
        // check compares them or rejects a missing one.
        final HashMap<String, String> map = new HashMap<String, String>();
        String token = TOKEN;
        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }
        if (null != oldPassWord && !oldPassWord.isEmpty()) {
            map.put("oldPassWord", oldPassWord);
        }
        if (null != newPassWord && !newPassWord.isEmpty()) {
            map.put("newPassWord", newPassWord);
        }
        BaseRequest br = new BaseRequest();
        br.setCommand("changeUserPwd");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 获取验证码
     *
     * @param type
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void authCode(User user, String type, String code, int connTimeout,
                         int soTimeout, final UserStateListener mUserStateListener) {
        // Only the mobile phone is read from user; the type and code arguments are sent alongside
        // it. No token is sent, so this works without a login.
        final HashMap<String, String> map = new HashMap<String, String>();
        String mobilePhone = user.getMobilePhone();

        if (null != type && !type.isEmpty()) {
            map.put("type", type);
        }

        if (null != code && !code.isEmpty()) {
            map.put("code", code);
        }

        if (null != mobilePhone && !mobilePhone.isEmpty()) {
            map.put("mobilePhone", mobilePhone);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("authCode");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 手机注册
     *
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void mobileRegister(User user, String authCode, int connTimeout,
                               int soTimeout, final UserStateListener mUserStateListener) {
        // Sends the phone number, password and the verification code as authCode, each only when
        // non-empty. No token is sent.
        final HashMap<String, String> map = new HashMap<String, String>();
        String mobilePhone = user.getMobilePhone();
        String passWord = user.getPassWord();

        if (null != mobilePhone && !mobilePhone.isEmpty()) {
            map.put("mobilePhone", mobilePhone);
        }

        if (null != passWord && !passWord.isEmpty()) {
            map.put("passWord", passWord);
        }

        if (null != authCode && !authCode.isEmpty()) {
            map.put("authCode", authCode);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("mobileRegister");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 用户重置密码
     *
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void resetUserPwd(User user, String authCode, int connTimeout,
                             int soTimeout, final UserStateListener mUserStateListener) {
        // Sends the same three fields as mobileRegister under a different command. No token is
        // sent, so a password can be reset without a cached login.
        final HashMap<String, String> map = new HashMap<String, String>();
        String mobilePhone = user.getMobilePhone();
        String passWord = user.getPassWord();

        if (null != mobilePhone && !mobilePhone.isEmpty()) {
            map.put("mobilePhone", mobilePhone);
        }

        if (null != passWord && !passWord.isEmpty()) {
            map.put("passWord", passWord);
        }

        if (null != authCode && !authCode.isEmpty()) {
            map.put("authCode", authCode);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("resetUserPwd");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 修改手机号
     *
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void alterMobilePhone(User user, String authCode, int connTimeout,
                                 int soTimeout, final UserStateListener mUserStateListener) {
        // Unlike mobileRegister and resetUserPwd, this request also carries the cached token with
        // the phone, password and verification code.
        final HashMap<String, String> map = new HashMap<String, String>();
        String mobilePhone = user.getMobilePhone();
        String passWord = user.getPassWord();
        String token = TOKEN;

        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }

        if (null != mobilePhone && !mobilePhone.isEmpty()) {
            map.put("mobilePhone", mobilePhone);
        }
        if (null != passWord && !passWord.isEmpty()) {
            map.put("passWord", passWord);
        }
        if (null != authCode && !authCode.isEmpty()) {
            map.put("authCode", authCode);
        }
        BaseRequest br = new BaseRequest();
        br.setCommand("alterMobilePhone");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 上传头像
     *
     * @param width
     * @param height
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void uploadHeadPhoto(File file, String width, String height,
                                int connTimeout, int soTimeout,
                                final UserStateListener mUserStateListener) {
        // Width and height are strings and are only added when non-empty. The token is also sent
        // when present.
        final HashMap<String, String> map = new HashMap<String, String>();
        String token = TOKEN;

        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }

        if (null != width && !width.isEmpty()) {
            map.put("width", width);
        }
        if (null != height && !height.isEmpty()) {
            map.put("height", height);
        }
        BaseRequest br = new BaseRequest();
        br.setCommand("uploadHeadPhoto");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        // The file is attached only when one is given. With a null file the request carries only
        // the map parameters.
        if (file != null) {
            br.setFile(file);
        }
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 修改昵称
     *
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void updateNickName(String nickName, int connTimeout, int soTimeout,
                               final UserStateListener mUserStateListener) {
        // Sends the cached token and the new nickname. An empty nickname is left out rather than
        // sent empty.
        final HashMap<String, String> map = new HashMap<String, String>();
        String token = TOKEN;

        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }

        if (null != nickName && !nickName.isEmpty()) {
            map.put("nickName", nickName);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("updateNickName");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 意见反馈
     *
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void helpBack(String suggestionType, String suggestion,
                         String contact, int connTimeout, int soTimeout,
                         final UserStateListener mUserStateListener) {
        final HashMap<String, String> map = new HashMap<String, String>();
        String token = TOKEN;

        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }
        if (null != suggestionType && !suggestionType.isEmpty()) {
            map.put("suggestionType", suggestionType);
        }
        // These two entries are put without the emptiness check used for other fields, so a null
        // or empty suggestion or contact still becomes a map entry. How such a value is encoded is
        // up to the transport.
        map.put("suggestion", suggestion);
        map.put("contact", contact);

        BaseRequest br = new BaseRequest();
        br.setCommand("helpBack");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 取消请求
     *
     * @param requestTag
     * @return
     */
    @Override
    public boolean cancelReq(String requestTag) {
        // Returns whatever the transport's cancel reports for the tag. Tags come from the
        // onPrepare calls above.
        return httpRequest.cancel(requestTag);
    }

    /**
     * 取消所有请求
     *
     */
    @Override
    public void cancelReq() {
        // Cancels through the same transport object that every request method here uses, rather
        // than through a list kept by this class.
        httpRequest.cancelAll();
    }

    /**
     * 资料完善接口
     *
     * @param nickName           昵称
     * @param birthday           出生日期
     * @param sex                性别
     * @param profession         职业
     * @param education          文化程度
     * @param userName           用户名
     * @param connTimeout
     * @param soTimeout
     * @param mUserStateListener
     */
    @Override
    public void updateUserInfo(String nickName, String birthday, String sex,
                               String profession, String education, String userName,
                               int connTimeout, int soTimeout, final UserStateListener mUserStateListener) {

        // Each of the six profile fields is sent only when non-empty, together with the token.
        // Passing an empty string therefore leaves that field out of the request; this method has
        // no way to send an empty value.
        final HashMap<String, String> map = new HashMap<String, String>();
        String token = TOKEN;
        if (null != token && !token.isEmpty()) {
            map.put("token", token);
        }
        if (null != nickName && !nickName.isEmpty()) {
            map.put("nickName", nickName);
        }
        if (null != birthday && !birthday.isEmpty()) {
            map.put("birthday", birthday);
        }
        if (null != sex && !sex.isEmpty()) {
            map.put("sex", sex);
        }
        if (null != profession && !profession.isEmpty()) {
            map.put("profession", profession);
        }
        if (null != education && !education.isEmpty()) {
            map.put("education", education);
        }
        if (null != userName && !userName.isEmpty()) {
            map.put("userName", userName);
        }
        BaseRequest br = new BaseRequest();
        br.setCommand("updateUserInfo");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);
        br.setParamsMap(map);

        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    @Override
    public void checkNickName(String nickName, int connTimeout, int soTimeout,
                              final UserStateListener mUserStateListener) {
        // Sends only the nickname, with no token, and reports the answer through the return code
        // alone.
        final HashMap<String, String> map = new HashMap<String, String>();

        if (null != nickName && !nickName.isEmpty()) {
            map.put("nickName", nickName);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("checkNickName");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);

    }

    @Override
    public void checkAuthCode(String mobilePhone, String authCode,
                              int connTimeout, int soTimeout,
                              final UserStateListener mUserStateListener) {
        // Sends the phone number and verification code with no token. Success means return code 0
        // and carries no data.
        final HashMap<String, String> map = new HashMap<String, String>();
        if (null != mobilePhone && !mobilePhone.isEmpty()) {
            map.put("mobilePhone", mobilePhone);
        }

        if (null != authCode && !authCode.isEmpty()) {
            map.put("authCode", authCode);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("checkAuthCode");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:

                            mUserStateListener.onSuccess();
                            break;

                        default:
                            mUserStateListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mUserStateListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mUserStateListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mUserStateListener.onPrepare(tag);
    }

    /**
     * 获取Token
     *
     * @param identityToken
     * @param deviceID
     * @param connTimeout
     * @param soTimeout
     * @param mGetTokenListener
     */
    @Override
    public void getToken(String identityToken, String deviceID,
                         int connTimeout, int soTimeout,
                         final GetTokenListener mGetTokenListener) {

        // The identityToken parameter has the same name as the entry that the login handlers pass
        // to onSuccess. A login result can be fed in here, and the returned token can then be
        // stored with setToken.
        final HashMap<String, String> map = new HashMap<String, String>();
        if (null != identityToken && !identityToken.isEmpty()) {
            map.put("identityToken", identityToken);
        }
        if (null != deviceID && !deviceID.isEmpty()) {
            map.put("deviceID", deviceID);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("getToken");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                UserLoginParser parser = new UserLoginParser(
                        "getToken");
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            Map<String, String> m = parser.parserJSON(result);
                            String token = m.get("token");

                            // A missing or blank token in a successful reply gives onFail(-10), so
                            // onSuccess always receives a non-blank string.
                            if (null != token && token.trim().length() > 0) {
                                mGetTokenListener.onSuccess(token);
                            } else {
                                mGetTokenListener.onFail(-10);
                            }
                            break;

                        default:
                            mGetTokenListener.onFail(retCode);
                            break;
                    }

                } catch (JSONException e) {
                    mGetTokenListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mGetTokenListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mGetTokenListener.onPrepare(tag);

    }

    /**
     * 是否登录
     *
     * @param connTimeout
     * @param soTimeout
     * @param mDefCallBackListener
     */
    @Override
    public void isSignIn(int connTimeout, int soTimeout,
                         final DefCallBackListener mDefCallBackListener) {

        // Unlike the methods where the token is optional, this one refuses to send without a
        // token. A null or empty TOKEN leads straight to onExection with a "token is null"
        // exception, with no request and no onPrepare call.
        if (TOKEN != null && !TOKEN.isEmpty()) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", TOKEN);

            BaseRequest br = new BaseRequest();
            br.setCommand("isSignIn");
            br.setUrl(USERPORTAL_ADDRESS);
            br.setConnTimeout(connTimeout);
            br.setSoTimeOut(soTimeout);
            br.setMethod(1);

            br.setParamsMap(map);
            String tag = httpRequest.send(br, new HttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    DefaultParser parser = new DefaultParser();
                    try {
                        int retCode = parser.ParseRetCode(result);
                        switch (retCode) {
                            case 0:
                                mDefCallBackListener.onSuccess();
                                break;
                            default:
                                mDefCallBackListener.onFail(retCode);
                                break;
                        }
                    } catch (JSONException e) {
                        mDefCallBackListener.onExection(e);
                    }
                }

                @Override
                public void onFailure(Exception e, String strMsg) {
                    mDefCallBackListener.onExection(e);
                    Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                            + e.getLocalizedMessage());
                }

            });
            mDefCallBackListener.onPrepare(tag);
        } else {
            // This branch also covers an empty token, even though the message says null. The
            // listener gets no tag, so there is nothing to cancel.
            Log.e(TAG, "isSignIn" + "token is null");
            mDefCallBackListener.onExection(new Exception("token is null"));
        }
    }

    /**
     * 验证登录口令
     *
     * @param passWord
     * @param connTimeout
     * @param soTimeout
     * @param mDefCallBackListener
     */
    @Override
    public void checkPwd(String passWord, int connTimeout, int soTimeout,
                         final DefCallBackListener mDefCallBackListener) {

        // The password is optional inside the token guard. Without it, the request carries only
        // the token.
        if (TOKEN != null && !TOKEN.isEmpty()) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", TOKEN);
            if (null != passWord && !passWord.isEmpty()) {
                map.put("passWord", passWord);
            }

            BaseRequest br = new BaseRequest();
            br.setCommand("checkPwd");
            br.setUrl(USERPORTAL_ADDRESS);
            br.setConnTimeout(connTimeout);
            br.setSoTimeOut(soTimeout);
            br.setMethod(1);

            br.setParamsMap(map);
            String tag = httpRequest.send(br, new HttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    DefaultParser parser = new DefaultParser();
                    try {
                        int retCode = parser.ParseRetCode(result);
                        switch (retCode) {
                            case 0:
                                mDefCallBackListener.onSuccess();
                                break;
                            default:
                                mDefCallBackListener.onFail(retCode);
                                break;
                        }
                    } catch (JSONException e) {
                        mDefCallBackListener.onExection(e);
                    }
                }

                @Override
                public void onFailure(Exception e, String strMsg) {
                    mDefCallBackListener.onExection(e);
                    Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                            + e.getLocalizedMessage());
                }

            });
            mDefCallBackListener.onPrepare(tag);
        } else {
            Log.e(TAG, "checkPwd" + "token is null");
            mDefCallBackListener.onExection(new Exception("token is null"));
        }
    }

    /**
     * 第三方WiFi认证
     *
     * @param mobilePhone        手机号
     * @param authCode           动态密码
     * @param code               验证码
     * @param connTimeout
     * @param soTimeout
     * @param mDefCallBackListener
     */
    @Override
    public void wifiAuth(String mobilePhone, String authCode, String code,
                         int connTimeout, int soTimeout,
                         final DefCallBackListener mDefCallBackListener) {
        // Sends the phone number, the dynamic password and the verification code, with no token.
        // The outcome is the return code alone.
        final HashMap<String, String> map = new HashMap<String, String>();
        if (null != mobilePhone && !mobilePhone.isEmpty()) {
            map.put("mobilePhone", mobilePhone);
        }

        if (null != authCode && !authCode.isEmpty()) {
            map.put("authCode", authCode);
        }

        if (null != code && !code.isEmpty()) {
            map.put("code", code);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("wifiAuth");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                DefaultParser parser = new DefaultParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            mDefCallBackListener.onSuccess();
                            break;
                        default:
                            mDefCallBackListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    mDefCallBackListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mDefCallBackListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mDefCallBackListener.onPrepare(tag);

    }

    /**
     * @param mobilePhone        手机号
     * @param authCode           动态密码
     * @param code               验证码
     * @param deviceID           设备ID
     * @param connTimeout
     * @param soTimeout
     * @param mAuthCodeLoginListener
     */
    @Override
    public void authCodeLogin(String mobilePhone, String authCode, String code,
                              String deviceID, int connTimeout, int soTimeout,
                              final AuthCodeLoginListener mAuthCodeLoginListener) {
        // Sends up to four fields, each only when non-empty, with no token. The reply is parsed by
        // AuthCodeLoginParser.
        final HashMap<String, String> map = new HashMap<String, String>();
        if (null != mobilePhone && !mobilePhone.isEmpty()) {
            map.put("mobilePhone", mobilePhone);
        }

        if (null != authCode && !authCode.isEmpty()) {
            map.put("authCode", authCode);
        }

        if (null != code && !code.isEmpty()) {
            map.put("code", code);
        }

        if (null != deviceID && !deviceID.isEmpty()) {
            map.put("deviceID", deviceID);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("authCodeLogin");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                AuthCodeLoginParser parser = new AuthCodeLoginParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            // This local map shadows the request map of the enclosing method. Only
                            // a null result gives onFail(-10), so identityToken and u may each
                            // reach onSuccess as null.
                            Map<String, String> map = parser.parserJSON(result);
                            if (map != null) {
                                mAuthCodeLoginListener.onSuccess(
                                        (String) map.get("identityToken"),
                                        (String) map.get("u"));
                            } else {
                                mAuthCodeLoginListener
                                        .onFail(-10);
                            }
                            break;
                        default:
                            // No break is needed because default is the last label.
                            mAuthCodeLoginListener.onFail(retCode);
                    }
                } catch (JSONException e) {
                    mAuthCodeLoginListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                mAuthCodeLoginListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        mAuthCodeLoginListener.onPrepare(tag);

    }

    /**
     * @param mobilePhone          要更换的新手机号
     * @param oldMobileAuthCode    原手机号的验证码
     * @param authCode             新手机号的验证码
     * @param connTimeout
     * @param soTimeout
     * @param mDefCallBackListener
     */
    @Override
    public void authCodeAlterMobilePhone(String mobilePhone,
                                         String oldMobileAuthCode, String authCode, int connTimeout,
                                         int soTimeout, final DefCallBackListener mDefCallBackListener) {

        // Requires a cached token, like isSignIn. The old phone's code and the new phone's code
        // are sent under separate keys, and each is skipped when empty.
        if (TOKEN != null && !TOKEN.isEmpty()) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", TOKEN);
            if (null != mobilePhone && !mobilePhone.isEmpty()) {
                map.put("mobilePhone", mobilePhone);
            }

            if (null != oldMobileAuthCode && !oldMobileAuthCode.isEmpty()) {
                map.put("oldMobileAauthCode", oldMobileAuthCode);
            }

            if (null != authCode && !authCode.isEmpty()) {
                map.put("authCode", authCode);
            }

            BaseRequest br = new BaseRequest();
            br.setCommand("authCodeAlterMobilePhone");
            br.setUrl(USERPORTAL_ADDRESS);
            br.setConnTimeout(connTimeout);
            br.setSoTimeOut(soTimeout);
            br.setMethod(1);

            br.setParamsMap(map);
            String tag = httpRequest.send(br, new HttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    DefaultParser parser = new DefaultParser();
                    try {
                        int retCode = parser.ParseRetCode(result);
                        switch (retCode) {
                            case 0:
                                mDefCallBackListener.onSuccess();
                                break;

                            default:
                                mDefCallBackListener.onFail(retCode);
                        }
                    } catch (JSONException e) {
                        mDefCallBackListener.onExection(e);
                    }
                }

                @Override
                public void onFailure(Exception e, String strMsg) {
                    mDefCallBackListener.onExection(e);
                    Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                            + e.getLocalizedMessage());
                }

            });
            mDefCallBackListener.onPrepare(tag);
        } else {
            Log.e(TAG, "checkPwd" + "token is null");
            mDefCallBackListener.onExection(new Exception("token is null"));
        }
    }

    /**
     * 绑定用户的电视账号
     *
     * @param connTimeout
     * @param soTimeout
     * @param idcard
     * @param identitynum
     * @param phoneno
     * @param realname
     * @param type
     * @param bindJxTVListener
     */
    @Override
    public void bindJxTv(int connTimeout, int soTimeout, String idcard,
                         String identitynum, String phoneno, String realname, String type,
                         final BindJxTVListener bindJxTVListener) {

        // Sends the five identity fields, each only when non-empty. No token is sent.
        final HashMap<String, String> map = new HashMap<String, String>();
        if (null != idcard && !idcard.isEmpty()) {
            map.put("idcard", idcard);
        }

        if (null != identitynum && !identitynum.isEmpty()) {
            map.put("identitynum", identitynum);
        }

        if (null != phoneno && !phoneno.isEmpty()) {
            map.put("phoneno", phoneno);
        }
        if (null != realname && !realname.isEmpty()) {
            map.put("realname", realname);
        }
        if (null != type && !type.isEmpty()) {
            map.put("type", type);
        }

        BaseRequest br = new BaseRequest();
        br.setCommand("bindJxTV");
        br.setUrl(USERPORTAL_ADDRESS);
        br.setConnTimeout(connTimeout);
        br.setSoTimeOut(soTimeout);
        br.setMethod(1);

        br.setParamsMap(map);
        String tag = httpRequest.send(br, new HttpRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                BindInfoParser parser = new BindInfoParser();
                try {
                    int retCode = parser.ParseRetCode(result);
                    switch (retCode) {
                        case 0:
                            // The parsed BindInfo goes to onSuccess without a null check. Unlike
                            // the handlers that return a User, there is no -10 branch here, so
                            // whatever parserJSON returns reaches the listener, null included.
                            BindInfo bindInfo = parser.parserJSON(result);
                            bindJxTVListener.onSuccess(bindInfo);
                            break;
                        default:
                            bindJxTVListener.onFail(retCode);
                            break;
                    }
                } catch (JSONException e) {
                    bindJxTVListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String strMsg) {
                bindJxTVListener.onExection(e);
                Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                        + e.getLocalizedMessage());
            }

        });
        bindJxTVListener.onPrepare(tag);
    }

    /**
     * 解绑用户的电视账号
     *
     * @param connTimeout
     * @param soTimeout
     */
    @Override
    public void unBindJxTv(int connTimeout, int soTimeout,
                           final DefCallBackListener defCallBackListener) {

        // Token guard as in isSignIn. The token is the only parameter, and success carries no
        // data.
        if (TOKEN != null && !TOKEN.isEmpty()) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", TOKEN);

            BaseRequest br = new BaseRequest();
            br.setCommand("unBindJxTV");
            br.setUrl(USERPORTAL_ADDRESS);
            br.setConnTimeout(connTimeout);
            br.setSoTimeOut(soTimeout);
            br.setMethod(1);

            br.setParamsMap(map);
            String tag = httpRequest.send(br, new HttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    DefaultParser parser = new DefaultParser();
                    try {
                        int retCode = parser.ParseRetCode(result);
                        switch (retCode) {
                            case 0:
                                defCallBackListener.onSuccess();
                                break;
                            default:
                                defCallBackListener.onFail(retCode);
                                break;
                        }
                    } catch (JSONException e) {
                        defCallBackListener.onExection(e);
                    }
                }

                @Override
                public void onFailure(Exception e, String strMsg) {
                    defCallBackListener.onExection(e);
                    Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                            + e.getLocalizedMessage());
                }

            });
            defCallBackListener.onPrepare(tag);
        } else {
            Log.e(TAG, "checkPwd" + "token is null");
            defCallBackListener.onExection(new Exception("token is null"));
        }

    }

    /**
     * 查询用户的电视账号信息
     *
     * @param connTimeout
     * @param soTimeout
     */
    @Override
    public void userBindInfoJxTV(int connTimeout, int soTimeout,
                                 final BindJxTVListener bindJxTVListener) {
        // Token guard, then a reply parsed by BindInfoParser, as in bindJxTv. A missing token
        // gives onExection, and no request is sent.
        if (TOKEN != null && !TOKEN.isEmpty()) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", TOKEN);

            BaseRequest br = new BaseRequest();
            br.setCommand("userBindInfoJxTV");
            br.setUrl(USERPORTAL_ADDRESS);
            br.setConnTimeout(connTimeout);
            br.setSoTimeOut(soTimeout);
            br.setMethod(1);

            br.setParamsMap(map);
            String tag = httpRequest.send(br, new HttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    BindInfoParser parser = new BindInfoParser();
                    try {
                        int retCode = parser.ParseRetCode(result);
                        switch (retCode) {
                            case 0:
                                BindInfo bindInfo = parser.parserJSON(result);
                                bindJxTVListener.onSuccess(bindInfo);
                                break;
                            default:
                                bindJxTVListener.onFail(retCode);
                                break;
                        }
                    } catch (JSONException e) {
                        bindJxTVListener.onExection(e);
                    }
                }

                @Override
                public void onFailure(Exception e, String strMsg) {
                    bindJxTVListener.onExection(e);
                    Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                            + e.getLocalizedMessage());
                }

            });
            bindJxTVListener.onPrepare(tag);
        } else {
            Log.e(TAG, "checkPwd" + "token is null");
            bindJxTVListener.onExection(new Exception("token is null"));
        }

    }

    /**
     * 查询用户的电视账号绑定状态
     *
     * @param connTimeout
     * @param soTimeout
     */
    @Override
    public void userBindStatusJxTV(int connTimeout, int soTimeout,
                                   final DefCallBackListener defCallBackListener) {
        // The binding status is conveyed only through the return code. 0 calls onSuccess with no
        // data, and every other state arrives as the code passed to onFail.
        if (TOKEN != null && !TOKEN.isEmpty()) {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", TOKEN);

            BaseRequest br = new BaseRequest();
            br.setCommand("userBindStatusJxTV");
            br.setUrl(USERPORTAL_ADDRESS);
            br.setConnTimeout(connTimeout);
            br.setSoTimeOut(soTimeout);
            br.setMethod(1);

            br.setParamsMap(map);
            String tag = httpRequest.send(br, new HttpRequestCallBack() {

                @Override
                public void onSuccess(String result) {
                    DefaultParser parser = new DefaultParser();
                    try {
                        int retCode = parser.ParseRetCode(result);
                        switch (retCode) {
                            case 0:
                                defCallBackListener.onSuccess();
                                break;
                            default:
                                defCallBackListener.onFail(retCode);
                                break;
                        }
                    } catch (JSONException e) {
                        defCallBackListener.onExection(e);
                    }
                }

                @Override
                public void onFailure(Exception e, String strMsg) {
                    defCallBackListener.onExection(e);
                    Log.e(TAG, "onFailure =" + strMsg + "\n\r"
                            + e.getLocalizedMessage());
                }

            });
            defCallBackListener.onPrepare(tag);
        } else {
            Log.e(TAG, "checkPwd" + "token is null");
            defCallBackListener.onExection(new Exception("token is null"));
        }

    }

    /**
     * 设置apiVersion
     */
    @Override
    public void setApiVersion(int apiVersion1) {
        // Negative values are ignored and the previous version is kept. Other values are stored as
        // text: 0 becomes "0" and 7 becomes "7". The value is read by deviceLogin and
        // queryUserInfo only, and only by requests built after this call.
        if (apiVersion1 >= 0) {
            apiVersion = apiVersion1 + "";
        }

    }

}
