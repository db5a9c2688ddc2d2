/*
 * Account tab: after xUtils injects the annotated views, every resume switches the header between
 * its logged-in and logged-out look and, when logged in, requests the user's details through the
 * user gateway. On success the header shows the nickname, or the stored mobile number when the
 * nickname is empty, and loads the photo link through the image displayer. A failure or an
 * exception falls back to the stored number and the default avatar. Header clicks open the account
 * screen or the login prompt, and the four record, channel, collection and order rows open their
 * pages only when the user is logged in or guest access is enabled.
 */
package com.ralvavio.formwork.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.uportal.User;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.formwork.ui.activity.AbountUsActivity;
import com.ralvavio.formwork.ui.activity.HelpFeedbackWebActivity;
import com.ralvavio.formwork.ui.activity.MySelfAccountActivity;
import com.ralvavio.formwork.ui.activity.SettingWifiActivity;
import com.ralvavio.service.uportal.callback.GetUserInfoListener;
import com.ralvavio.service.uportal.message.UserPromptMsg;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.utils.PageNavigator;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;
import com.ralvavio.view.CircleImageView;
import com.zero.tools.debug.Logs;

public class MySelfFragment extends Fragment implements OnClickListener {
	View rootView;
	@ViewInject(R.id.myself_userimage)
	//用户头像
	private CircleImageView userImage;
	//用户登录布局
	@ViewInject(R.id.ll_myself_usernumber)
	private LinearLayout userNumberLayout;
	//用户信息布局
	@ViewInject(R.id.myself_usernumber_info)
	private TextView userNumberInfo;
	//用户登录图表
	@ViewInject(R.id.iv_myself_usernumber)
	private ImageView arrowImage;
	//用户登录成功的数据显示
	@ViewInject(R.id.myself_usernumber)
	private TextView userNumber;
	//播放记录布局
	@ViewInject(R.id.rl_playingRecord)
	private RelativeLayout playingRecordLayout;
	//爱看的频道布局
	@ViewInject(R.id.rl_lovechannel)
	private RelativeLayout loveChannelLayout;
	//我的收藏布局
	@ViewInject(R.id.rl_mycollect)
	private RelativeLayout myCollectLayout;
	//我的订单布局
	@ViewInject(R.id.rl_myorder)
	private RelativeLayout myOrderLayout;
	//系统设置布局
	@ViewInject(R.id.rl_systemsetting)
	private RelativeLayout systemSettingLayout;
	//帮助反馈布局
	@ViewInject(R.id.rl_helpback)
	private RelativeLayout helpFeedbackLayout;
	//关于我们布局
	@ViewInject(R.id.rl_aboutus)
	private RelativeLayout aboutUsLayout;
	//账户管理布局
	@ViewInject(R.id.ll_myaccount)
	private LinearLayout myAccountLayout;

