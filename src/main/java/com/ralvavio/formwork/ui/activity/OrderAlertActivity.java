package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.TvListCache;

/**
 * 预约节目即将播放的确认界面
 */
public class OrderAlertActivity extends BaseActivity implements OnClickListener {

	//悬浮窗取消按钮
	private Button cancelButton; 
	//悬浮窗确认按钮
	private Button confirmButton;
	//悬浮窗信息
	private TextView messageView;
	
	private Epg epg = new Epg();
	
	private PlayerState playerController;
	
	/**
	 * 环境Context
	 */
	private Context context;
	
	private WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderalert);
		playerController = PlayerState.getInstance();
		context = this;
		//获取电源锁，保持屏幕点亮
		acquireWakeLock();
		//将Activity推入栈中保掩
		ActivityStack.getInstance().addActivity(this);
		//初始化界面控件
		initViews();
		//初始化预约的节目信息
		Intent intent = getIntent();
		epg = new Epg();
		// The "epg" extra is required: without extras this throws, and a null epg throws on the
		// next line.
		epg = (Epg) intent.getExtras().get("epg");
		//显示预约节目信息
		messageView.setText("您预约的"+epg.getEventName()+"即将播放 是否观看？");
		
	}

	
	/**
	 * 获取电源锁，保持屏幕点亮
	 */
	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// A screen-bright wake lock keeps the alert visible. It is acquired in onCreate and
		// released in onDestroy, so each instance holds exactly one lock.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"My Tag");
		if (null != wakeLock) {
			wakeLock.acquire();
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		messageView = (TextView) this.findViewById(R.id.orderalert_tv);
		cancelButton = (Button) this.findViewById(R.id.orderalert_cancelButton);
		cancelButton.setOnClickListener(this);
		confirmButton = (Button) this.findViewById(R.id.orderalert_confirmButton);
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 *@param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		epg = new Epg();
		// A repeat alert delivered to the existing activity replaces the shown program.
		epg = (Epg) intent.getExtras().get("epg");
		//显示预约节目信息
		messageView.setText("您预约的"+epg.getEventName()+"即将播放 是否观看？");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wakeLock != null) {
			wakeLock.release();
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		PlayerState playControllerState = PlayerState
				.getInstance();
		switch (v.getId()) {
		case R.id.orderalert_cancelButton:
			//隐藏悬浮窗
			finish();
			//设置悬浮状态
			playControllerState.setSubtitleOn(false);
			// On cancel, command 2 is sent if playback is loading and command 5 otherwise; the
			// command numbers are defined by PlayControlManager.
			if (playControllerState.isLoading()) {
				//通知播放控制管理类
				PlayControlManager.getInstance().notifyState(2);
			} else {
				//通知播放控制管理类
				PlayControlManager.getInstance().notifyState(5);
			}
			break;
		case R.id.orderalert_confirmButton:
			//设置悬浮状态
			playControllerState.setSubtitleOn(true);
			playerController.setPlaying(false);
			if (epg!=null) {
				Tv tv = new Tv();
				Tv tv2 = TvListCache.getInstance(context).getTvById(epg.getServiceID());
				// When the channel is not in the cache, a Tv is built from the EPG's service id
				// and name, with lookback flag 1.
				if(tv2==null){
					tv.setLookbackFlag(1);
					tv.setId(epg.getServiceID());
					tv.setName(epg.getServiceName());
					tv2=tv;
				}
				//如果当前正在播放点播
				if (playControllerState.isVodPlaying()) {
					Log.i("6666", "预约节目的名称      ："+epg.getServiceName());
					//是否已经播放结束
					if (playControllerState.isVodCompleted()) {
						//播放结束，通知播放控制管理类
						PlayControlManager.getInstance().notifyState(5);
					}
					PlayerLauncher.getInstance(context).playTvWithTrack(isLandscape(), tv2, "", "", "7");
				} else {
					//电视直播播放
					Log.i("6666", "预约节目的名称 &&&&&&&&&&&&&&&&&&&&     ："+epg.getServiceName());
					PlayerLauncher.getInstance(context).playTv(tv2, "", "", "7");
				}
			}
			//隐藏悬浮
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 判断当前活动，是否是横屏的
	 *
	 * @return boolean  true 横屏
	 */
	private boolean isLandscape() {
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			return true;
		case Configuration.ORIENTATION_PORTRAIT:
			return false;
		case Configuration.ORIENTATION_UNDEFINED:
		default:
			return false;
		}
	}
}
