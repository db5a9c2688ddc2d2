/*
 * Declares the user-portal account contract: login, logout, profile, settings, password, account
 * binding and challenge requests. Nearly every call takes an int flag and serviceType pair plus a
 * listener from the uportal callback package. Its UserStateListener is that package's type, not
 * the one CollectionService, EpgService, PlayListService and ReserveService use. The four
 * User-based login methods share one signature and UserLoginListener, while loginWithAuthCode
 * takes raw account, password, code and type strings and reports to AuthCodeLoginListener.
 * Password reset reports to DefCallBackListener instead of UserStateListener, and the three
 * profile getters share GetUserInfoListener.
 */
package com.ralvavio.formwork.api;

import com.ralvavio.bean.uportal.User;
import com.ralvavio.service.uportal.callback.AuthCodeLoginListener;
import com.ralvavio.service.uportal.callback.DefCallBackListener;
import com.ralvavio.service.uportal.callback.GetChallengeListener;
import com.ralvavio.service.uportal.callback.GetTokenListener;
import com.ralvavio.service.uportal.callback.GetUserInfoListener;
import com.ralvavio.service.uportal.callback.UserLoginListener;
import com.ralvavio.service.uportal.callback.UserStateListener;

import java.io.File;

/**
 * Declared abstract with no fields or concrete methods, so every behavior lives in a subclass,
 * including whatever state backs getCurrentUserId and isAccountBound. Only those two methods
 * return values directly; all the rest are void. Every void method except logoutUser, removeUser
 * and unbindAccount hands its result to a listener.
 */
public abstract class UserService {

    /**
     * Cancels every pending request; removeUser points the service at a new user portal address.
     */
    public abstract void logoutUser();

    /**
     * Takes only a URL string, with no flag, serviceType or listener, so nothing reports whether
     * it succeeded. Like logoutUser and unbindAccount, it sits outside the flag, serviceType and
     * listener pattern the rest of the class follows.
     */
    public abstract void removeUser(String url);

    // ==================== 用户登录 ====================
    /**
     * 用户登录 - 使用 User 对象
     */
    public abstract void login(User user, int flag, int serviceType, UserLoginListener callback);

    /**
     * 使用令牌登录
     */
    public abstract void loginByToken(User user, int flag, int serviceType, UserLoginListener callback);

    /**
     * 重新登录
     */
    public abstract void relogin(User user, int flag, int serviceType, UserLoginListener callback);

    /**
     * 自动登录
     */
    public abstract void autoLogin(User user, int flag, int serviceType, UserLoginListener callback);

    /**
     * 使用授权码登录
     */
    public abstract void loginWithAuthCode(String account, String password, String authCode,
            String loginType, int flag, int serviceType, AuthCodeLoginListener callback);

    // ==================== 用户注册 ====================
    /**
     * 注销登录
     */
    public abstract void logout(User user, int flag, int serviceType, UserStateListener callback);

    /**
     * 意见反馈
     */
    public abstract void submitFeedback(String suggestionType, String suggestion, String contact,
            int flag, int serviceType, UserStateListener callback);

    // ==================== 用户信息 ====================
    /**
     * 获取用户信息
     */
    public abstract void getUserInfo(int flag, int serviceType, GetUserInfoListener callback);

    /**
     * 获取用户资料
     */
    public abstract void getUserProfile(int flag, int serviceType, GetUserInfoListener callback);

    /**
     * 获取用户扩展信息
     */
    public abstract void getUserExtraInfo(int flag, int serviceType, GetUserInfoListener callback);

    /**
     * 获取令牌
     */
    public abstract void getToken(String account, String password, int flag, int serviceType, GetTokenListener callback);

    /**
     * 获取用户 ID
     */
    public abstract String getCurrentUserId();

    // ==================== 用户设置 ====================
    /**
     * 更新用户设置
     */
    public abstract void updateUserSetting(User user, String mobilePhone, int flag, int serviceType, UserStateListener callback);

    /**
     * 同步用户设置
     */
    public abstract void syncUserSetting(User user, String authCode, int flag, int serviceType, UserStateListener callback);

    /**
     * 保存用户设置
     */
    public abstract void saveUserSetting(User user, String setting, int flag, int serviceType, UserStateListener callback);

    /**
     * 更新用户信息
     */
    public abstract void updateUserInfo(User user, int flag, int serviceType, UserStateListener callback);

    /**
     * 保存用户信息
     */
    public abstract void saveUser(User user, int flag, int serviceType, UserStateListener callback);

    /**
     * 上传用户头像
     */
    public abstract void uploadHeadPhoto(File file, String width, String height,
            int flag, int serviceType, UserStateListener callback);

    /**
     * 修改用户信息
     */
    public abstract void modifyUser(User user, String value, int flag, int serviceType, UserStateListener callback);

    // ==================== 密码管理 ====================
    /**
     * 更改密码
     */
    public abstract void changePassword(String oldPassword, String newPassword, int flag, int serviceType,
            UserStateListener callback);

    /**
     * 修改密码
     */
    public abstract void modifyPassword(String oldPassword, String newPassword, int flag, int serviceType, UserStateListener callback);

    /**
     * 重置密码
     */
    public abstract void resetPassword(String account, String code, String newPassword, int flag, int serviceType,
            DefCallBackListener callback);

    // ==================== 账户绑定 ====================
    /**
     * 修改昵称
     */
    public abstract void updateNickName(String nickName, int flag, int serviceType, UserStateListener callback);

    /**
     * 绑定账户
     */
    public abstract void bindAccount(User user, String type, String code, int flag, int serviceType, UserStateListener callback);

    /**
     * 绑定手机号
     */
    public abstract void bindPhone(String phone, String code, int flag, int serviceType, UserStateListener callback);

    /**
     * 解绑账户
     */
    public abstract void unbindAccount(String account);

    /**
     * 检查账户是否已绑定
     */
    public abstract boolean isAccountBound(String account);

    // ==================== Challenge 相关 ====================
    /**
     * 请求挑战码
     */
    public abstract void requestChallenge(String userId, int flag, int serviceType, GetChallengeListener callback);

    /**
     * Marked deprecated, so uses of it are flagged. requestChallenge takes the same flag,
     * serviceType and GetChallengeListener, but it also takes a userId that this method lacks.
     */
    @Deprecated
    public abstract void getChallenge(int flag, int serviceType, GetChallengeListener callback);

}
