/*
 * Declares the abstract contract for user account requests to the portal server: token retrieval,
 * verification codes, registration, several login modes, lock numbers, sign-in, profile and
 * password changes, phone number changes and account binding. Each request method returns void and
 * takes a usertype, a flag and a listener, so results reach the caller only through that
 * listener's callbacks. The server address, API version and token are public static fields, so
 * every subclass and caller shares one copy. Pending requests can be cancelled all at once with
 * cancelReq() or singly by task id, which returns a boolean.
 */
package com.ralvavio.service.uportal.net;

import com.ralvavio.bean.uportal.User;
import com.ralvavio.service.uportal.callback.AuthCodeLoginListener;
import com.ralvavio.service.uportal.callback.BindJxTVListener;
import com.ralvavio.service.uportal.callback.DefCallBackListener;
import com.ralvavio.service.uportal.callback.GetChallengeListener;
import com.ralvavio.service.uportal.callback.GetDeviceLoginListener;
import com.ralvavio.service.uportal.callback.GetTokenListener;
import com.ralvavio.service.uportal.callback.GetUserInfoListener;
import com.ralvavio.service.uportal.callback.UserLoginListener;
import com.ralvavio.service.uportal.callback.UserStateListener;

import java.io.File;

/**
 * 联网用户管理接口类<br>
 * <p>
 * 描述：定义用户登录、注册、注销等相关联网请求接口
 */
@SuppressWarnings("unused")
public abstract class INetUserManager {

    // URL路径分隔符
    public final static String decollator = "/";
    /**
     * Built from decollator, so it evaluates to "/" + "UPORTAL" = "/UPORTAL" and changes only if
     * decollator does. Because it starts with the separator, it can be appended directly after
     * another path without adding one. Both operands are compile-time constants, so the whole
     * expression is a constant. Being non-static, it is still stored once per instance. Being
     * protected, it can be reached from subclasses and the same package, unlike the public static
     * fields that follow it.
     */
    protected final String PORTAL_TYPE = decollator + "UPORTAL";
    /**
     * USERPORTAL地址
     **/
    public static String USERPORTAL_ADDRESS = null;
    /**
     * 客户端支持的API版本信息
     **/
    public static String apiVersion = "1";
    /**
     * HTTP请求头部携带的Header数据
     **/
    public static String TOKEN = null;

    /**
     * 设置客户端API版本信息
     */
    public abstract void setApiVersion(int version);

    /**
     * 获取之前token
     */
    public abstract String getCacheToken();

    /**
     * 设置token
     */
    public abstract void setToken(String accessToken);

    /**
     * 删除业务器和任务线程
     */
    public abstract void cancelReq();

    /**
     * 删除业务器和任务线程
     */
    public abstract boolean cancelReq(String taskId);

    /**
     * 对新业务服务器初始化
     */
    public abstract boolean initUportal(String serUrl);

    /**
     * 获取令牌Token
     * <p>
     * 描述：调用接口需要携带一个Token作为HTTP的头部参数，该接口用来获取一个Token。
     *
     * @param deviceid   设备ID,取值：设备序列号
     * @param devicetype 设备类型,0：机顶盒；1：移动设备
     * @param usertype   用户类型
     */
    public abstract void getToken(String deviceid, String devicetype, int usertype, int flag,
                                  GetTokenListener listener);

    /**
     * 发送验证码
     */
    public abstract void authCode(User user, String mobilePhone, String scene,
                                  int usertype, int flag, UserStateListener listener);

    /**
     * 验证验证码
     */
    public abstract void checkAuthCode(String mobilePhone, String authcode,
                                       int usertype, int flag, UserStateListener listener);

    /**
     * 注册
     */
    public abstract void mobileRegister(User user, String authcode,
                                        int usertype, int flag, UserStateListener listener);

    /**
     * 自动登录用户
     */
    public abstract void mobileLogin(User user, int usertype, int flag,
                                     UserLoginListener listener);

    /**
     * 用户登录
     */
    public abstract void userLogin(User user, int usertype, int flag,
                                   UserLoginListener listener);

    /**
     * 手机用户登录
     * <p>
     * 描述：使用手机号码和验证码登录
     *
     * @param mobilephone 用户账号（手机号码）
     * @param verifycode  验证码
     * @param password    用户密码RSA加密
     * @param deviceid    设备ID,取值：设备序列号
     */
    public abstract void authCodeLogin(String mobilephone, String verifycode,
                                       String password, String deviceid,
                                       int usertype, int flag, AuthCodeLoginListener listener);

    /**
     * 绑定锁机号码
     *
     * @param lockNum     用户锁机密码,取值为数字
     * @param confirmLock 确认锁机密码
     */
    public abstract void setLockNumber(String lockNum, String confirmLock,
                                       int usertype, int flag, UserStateListener listener);

