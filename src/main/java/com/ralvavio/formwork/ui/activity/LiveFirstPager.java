/*
 * Hosts a LiveTvFragment in R.id.rl_live_first, passing all intent extras on as its arguments, and
 * shows an operator bar with a logo and a name. The bar's visibility is first set from
 * AppConfig2.operatorMode, then set again by loadOperator from the cached operator code. When a
 * code is present, HotChannelLoader fetches OperatorInfo and its callback fills the bar through
 * showOperator. A null result, or one with both name and logo empty, falls back to a default icon
 * and name.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.bean.appbase.OperatorInfo;
import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseFragmentActivity;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.HotChannelLoader;
import com.ralvavio.formwork.ui.home.LiveTvFragment;
import com.ralvavio.service.portalconfig.PortalManager;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;
import com.zero.tools.debug.Logs;

public class LiveFirstPager extends BaseFragmentActivity {
	private HotChannelLoader operatorHelper;
	private Bundle arguments;
	private RelativeLayout operatorLayout;
	private ImageView operatorIcon;
	private TextView operatorNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_first_pager);
		readArguments();
		FragmentManager fm = getSupportFragmentManager();
		// The fragment is added only on first creation; after a recreation the fragment manager
		// restores the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			LiveTvFragment fragment = new LiveTvFragment();
			fragment.setArguments(arguments);
			fm.beginTransaction().add(R.id.rl_live_first, fragment).commit();
		}
		bindViews();
		loadOperator();
	}

	private void readArguments() {
		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, and that null is passed on as the
		// fragment's arguments.
		arguments = intent.getExtras();
	}

	private void bindViews() {
		operatorLayout = (RelativeLayout) findViewById(R.id.rl_operator);
		operatorIcon = (ImageView) findViewById(R.id.iv_bottom_icon);
		operatorNameView = (TextView) findViewById(R.id.tv_bottom_name);
		// loadOperator, called right after, sets the visibility again from the cached operator
		// code, so the value shown is decided there.
		if (AppConfig2.operatorMode == 1) {
			operatorLayout.setVisibility(View.VISIBLE);			
		}else{
			operatorLayout.setVisibility(View.GONE);	
		}
	}

	private void loadOperator() {
		if (operatorHelper == null) {
			operatorHelper = HotChannelLoader.getInstance(this);
		}
		// The callback is registered before requestOperatorInfo is issued further down.
		operatorHelper.setOperatorCallback(new HotChannelLoader.OperatorInfoCallback() {
			@Override
			public void onOperatorInfo(OperatorInfo info) {
				showOperator(info);
			}
		});
		String operatorCode = PortalManager.getInstance(this)
				.getPortalAddressFromCache().getOperatorCode();
		// A null or empty operator code hides the bar and sends no request.
		if (operatorCode != null && !operatorCode.equals("")) {
			operatorLayout.setVisibility(View.VISIBLE);
			operatorHelper.requestOperatorInfo(this, operatorCode);
		} else {
			operatorLayout.setVisibility(View.GONE);
		}
	}

	private void showOperator(OperatorInfo info) {
		if (info != null) {
			String operatorName = info.getOperatorName();
			String operatorLogo = info.getOperatorLogo();
			// Defaults are used only when both fields are empty. Example: an empty logo with name
			// "X" goes to the else branch, which passes the empty logo to the displayer and shows
			// "X".
			if (TextUtils.isEmpty(operatorLogo)
					&& TextUtils.isEmpty(operatorName)) {
				showDefaultOperator();
			} else {
				DefaultImageDisplayer.getInstance().displayWithOptions(
						operatorLogo, operatorIcon, 1, null);
				// A null name leaves the text view unchanged.
				if (operatorName != null) {
					operatorNameView.setText(operatorName);
				}
			}
		} else {
			showDefaultOperator();
		}
	}

	private void showDefaultOperator() {
		Logs.i("setDefaultOperator()");
		operatorIcon.setImageResource(R.drawable.ic_launcher);
		operatorNameView.setText("爱上TV");
	}

	@Override
	public String getPageName() {
		return "isFistLoginOnLine";
	}

}
