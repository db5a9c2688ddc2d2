/*
 * Two-way lookup between models and views where neither side keeps the other alive: keys are weak
 * and values are WeakReferences. A lookup returns null once the entry is absent or the referenced
 * object has been collected.
 */
package com.mellerio.model;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ModelAndItemHashMap<T1, T2> {
	private WeakHashMap<T1, WeakReference<T2>> modelToItemHashmap;
	private WeakHashMap<T2, WeakReference<T1>> itemToModelHashmap;

	public ModelAndItemHashMap() {
		modelToItemHashmap = new WeakHashMap<T1, WeakReference<T2>>();
		itemToModelHashmap = new WeakHashMap<T2, WeakReference<T1>>();
	}

	/**
	 * Writes both directions so either getter finds the pair.
	 */
	public void put(T1 model,T2 item) {
		modelToItemHashmap.put(model, new WeakReference<T2>(item));
		itemToModelHashmap.put(item, new WeakReference<T1>(model));
	}

	public T2 getT2(final T1 model) {
		WeakReference<T2> ref = modelToItemHashmap.get(model);
		return ref == null ? null : ref.get();
	}

	public T1 getT1(final T2 item) {
		WeakReference<T1> ref = itemToModelHashmap.get(item);
		return ref == null ? null : ref.get();
	}

}
