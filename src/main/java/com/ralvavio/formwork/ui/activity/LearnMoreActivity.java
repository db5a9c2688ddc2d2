/*
 * Shows a title taken from the "titleName" extra, a back button that finishes the activity, and a
 * button that opens NoTitleWebViewActivity with the extra "mold" set to 0. The activity registers
 * itself with ActivityStack on create and removes itself on destroy.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.utils.ActivityStack;

public class LearnMoreActivity extends BaseActivity {
	private TextView titleView;
	private String titleText;
	private Button leftButton;
	private Button intranetButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learnmore);
		ActivityStack.getInstance().addActivity(this);
		// bindViews must come first, since loadTitle and setListeners use the fields it fills.
		bindViews();
		loadTitle();
		setListeners();
	}

	private void loadTitle() {
		Intent intent = getIntent();
		titleText = intent.getStringExtra("titleName");
		titleView.setText(titleText);
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		leftButton = (Button) findViewById(R.id.mycollection_top_left_bt);
		intranetButton = (Button) findViewById(R.id.btn_needtointranet);
	}

	private void setListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		intranetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LearnMoreActivity.this, NoTitleWebViewActivity.class);
				// The target activity receives 0 under the "mold" key.
				intent.putExtra("mold", 0);
				startActivity(intent);
			}
		});
	}
	

	@Override
	protected void onDestroy() {

		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
}
