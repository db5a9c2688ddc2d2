/*
 * Repeats a listener call every given number of seconds through a Handler bound to the
 * constructing thread's Looper, so that thread needs a Looper and the listener runs on it. start
 * posts the first tick. While the flag is set, each tick reposts itself before calling the
 * listener.
 */
package com.mellerio.timer;

import android.os.Handler;

/**
 * 功能解释: 子线程定时器
 */
public class OtherThreadTimer {

	
	private OnTimerListener onTimerListener;
	private double seconds;
	private Handler handler;
	private Runnable runnable;
	private boolean isStart=false;
	
	public OtherThreadTimer(double seconds) {
		this.seconds = seconds;
		handler = new Handler();
		runnable = new Runnable() {
			
			@Override
			public void run() {
				if(isStart){
					// Seconds become milliseconds truncated to long: 0.5 gives 500, and 0.0004
					// gives 0.
					handler.postDelayed(runnable, (long)(OtherThreadTimer.this.seconds*1000));
					if(onTimerListener!=null)
						onTimerListener.run();
				}
				
			}
		};

	}
	
	public void setOnTimerListener(OnTimerListener onTimerListener) {
		this.onTimerListener = onTimerListener;
	}

	public OnTimerListener getOnTimerListener() {
		return onTimerListener;
	}

	public void start(){
		isStart=true;
		handler.postDelayed(runnable, (long)(seconds*1000));
	}
	
	public void stop(){
		isStart=false;
		// Removes any pending tick so the chain stops.
		handler.removeCallbacks(runnable);
	}
	

	

}
