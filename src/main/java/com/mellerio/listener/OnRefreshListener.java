/*
 * Single callback asking for the shown data to be refreshed.
 */
package com.mellerio.listener;

public interface OnRefreshListener {
	void onRefresh();
}
