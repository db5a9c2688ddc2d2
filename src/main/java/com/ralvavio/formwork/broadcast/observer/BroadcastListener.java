package com.ralvavio.formwork.broadcast.observer;

/**
 * 接收系统广播转来的消息
 */
public interface BroadcastListener {

    /**
     * 网络变化
     *
     * @param type 1: wifi 2: 运营商网络 3: 无网络
     */
    void onNetworkType(int type);
}
