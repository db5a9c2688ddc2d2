package com.ralvavio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * {@link MyRadioGroup} is for holding several {@link RadioButton}.
 * <p>
 * For the convenience, {@link MyRadioGroup} not only can hold {@link RadioButton}
 * directly, but also can sketch {@link LinearLayout} between {@link MyRadioGroup}
 * and {@link RadioButton}. But once {@link MyRadioGroup} put
 * {@link LinearLayout}, it will not go level deeper any more.
 * 
 * @class MyRadioGroup
 * @extends LinearLayout
 * */
public class MyRadioGroup extends LinearLayout {

	/**
	 * -1 means nothing is checked.
	 */
	private int                      checkedId 					= -1;
	private OnCheckedIdChangeListener onCheckedIdChangeListener;
	private CheckedChangeListener    checkedChangeListener;
	private HierarchyChangeForwarder hierarchyListener;
	/**
	 * Guards against re-entry when unchecking a button fires the change listener again.
	 */
	private boolean 				 isChecking						= false;


	
	/*-----------------------------------------------------------------------------------------
	 * 构造方法
	 *----------------------------------------------------------------------------------------*/
	
	public MyRadioGroup(Context context) {
		super(context);
		this.setOrientation(VERTICAL);
		initListeners();
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		checkedId = -1;
		this.setOrientation(VERTICAL);

		initListeners();
	}
	
	
	
