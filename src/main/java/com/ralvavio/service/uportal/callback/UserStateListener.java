package com.ralvavio.service.uportal.callback;

/**
 * 更新昵称
 * 更新用户头像
 * 锁屏设置
 * 锁屏重置
 * 锁屏是否已经已经设置
 */
public interface UserStateListener extends InterNetConnectListener {
	/**
     * 操作成功
     */
    void onSuccess();
}