    /**
     * 重置锁机密码
     */
    public abstract void resetLockNumber(User user, int usertype, int flag,
                                         UserStateListener listener);

    /**
     * 隐身模式登录
     * <p>
     * 描述：使用隐身模式进行点播和直播。
     */
    public abstract void guestLogin(User user, int usertype, int flag, UserLoginListener listener);

    /**
     * 签到
     */
    public abstract void signIn(int usertype, int flag, GetUserInfoListener listener);

    /**
     * 检测签到
     */
    public abstract void isSignIn(int usertype, int flag, DefCallBackListener listener);

    /**
     * 检测锁机状态
     */
    public abstract void isSetLockNumber(int usertype, int flag,
                                         GetUserInfoListener listener);

    /**
     * 检测用户是否存在
     * <p>
     * 描述：检测指定的用户是否存在。
     *
     * @param mobilephone 手机号码
     */
    public abstract void checkNickName(String mobilephone, int usertype, int flag,
                                       UserStateListener listener);

    /**
     * 检测锁机密码
     */
    public abstract void checkPwd(String lockNum, int usertype, int flag, DefCallBackListener listener);

    /**
     * 验证校验
     */
    @Deprecated
    public abstract void getChallenge(int usertype, int flag, GetChallengeListener listener);

    /**
     * 获取验证校验
     */
    public abstract void getSaltFigure(String mobilephone, int usertype, int flag,
                                       GetChallengeListener listener);

    /**
     * 设备自激活
     */
    public abstract void deviceActive(User user, int usertype, int flag, UserStateListener listener);

    /**
     * 用户业务接入认证
     * <p>
     * 描述：用于设备用户终端业务接入的认证。
     */
    public abstract void deviceLogin(User user, int usertype, int flag, GetDeviceLoginListener listener);

    /**
     * 获取WiFi认证
     *
     * @param mobilephone 登录用户名手机号码
     * @param password    用户密码RSA加密
     * @param mackaddress mackaddress
     */
    public abstract void wifiAuth(String mobilephone, String password, String mackaddress,
                                  int usertype, int flag, DefCallBackListener listener);

    /**
     * 获取用户基本信息
     */
    public abstract void queryUserInfo(int usertype, int flag, GetUserInfoListener mListener);

    /**
     * 更新用户信息
     *
     * @param nickname 昵称
     * @param gender   性别 0表示保密 1表示男 2表示女
     */
    public abstract void updateUserInfo(String nickname, String gender, String headphoto,
                                        String birthday, String emil, String signature,
                                        int usertype, int flag, UserStateListener listener);

    /**
     * 上传头像
     */
    public abstract void uploadHeadPhoto(File file, String filename, String act,
                                         int usertype, int flag, UserStateListener listener);

    /**
     * 修改昵称
     */
    public abstract void updateNickName(String nickname, int usertype, int flag,
                                        UserStateListener listener);

    /**
     * 退出登录
     */
    public abstract void logout(User user, int usertype, int flag, UserStateListener listener);

    /**
     * 修改密码
     */
    public abstract void changeUserPwd(String oldLockNum, String newLockNum, int usertype, int flag,
                                       UserStateListener listener);

    /**
     * 重置密码
     *
     * @param verifycode 短信验证码
     */
    public abstract void resetUserPwd(User user, String verifycode,
                                      int usertype, int flag, UserStateListener listener);

    /**
     * 找回密码
     *
     * @param mobilephone 用户手机号码
     * @param newpassword 用户新密码 重复输入同一个密码
     * @param verifycode  短信验证码
     */
    public abstract void helpBack(String mobilephone, String newpassword,
                                  String verifycode, int usertype, int flag, UserStateListener listener);

    /**
     * 绑定极星账号
     * <p>
     * 描述：终端在用户已登陆的情况下，通过此接口调用绑定极星电视帐号。
     */
    public abstract void bindJxTv(int usertype, int flag, String mobilephone,
                                  String password, String jxtvacc, String jxpwd,
                                  String verifycode, BindJxTVListener listener);

    /**
     * 解绑极星账号
     * <p>
     * 描述：对已绑定的极星电视帐号进行解绑操作。
     */
    public abstract void unBindJxTv(int usertype, int flag, DefCallBackListener listener);

    /**
     * 极星账号绑定状态
     */
    public abstract void userBindStatusJxTV(int usertype, int flag, DefCallBackListener listener);

    /**
     * 获取绑定极星电视账号信息
     */
    public abstract void userBindInfoJxTV(int usertype, int flag, BindJxTVListener listener);

    /**
     * 修改手机号码
     */
    public abstract void alterMobilePhone(User user, String password,
                                          int usertype, int flag, UserStateListener listener);

    /**
     * 验证码修改手机号码
     */
    public abstract void authCodeAlterMobilePhone(String oldphone, String oldvevifycode,
                                                  String newphone, int usertype, int flag, DefCallBackListener listener);
}
