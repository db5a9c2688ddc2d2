/*
 * Serializable holder for one selectable stream entry: a name, a URL, an int id exposed through
 * getLevel and setLevel, and a text size exposed through getBandwidth and setBandwidth, which
 * getSizeAsInt turns into a number.
 */
package com.ralvavio.player.model;

import android.annotation.SuppressLint;

import java.io.Serializable;

public class BitrateItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String size;
	private String url;
	private int id;
	
	public BitrateItem() {
	}
	
	

	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getBandwidth() {
		return size;
	}



	public void setBandwidth(String size) {
		this.size = size;
	}



	public String getUrl() {
		return url;
	}



	public void setUrl(String url) {
		this.url = url;
	}



	public int getLevel() {
		return id;
	}



	public void setLevel(int id) {
		this.id = id;
	}



	/**
	 * Parses the trimmed size text, so " 800 " gives 800; null or "" gives 0, while blank or
	 * non-integer text such as "1.5" throws NumberFormatException.
	 */
	@SuppressLint("NewApi")
	public int getSizeAsInt(){
		Integer Mbps = 0;
		if(size != null && !size.isEmpty()){
			return Integer.valueOf(size.trim());
		}
		return Mbps;
	}
	
	@Override
	public String toString() {
		return "Menu [name=" + name + ", id=" + id + ", size=" + size + ", url="
				+ url + "]";
	}
}
