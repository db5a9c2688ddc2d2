/*
 * Maps a failed command to a message for the user: the install command gets its own text, and any
 * other command gets the generic retry message and logs an error.
 */
package com.sh.service.jxtvbase.message;

import android.util.Log;

import com.sh.service.jxtvbase.cmd.CMDJxtvBase;

/***
 * 提示信息
 *
 */
public class PromptMsgJxtvBase {
    public static final String UN_DEAL_EXCEPTION = "获取数据失败，请稍后重试";

    public static String getFailMsg(String command, int errorcode) {
        String msg = UN_DEAL_EXCEPTION;
        if (CMDJxtvBase.installInfo.equals(command)) {
            msg = "报装失败,请稍后重试!";
        } else {
            msg = UN_DEAL_EXCEPTION;
            Log.e("PromptMsgAppBase", "未处理头端异常");
        }
        return msg;
    }
}
