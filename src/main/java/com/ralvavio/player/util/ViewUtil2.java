/*
 * Static helpers for list views and text. They inflate a layout into a parent and run xUtils
 * injection on it, centre a ListView row, and cut a string to a GBK byte budget.
 */
package com.ralvavio.player.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;

import java.io.UnsupportedEncodingException;

public class ViewUtil2 {

	/**
	 * @param parent  父布局
	 * @param layoutID   要加载的xml文件
	 */
	public static void injectLayout(ViewGroup parent, int layoutID) {

		LayoutInflater inflater = (LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


       //layoutID加载到parent上，然后lock布局
		View lock = inflater.inflate(layoutID, parent);

		// With a non-null root, inflate attaches the layout and returns the parent itself, so
		// injection works over the parent's whole tree.
		ViewUtils.inject(parent, lock);

	}

	/**
	 * 滚动到中间
	 * 
	 * @param selectedIndex
	 * @param epgListView
	 */
	static public void scrollToCenter(int selectedIndex, ListView epgListView) {

		if (epgListView == null)
			return;
		// 得到ListView的高度
		int listViewHeight = epgListView.getHeight();
		// 得到ListView的itemHeight
		if (epgListView.getAdapter() != null) {
			View itemView = epgListView.getAdapter().getView(0, null, null);
			if (itemView != null) {
				// Centring offset: for example, a list of 600 px and a row of 80 px give a top
				// offset of 260.
				int padding = (listViewHeight - itemView.getHeight()) / 2;
				epgListView.setSelectionFromTop(selectedIndex, padding);
			}
		}
	}

	/**
	 * 按GBK字节长度截取字符串
	 * 
	 * @param s
	 *            原字符串
	 * @param length
	 *            截取字节长度
	 */
	public static String truncateToGbkBytes(String s, int length)
			throws UnsupportedEncodingException {
		int maxLength, realLength;
		if (TextUtils.isEmpty(s))
			return "";

		maxLength = length;
		realLength = maxLength < s.length() ? maxLength : s.length();
		String reuslt = s.substring(0, realLength);
		int byteLength = reuslt.getBytes("GBK").length;
		// Drops one character per pass until the GBK bytes fit. For example, "中文ab" with length 4
		// goes from 6 to 5 to 4 bytes and returns "中文".
		while (byteLength > length) {
			maxLength--;
			realLength = maxLength > s.length() ? s.length() : maxLength;
			reuslt = s.substring(0, realLength);
			byteLength = reuslt.getBytes("GBK").length;
		}
		return reuslt;
	}
}
