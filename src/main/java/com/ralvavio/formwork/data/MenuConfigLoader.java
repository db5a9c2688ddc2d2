/*
 * Requests the menu configuration from the VOD service and passes the list or a failure code to an
 * optional listener. loadMenuConfig cancels the service's current request when this loader still
 * marks one as loading, then issues a new request. onPrepare stores the token and sets loading,
 * and every result clears both.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.zjsm.MenueConfig;
import com.ralvavio.service.zjsm.callback.MenuCofigList;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;

import java.util.List;

public class MenuConfigLoader {

    private MenuConfigListener listener;
    /**
     * loadMenuConfig returns this token, which is non-null only if onPrepare ran before the
     * request call returned.
     */
    private String menuToken;
    private boolean loading = false;
    private NetVODManager vodManager;

    /**
     * construct method
     */
    private MenuConfigLoader(Context context) {
        vodManager = NetVODManager.getInstance(context);
    }


    /**
     * creates a new loader on every call
     */
    public static synchronized MenuConfigLoader getInstance(Context context) {
        return new MenuConfigLoader(context);
    }

    public String loadMenuConfig() {
        if (loading) {
            vodManager.cancelReq();
        }
        vodManager.menuCofigList(10000, 10000, new MenuCofigList() {
            @Override
            public void onPrepare(String s) {
                menuToken = s;
                loading = true;
            }

            @Override
            public void onFail(int processCode) {
                menuToken = null;
                loading = false;
                // Without a listener the result is dropped, but the token and loading flag are
                // still cleared.
                if (listener != null) {
                    listener.onMenuConfigFailed(processCode);
                }
            }

            @Override
            public void onExection(Exception e) {
                menuToken = null;
                loading = false;
                if (listener != null) {
                    // Exceptions reach the listener as code -9.
                    listener.onMenuConfigFailed(-9);
                }
            }

            @Override
            public void onSuccess(List<MenueConfig> list) {
                menuToken = null;
                loading = false;
                if (listener != null) {
                    listener.onMenuConfigLoaded(list);
                }
            }

        });
        return menuToken;
    }

    public interface MenuConfigListener {
        void onMenuConfigFailed(int errorCode);

        void onMenuConfigLoaded(List<MenueConfig> menues);
    }

    public void setListener(MenuConfigListener listener) {
        this.listener = listener;
    }
}
