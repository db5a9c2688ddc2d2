/*
 * Forwards play-record requests to NetPlayRecordManager, which each method fetches with the stored
 * context. The requests are one paged list query and deletion of either one program code or a list
 * of VOD items. Every listener is passed over unwrapped.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.api.VodListService;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.impl.NetPlayRecordManager;

import java.util.List;

public class PlayRecordService implements VodListService {
    /**
     * Created once by getInstance and then reused; any context passed on later calls is ignored.
     */
    private static PlayRecordService instance;
    private Context context;
    private IHttpRequest httpRequest;

    public PlayRecordService(Context context) {
        this.context = context;
        if (httpRequest == null)
            httpRequest = CustomHttpRequest.getInstance();
    }

    public static synchronized PlayRecordService getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecordService(context);
        }
        return instance;
    }

    @Override
    public void getVodListPaged(int begin, int end, String userid, String profilecode, int strarttime, int serviceType,
                                GetVodListCommonListener listener) {
        NetPlayRecordManager.getInstance(context).getNewVodPlayList(begin, end, userid, profilecode, strarttime, serviceType, listener);
    }

    @Override
    public void subscribeVod(String programcode, int begin, int end, final CallBackListener callback) {
        // Deletes the play record for one program code through DelVodPlay. The overload below
        // takes VOD objects instead.
        NetPlayRecordManager.getInstance(context).DelVodPlay(programcode, begin, end, callback);
    }

    /**
     * 删除多个
     */
    public void delVodPlayList(List<VOD> list, int begin, int end, final CallBackListener callback) {
        NetPlayRecordManager.getInstance(context).DelVodPlay(list, begin, end, callback);
    }
}
