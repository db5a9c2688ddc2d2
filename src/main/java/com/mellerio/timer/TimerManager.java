/*
 * Declares an empty public class with no fields or methods.
 */
package com.mellerio.timer;

public class TimerManager {
	
}