	/*-----------------------------------------------------------------------------------------
	 * 监听器设置
	 *----------------------------------------------------------------------------------------*/
	
	
	private void initListeners() {
		checkedChangeListener = new CheckedChangeListener();

		hierarchyListener = new HierarchyChangeForwarder();
		// Registered through super so the override below can only set the delegate and never
		// replace the forwarder.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}
	
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		hierarchyListener.delegateListener = listener;
	}	
	
	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// The old button is unchecked while the guard is set, so that change does not run this
			// method again; the new id is stored afterwards.
			if ( !isChecking && isChecked ) {
				isChecking = true;

				if (checkedId != -1) {
					setChildChecked(checkedId, false);
				}

				isChecking = false;

				int id = buttonView.getId();
				setCheckedId(id);
			}
		}

	}	
	
	
	private class HierarchyChangeForwarder
					implements OnHierarchyChangeListener {

		private OnHierarchyChangeListener delegateListener;

		@Override
		public void onChildViewAdded(View parent, View child) {
			
			// 测试是否为 RadioButton
			if (parent == MyRadioGroup.this && child instanceof RadioButton) {
				
				// 对 RadioButton 进行ID修改
				if (child.getId() == -1) {
					// Buttons without an id get their hash code, so findViewById can reach them by
					// id.
					child.setId(child.hashCode());
				}

				// 监听 RadioButton 的状态变更
				((RadioButton) child).setOnCheckedChangeListener(
						checkedChangeListener);
			}

			if (delegateListener != null) {
				delegateListener.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			
			// 测试是否为 RadioButton
			if (parent == MyRadioGroup.this && child instanceof RadioButton) {
				
				// 取消监听 RadioButton 的状态变更
				((RadioButton) child).setOnCheckedChangeListener(null);
			}

			if (delegateListener != null) {
				delegateListener.onChildViewRemoved(parent, child);
			}
		}

	}	
	
	
	
	
	/*-----------------------------------------------------------------------------------------
	 * 触摸控件状态更改
	 *----------------------------------------------------------------------------------------*/	
	
	
	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		// 当布置后数据有有效值则重新修改
		if (checkedId != -1) {
			isChecking = true;
			setChildChecked(checkedId, true);
			isChecking = false;
			setCheckedId(checkedId);
		}
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {

		// Touch listeners are attached only to direct buttons and to buttons already inside a
		// LinearLayout when it is added; ones added to it later get none.
		if (child instanceof RadioButton) {
			((RadioButton) child).setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					((RadioButton) child).setChecked(true);
					uncheckOthers((RadioButton) child);
					if (onCheckedIdChangeListener != null) {
						onCheckedIdChangeListener.onCheckedIdChanged(MyRadioGroup.this, ((RadioButton) child).getId());
					}
					return false;
				}
			});
		} else if(child instanceof LinearLayout){

			int radioCount = ((LinearLayout)child).getChildCount();
			View tmp_v;
			for(int i = 0 ; i < radioCount ; i++){
				tmp_v = ((LinearLayout)child).getChildAt(i);
				if(tmp_v instanceof RadioButton){
					final RadioButton button = (RadioButton)tmp_v;
					button.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() != MotionEvent.ACTION_UP) {
								return false;
							}
							button.setChecked(true);
							uncheckOthers((RadioButton) button);
							setCheckedId(button.getId());
							if (onCheckedIdChangeListener != null) {
								onCheckedIdChangeListener.onCheckedIdChanged(MyRadioGroup.this, button.getId());
							}

							return false;
						}
					});
				}
			}
		}

		super.addView(child, index, params);
	}

	private void uncheckOthers(RadioButton rb) {
		int count = getChildCount();
		View tmp_v;
		// Looks one level into a LinearLayout, matching the depth used in addView.
		for (int i = 0; i < count; i++) {
			tmp_v = getChildAt(i);
			if(tmp_v instanceof RadioButton){
				RadioButton otherRb = (RadioButton) tmp_v;

				if (otherRb != rb) {
					otherRb.setChecked(false);
				}
			} else if(tmp_v instanceof LinearLayout){
				int radioCount = ((LinearLayout)tmp_v).getChildCount();
				View v;
				for(int j = 0 ; j < radioCount ; j++){
					v = ((LinearLayout)tmp_v).getChildAt(j);
					if(v instanceof RadioButton){
						RadioButton r = (RadioButton)v;
						if(r != rb){
							r.setChecked(false);
						}
					}
				}
			}
		}
	}


	/**
	 * <p>
	 * Sets the selection to the radio button whose identifier is passed in
	 * parameter. Using -1 as the selection identifier clears the selection;
	 * such an operation is equivalent to the unselection of the currently
	 * selected radio button.
	 * 
	 * @param id
	 *            the unique id of the radio button to select in this group
	 * 
	 * @see #getCheckedRadioButtonId()
	 * @see #clearCheck()
	 */
	public void check(int id) {
		// Checking the button that is already checked does nothing; -1 always clears.
		if (id != -1 && (id == checkedId)) {
			return;
		}

		if (checkedId != -1) {
			setChildChecked(checkedId, false);
		}

		if (id != -1) {
			setChildChecked(id, true);
		}

		setCheckedId(id);
	}

	/**
	 * <p>
	 * Stores the checked id without changing the state of any radio button.
	 * 
	 * @param id
	 *            the id to remember as checked
	 * 
	 * @see #getCheckedRadioButtonId()
	 */
	public void setCheckedId(int id) {
		checkedId = id;
	}

	/**
	 * The flag sets the checked state; the id is ignored when it does not resolve to a
	 * RadioButton.
	 */
	private void setChildChecked(int id, boolean isColor) {
		View checkedView = findViewById(id);
		if (checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(isColor);
		}
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/**
	 * <p>
	 * Clears the selection. When the selection is cleared, no radio button in
	 * this group is selected and {@link #getCheckedRadioButtonId()} returns
	 * -1.
	 * </p>
	 * 
	 * @see #check(int)
	 * @see #getCheckedRadioButtonId()
	 */
	public void clearCheck() {
		check(-1);
	}

	/**
	 * <p>
	 * Register a callback to be invoked when the checked radio button changes
	 * in this group.
	 * </p>
	 * 
	 * @param listener
	 *            the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(OnCheckedIdChangeListener listener) {
		onCheckedIdChangeListener = listener;
	}

	@Override
	public MyRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MyRadioGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MyRadioGroup.LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		// Children without params default to WRAP_CONTENT in both directions.
		return new MyRadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	 @Override
	 @SuppressLint("NewApi")
	 public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
	 super.onInitializeAccessibilityEvent(event);
	 event.setClassName(MyRadioGroup.class.getName());
	 }

	 @Override
	 @SuppressLint("NewApi")
	 public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
	 super.onInitializeAccessibilityNodeInfo(info);
	 info.setClassName(MyRadioGroup.class.getName());
	 }

	public static class LayoutParams extends LinearLayout.LayoutParams {

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(int w, int h, float initWeight) {
			super(w, h, initWeight);
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		@Override
		protected void setBaseAttributes(TypedArray a,
				int widthAttribute, int heightAttribute) {

			// A missing layout_width or layout_height falls back to WRAP_CONTENT rather than
			// throwing.
			if (a.hasValue(widthAttribute)) {
				width = a.getLayoutDimension(widthAttribute,
						"layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttribute)) {
				height = a.getLayoutDimension(heightAttribute,
						"layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}

	public interface OnCheckedIdChangeListener {

		/**
		 * OnChecked Button Changed
		 */
		public void onCheckedIdChanged(MyRadioGroup group,
				int checkedId);
	}

}
