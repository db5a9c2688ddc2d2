package com.ralvavio.newgatherinformation.gather.face;

import com.ralvavio.newgatherinformation.bean.DeviceBean;
import com.ralvavio.newgatherinformation.service.callback.UpLoadCallBack;

/**
 * Uploads collected data to the server; every upload reports its outcome through the supplied
 * UpLoadCallBack. The two cancelReq overloads stop one pending request by its id, or all pending
 * requests at once.
 */
public interface IBusinessManager {


    /**
     * 业务信息上报
     *
     * @param callbackFunc 上报结果回调
     * @param jsonReqStr   上报内容(JSON)
     */
    public void OpsInfoUpLoad(UpLoadCallBack callbackFunc,
                              String jsonReqStr);

    /**
     * 业务类用户行为上报
     *
     * @param callbackFunc 上报结果回调
     * @param jsonReqStr   上报内容(JSON)
     */
    public void UserActionUpLoad(UpLoadCallBack callbackFunc,
                                 String jsonReqStr);

    /**
     * 网络信息上报
     *
     * @param callbackFunc 上报结果回调
     * @param jsonReqStr   上报内容(JSON)
     */
    public void NetInfoUpLoad(UpLoadCallBack callbackFunc,
                              String jsonReqStr);

    /**
     * 设备信息上报
     *
     * @param callbackFunc 上报结果回调
     * @param devStatus    设备信息
     */
    public void DevInfoUpLoad(UpLoadCallBack callbackFunc,
                              DeviceBean devStatus);

    /**
     * 取消指定请求
     */
    public boolean cancelReq(String reqid);

    /**
     * 取消所有请求
     */
    public void cancelReq();
}
