/*
 * Re-establishes a login after a logout or a login change through one shared instance. It reuses
 * the inherited identity token to call login, or registers the device when there is no token. A
 * flag set before either call keeps a second attempt from starting while one runs.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.formwork.login.BaseLoginManager;
import com.zero.tools.debug.Logs;

public class AutoLoginController extends BaseLoginManager {
    private static volatile AutoLoginController instance;

    public AutoLoginController(Context context) {
        super(context);
    }

    public static synchronized AutoLoginController getInstance(Context context) {
        if (instance == null) {
            instance = new AutoLoginController(context);
        }
        return instance;
    }

    @Override
    public void onLogout() {
        // The flag is raised before login or registration starts, so a repeated logout while it is
        // raised only logs.
        if (loginInProgress) {
            Logs.i("is auto login ...");
        } else {
            loginInProgress = true;
            if (identityToken != null) {
                String account = preferences.getString("mobileNumber", "");
                int state = loginState;
                // a stored account with no known login state falls back to 1
                if (!"".equals(account) && state == -1) {
                    state = 1;
                }
                login(state, identityToken, null);
            } else {
                Logs.i("identityToken is null");
                registerDevice();
            }
        }
    }

    @Override
    public void onLoginChanged(boolean isLogin) {
        if (isLogin) {
            // A true login change always uses state 1, whatever loginState holds; false takes the
            // same path as a logout.
            login(1, identityToken, null);
        }else{
            onLogout();
        }
    }

}
