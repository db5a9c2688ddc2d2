/*
 * Single callback asking for the next portion of items to load.
 */
package com.mellerio.listener;

public interface OnMoreListener {
	void onLoadMore();
}
