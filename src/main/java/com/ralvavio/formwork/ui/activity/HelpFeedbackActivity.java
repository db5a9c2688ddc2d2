/*
 * Shows a feedback form where the user ticks one or more of six problem-type checkboxes, types a
 * suggestion and a contact, and submits them through bookmarkDao. Each checkbox's state is
 * mirrored into the selected array by a shared listener, and submit turns the checked entries into
 * a comma-joined label list with account and device details appended. The server reply comes back
 * through a UserStateListener: success closes the screen, failure shows a toast, and a -2 code
 * also logs the user out. The activity registers with ActivityStack on create and removes itself
 * on destroy.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.service.uportal.callback.UserStateListener;
import com.ralvavio.service.uportal.message.UserPromptMsg;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.utils.StringUtils2;
import com.zero.tools.debug.Logs;

public class HelpFeedbackActivity extends BaseActivity {

	/**
	 * Read for the stored mobile number when feedback is submitted; it is filled lazily in
	 * onCreate so the same helper is reused.
	 */
	private PreferenceHelper preferences2;
	@ViewInject(R.id.helpback_et_suggestion)
	private EditText suggestionEdit;
	@ViewInject(R.id.helpback_et_contact)
	private EditText contactEdit;
	private Context context;
	private CheckChangeListener checkListener;
	private String feedbackTypes;
	/**
	 * Token from the latest onPrepare callback; it is held until the next onPrepare hands it to
	 * bookmarkDao.isAccountBound.
	 */
	private String pendingRequest;
	@ViewInject(R.id.helpback_radio_1)
	CheckBox radio1;
	@ViewInject(R.id.helpback_radio_2)
	CheckBox radio2;
	@ViewInject(R.id.helpback_radio_3)
	CheckBox radio3;
	@ViewInject(R.id.helpback_radio_4)
	CheckBox radio4;
	@ViewInject(R.id.helpback_radio_5)
	CheckBox radio5;
	@ViewInject(R.id.helpback_radio_6)
	CheckBox radio6;

	@ViewInject(R.id.title_name)
	TextView titleName;

	@ResInject(id = R.string.helpFeed,type = ResType.String)
	private String helpFeedTitle;

     /**
      * One flag per checkbox, in the same order as radioIds and typeLabelIds, so index i means the
      * same feedback type in all three arrays.
      */
     boolean [] selected = {false,false,false,false,false,false};

	/**
	 * Label resources sent for each checked type; their order must match the checkboxes or the
	 * wrong type would be reported.
	 */
	int [] typeLabelIds = {
			R.string.helpFeedAwaysExit,R.string.helpFeedLoadingSlowly,R.string.helpFeedRefreshUnOnTime,
			R.string.helpFeedPlayRecordUnExact,R.string.helpFeedTvCanNotPlay,R.string.helpFeedColorStyleIsUglily};


	private int[] radioIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpfeedback);
		context = this;
		ActivityStack.getInstance().addActivity(this);
		ViewUtils.inject(this);
		titleName.setText(helpFeedTitle);
		// This is built before bindListeners, so the listener can always look up a checkbox's
		// index here.
		radioIds = new int[] { R.id.helpback_radio_1, R.id.helpback_radio_2, R.id.helpback_radio_3, R.id.helpback_radio_4, R.id.helpback_radio_5, R.id.helpback_radio_6 };
		if (preferences2 == null) {
			preferences2 = PreferenceHelper.getInstance(context);
		}

		bindListeners();
	}

	private void bindListeners() {
		if (checkListener == null) {
			checkListener = new CheckChangeListener();
		}
		radio1.setOnCheckedChangeListener(checkListener);
		radio2.setOnCheckedChangeListener(checkListener);
		radio3.setOnCheckedChangeListener(checkListener);
		radio4.setOnCheckedChangeListener(checkListener);
		radio5.setOnCheckedChangeListener(checkListener);
		radio6.setOnCheckedChangeListener(checkListener);

	}

	public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			// Finds the index by matching the view id against radioIds; a view whose id is not in
			// the array changes nothing.
			for (int i = 0; i < radioIds.length; i++) {
				if (arg0.getId() == radioIds[i]) {
					if (isChecked) {
						selected[i] = true;
					} else {
						selected[i] = false;
					}
					// Ids are unique, so the search stops at the first match.
					break;
				}
			}
		}

	}

	@OnClick(R.id.helpback_btn_Submit)
	public void submit(View view) {
		// Each checked label is followed by a comma, e.g. boxes 1 and 3 give "label1,label3,"
		// before the trailing comma is cut off.
		StringBuffer temp = new StringBuffer();
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				temp.append(context.getResources().getString(typeLabelIds[i]));
				temp.append(",");
			}
		}
		feedbackTypes = temp.toString();
		// An empty buffer means no box is checked, so nothing is sent and the user is asked to
		// pick at least one type.
		if (StringUtils2.isEmpty(feedbackTypes)) {
			showToast("请至少选择一个反馈类型");
		} else {
			// Removes only the last comma; the buffer cannot be empty here, so the length is at
			// least 1.
			feedbackTypes = feedbackTypes.substring(0,
					feedbackTypes.length() - 1);
			String number = "||" + preferences2.getString("mobileNumber", "guest");
			String phoneModel = "||" + Build.MODEL;
			String android = "||" + Build.VERSION.RELEASE;
			// Fields are joined with "||", e.g. "label1,label3||guest||2.2.2||<model>||<release>",
			// where "guest" is used when no mobile number is stored.
			feedbackTypes = feedbackTypes + number + "||2.2.2"+ phoneModel + android;
			Logs.i(feedbackTypes);
			// Newlines are stripped from both free-text fields before they are sent; the two 10000
			// arguments are passed through unchanged.
			bookmarkDao.submitFeedback(feedbackTypes, StringUtils2.removeNewlines(suggestionEdit.getText().toString()), StringUtils2.removeNewlines(contactEdit.getText().toString()), 10000, 10000, new UserStateListener() {

				@Override
				public void onPrepare(String token) {
					// On the first onPrepare there is no earlier token, so only the store below
					// runs.
					if (pendingRequest != null) {
						bookmarkDao.isAccountBound(pendingRequest);
					}
					pendingRequest = token;
				}

				@Override
				public void onFail(int resultCode) {
					switch (resultCode) {
					// A -2 result ends the login session through LoginProxy before the failure
					// toast is shown.
					case -2:
						LoginProxy.getInstance(context).onLogout();
						showToast("反馈失败");
						break;
					default:
						// Other codes are mapped to a message by UserPromptMsg under the
						// "helpBack" key.
						String failMsg = UserPromptMsg.getFailMsg("helpBack",resultCode);
						showToast(failMsg);
						break;
					}

				}

				@Override
				public void onExection(Exception e) {
					Logs.i(e.getLocalizedMessage());
					showToast("反馈失败");
				}

				@Override
				public void onSuccess() {
					showToast("感谢您的反馈,我们将尽快完善!");
					// The screen closes only on success, so after a failure the typed text stays
					// for another try.
					finish();
				}
			});
		}

	}

	@OnClick(R.id.back_iv)
	public void exit(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
