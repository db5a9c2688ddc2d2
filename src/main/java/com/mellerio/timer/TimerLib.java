package com.mellerio.timer;

/**
 * The methods in this class have no body yet and do nothing when called.
 */
public class TimerLib {
	
	/**
	 * 功能解释: 开启一个UI线程定时器
	 */
	public static void startUIimer() {
		
	}
	
	/**
	 * 功能解释: 关闭一个UI线程定时器
	 */
	public static void stopUITimer() {
		
	}
	
	/**
	 * 功能解释: 开启一个子线程的定时器
	 */
	public static void startOtherTimer() {
	}
	
	/**
	 * 功能解释: 停止一个子线程的定时器
	 */
	public static void stopOtherTimer() {
	}
	
	/**
	 * 功能解释: 开启一个安全的的定时器
	 */
	public static void startRecommendTimer() {
		
	}

	/**
	 * 功能解释: 停止一个安全的定时器
	 */
	public static void stopRecommendTimer() {
		
	}
}
