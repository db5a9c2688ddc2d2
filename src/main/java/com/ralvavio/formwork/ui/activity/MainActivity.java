/*
 * Hosts the app's four bottom tabs in a FragmentTabHost that a RadioGroup drives, and turns the
 * back key into an exit confirmation dialog. Pressing back asks the shared AdInfoLoader for an
 * exit ad and shows the dialog at once. The observer registered in onCreate receives the ad later
 * and, if the dialog's image view has been looked up by then, draws the picture into it. The
 * dialog's failure callback runs the shutdown steps. onDestroy removes the observer and tears down
 * the activity stack.
 */
package com.ralvavio.formwork.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.AdInfoLoader;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.ui.home.EmptyVodFragment;
import com.ralvavio.formwork.ui.home.HomeJxtvFragment;
import com.ralvavio.formwork.ui.home.LiveTvFragment;
import com.ralvavio.formwork.ui.home.MySelfFragment;
import com.ralvavio.formwork.ui.home.VodHomeFragment;
import com.ralvavio.player.util.CheckFlagStore;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.GatherUtils;
import com.ralvavio.view.RoundedImageView;
import com.zero.tools.debug.Logs;

import java.util.List;

/*
 * 应用程序主入口
 */
public class MainActivity extends FragmentActivity {
	
	// 创建dialog弹出框的管理类
	DialogManager dialogHelper;
	Context context;
	

	
	// 底部导航栏按钮
	private FragmentTabHost tabHost;
	private RadioGroup tabRadioGroup;
	
	// 各个tab对应的页面
	private Class[] tabClasses = { HomeJxtvFragment.class, LiveTvFragment.class, 
			VodHomeFragment.class, MySelfFragment.class };
	// 二次确认的广告
	private PictureRes exitPictureRes;
	
	private AdInfoLoader pushManager;
	private AdInfoLoader.AdObserver pushListener;
	
	private DisplayImageOptions displayOptions;
	/**
	 * Corner and border radii handed to setRoundedBitmap for the synchronously loaded ad bitmap;
	 * the fallback displayer in displayOptions sets its own radius of 15.
	 */
	private int cornerRadius=15;
	private int borderRadius=12;

	

	/**
	 * Ad image view inside the exit dialog. It stays null until showExitDialog has shown a dialog
	 * and looked it up, so an ad that arrives before then is only kept in exitPictureRes.
	 */
	private RoundedImageView promptImageView;
	
