/*
 * Forwards logout and login-change events to the shared AutoLoginController, so callers reach the
 * single auto-login instance through one entry point.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.formwork.login.BaseLoginManager;

public class LoginProxy extends BaseLoginManager {
    private static volatile LoginProxy instance;
    private BaseLoginManager autoLogin;

    public LoginProxy(Context context) {
        super(context);
        // The delegate comes from getInstance, so every proxy shares the same auto-login state.
        autoLogin = AutoLoginController.getInstance(context);
    }

    public static synchronized LoginProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LoginProxy(context);
        }
        return instance;
    }

    @Override
    public void onLogout() {
        autoLogin.onLogout();
    }

    @Override
    public void onLoginChanged(boolean isLogin) {
        autoLogin.onLoginChanged(isLogin);
    }
}
