/*
 * Declares a type that returns its title data as another ITilteData.
 */
package com.mellerio.widget;

/**
 * 标题数据
 */
public interface ITilteData {
	
	public ITilteData getTilte();
	
}
