/*
 * Keeps at most one pending empty message of a given type on a Handler by removing queued messages
 * of that type before posting a new delayed one.
 */
package com.ralvavio.player.util;

import android.os.Handler;

/**
 * Handler辅助类
 */
public class HandlerHelper {
    private static final long DEFAULT_DELAY = 5000;
    private volatile static HandlerHelper instance;

    private HandlerHelper() {
    }

    /**
     * Creates the single instance on first use; the method is synchronized so concurrent first
     * calls cannot create two.
     */
    public static synchronized HandlerHelper getInstance() {
        if (instance == null) {
            instance = new HandlerHelper();
        }
        return instance;
    }

    /**
     * 将Handler中该类型的队列消息清空，并发送一条新消息，延时5秒
     *
     * @param handler  目标Handler
     * @param msgType 发出的消息类型
     */
    public void replaceDelayedMessage(Handler handler, int msgType) {
        while (handler.hasMessages(msgType)) handler.removeMessages(msgType);
        // Expects a non-null handler. Repeated calls keep pushing the message out to 5000 ms after
        // the latest call.
        handler.sendEmptyMessageDelayed(msgType, DEFAULT_DELAY);
    }


    public void removeMessages(Handler handler, int msgType) {
        if (handler != null)
            while (handler.hasMessages(msgType)) handler.removeMessages(msgType);
    }

    public void sendDelayedMessage(Handler handler, int msgType, long delay) {
        // A null handler makes this a no-op; delay is in milliseconds.
        if (handler != null) {
            while (handler.hasMessages(msgType)) handler.removeMessages(msgType);
            handler.sendEmptyMessageDelayed(msgType, delay);
        }
    }

}
