/*
 * Builds a full-screen share popup for WeChat, WeChat circle, QQ and QZone on the Umeng social
 * SDK. The constructor resolves the image URL against a host from ServerConfig and registers the
 * QQ and QZone handlers. It then loads the same text, image and target link into one content
 * object per platform, all set on the shared service, and inflates the layout in one of two forms.
 * A tap on a platform button registers the WeChat handlers, posts through the shared service for
 * that platform and dismisses; the other wired taps only dismiss.
 */
package com.ralvavio.formwork.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.player.model.ServerConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class SharePopup extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private String baseUrl;

	/**
	 * Shared state between the content setters and shareTo: the setters store each platform's
	 * content here during construction, and shareTo later posts from it.
	 */
	private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	public SharePopup(Activity activity, String shareContent, String imageUrl, boolean isAboutortSettingActivity,
			String targetUrl) {
		super(activity);
		// A type of 6 takes the public image host; any other value takes the regular image host.
		int type = ServerConfig.getInstance().getType();
		if (type == 6) {
			baseUrl = ServerConfig.getInstance().getPublicImageHost();
		} else {
			baseUrl = ServerConfig.getInstance().getImageHost();
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			if(!imageUrl.startsWith("http")){
				imageUrl = baseUrl+imageUrl;
			}
		}
		// Must be assigned before the calls below, since the SSO handlers and every UMImage are
		// built from this activity.
		this.activity = activity;
		Log.i("share", "分享内容  ：" + shareContent + "   图片链接   ：" + imageUrl + "  " + baseUrl + "   " + type);
		addQQPlatform();
		setCircleContent(shareContent, imageUrl, targetUrl);
		setWeiXinContent(shareContent, imageUrl, targetUrl);
		setQQContent(shareContent, imageUrl, targetUrl);
		setQZoneContent(shareContent, imageUrl, targetUrl);
		initView(activity, isAboutortSettingActivity);
	}

	private void addQQPlatform() {
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		qqSsoHandler.addToSocialSDK();

	}

	/**
	 * isAlto picks the layout. True shows the linear-layout panel and hides the relative-layout
	 * panel, and false does the reverse. Each panel has its own buttons, all wired to this
	 * listener, and the popup fills the screen in both cases.
	 */
	private void initView(Context context, boolean isAlto) {
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_share, null);
		LinearLayout changeVisibilityView = (LinearLayout) view.findViewById(R.id.share_parent_linearLayout_small);
		RelativeLayout smallView = (RelativeLayout) view.findViewById(R.id.share_parent_relativeLayout_player);
		view.findViewById(R.id.wechat).setOnClickListener(this);
		view.findViewById(R.id.wechat_circle).setOnClickListener(this);
		view.findViewById(R.id.qq).setOnClickListener(this);
		view.findViewById(R.id.qzone).setOnClickListener(this);
		view.findViewById(R.id.share_dismiss).setOnClickListener(this);
		view.findViewById(R.id.share_view_transparent_left).setOnClickListener(this);
		view.findViewById(R.id.share_view_transparent_right).setOnClickListener(this);
		view.findViewById(R.id.share_view_transparent_above).setOnClickListener(this);
		view.findViewById(R.id.share_view_transparent_bottom).setOnClickListener(this);
		view.findViewById(R.id.wechat_small).setOnClickListener(this);
		view.findViewById(R.id.wechat_circle_small).setOnClickListener(this);
		view.findViewById(R.id.qq_small).setOnClickListener(this);
		view.findViewById(R.id.qzone_small).setOnClickListener(this);
		view.findViewById(R.id.share_dismiss_small).setOnClickListener(this);
		((TextView) view.findViewById(R.id.share_view_transparent_small)).setOnClickListener(this);
		setContentView(view);
		if (isAlto) {
			changeVisibilityView.setVisibility(view.VISIBLE);
			smallView.setVisibility(view.GONE);
			setFullScreen(view);
		} else {
			smallView.setVisibility(view.VISIBLE);
			changeVisibilityView.setVisibility(view.GONE);
			setFullScreen(view);
		}
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}

	/**
	 * 弹出窗口铺满屏幕
	 */
	private void setFullScreen(View v) {
		// -1 is MATCH_PARENT, so the popup takes the full width and height of its parent.
		setWidth(-1);
		setHeight(-1);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Runs on every click before the id is checked, so the WeChat handlers are registered even
		// when the tap only dismisses.
		addWeiXinPlatform();
		switch (id) {
		// Each full-layout id falls through to its small-layout twin, so both layouts share one
		// action per platform.
		case R.id.wechat:

		case R.id.wechat_small:
			shareTo(SHARE_MEDIA.WEIXIN);
			dismiss();
			break;
		case R.id.wechat_circle:

		case R.id.wechat_circle_small:
			shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			dismiss();
			break;
		case R.id.qq:

		case R.id.qq_small:
			shareTo(SHARE_MEDIA.QQ);
			dismiss();
			break;
		case R.id.qzone:

		case R.id.qzone_small:
			shareTo(SHARE_MEDIA.QZONE);
			dismiss();
			break;
		case R.id.share_dismiss:

		case R.id.share_dismiss_small:
			dismiss();
			break;
		// The transparent views and the parent layout id share a single branch that only
		// dismisses, with no share.
		case R.id.share_view_transparent_left:

		case R.id.share_view_transparent_right:

		case R.id.share_view_transparent_above:

		case R.id.share_view_transparent_bottom:

		case R.id.share_view_transparent_small:

		case R.id.share_parent_relativeLayout:
			dismiss();
			break;
		}

	}

	/**
	 * Posts the content stored for this platform by the constructor's setters, using the activity
	 * as host. The start and completion callbacks take no action.
	 */
	private void shareTo(SHARE_MEDIA platform) {
		shareService.postShare(activity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

			}
		});
	}

	public void addWeiXinPlatform() {

		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
		wxHandler.showCompressToast(false);

		// The second handler is flagged with setToCircle(true), so the circle target is registered
		// alongside plain WeChat. Only the first handler has its compress toast turned off.
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	private void setCircleContent(String shareContent, String imageContent, String targetUrl) {
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		// Title and body both take shareContent. The QQ and QZone content below set no title.
		circleMedia.setTitle(shareContent);
		circleMedia.setShareImage(new UMImage(activity, imageContent));

		circleMedia.setTargetUrl(targetUrl);
		shareService.setShareMedia(circleMedia);
	}

	private void setWeiXinContent(String shareContent, String imageContent, String targetUrl) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(shareContent);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(new UMImage(activity, imageContent));
		shareService.setShareMedia(weixinContent);
	}

	private void setQQContent(String shareContent, String imageContent, String targetUrl) {
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setShareImage(new UMImage(activity, imageContent));
		qqShareContent.setTargetUrl(targetUrl);
		shareService.setShareMedia(qqShareContent);
	}

	private void setQZoneContent(String shareContent, String imageContent, String targetUrl) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setShareImage(new UMImage(activity, imageContent));
		qzone.setTargetUrl(targetUrl);
		shareService.setShareMedia(qzone);
	}

}