	//用户的头像
	private String photoUrl;
	//用户的电话
	private String phoneNumber;
	//首选项值保存方法
	private PreferenceHelper prefs;
	//用户信息管理中心
	private UserGateway userInfoManager;
	//用户头像数据显示效果
	private DisplayImageOptions imageOptions;
	//用户信息
	private User user;
	//用户请求ID
	private String requestId;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_myself, container, false);
		// annotation
		ViewUtils.inject(this, rootView);

		// The gateway and the preference helper are created once per fragment instance and reused
		// when the view is recreated. The avatar options are rebuilt every time: they show the
		// default avatar for an empty link or a failed load, cache in memory and on disk, and
		// decode as RGB_565, which uses two bytes per pixel instead of four for ARGB_8888.
		if (userInfoManager == null)
			userInfoManager = UserGateway.getInstance(getActivity());

		if (prefs == null)
			prefs = PreferenceHelper.getInstance(getActivity());
		// ImageLoader 初始化(默认值与显示效果)
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_user_avatar_def)
				.showImageOnFail(R.drawable.img_user_avatar_def)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Must run after ViewUtils.inject, because every listener is set on an injected field, and
		// those fields are null until injection.
		initClickListeners();
		return rootView;
	}

	/**
	 * 点击事件监听
	 */
	private void initClickListeners() {
		// The fragment itself handles every click, and onClick dispatches on the view id.
		playingRecordLayout.setOnClickListener(this);
		loveChannelLayout.setOnClickListener(this);
		myCollectLayout.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		systemSettingLayout.setOnClickListener(this);
		helpFeedbackLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		userImage.setOnClickListener(this);
		userNumber.setOnClickListener(this);
		userNumberLayout.setOnClickListener(this);
		arrowImage.setOnClickListener(this);
	}

	@Override
	public void onResume() {

		// When logged in, the number text shows with the default avatar until loadUserInfo
		// replaces them. When logged out, the hint text and the arrow show and the number view
		// gets the unlogin background.
		if (isLoggedIn(getActivity())) {
			userNumber.setBackgroundColor(Color.TRANSPARENT);
			userNumberInfo.setVisibility(View.GONE);
			arrowImage.setVisibility(View.GONE);
			userNumber.setVisibility(View.VISIBLE);
			userImage.setImageResource(R.drawable.img_user_avatar_def);

			loadUserInfo(getActivity());
		} else {
			userNumberInfo.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			userNumber.setVisibility(View.GONE);
			userNumber.setBackgroundResource(R.drawable.btn_user_unlogin);

			userImage.setImageResource(R.drawable.img_user_avatar);
		}
		super.onResume();
		//页面跟踪
		PageTracker.onPageStart(getClass());
	}

	@Override
	public void onPause() {
		super.onPause();
		//页面跟踪
		PageTracker.onPageEnd(getClass());
	}

	@Override
	public void onClick(View v) {

		Intent in = null;
		// logined is read once for the feature rows; the header case queries the login state
		// again.
		boolean logined = isLoggedIn(getActivity());
		switch (v.getId()) {

		case R.id.myself_userimage:// 用户信息
		case R.id.ll_myself_usernumber:
		case R.id.myself_usernumber:
		case R.id.iv_myself_usernumber:
		case R.id.myself_usernumber_info://跳转到登录界面
			if (isLoggedIn(getActivity())) {
				in = new Intent(getActivity(), MySelfAccountActivity.class);
				// Before any user details have loaded, a new User is passed whose nickname is
				// phoneNumber. That value stays null until a failure, an exception or an empty
				// nickname has read it from preferences.
				if (user == null) {
					User guestUser = new User();
					guestUser.setNickName(phoneNumber);
					in.putExtra("user", guestUser);
				} else {
					in.putExtra("user", user);
				}
			} else {
				in = LoginAlertHelper.getInstance(getActivity())
						.getLoginAlertIntent();
			}
			break;

		case R.id.rl_playingRecord://播放记录
			// Each feature row opens its page when the user is logged in or guest access is
			// enabled, and otherwise shows the login alert. Either way it leaves in null, so the
			// shared startActivity below is skipped.
			if (logined) {
				PageNavigator.jumpPlayingRecord(getActivity(),
						"lastPlayType", 0, "2", "我的");
			} else {
				if (AppConfig2.guestAccessEnabled) {
					PageNavigator.jumpPlayingRecord(getActivity(),
							"lastPlayType", 0, "2",
							"我的");
				} else {

					LoginAlertHelper.getInstance(getActivity())
							.showLoginAlert();
				}
			}
			break;

		case R.id.rl_lovechannel://爱看的频道
			if (logined) {
				PageNavigator.jumpLoveChannel(getActivity());
			} else {

				if (AppConfig2.guestAccessEnabled)
					{
					PageNavigator.jumpLoveChannel(getActivity());
					}else{
					LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
					}
			}
			break;
		case R.id.rl_mycollect://我的收藏

			if (logined) {
				PageNavigator.jumpMyCollection(getActivity());
			} else {
				if (AppConfig2.guestAccessEnabled) {
					PageNavigator.jumpMyCollection(getActivity());
				} else {
					LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
				}

			}
			break;

		case R.id.rl_myorder://我的订单
			if (logined) {
				PageNavigator.jumpMyOrder(getActivity());
			} else {
				if (AppConfig2.guestAccessEnabled) {
					PageNavigator.jumpMyOrder(getActivity());
				} else {
					LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
				}

			}
			break;

		case R.id.rl_systemsetting:// 系统设置
			in = new Intent(getActivity(), SettingWifiActivity.class);
			break;

		case R.id.rl_helpback:// 帮助与反馈
			in = new Intent(getActivity(), HelpFeedbackWebActivity.class);
			break;

		case R.id.rl_aboutus:// 关于我们
			in = new Intent(getActivity(), AbountUsActivity.class);
			break;

		default:
			break;
		}

		// Only the header cases and the last three rows set in; the other rows navigate or alert
		// by themselves.
		if (in != null) {
			startActivity(in);
		}

	}

	/**
	 * 判断登录状态
	 */
	private boolean isLoggedIn(Context context) {
		// Nothing is cached here, so every call reflects the current state of the login proxy.
		return LoginProxy.getInstance(context).isLoggedIn();
	}

	/**
	 * 加载用户信息，加载失败读取缓存数据
	 * @param context 当前Activity
	 */
	private void loadUserInfo(final Context context) {

		// Every resume while logged in issues a new request, and the listener keeps the id of the
		// latest request in requestId.
		userInfoManager.getUserExtraInfo(10000, 10000,
				new GetUserInfoListener() {

					@Override//准备阶段
					public void onPrepare(String requestId) {
						// When an earlier id is still held, isAccountBound is called with that old
						// id before the new id replaces it. The failure and exception callbacks
						// clear the id; the success callback does not.
						if (MySelfFragment.this.requestId != null) {

							userInfoManager.isAccountBound(MySelfFragment.this.requestId);
						}

						MySelfFragment.this.requestId = requestId;

					}

					@Override
					public void onFail(int arg0) {
						MySelfFragment.this.requestId = null;

						// An error code of -2 starts a re-login with the stored identity token, so the next resume
						// shows the header of the new state.
						if (arg0 == -2) {
							// Error -2 calls onLogout on the login proxy before falling back to
							// the stored number.
							LoginProxy.getInstance(getActivity()).onLogout();
						}
						Logs.i(arg0 + "CGZ"
								+ UserPromptMsg.getFailMsg("queryUserInfo",arg0));
						// The header falls back to the number saved under "mobileNumber", or to an
						// empty string when none is stored, together with the default avatar.
						phoneNumber = prefs.getString("mobileNumber", "");
						userNumber.setText(phoneNumber);
						userImage.setImageResource(R.drawable.img_user_avatar_def);

					}

					@Override
					public void onExection(Exception e) {

						MySelfFragment.this.requestId = null;

						Logs.e("CGZ" + e.getLocalizedMessage());

						// Same fallback as onFail, but without the -2 handling.
						phoneNumber = prefs.getString("mobileNumber", "");
						userNumber.setText(phoneNumber);

						userImage.setImageResource(R.drawable.img_user_avatar_def);

					}

					@Override//加载成功
					public void onSuccess(User currentUser) {


						// This helper is fetched from the captured context and receives the
						// nickName and headPath writes, while the mobile-number fallback below
						// reads the fragment's field.
						PreferenceHelper prefs = PreferenceHelper.getInstance(context);
						//记录当前用户
						user = currentUser;


						// 保存用户昵称
						String nickName = currentUser.getNickName();
						// The nickname is stored even when it is null or empty.
						prefs.putString("nickName", nickName);
						//验证昵称是否存在
						if (nickName == null || "".equals(nickName)) {

							phoneNumber = MySelfFragment.this.prefs.getString("mobileNumber", "");
							userNumber.setText(phoneNumber);
						} else {
							userNumber.setText(nickName);
						}
						Logs.i("CGZ" + currentUser.toString());

						//获取用户头像照片链接，保存用户头像本地路径
						photoUrl = currentUser.getPhotoLink();
						// Only a non-empty link is displayed and saved as headPath; a null or
						// empty link shows the default avatar and leaves any earlier headPath in
						// place.
						if (photoUrl == null || photoUrl.isEmpty()) {
							userImage.setImageResource(R.drawable.img_user_avatar_def);
						} else {
							// The display uses imageOptions, so a failed download also falls back
							// to the default avatar.
							DefaultImageDisplayer.getInstance().displayWithOptions(photoUrl,
									userImage, 1, imageOptions);
							//保存照片地址到本地
							prefs.putString("headPath", photoUrl);
						}

					}

				});

	}

}
