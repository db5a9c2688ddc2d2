/*
 * Account bind form: the "type" intent extra picks the title and the meaning of the third input,
 * the user fills three fields, and submitting sends them to UserGateway.bindJxTv. onCreate must
 * run ButterKnife.bind and initData before initViews, since initViews uses the injected views and
 * switches on bindType. A successful bind resets player state and logs out through LoginProxy. It
 * then either returns to BundlerAccountHomeActivity or opens BundlerAccountInfoActivity, depending
 * on the accountType extra.
 */
package com.ralvavio.formwork.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.uportal.BindInfo;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.service.uportal.callback.BindJxTVListener;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.view.TwoTextViewItem;

/**
 * 开户/绑定
 */
public class AccountBinderRegister extends Activity {
	/**
	 * The activity itself, kept so the anonymous listeners below can pass it to dialogs, toasts
	 * and gateways.
	 */
	private Context context;
//智能卡号
	private String smartCardNo;
//账户姓名
	private String accountName;
//证件号
	private String certNo;
//用户证号
	private String userCertNo;
	@Bind(R.id.item01)
	TwoTextViewItem	item01;
	@Bind(R.id.item02)
	TwoTextViewItem	item02;
	@Bind(R.id.item03)
	TwoTextViewItem	item03;
	@Bind(R.id.back_arrow)
	Button btBack;
	@Bind(R.id.tv_unbindler)
	TextView tvUnbindler;
	@Bind(R.id.title_name)
	TextView tvName;

	/**
	 * Value of the "type" extra: "1" and "2" send the third field as smartCardNo, "3" sends it as
	 * userCertNo.
	 */
	private String bindType;
	/**
	 * Id of the last prepared bind request, reset to null when the request fails or throws.
	 */
	private String requestId;
	/**
	 * accountType extra, 0 when absent; only the value 10001 routes a successful bind back to
	 * BundlerAccountHomeActivity.
	 */
	private int accountType ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_binder_register);
		// 将当前activity压入到堆栈：
		ActivityStack.getInstance().addActivity(this);
		context = this;
		// Injects the @Bind fields; initViews dereferences them, so this call must come before it.
		ButterKnife.bind(this);
		initData();
		initViews();
	}

	private void initData() {
		Intent intent = getIntent();
		accountType = intent.getIntExtra("accountType",0);
		bindType = intent.getStringExtra("type");
	}

	private void initViews() {
		item01.setTitleName("开户姓名");
		item01.setHideText("请输入开户人姓名");
		item02.setTitleName("证件号");
		item02.setHideText("请输入您开户时所用的证件号");
		item01.enableInput();
		item02.enableInput();
		item03.enableInput();
		// A bindType outside the three cases leaves the title and the third field's labels unset.
		switch (bindType) {
			case "1":
				tvName.setText("数字电视用户绑定");
				item03.setTitleName("智能卡号");
				item03.setHideText("请输入机顶盒CA卡卡号");
				break;
			case "2":
				tvName.setText("互动电视用户绑定");
				item03.setTitleName("智能卡号");
				item03.setHideText("请输入机顶盒CA卡卡号");
				break;
			case "3":
				tvName.setText("宽带用户绑定");
				item03.setTitleName("用户证号");
				item03.setHideText("请输入用户证号");
				break;
		}

		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvUnbindler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountName = item01.getTitleValue();
				certNo = item02.getTitleValue();
				String value = item03.getTitleValue();
				// All three inputs are required; if any is empty only the prompt dialog appears
				// and no request is sent.
				if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(certNo) || TextUtils.isEmpty(value)) {
					DialogManager.getInstance().showPromptDialog(context, "请您输入完整的个人信息", "确定", null);
				}else{
					// bindType is fixed for the activity, so only one of smartCardNo and
					// userCertNo is ever assigned, and the other is still null when bindAccount
					// passes both.
					if (bindType.equals("1") || bindType.equals("2")) {
						//数字用户和互动用户使用智能卡号
						smartCardNo = value;
					}else{
						userCertNo = value;
					}
					bindAccount();
				}
			}
		});
	}

	private void bindAccount() {
		UserGateway.getInstance(this).bindJxTv(10000,
				10000, smartCardNo,
				certNo, userCertNo, accountName,
				bindType,new BindJxTVListener() {
					@Override
					public void onSuccess(BindInfo bindInfo) {
						PlayerState.getInstance().setFirstRun(true);
						LoginProxy.getInstance(context).onLogout();
						// With accountType 10001 this activity is finished and the stack unwinds
						// to BundlerAccountHomeActivity; otherwise BundlerAccountInfoActivity
						// starts on top and this form stays beneath it.
						if(accountType == 10001){
							PlayerState.getInstance().setScheduled(true);
							ActivityStack.getInstance().finishActivity(AccountBinderRegister.this);
							ActivityStack.getInstance().backToActivity(BundlerAccountHomeActivity.class);
						}else{
							startActivity(new Intent(context, BundlerAccountInfoActivity.class));
						}
					}

					@Override
					public void onPrepare(String id) {
						// When an earlier id is still held, it is handed to isAccountBound before
						// the new id replaces it.
						if (requestId != null) {
							UserGateway.getInstance(context).isAccountBound(requestId);
						}
						requestId = id;
					}

					@Override
					public void onExection(Exception e) {
						requestId = null;
						Toast.makeText(context,"绑定失败,请检查网络",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFail(int errorId) {
						requestId = null;
						Toast.makeText(context,"绑定失败",Toast.LENGTH_SHORT).show();
					}
				});
	}

}
