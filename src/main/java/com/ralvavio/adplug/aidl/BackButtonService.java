/*
 * Shows a small draggable overlay button above other apps while the service runs, and turns a
 * double click on it into a back key press. onCreate calls createView once, which adds the overlay
 * through the window manager. The touch listener moves the overlay, and the click listener arms
 * canBack, which a delayed handler message clears after one second. A click while armed posts a
 * message whose handling runs a shell input command, and onDestroy removes the overlay.
 */
package com.ralvavio.adplug.aidl;

import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvavio.adplug.R;

import java.io.IOException;

public class BackButtonService extends Service {

	public static final int SEND_KEYEVENT_BACK = 1;
	public static final int SEND_CHANGE_CANBACK = 2;

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams wmParams;
	private RelativeLayout mFloatLayout;
	private ImageButton mFloatView;

	private DisplayMetrics displayMetrics;

	private boolean canBack = false;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Main", "BackButtonService  onCreate()");
		createView();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("Main", "BackButtonService  onBind()");
		return null;
	}

	/**
	 * Builds a fixed 80 by 80 pixel window whose gravity is the top-left corner, so x and y act as
	 * screen coordinates measured from that corner.
	 */
	private void createView() {

		mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);

		wmParams = new WindowManager.LayoutParams();

		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;

		wmParams.format = 1;
		// FLAG_NOT_FOCUSABLE leaves key input with the app underneath instead of the overlay.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		wmParams.x = 0;
		wmParams.y = 520;

		wmParams.width = 80;
		wmParams.height = 80;

		mFloatLayout = new RelativeLayout(this);
		mFloatView = new ImageButton(this);
		mFloatView.setImageResource(R.drawable.back);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		mFloatLayout.addView(mFloatView, params);

		mWindowManager.addView(mFloatLayout, wmParams);

		// Measuring once here gives getMeasuredWidth and getMeasuredHeight values for the drag
		// offset before any layout pass has run.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		mFloatView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// keep the button centred under the finger while dragging
					wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
					wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - 45;

					mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					break;
				}
				// Returning false leaves the event unconsumed, so the button still receives its
				// click.
				return false;
			}
		});

		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// a second click within one second sends the back key
				if (canBack) {
					canBack = false;
					Toast.makeText(BackButtonService.this, "onClick", Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(SEND_KEYEVENT_BACK);
				} else {
					canBack = true;

					// Removing any pending clear first restarts the one-second window, so a
					// message left over from an earlier double click cannot disarm this new click
					// early.
					mHandler.removeMessages(SEND_CHANGE_CANBACK);
					mHandler.sendEmptyMessageDelayed(SEND_CHANGE_CANBACK, 1000);

				}

			}
		});

	}

	/**
	 * Built when the service is constructed, so messages run on that thread's looper, the same
	 * thread that runs the click callbacks touching canBack.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_KEYEVENT_BACK:
				sendKeyEvent1(KeyEvent.KEYCODE_BACK);
				break;
			case SEND_CHANGE_CANBACK:
				canBack = false;
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// removeView runs only when createView got as far as building the layout.
		if (mFloatLayout != null) {
			mWindowManager.removeView(mFloatLayout);
		}

	}

	/**
	 * Runs on a new thread because Instrumentation.sendKeyDownUpSync waits for the event and may
	 * not be called from the main thread; any exception is only printed.
	 */
	public static void sendKeyEvent(final int KeyCode) {
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Starts the input keyevent shell command without waiting for it to finish; for example,
	 * KEYCODE_BACK (4) gives "input keyevent 4".
	 */
	public static void sendKeyEvent1(int keyCode) {
		final Runtime runtime = Runtime.getRuntime();

		try {
			runtime.exec("input keyevent " + keyCode);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
