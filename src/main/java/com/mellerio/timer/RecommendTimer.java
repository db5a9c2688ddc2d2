/*
 * Counts intervals on a background thread that sleeps, then sends a message to a Handler on the
 * constructing thread, where the listener runs. Each message carries the sending thread. Both the
 * loop and the Handler check it against the thread field, so a thread left from an earlier start
 * neither calls the listener nor keeps looping. stop only clears the flag, and the sleeping thread
 * exits after its current sleep.
 */
package com.mellerio.timer;

import android.os.Handler;
import android.os.Message;

/**
 * 功能解释:安全 定时器
 */
public class RecommendTimer {
	
	private OnTimerListener onTimerListener; 
	private double seconds;

	private Runnable runnable;
	private Handler handler;
	private volatile boolean isStart =false;
	private volatile Thread thread;
	
	public RecommendTimer(double seconds) {
		this.seconds = seconds;
		
		runnable = new Runnable() {
			
			@Override
			public void run() {
				while(isStart && thread == Thread.currentThread()) {
					// Any exception, including an interrupted sleep, is ignored and the loop
					// checks its condition again.
					try {
						Thread.sleep((long)(RecommendTimer.this.seconds*1000));
						Message msg = new Message();
						msg.what = 1;
						msg.obj = Thread.currentThread();
						handler.sendMessage(msg);
					} catch (Exception e) {
						
					}
				}
			}
		};
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch(msg.what) {
				case 1:
					if(onTimerListener != null && isStart && msg.obj == thread) {
						onTimerListener.run();
					}
					break;
				}
				super.handleMessage(msg);
			};
		};
		
	}

	public void setOnTimerListener(OnTimerListener onTimerListener) {
		this.onTimerListener = onTimerListener;
	}

	public OnTimerListener getOnTimerListener() {
		return onTimerListener;
	}
	
	
	public void start(){
		isStart = true;
		// Each start creates a new thread, and any earlier thread stops ticking.
		thread = new Thread(runnable);
		thread.start();
	}
	
	public void stop(){
		isStart = false;
	}
	
	
	
	
}
