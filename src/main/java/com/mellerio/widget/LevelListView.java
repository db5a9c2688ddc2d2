/*
 * Extends an expandable list with helpers that expand or collapse every group or keep just one
 * open. It adds a flag that, when false, stops group rows from reacting to clicks and drops group
 * click, expand and collapse listeners. The flag is checked only when a listener is registered, so
 * a listener set while it is true stays in place after it turns false.
 */
package com.mellerio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class LevelListView extends ExpandableListView {
     public boolean isGroupSelectable=true;

    public LevelListView(Context context) {
        super(context);
        init(context);
    }

    public LevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(Context context) {
    }
    /**
     * Both bulk helpers read the group count from the adapter on each pass, so an adapter must be
     * set before either is called.
     */
    public void expandAllGroup() {
        for (int i = 0; i < getExpandableListAdapter().getGroupCount(); i++) {      
            expandGroup(i);      
          }
    }
    public void collapseAllGroup() {
        for (int i = 0; i < getExpandableListAdapter().getGroupCount(); i++) {      
            collapseGroup(i);      
          }
    }
    /**
     * Collapses every other expanded group and then selects groupPosition; no expandGroup call is
     * made, so that group keeps its current expanded state.
     */
    public void expandSingGroup(int groupPosition) {
        // 实现每次只展开一个可扩展列表
        for (int i = 0; i < getExpandableListAdapter().getGroupCount(); i++) {      
        if (i != groupPosition) {      
            if (isGroupExpanded(i)) {      
                collapseGroup(i);      
                }      
            }      
        }
        setSelectedGroup(groupPosition); 
    }
    public void setGroupSelectable(boolean isGroupSelectable) {
        this.isGroupSelectable = isGroupSelectable;
    }
    
    public boolean isGroupSelectable() {
        return isGroupSelectable;
    }
    @Override
        public boolean performItemClick(View view, int position, long id) {
            // With groups not selectable, a click on a group row returns false without reaching
            // the superclass handling, so the group neither expands nor collapses; child clicks
            // pass through.
            if (!isGroupSelectable) {      
              if (getPackedPositionType(id) == PACKED_POSITION_TYPE_GROUP)      
                return false;      
            }     
            return super.performItemClick(view, position, id);     
        }   
    @Override
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        if (isGroupSelectable) {
            super.setOnGroupClickListener(onGroupClickListener);
        }
    }
    @Override
    public void setOnGroupCollapseListener(OnGroupCollapseListener onGroupCollapseListener) {
        if (isGroupSelectable) {
            super.setOnGroupCollapseListener(onGroupCollapseListener);
        }
    }
    @Override
    public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
        if (isGroupSelectable) {
            super.setOnGroupExpandListener(onGroupExpandListener);
        }
    }
}
