/*
 * Shows the signed-in user's avatar and nickname and lets the user change both. onResume takes the
 * User passed in the launching intent. It either shows that user's photo link and nickname
 * directly or, when the link is empty, asks bookmarkDao for fresh user info. Avatar changes run as
 * a chain of activity results: the popup starts the camera (code 2) or the gallery (code 1), and
 * either result goes to the system crop screen (code 3). The cropped bitmap is saved to head.jpg
 * under headPhotoDir, shown, uploaded and then re-queried, while nickname edits go to
 * ChangNickActivity under REQUEST_CHANGE_NICK.
 */
package com.ralvavio.formwork.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.uportal.User;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.service.net.impl.ad.NetAdManager;
import com.ralvavio.service.uportal.callback.GetUserInfoListener;
import com.ralvavio.service.uportal.callback.UserStateListener;
import com.ralvavio.service.uportal.message.UserPromptMsg;
import com.ralvavio.utils.PathUtils;
import com.ralvavio.utils.StringUtils2;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;
import com.ralvavio.view.CircleImageView;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人资料界面
 */
public class MySelfAccountActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate, so it can only be used after that call.
	 */
	@ResInject(id = R.string.myAccount, type = ResType.String)
	private String titleText;

	/** 请求修改昵称 */
	public static final int REQUEST_CHANGE_NICK = 4;

	/** 用户信息 */
	private User user;

	/** 获取用户信息的任务ID， 上传头像任务ID */
	private String userInfoTaskId, uploadTaskId;

	/** 未使用的任务ID */
	private String reservedTaskId;

	/** 现有昵称， 修改昵称， 手机号 */
	private String nickName, changedNickName, mobileNumber;

	/** 头像 */
	private Bitmap headBitmap;

	/** 环境Context */
	private Context context = null;

	/** 广告管理 */
	private NetAdManager adManager;

	/** 用户头像图片链接 */
	private String photoLink;

	/**
	 * Built once in onCreate; loads fall back to the default avatar when the link is empty or
	 * loading fails, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions;

	/** 头像图片目录 */
	@SuppressLint("SdCardPath")
	private static String headPhotoDir = "";

	@ViewInject(R.id.title_name)
	TextView titleView;

	@ViewInject(R.id.cir_img_user_head)
	CircleImageView headImageView;

	@ViewInject(R.id.tv_nickname_value)
	TextView nickNameView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myselfaccount);
		context = this;
		// Injection has to follow setContentView so the @ViewInject views exist, and has to come
		// before the setText below, which reads both titleView and titleText.
		ViewUtils.inject(this);
		activityStack.addActivity(this);

		this.titleView.setText(titleText);
		// Static and reset on every create; saveHeadBitmap and uploadHeadPhoto both build their
		// head.jpg path from it, so they rely on onCreate having run.
		headPhotoDir = PathUtils.getStorageDir(context).getPath();

		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.img_user_avatar_def)
					.showImageOnFail(R.drawable.img_user_avatar_def)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		if (adManager == null) {
			adManager = NetAdManager.getInstance(context);
		}

	}

	@Override
	protected void onResume() {
		// Runs on every resume, including returns from ChangNickActivity and the crop screen, so
		// the display is rebuilt each time from the intent's User.
		if (! LoginProxy.getInstance(context).isLoggedIn()) {
			Logs.e("not login，finish");
			finish();
		} else {
			mobileNumber = preferences.getString("mobileNumber", "");
			// The launching intent must carry extras with a User under "user"; getExtras() and the
			// cast both assume it.
			user = (User) getIntent().getExtras().get("user");
			photoLink = user.getPhotoLink();
			// An empty photo link hands the whole display to initManagers, which fills both avatar
			// and nickname from the server reply; changedNickName is applied only in the other
			// branch.
			if (photoLink == null || photoLink.isEmpty()) {
				initManagers(this);
			} else {
				DefaultImageDisplayer.getInstance().displayWithOptions(
						photoLink, headImageView, 1,
						displayOptions);
				nickName = user.getNickName();
				if (changedNickName != null && ! changedNickName.isEmpty()) {
					nickName = changedNickName;
				}
				// An empty nickname falls back to the value saved under "mobileNumber", which is
				// an empty string if nothing was saved.
				if (! StringUtils2.isEmpty(nickName)) {
					nickNameView.setText(nickName);
				} else {
					nickNameView.setText(mobileNumber);
				}
			}
		}

		super.onResume();
	}

	/**
	 * 查询用户信息，显示头像和昵称
	 */
	private void initManagers(Context context) {
		// 10 * 1000 = 10000, passed as both timeout arguments.
		int timeout = 10 * 1000;

		bookmarkDao.getUserExtraInfo(timeout, timeout,
				new GetUserInfoListener() {

					@Override
					public void onPrepare(String taskId) {
						// A task id left from an earlier request is handed to
						// bookmarkDao.isAccountBound before the new id replaces it; onFail and
						// onExection clear the id so a failed request is not handed on.
						if (userInfoTaskId != null) {
							bookmarkDao.isAccountBound(userInfoTaskId);
						}

						userInfoTaskId = taskId;
					}

					@Override
					public void onSuccess(User user) {
						Logs.i(user.toString());
						// The callback's user parameter shadows the field, so only photoLink and
						// nickName change here, and the user field keeps the intent's copy.
						photoLink = user.getPhotoLink();
						Logs.i("");

						if (photoLink == null || photoLink.isEmpty()) {
							headImageView.setImageResource(R.drawable.img_user_avatar_def);
						} else {
							DefaultImageDisplayer.getInstance().displayWithOptions(photoLink,
									headImageView, 1,
									displayOptions);
						}
						nickName = user.getNickName();
						if (! StringUtils2.isEmpty(nickName)) {
							nickNameView.setText(nickName);
						} else {
							nickNameView.setText(mobileNumber);
						}
					}

					@Override
					public void onFail(int errorCode) {
						userInfoTaskId = null;
						// Error code -2 logs the user out through LoginProxy; every failure is
						// only logged, never shown.
						if (errorCode == -2) {
							LoginProxy.getInstance(MySelfAccountActivity.this.context).onLogout();
						}
						Logs.w(errorCode
								+ " "
								+ UserPromptMsg.getFailMsg(
										"queryUserInfo", errorCode));
					}

					@Override
					public void onExection(Exception exception) {
						userInfoTaskId = null;
						Logs.e(exception.getLocalizedMessage());
					}

				});

	}

	/**
	 * 监听退出按钮，退出当前界面
	 *
	 * @param view
	 */
	@OnClick(R.id.ib_back)
	public void exit(View view) {
		finish();
	}

	/**
	 * 监听修改昵称行，跳转修改昵称页面
	 *
	 * @param view
	 */
	@OnClick(R.id.tr_nickname)
	public void changeNickName(View view) {
		// The current nickname is passed so the edit screen starts from it; the reply returns in
		// onActivityResult under REQUEST_CHANGE_NICK.
		Intent intent = new Intent(context, ChangNickActivity.class);
		intent.putExtra("nickName", nickName);
		startActivityForResult(intent, REQUEST_CHANGE_NICK);
	}

	/**
	 * 监听头像行。跳转修改头像
	 *
	 * @param view
	 */
	@OnClick({R.id.cir_img_user_head, R.id.imageview_user_head})
	public void changeUserImage(View view) {
		showChangeImagePopup(view);
	}

	/**
	 * 修改用户头像
	 *
	 * @param view 点击item，触发动作
	 */
	private void showChangeImagePopup(View view) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		// 点击窗口背景，窗口消失
		contentView.findViewById(R.id.ll_pop_background).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}
				});

		// 打开照相机
		((LinearLayout) contentView.findViewById(R.id.pop_rl_photograph)).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to head.jpg in the external storage root, and case 2
						// of onActivityResult rebuilds that same path to crop it, so the two must
						// stay in step.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
						startActivityForResult(intent, 2);
						popupWindow.dismiss();
					}
				});

		// 打开相册
		((LinearLayout) contentView.findViewById(R.id.pop_rl_photo_album)).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Gallery pick; the chosen image's Uri comes back as data.getData() under
						// request code 1.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 1);
						popupWindow.dismiss();
					}
				});

		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("mengdd", "onTouch : ");
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});

		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	/**
	 * 重写onActivityResult
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 2 both lead to cropImage, whose result arrives as code 3; only code 3
		// changes the avatar and talks to the server.
		switch (requestCode) {
		case 1: // 本地相册
			if (resultCode == RESULT_OK) {
				cropImage(data.getData());
			}
			break;
		case 2: // 直接拍照
			if (resultCode == RESULT_OK) {
				cropImage(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory() + "/head.jpg")));
			}
			break;
		case 3: // 取得图片结果
			// For the crop result, the bitmap in the "data" extra decides rather than resultCode;
			// with no intent or no bitmap, nothing changes.
			if (data != null) {
				Bundle extras = data.getExtras();
				headBitmap = extras.getParcelable("data");
				if (headBitmap != null) {
					// Saving has to come before uploadHeadPhoto, which sends the file at the same
					// headPhotoDir path rather than the bitmap itself.
					saveHeadBitmap(headBitmap);
					headImageView.setImageBitmap(headBitmap);
					uploadHeadPhoto();
				}
			}
			break;
		case REQUEST_CHANGE_NICK: // 修改昵称返回
			if (resultCode == RESULT_OK) {
				// The new nickname is read from the "KEY_USER_ID" extra and shown on the next
				// onResume when the photo link is non-empty.
				changedNickName = data.getStringExtra("KEY_USER_ID");
				Log.i("MySelfAccountActivity", changedNickName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 上传头像
	 */
	@SuppressLint("SdCardPath")
	private void uploadHeadPhoto() {
		File portraitFile = new File(headPhotoDir + "/head.jpg");
		// The second file argument and the argument after it are passed as null; both timeouts are
		// 10000, as in initManagers.
		String bMalFile = null;
		int timeout = 10 * 1000;
		bookmarkDao.uploadHeadPhoto(portraitFile,
				bMalFile, null, timeout,
				timeout, new UserStateListener() {
					@Override
					public void onPrepare(String taskId) {
						if (uploadTaskId != null) {
							bookmarkDao.isAccountBound(uploadTaskId);
						}

						uploadTaskId = taskId;
					}

					@Override
					public void onSuccess() {
						showToast("上传头像成功");
						// After a successful upload the user info is queried again, so the avatar
						// shown comes from the server's new photo link.
						initManagers(context);
					}

					@Override
					public void onFail(int errorType) {
						// Clearing the id keeps this task from being handed to isAccountBound on
						// the next onPrepare.
						uploadTaskId = null;
						int result = errorType;
						showToast(UserPromptMsg.getFailMsg(
								"uploadHeadPhoto", result));
					}

					@Override
					public void onExection(Exception exception) {
						uploadTaskId = null;
						Logs.e(exception.getLocalizedMessage());
						showToast("上传头像失败");
					}

				});
	}

	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	public void cropImage(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// return-data true makes the crop screen hand back the 150 by 150 bitmap itself in the
		// "data" extra, which case 3 of onActivityResult reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 保存用户头像
	 *
	 * @param mBitmap
	 */
	private void saveHeadBitmap(Bitmap mBitmap) {
		// The file is written only while external storage is mounted; otherwise nothing is
		// written.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String picturePath = headPhotoDir + "/head.jpg";
			Log.i("MySelfAccounttActivity", "图片路径==>" + picturePath);
			File pictureFile = new File(picturePath);
			// Any earlier head.jpg is deleted so the new JPEG takes its place.
			if (pictureFile.exists()) {
				pictureFile.delete();
			}
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(picturePath);
				// Quality 100 is the highest JPEG setting; the stream is closed here and again in
				// finally, where a close failure is only logged.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.close();
			} catch (IOException e) {
				Logs.e(e.getLocalizedMessage());
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						Logs.e(e.getLocalizedMessage());
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the addActivity done in onCreate.
		activityStack.removeActivity(this);
		super.onDestroy();
	}
}
