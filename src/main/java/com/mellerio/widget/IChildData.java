/*
 * Declares a type that returns its child data as another IChildData.
 */
package com.mellerio.widget;

public interface IChildData {

	public IChildData getChildData();

}
