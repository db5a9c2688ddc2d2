/*
 * Calls a listener repeatedly on the constructing thread's Looper by sending itself delayed
 * messages with what 1. Each tick runs the listener and then calls start to schedule the next
 * tick. So the gap is measured from when the listener returns.
 */
package com.mellerio.timer;

import android.os.Handler;
import android.os.Message;

/**
 * 功能解释: UI 线程定时器 
 */
public class UIThreadTimer {

	private OnTimerListener onTimerListener;
	private double seconds; //时间间隔  *秒
	private final Handler handler;
	
	
	
	public UIThreadTimer(double seconds) {
		this.seconds = seconds;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case 1:
					if(onTimerListener != null) {
						onTimerListener.run();
					}
					start();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	public void setOnTimerListener(OnTimerListener onTimerListener) {
		this.onTimerListener = onTimerListener;
	}

	public OnTimerListener getOnTimerListener() {
		return onTimerListener;
	}
	
	public void start() {
		// Each start call adds another chain of messages; two calls give two ticks per interval
		// until stop removes them all.
		handler.sendMessageDelayed(handler.obtainMessage(1), (long)(seconds*1000));
		
	}
	
	public void stop() {
		// drop the pending tick so the timer does not reschedule itself
		handler.removeMessages(1);
		// A message with what 0 matches no case and only reaches the base handleMessage.
		handler.sendMessage(handler.obtainMessage(0));
	}
	
}
