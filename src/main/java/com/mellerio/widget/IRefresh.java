/*
 * Callbacks for a pull-to-refresh view: it reports its height and is told when refreshing starts,
 * is released, is in progress, stops and finishes.
 */
package com.mellerio.widget;

public interface IRefresh {

	/**
	 * 获取PullRefresView的高度
	 */
	public int getPullRefreshViewHeight();

	/*
	 * 当正在刷新的调用该接口监听
	 */
	public void isRefreshing();


	/**
	 * 刷新监听
	 */
	public void startRefresh();
	
	/**
	 * 释放刷新
	 */
	public void releaseRefresh();
	
	/**
	 * 停止刷新
	 */
	public void stopRefresh();
	
	/**
	 * 完成刷新
	 */
	public void finishRefresh();
}
