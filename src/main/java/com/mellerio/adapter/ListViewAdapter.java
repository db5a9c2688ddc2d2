/*
 * Flat list adapter in which title items (ITilteData) open a group and content items
 * (IContentData) fill it. Each getView call works out group and child indices by scanning every
 * item before the position, then hands the row to the subclass's getGroupView or getChildView.
 * Title positions are also recorded so that isGroup can test a row id later.
 */
package com.mellerio.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mellerio.widget.IContentData;
import com.mellerio.widget.ITilteData;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewAdapter extends BaseAdapter {

    private List<?> items = new ArrayList<Object>();
    private int childPosition;
    /**
     * groupPosition and childPosition are recomputed from the list position on every getView call,
     * so scrolling back or rebinding gives the same numbers again.
     */
    private int groupPosition;
    private ArrayList<Integer> groupPositions = new ArrayList<Integer>();
    private boolean isGroup = false;

    public ListViewAdapter(List<Object> items) {
        this.items = items;
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Example with items [T, C, C, T, C]: position 0 gives group 0; positions 1 and 2 give
    	// group 1 with children 0 and 1; position 3 gives group 1; position 4 gives group 2, child
    	// 0.
    	groupPosition = 0;
    	childPosition = 0;
    	for (int i = 0; i < position; i++) {
    		if (items.get(i) instanceof ITilteData) {
    			groupPosition++;
    			childPosition = 0;
    		} else if (items.get(i) instanceof IContentData) {
    			childPosition++;
    		}
    	}
    	if (items.get(position) instanceof ITilteData) {// 分组
    		// Null is passed instead of convertView, so subclasses build a new view each time; the
    		// gray background is set after they return.
    		convertView = getGroupView(position, groupPosition, null, parent);
    		convertView.setBackgroundColor(Color.LTGRAY);
    		groupPositions.add(new Integer(position));
    		groupPosition++;
    	}else if (items.get(position) instanceof IContentData) {
    		convertView = getChildView(position, groupPosition, childPosition, null, parent);
    		childPosition++;
    	}
        // An item of neither kind returns the recycled convertView unchanged.
        return convertView;
    }
    
    /**
     * True only if this position has been bound as a title by getView at least once.
     */
    public boolean isGroup(long id){
    	if (groupPositions.contains(new Integer((int)id))) {
			isGroup = true;
		}else{
			isGroup = false;
		}
    	return isGroup; 
    }

    /**
     * 获取数据展示
     * 
     * @param position
     *            当前视图所在位置
     * @param groupPos
     *            属于第几组
     * @param childPos
     *            在本组中的哪一项
     * @param convertView
     *            当前视图
     * @param parent
     *            父类
     */
    public abstract View getChildView(int position, int groupPos, int childPos,
            View convertView, ViewGroup parent);

    public abstract View getGroupView(int position, int groupPos,
            View convertView, ViewGroup parent);

}
