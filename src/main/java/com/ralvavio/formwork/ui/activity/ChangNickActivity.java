/*
 * Lets the user edit a nickname, prefilled from the "nickName" intent extra, and validates it
 * before submitting it through the inherited bookmarkDao. A valid click posts message 1 to a
 * handler, which sends the request. On success the edited text goes back to the caller under
 * userIdExtraKey with RESULT_OK and the screen finishes; on failure a message is shown. The
 * activity adds itself to activityStack in onCreate and removes itself in onDestroy.
 */
package com.ralvavio.formwork.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.service.uportal.callback.UserStateListener;
import com.ralvavio.service.uportal.message.UserPromptMsg;
import com.ralvavio.utils.StringUtils2;
import com.zero.tools.debug.Logs;

public class ChangNickActivity extends BaseActivity {
	@ViewInject(R.id.et_nickname)
	EditText nickEditText;
	
	@ViewInject(R.id.mycollection_top_right_tv )
	TextView topRightText;

	private String nickName;

	public final static String userIdExtraKey = "KEY_USER_ID";
	String pendingRequestId;
	private Context context;

	/**
	 * Both times start at 0, so the first valid submit always passes the 3-second check.
	 */
	long lastSubmitTime,currentSubmitTime;

	@SuppressLint("HandlerLeak")
	private final Handler messageHandler = new Handler() {

		// Only what == 1 starts the request; any other message is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateNickName();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_changnick );
		ViewUtils.inject( this );
		activityStack.addActivity( this );
		context = this;
		// The value read here is a nickname, whatever the local variable is called.
		String userId = getIntent().getStringExtra("nickName");
		nickEditText.setText(userId);
		topRightText.setVisibility(View.VISIBLE);
	}


	@OnClick(value = { R.id.tv_changnick } )
	public void changeUserName( View v ) {
		nickName = nickEditText.getText().toString().trim();
		// Checks run in order and the first failure wins. For example, a 17-character name fails
		// the length check, and a name rejected by either character check gets the same message.
		if( StringUtils2.isEmpty( nickName ) ){
			showToast( "昵称不能为空" );
		}else if( nickName.length() < 1 || nickName.length() > 16 ){
			showToast( "昵称长度应为1-16字符" );
		}else if( StringUtils2.indexOfFirstValid(nickName) > -1 ){
			showToast( "昵称只支持汉字,英文或数字" );
		}else if( !StringUtils2.isNickname( nickName ) ){
			showToast( "昵称只支持汉字,英文或数字" );
		}else{
			currentSubmitTime = System.currentTimeMillis();
			// The throttle compares against the last click, valid or not. Clicks at 10000 ms and
			// 12000 ms differ by 2000, so the second is not sent, and lastSubmitTime becomes
			// 12000, so each rapid click restarts the window.
			if (currentSubmitTime - lastSubmitTime > 3000L){
				// 3秒内重复点击不再提交
				messageHandler.sendEmptyMessage( 1 );
			}
			lastSubmitTime = currentSubmitTime;
		}
	}

	private void updateNickName(){
		bookmarkDao.updateNickName( nickName, 10000, 10000, new UserStateListener() {

			@Override
			public void onPrepare(String requestId) {
				// 取消上次请求
				if( pendingRequestId != null ){
					bookmarkDao.isAccountBound( pendingRequestId );
				}
				// 保存请求ID
				pendingRequestId = requestId;
			}

			@Override
			public void onSuccess() {
				showToast( "昵称保存成功!" );
				Intent intent = new Intent();
				// Returns the edit text's current content, which may differ from the trimmed
				// nickName that was submitted.
				intent.putExtra(userIdExtraKey, nickEditText.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFail(int flag) {
				// 清空发送标记
				pendingRequestId = null;
				String msg = "";
				// 处理故障码
				switch( flag ){
					case -2:
						//尝试重新登录
						LoginProxy.getInstance(context).onLogout();
						msg="修改昵称失败!";
						break;
					// Any code other than -2 is turned into text by UserPromptMsg under the
					// "updateNickName" key.
					default:
						msg = UserPromptMsg.getFailMsg( "updateNickName", flag );
				}
				showToast( msg );
			}

			@Override
			public void onExection(Exception exection) {
				// Logs the exception and keeps the screen open with a generic failure toast.
				Logs.w(exection.getLocalizedMessage());
				showToast( "修改昵称失败!" );
			}
		} );
	}
	
	@OnClick(value={R.id.btn_back})
	public void exit(View view){
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removed from the stack before super.onDestroy, mirroring the add in onCreate.
		activityStack.removeActivity( this );
		super.onDestroy();
	}
}
