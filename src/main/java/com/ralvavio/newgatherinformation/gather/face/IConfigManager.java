/*
 * Declares configuration setup from a portal host or a stream, fetching of the ICS configuration,
 * and cancelling one or all requests.
 */
package com.ralvavio.newgatherinformation.gather.face;

import com.ralvavio.newgatherinformation.service.callback.IcsConfigCallBack;

import java.io.InputStream;

public interface IConfigManager {
    void initPrtal(String host);

    void initConfig(InputStream is);


    /**
     * isCallback is a boxed Boolean, so null is a possible argument.
     */
    public void getICSCONFIG(Boolean isCallback,IcsConfigCallBack cb);

    /**
     * 取消指定请求
     */
    public boolean cancelReq(String reqid);

    /**
     * 取消所有请求
     */
    public void cancelReq();

}
