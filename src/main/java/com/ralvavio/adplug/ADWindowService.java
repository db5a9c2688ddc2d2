/*
 * Bound service that keeps an empty, non-focusable, full-screen overlay window for as long as it
 * lives. Through an AIDL binder it can show and remove ad controls on that window. Binder calls
 * may arrive on a binder thread, so they only post messages to a Handler, which attaches or
 * detaches a RelativeLayout of four buttons on the main thread. The overlay is added in onCreate
 * and removed in onDestroy.
 */
package com.ralvavio.adplug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.ralvavio.adplug.aidl.ActuateAdBinder;

public class ADWindowService extends Service implements OnClickListener {
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams wmParams;
	private Context act;
	private DisplayMetrics disM;
	private RelativeLayout layout;
	private Button button1, button2, button3,button4;
	private RelativeLayout ad_relative;
	
	/**
	 * Message codes for mHandler: 1 attaches the button layer, 2 detaches it.
	 */
	static final public int SEND_KEYEVENT_BACK =1;
	static final public int SEND_CHANGE_CANBACK =2;

	private final ActuateAdBinder.Stub mBinder = new ActuateAdBinder.Stub() {

		@Override
		public void startAD(int areas, String coord, String canBack) throws RemoteException {
			Log.i("Main", "startAD()   flag:"+areas);
			
			switch (areas) {
			case 1:
				mHandler.sendEmptyMessage(SEND_KEYEVENT_BACK);
				break;
			}
		}

		@Override
		public void erasureAD(int areas) throws RemoteException {
			Log.i("Main", "erasureAD()   flag:"+areas);
			mHandler.sendEmptyMessage(SEND_CHANGE_CANBACK);
		}
	};


	@Override
	public IBinder onBind(Intent intent) {
		Log.i("Main", "ADWindowService   onBind()");
		return mBinder;
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	@Override
	public void onCreate() {
		Log.i("Main", "ADWindowService   onCreate()");
		super.onCreate();
		act = ADWindowService.this;
		createLayout();
		
		
	}

	/**
	 * 添加全屏悬浮布局
	 */
	private void createLayout() {

		mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
		disM = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(disM);
		wmParams = new WindowManager.LayoutParams();
		// FLAG_NOT_FOCUSABLE keeps key focus with the window below. MATCH_PARENT in both
		// directions with zero offsets from the top-left covers the whole screen.
		wmParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		wmParams.format =PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = 0;

		wmParams.width =WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		//加载布局
		layout = new RelativeLayout(act);
		// The root view is attached in onCreate, which runs before onBind, so mHandler always has
		// a parent to add buttons to.
		mWindowManager.addView(layout, wmParams);
		layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the view ensures the overlay window does not outlive the service.
		if (layout != null) {
			mWindowManager.removeView(layout);
		}
	}
	
	/**
	 * Built on the main thread together with the service, so messages posted from binder threads
	 * are handled where views may be touched.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SEND_KEYEVENT_BACK:
				// Each message 1 builds a new layer and reassigns ad_relative, so message 2
				// removes only the most recent layer.
				ad_relative = new RelativeLayout(act);
				LayoutParams reladlayp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				reladlayp.setMargins(0, 0, 0, 0);
				addButton();
				layout.addView(ad_relative, reladlayp);
				boolean isFo =button2.requestFocus();
				Log.i("Main", "isFo:"+isFo);
				break;
				
			case SEND_CHANGE_CANBACK:
				// The guard covers a removal that arrives before any layer was shown.
				if (layout!=null&&ad_relative!=null) {
					layout.removeView(ad_relative);
				}
			default:
				break;
			}

		};
	};
	
	/**
	 * Pins four buttons to the bottom-left, bottom-centre, bottom-right and top-right of
	 * ad_relative, which must already exist. Ids 1 to 4 are set by hand so onClick can tell the
	 * buttons apart.
	 */
	private void addButton() {
		button1 = new Button(act);
		LayoutParams LP1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		LP1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		LP1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		button2 = new Button(act);
		LayoutParams LP2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		LP2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		LP2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		button3 = new Button(act);
		LayoutParams LP3 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		LP3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		LP3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		button4 = new Button(act);
		LayoutParams LP4 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		LP4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		LP4.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		
		button1.setText("动画");
		button2.setText("播放");
		button3.setText("清除");
		button4.setText("停止");
		
		button1.setId(1);
		button2.setId(2);
		button3.setId(3);
		button4.setId(4);
		
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		
		ad_relative.addView(button1, LP1);
		ad_relative.addView(button2, LP2);
		ad_relative.addView(button3, LP3);
		ad_relative.addView(button4, LP4);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only button 2 reacts, with a long toast (duration 1); the other buttons are ignored.
		case 2:
			Log.i("Main", "ADWindowService  onClick  2");
			Toast.makeText(act, "onClick  2", 1).show();
			break;
		default:
			break;
		}

	}
}
