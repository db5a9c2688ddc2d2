package com.mellerio.adapter;

/**
 * @Description: TAB对象适配器
 * 
 */
public abstract class TabAdapter extends Adapter {
}
