package com.mellerio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.mellerio.model.LoadManager;
import com.mellerio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 适配器基类
 * 
 */
public abstract class Adapter extends BaseAdapter {
	protected ArrayList<Class<?>> itemTypes = new ArrayList<Class<?>>();
	protected ArrayList<Object> items;
	
	/**
	 * @Description: 获取数据
	 * @return: ArrayList<Object> 返回类型
	 */
	public ArrayList<Object> getItems() {
		return items;
	}
	
	/**
	 * @Description: 设置视图类型
	 * @param: Class<?>... clsType 视图类型
	 * @return: void 返回类型
	 */
	public void setItemViewTypes(Class<?>... clsType) {
		itemTypes = new ArrayList<Class<?>>();
		if (clsType != null) {
			for (Class<?> cls : clsType){
				itemTypes.add(cls);
			}
		}
	}
	
	/**
	 * @Description: 将数据转换为View输出
	 * @param: Object item 数据
	 * @param: View view 当前view
	 * @param: Context context Context
	 * @return: View 返回类型
	 */
	protected View getItem(Object item, View view, Context context) {
		View output;
		Class<?> cls;
		
		// With a single registered type every item uses it; otherwise the view class comes from
		// each item.
		if (itemTypes.size() == 1) {
			cls = itemTypes.get(0);
		}else{
			cls = ViewUtil.getViewClass(item);
		}
		
		// A recycled view is reused only when it is exactly the wanted class; a subclass or any
		// other class gets a fresh view.
		if (view == null
				|| !view.getClass().equals(cls)){
			output = ViewUtil.createView(cls, context);
		}else{
			output = view;
		}
				
		// Skips reloading when the view already shows this same item (reference comparison), so
		// rebinding an unchanged row does no extra work.
		if (LoadManager.getManager().getModel(output) != item) {
			// 加载数据
			LoadManager.getManager().load(item, output);
		}
		return output;
	}
	
	/**
	 * @Description: 清空数据
	 * @return: void 返回类型
	 */
	public void clearItems() {
		// Throws if setData was never called, since items starts out null.
		items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * @Description: 重新设置数据
	 * @params data 数据
	 * @return: void 返回类型
	 */
	public abstract void setData(List<?> data);
}
