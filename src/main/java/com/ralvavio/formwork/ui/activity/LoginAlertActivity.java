/*
 * Signs a user in with number and password in two stages. UserGateway checks the credentials and
 * returns an identity token; LoginProxy then exchanges it and reports the state to stateListener,
 * after which the nickname is fetched and saved. Preferences keep the number, identity token, u
 * and nickname between launches. RESULT_OK is set only at the end of the whole chain.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.uportal.User;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.formwork.login.BaseLoginManager;
import com.ralvavio.service.uportal.callback.GetUserInfoListener;
import com.ralvavio.service.uportal.callback.UserLoginListener;
import com.ralvavio.service.uportal.message.UserPromptMsg;
import com.ralvavio.utils.ActivityStack;
import com.zero.tools.debug.Logs;

/**
 * 登录提示页：手机号码和密码登录用户门户，成功后保存用户信息并返回 RESULT_OK
 */
public class LoginAlertActivity extends BaseActivity implements View.OnClickListener {

	private EditText mobileEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private String mobileNumber;
	private LoginProxy loginProxy;

	/**
	 * Registered with LoginProxy only after the portal accepts the credentials; STATE_LOGIN moves
	 * on to the nickname, any other state reports failure.
	 */
	private BaseLoginManager.LoginStateListener stateListener = new BaseLoginManager.LoginStateListener() {
		@Override
		public void onStateChanged(boolean refreshState, int state, String token) {
			if (state == BaseLoginManager.STATE_LOGIN) {
				loadNickName();
			} else {
				showLoginFailed();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_alert);
		ActivityStack.getInstance().addActivity(this);
		loginProxy = LoginProxy.getInstance(this);
		mobileEdit = (EditText) findViewById(R.id.login_mobile_et);
		passwordEdit = (EditText) findViewById(R.id.login_password_et);
		loginButton = (Button) findViewById(R.id.login_submit_bt);
		// Prefills the number saved by the last accepted login, or leaves the field empty on first
		// use.
		mobileEdit.setText(preferences.getString("mobileNumber", ""));
		loginButton.setOnClickListener(this);
		findViewById(R.id.top_left_bt).setOnClickListener(this);
		findViewById(R.id.login_protocol_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_left_bt) {
			finish();
		} else if (v.getId() == R.id.login_submit_bt) {
			login();
		} else if (v.getId() == R.id.login_protocol_tv) {
			startActivity(new Intent(this, UserProtocolActivity.class));
		}
	}

	private void login() {
		mobileNumber = mobileEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// Only emptiness is checked: the number is trimmed, but the password is sent as typed,
		// spaces included.
		if (mobileNumber.length() == 0 || password.length() == 0) {
			showToast(getString(R.string.login_alert_failed));
			return;
		}
		// Disabled so repeated taps cannot send parallel requests; each failure callback below
		// enables it again.
		loginButton.setEnabled(false);
		User user = new User();
		user.setMobilePhone(mobileNumber);
		user.setUserName(mobileNumber);
		user.setPassWord(password);
		user.setDeviceID(loginProxy.getDeviceId());
		// 手机号走 mobileLogin，其余按用户名走 userLogin；返回认证token，再由登录管理换取token并设为正式用户
		final String cmd = mobileNumber.matches("\\d+") ? "mobileLogin" : "userLogin";
		UserLoginListener listener = new UserLoginListener() {
			@Override
			public void onPrepare(String requestId) {
			}

			@Override
			public void onFail(int retCode) {
				Logs.i(cmd + " ret = " + retCode);
				loginButton.setEnabled(true);
				showToast(UserPromptMsg.getFailMsg(cmd, retCode));
			}

			@Override
			public void onExection(Exception e) {
				Logs.e(e.getLocalizedMessage());
				showLoginFailed();
			}

			@Override
			public void onSuccess(String token, String identityToken, String u) {
				// Saved before the token exchange, so the number is prefilled next time even if
				// the later steps fail.
				preferences.putString("mobileNumber", mobileNumber);
				preferences.putString("identityToken", identityToken);
				// Stored only when present, so an earlier saved u survives a null.
				if (u != null) {
					preferences.putString("u", u);
				}
				loginProxy.setIdentityToken(identityToken);
				loginProxy.addStateListener(stateListener);
				loginProxy.login(BaseLoginManager.STATE_LOGIN, identityToken, u);
			}
		};
		if ("mobileLogin".equals(cmd)) {
			UserGateway.getInstance(this).relogin(user, 10000, 10000, listener);
		} else {
			UserGateway.getInstance(this).login(user, 10000, 10000, listener);
		}
	}

	/**
	 * The nickname is optional: a failure or an error still finishes with RESULT_OK, because the
	 * login has already succeeded.
	 */
	private void loadNickName() {
		UserGateway.getInstance(this).getUserInfo(10000, 10000, new GetUserInfoListener() {
			@Override
			public void onPrepare(String requestId) {
			}

			@Override
			public void onFail(int retCode) {
				loginDone();
			}

			@Override
			public void onExection(Exception e) {
				loginDone();
			}

			@Override
			public void onSuccess(User loginUser) {
				// A null user or nickname leaves any earlier saved nickname in place.
				if (loginUser != null && loginUser.getNickName() != null) {
					preferences.putString("nickName", loginUser.getNickName());
				}
				loginDone();
			}
		});
	}

	private void loginDone() {
		setResult(RESULT_OK);
		finish();
	}

	private void showLoginFailed() {
		loginButton.setEnabled(true);
		showToast(getString(R.string.login_alert_failed));
	}

	@Override
	protected void onDestroy() {
		// Removing the listener stops login callbacks from reaching a finished activity.
		loginProxy.removeStateListener(stateListener);
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
