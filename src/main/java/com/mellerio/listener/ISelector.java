/*
 * Callbacks for a view becoming selected and later deselected.
 */
package com.mellerio.listener;

public interface ISelector {
	void selected();
	void diselected();
}
