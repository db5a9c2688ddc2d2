/*
 * Declares a type that returns its content as another IContentData.
 */
package com.mellerio.widget;

public interface IContentData {

	public IContentData getContent();
}
