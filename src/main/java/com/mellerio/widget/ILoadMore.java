/*
 * Callbacks for a load-more view: its height, load start, finish, state, and no-more.
 */
package com.mellerio.widget;

public interface ILoadMore {

	int getLoadMoreViewHeight();

	void noMore();

	/*
	 * 开始加载数据
	 */
	public void startLoad();

	/*
	 * 数据加载完成后调用
	 */
	public void finishLoad();
	
	public boolean onLoading();

}
