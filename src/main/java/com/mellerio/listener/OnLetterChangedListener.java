/*
 * Callback giving the chosen index letter and its list position.
 */
package com.mellerio.listener;

public interface OnLetterChangedListener {
	void onLetterChanged(String letter,int position);
}
