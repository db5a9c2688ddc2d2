/*
 * Single callback reporting the index of a newly selected page.
 */
package com.mellerio.listener;

public interface OnPageViewChangeListener {
	void onPageSelected(int index);
}
