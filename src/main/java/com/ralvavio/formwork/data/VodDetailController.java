/*
 * Loads a VOD's detail and then its associated VODs as two chained requests and reports both to
 * one listener. loadVodDetail clears the stored detail and cancels any pending association
 * request. A successful detail is kept in vodDetail and triggers loadVodAssociation, whose
 * callbacks compare the detail they started with against the current one and drop results from an
 * outdated load. Association failures are reported together with the detail, so the listener still
 * gets it, and code -2 from either request also triggers a logout through LoginProxy.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.service.zjsm.callback.GetVodDetailListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;

import java.util.List;

public class VodDetailController {

    /**
     * Tokens of the pending detail and association requests; each is cleared when its request
     * ends.
     */
    private String detailRequestToken;
    private String associationRequestToken;
    private VodDetailListener listener;
    private Context context;
    private NetVODManager vodManager;
    /**
     * Detail of the current load; it is null while the detail request is pending and is compared
     * by reference to spot stale association results.
     */
    private VOD vodDetail;

    private static VodDetailController instance;

    /**
     * construct method
     */
    private VodDetailController(Context context) {
        this.context = context;
        vodManager = NetVODManager.getInstance(this.context);
    }


    /**
     * singleton instance
     */
    public static synchronized VodDetailController getInstance(Context context) {
        if (instance == null) {
            instance = new VodDetailController(context);
        }
        return instance;
    }


    public interface VodDetailListener {
        int TYPE_DETAIL = 1;
        int TYPE_ASSOCIATION = 2;

        void onVodLoaded(VOD vodDetail, List<VOD> associates);

        void onVodFailed(int type, int errorCode);
    }

    public void loadVodDetail(final String id) {
        // Clearing it first means an association response from an earlier id no longer matches
        // vodDetail and is ignored.
        vodDetail = null;
        if (associationRequestToken != null) {
            vodManager.cancelReq(associationRequestToken);
            associationRequestToken = null;
        }
        // A null id clears the state and cancels the association request but requests nothing and
        // notifies no one.
        if (id != null) {
            vodManager.vodDetail(id, 10000, 10000, new GetVodDetailListener() {
                @Override
                public void onPrepare(String s) {
                    if (detailRequestToken != null) {
                        vodManager.cancelReq(detailRequestToken);
                    }
                    detailRequestToken = s;
                }

                @Override
                public void onFail(int retCode) {
                    detailRequestToken = null;
                    if (listener != null) {
                        // The listener hears about the failure before -2 triggers the logout.
                        listener.onVodFailed(VodDetailListener.TYPE_DETAIL, retCode);
                    }
                    switch (retCode) {
                        case -2:
                            LoginProxy.getInstance(context).onLogout();
                            break;
                    }
                }

                @Override
                public void onExection(Exception e) {
                    detailRequestToken = null;
                    if (listener != null) {
                        listener.onVodFailed(VodDetailListener.TYPE_DETAIL, -9);
                    }
                }

                @Override
                public void onSuccess(VOD vod) {
                    detailRequestToken = null;
                    // Without a listener the detail is dropped and no association request is made.
                    if (listener != null) {
                        if (vod != null) {
                            vodDetail = vod;
                            loadVodAssociation(id);
                        } else {
                            // A null detail is reported as code -1.
                            listener.onVodFailed(VodDetailListener.TYPE_DETAIL, -1);
                        }
                    }
                }
            });
        }
    }

    private void loadVodAssociation(String id) {
        // Captured so that callbacks can tell whether loadVodDetail ran again since this request,
        // e.g. detail A is captured, the user opens B, vodDetail becomes null and then B, and A's
        // callbacks return early.
        final VOD detail = vodDetail;
        vodManager.vodAssociation(id, 100, 10000, 10000, new GetVodListCommonListener() {
            @Override
            public void onPrepare(String s) {
                if (associationRequestToken != null) {
                    vodManager.cancelReq(associationRequestToken);
                }
                associationRequestToken = s;
            }

            @Override
            public void onFail(int retCode) {
                // A stale result leaves associationRequestToken untouched, since it may already
                // belong to a newer request.
                if (detail != vodDetail) return;
                associationRequestToken = null;
                if (listener != null) {
                    // The failure is followed by onVodLoaded with null associates, so the detail
                    // still reaches the listener.
                    listener.onVodFailed(VodDetailListener.TYPE_ASSOCIATION, retCode);
                    listener.onVodLoaded(vodDetail,null);
                }
                switch (retCode) {
                    case -2:
                        LoginProxy.getInstance(context).onLogout();
                        break;
                }
            }

            @Override
            public void onExection(Exception e) {
                if (detail != vodDetail) return;
                associationRequestToken = null;
                if (listener != null) {
                    listener.onVodFailed(VodDetailListener.TYPE_ASSOCIATION, -9);
                    listener.onVodLoaded(vodDetail,null);
                }
            }

            @Override
            public void onSuccess(List<VOD> list, int i) {
                if (detail != vodDetail) return;
                associationRequestToken = null;
                if (list != null && list.size() > 0) {
                    // The association list is also stored as the player's VOD list.
                    PlayerState.getInstance().setVodList(list);
                    if (listener != null) {
                        listener.onVodLoaded(vodDetail, list);
                    }
                } else if (listener != null) {
                    // An empty or null list is reported as code -1 and still delivers the detail.
                    listener.onVodFailed(VodDetailListener.TYPE_ASSOCIATION, -1);
                    listener.onVodLoaded(vodDetail,null);
                }
            }
        });
    }

    public void setListener(VodDetailListener listener) {
        this.listener = listener;
    }
}
