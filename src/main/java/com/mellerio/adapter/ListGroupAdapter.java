package com.mellerio.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mellerio.model.Item;
import com.mellerio.model.ItemModel;
import com.mellerio.widget.ListGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: ListView对象适配器
 * 
 */
public class ListGroupAdapter extends Adapter {

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = null;
		// The view is fetched once; the same view passed to changeItems is returned.
		ret = getItem(items.get(position), convertView, parent.getContext());
		if (ret instanceof Item) {
			if (parent instanceof ListGroup) {
				((Item) ret).changeItems((ListGroup) parent);
			}
		}
		return ret;
	}

	@Override
	public void setData(List<?> data) {
		items = new ArrayList<Object>();
		items.addAll(data);
		// Infers the single view type from the first element only when no types were set.
		if (itemTypes.size() == 0 && data.size()>0) {
			Class<?> cls = null;
			if (data.get(0) instanceof ItemModel) {
				cls = ((ItemModel) data.get(0)).getItemClass();
			}
			else {
				Log.e("exception", "no extends ItemMode");
			}
			// Adds null when the first element is not an ItemModel, so later view creation
			// receives a null class.
			itemTypes.add(cls);
		}
		notifyDataSetChanged();
	}

}
