/*
 * Lets the user pick a binding type and opens AccountBinderRegister, passing the type as text and
 * the incoming accountType unchanged. When this screen comes back into view after a binding opened
 * from the player, the scheduled flag in PlayerState closes it with RESULT_OK.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.utils.ActivityStack;

/**
 * 账号绑定首页：选择绑定类型（1 数字电视，2 互动电视，3 宽带）进入绑定页。
 * extra "accountType" 为 10001（播放器打开）时，绑定成功回到这里后返回播放器
 */
public class BundlerAccountHomeActivity extends BaseActivity implements View.OnClickListener {

	private int accountType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bundler_account_home);
		ActivityStack.getInstance().addActivity(this);
		accountType = getIntent().getIntExtra("accountType", 0);
		findViewById(R.id.top_left_bt).setOnClickListener(this);
		findViewById(R.id.bundler_type1_bt).setOnClickListener(this);
		findViewById(R.id.bundler_type2_bt).setOnClickListener(this);
		findViewById(R.id.bundler_type3_bt).setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// AccountBinderRegister 绑定成功时设置 scheduled 并退回本页
		if (accountType == 10001 && PlayerState.getInstance().isScheduled()) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		String type = null;
		switch (v.getId()) {
		case R.id.bundler_type1_bt:
			type = "1";
			break;
		case R.id.bundler_type2_bt:
			type = "2";
			break;
		case R.id.bundler_type3_bt:
			type = "3";
			break;
		// Any other click, including the top-left button, closes the page without setting a
		// result.
		default:
			finish();
			return;
		}
		Intent intent = new Intent(this, AccountBinderRegister.class);
		intent.putExtra("type", type);
		intent.putExtra("accountType", accountType);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
