/*
 * Singleton that binds model objects to views in both directions and pushes the model into the
 * view. load records the pair, then sets a TextView's text to the model's toString or hands the
 * model to an Item view; reload finds the partner of either side and repeats load.
 */
package com.mellerio.model;

import android.view.View;
import android.widget.TextView;

public class LoadManager {

	private static LoadManager manager = new LoadManager();
	private ModelAndItemHashMap<Object, View> mappings = new ModelAndItemHashMap<Object, View>();

	public static LoadManager getManager() {
		return manager;
	}

	/**
	 * 获取绑定item的model
	 * @param item
	 * @return
	 */
	public Object getModel(View item)
	{
		return mappings.getT1(item);
	}
	
	/**
	 * 获取model绑定了哪个item
	 * @param model
	 * @return
	 */
	public View getItem(Object model) {
		return mappings.getT2(model);
	}
	
	/**
	 * 将model绑定到item上
	 * @param model
	 * @param item
	 * @return void
	 */
	public void load(Object model, View item) {
		// A model that is itself a View is ignored and nothing is recorded.
		if (!(model instanceof View)) {
				mappings.put(model, item);
				if (item instanceof TextView) {
					((TextView) item).setText(model.toString());
				} else if (item instanceof Item) {
					((Item) item).loadModel(model);
				}
		}
	}

	public void reload(Object model) {
		View item = getItem(model);
		if (item != null) {
			load(model, item);
		}
	}

	public void reload(View item) {
		Object model = getModel(item);
		if (model != null) {
			load(model, item);
		}
	}

}