	private Bitmap exitBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);
		context=this;

		ActivityStack.getInstance().addActivity(MainActivity.this);
		// The swap must happen before initTabs, because addTab reads each class from this array.
		// tabClasses belongs to this instance, so the change lasts only as long as it does.
		if(!AppConfig2.vodEnabled){
			tabClasses[2]=EmptyVodFragment.class;
		}
		// initExitAd runs first so the observer is registered before the back key can call
		// requestExitAd.
		initExitAd();
		initTabs();
	}

	private void initExitAd() {
		// Both helpers are shared singletons, fetched here only if not already set.
		if(dialogHelper==null){
			dialogHelper = DialogManager.getInstance();
		}		
		if(pushManager==null){
			pushManager = AdInfoLoader.getInstance(context);  // 二次确认
		}
		pushListener = new AdInfoLoader.AdObserver() {

			@Override
			public void onAdLoaded(String commandID, String methodKey, String orderNumber,
					List<ADInfo> AdInfoList) {
				Logs.i("MainActivity 中server的监听回调");
				// The loader reports results for any command, so only the exit-app command is
				// handled. Of that result only the first ad is used, and only when its type is 1;
				// its picture resource is then read.
				if(commandID.equals("PANGEA_PHONE_EXIT_APP")){
					
					if(AdInfoList!=null&&AdInfoList.size()>0){
						int adType=AdInfoList.get(0).getAdType();
						if(adType==1){
							exitPictureRes=AdInfoList.get(0).getPictureRes();
							// 根据图片的下载地址加载图片
							if(exitPictureRes!=null&&exitPictureRes.getPicLink()!=null&&!"".equals(exitPictureRes.getPicLink())){
								Logs.i(exitPictureRes.getPicLink());
								if(promptImageView!=null){
									try {
										// Tries a blocking load first so the custom view can round
										// the bitmap's corners. Any exception falls back to the
										// asynchronous displayImage with displayOptions, which
										// shows a placeholder while loading and on failure.
										exitBitmap=ImageLoader.getInstance().loadImageSync(exitPictureRes.getPicLink());
										promptImageView.setRoundedBitmap(exitBitmap, cornerRadius, borderRadius);
									} catch (Exception e) {
										ImageLoader.getInstance().displayImage(exitPictureRes.getPicLink(), promptImageView, displayOptions);
									}
									// The ad's target link is stored on the view as its tag, next
									// to the picture.
									promptImageView.setTag(exitPictureRes.getUrlLink());
								}
								Logs.i("PictureRes isn't null or PicLink isn't null");
							}else{
								Logs.i("PictureRes is null or PicLink is null");
							}
						}else{
							Logs.i("adType is:"+adType);
						}
					}else{
						Logs.i("AdInfoList is null");
					}
					
				}		
				
			}

			@Override
			public void onAdError(Integer errorCode, String commandID,
					String methodKey, String orderNumber) {
			}
			
		};
		// Registered here and removed in onDestroy, so the loader stops calling back into this
		// activity once it is gone.
		pushManager.addObserver(pushListener);
		
		// Options for the fallback path: the same placeholder drawable is used while loading, for
		// an empty URI and on failure. Images are cached in memory and on disk and decoded as
		// RGB_565.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_common_exit_dialog_ad_onloading)
				.showImageForEmptyUri(R.drawable.bg_common_exit_dialog_ad_onloading)
				.displayer(new RoundedBitmapDisplayer(15))
				.showImageOnFail(R.drawable.bg_common_exit_dialog_ad_onloading)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
	};
	
	private void initTabs() {
		// setup must run before addTab. It binds the host to this activity's fragment manager and
		// to the realtab_content container that receives each tab's fragment.
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtab_content);
		
		int count = tabClasses.length;
		for (int i = 0; i < count; i++) {
			// 切换导航内容
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(i + "").setIndicator(i + "");
			tabHost.addTab(tabSpec, tabClasses[i], null);
		}
		
		// 使用 RadioGroup 按钮  
		tabRadioGroup = (RadioGroup) findViewById(R.id.tab_rg_menu);
		tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio button maps to the tab at the same position: rb_1 to 0, rb_2 to 1,
				// rb_3 to 2 and rb_4 to 3. Any other id is ignored.
				switch (checkedId) {
				case R.id.tab_rb_1:
					tabHost.setCurrentTab(0);
					break;
				case R.id.tab_rb_2:
					selectTab(1, "直播");
					break;
				case R.id.tab_rb_3:
					selectTab(2, "点播");
					break;
				case R.id.tab_rb_4:
					tabHost.setCurrentTab(3);
					break;
				default:
					break;
				}
			}
		});
		// Starts on the first tab whatever the radio buttons show.
		tabHost.setCurrentTab(0);
	}
	
	private void selectTab(int position, String text) {
		tabHost.setCurrentTab(position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// pushManager is set only once initExitAd has run, hence the null check.
		if(pushManager!=null){
			pushManager.removeObserver(pushListener);
		}
		// The exit dialog also calls exitApp on the shared ActivityStack, so destroying this
		// activity goes through the same stack teardown.
		ActivityStack.getInstance().exitApp(MainActivity.this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// Only the first back-key event is handled, so holding the key down does not stack several
		// dialogs. Returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			String exit_start = getResources().getString(R.string.exit_app_start);
			String exit_end = getResources().getString(R.string.exit_app_end);
			String exit_cancel = getResources().getString(R.string.exit_app_cancel);
			String exit_ok = getResources().getString(R.string.exit_app_ok);
			String promptMessage = exit_start + "爱上TV" + exit_end;
			// The ad request goes out before the dialog is shown. Its result arrives through
			// pushListener, which fills promptImageView only if the view has been found by then.
			requestExitAd(); // 请求退出广告
			showExitDialog(promptMessage, exit_cancel, exit_ok, false);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}		
		return result;
	}

	
	private void requestExitAd() {
		// This command id must match the string checked in onAdLoaded, or the response is ignored.
		pushManager.loadAd("PANGEA_PHONE_EXIT_APP", "0", "", "");
	}
	
	/**
	 * 显示退出提示框
	 * @param text 退出的提示文本
	 * @param cancel 取消的文本
	 * @param ok 确定的文本
	 * @param testing 传给对话框的标志
	 */
	protected void showExitDialog(String text, String cancel, String ok, boolean testing) {

		AlertDialog builder;
		// The two branches differ only in which DialogManager method builds the dialog; their
		// callbacks run the same exit steps.
		if (AppConfig2.useAltExitDialog) {
			builder = dialogHelper.showAltDetailDialog(this, text, cancel, ok, testing,
					new ResultCallback() {
						@Override
						public void onSuccess() {
						}

						@Override
						public void onFailure() {
							// onFailure carries the exit sequence: it reinitialises the gateway
							// service, clears the check flag and turns reservation on. It then
							// destroys the image loader, closes the activity stack and reports the
							// exit, in that order.
							SystemGateway.getInstance(context).initService();							
							if (MainActivity.this != null) {
								CheckFlagStore.getInstance(MainActivity.this).setNeedCheck(false);
							} else {
								Log.i("6666", "推出前   ：" + context + "     "+ MainActivity.this);
							}

							EpgReserveManager.getInstance(MainActivity.this).startReserve(true);// 打开预约功能
							ImageLoader.getInstance().destroy();
							// 注销应用程序
							ActivityStack.getInstance().exitApp(MainActivity.this);
							GatherUtils.getInstance(MainActivity.this).onAppExit();

						}
					});
		} else {
			builder = dialogHelper.showDetailDialog(this, text, cancel, ok, testing,
					new ResultCallback() {
						@Override
						public void onSuccess() {
						}

						@Override
						public void onFailure() {
							SystemGateway.getInstance(context).initService();
							if (MainActivity.this != null) {
								CheckFlagStore.getInstance(MainActivity.this).setNeedCheck(false);
							} else {
								Log.i("6666", "推出前   ：" + context + "     "+ MainActivity.this);
							}

							EpgReserveManager.getInstance(MainActivity.this).startReserve(true);//打开预约功能
							ImageLoader.getInstance().destroy();
							ActivityStack.getInstance().exitApp(MainActivity.this);
							GatherUtils.getInstance(MainActivity.this).onAppExit();

						}
					});

		}

		// The dialog must be shown before its window's views can be found, so the lookup of
		// promptImageView comes after show.
		builder.show();
		
		promptImageView = (RoundedImageView) builder.getWindow().findViewById(R.id.promptImageView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Page tracking is paired: onResume and onPause must both report so each tracked visit is
		// closed.
		PageTracker.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		PageTracker.onPause(this);
	}
}
