/*
 * Tick callback called by the three timer classes; it takes no arguments.
 */
package com.mellerio.timer;

public interface OnTimerListener {
	public void run();
}
