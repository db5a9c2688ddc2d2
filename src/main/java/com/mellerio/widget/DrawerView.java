/*
 * Provides a panel whose content layer slides sideways to reveal a left or right drawer view
 * placed just outside its edges. init adds an inner FrameLayout for the content views at child
 * index 0, and the setters add the drawers after it. onMeasure sizes the drawers as a fraction of
 * the width, and onLayout parks them off-screen. Dragging, the open and close methods, and touch
 * interception all write the shared offSet, which setOffset turns into absolute positions for the
 * container and drawers. Programmatic changes wait out a 200 ms animation, then apply offSet and
 * notify the listener with the state recorded at that moment.
 */
package com.mellerio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * en:DrawerView.java <br>
 * DrawerView是左右侧拉菜单控件。主要结构分为两个部分，一部分是左右侧内容（LeftDrawerView和RightDrawerView）另一部分是实际内容 （FrameLayout
 * container，可外部加入子view），默认左右需要展开的宽度占整个控件的30%。
 * 
 * <br>
 * 基本使用：
 * <ul>
 * <li>创建控件 <br>
 * {@code
 * DrawerView dawerView = (DrawerView) findViewById(R.id.leftDrawer);
 * View leftDrawerView=new View(MainActivity.this);
 * <li>加入左侧内嵌view <br>
 * leftDrawerView.setBackgroundColor(Color.RED);
 * 
 * RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(250, LayoutParams.MATCH_PARENT);
 * params.leftMargin = -200;
 * leftDrawerView.setLayoutParams(params);
 * dawerView.setLeftDrawerView(leftDrawerView);
 * </li>
 * <li>加入右侧内嵌view <br>
 * View rightDrawerView=new View(MainActivity.this);
 * rightDrawerView.setBackgroundColor(Color.BLUE);
 * params = new RelativeLayout.LayoutParams(250, LayoutParams.MATCH_PARENT);
 * params.leftMargin = 200;
 * rightDrawerView.setLayoutParams(params);
 * dawerView.setRightDrawerView(rightDrawerView);
 * </li>
 * <li>设置两侧滑动距离占控件的比例<br>
 * dawerView.setDrawerWeight(0.5);
 * </li>
 * <li>加入内容<br>
 * View contentView=new View(MainActivity.this);
 * contentView.setBackgroundColor(Color.BLACK);
 * dawerView.addContents(new View[]{contentView});
 * </li>
 * <li>打开或者关闭左侧 <br>
 * dawerView.openLeftDrawer(0); <br>
 * dawerView.closeDrawer();
 * </li>
 * <li>打开或者关闭右侧<br>
 * dawerView.openRightDrawer(0);<br>
 * dawerView.closeDrawer();
 * </li>
 * </ul>
 * }
 * 
 * <br>
 * 
 * 一些需要注意的情况：<br>
 * <ul>
 * <li>
 * 无论放在哪个LayoutGroup中都必须使用绝对大小，如果设置MATCH_PARENT也要MeasureSpec.EXACTLY模式。</li>
 * </ul>
 * 
 */
public class DrawerView extends FrameLayout {
	public enum DrawerState {
		/**
		 * en:STATE_LEFT_DRAWER_OPENED is a flag indicating about the situation that left drawer is visible.<br>
		 * cn:STATE_LEFT_DRAWER_OPENED表征左侧抽屉展开情况。
		 */
		STATE_LEFT_DRAWER_OPENED,
		/**
		 * en:STATE_RIGHT_DRAWER_OPENED is a flag indicating about the situation that right drawer is visible.<br>
		 * cn:STATE_RIGHT_DRAWER_OPENED表征右侧抽屉展开情况。
		 */
		STATE_RIGHT_DRAWER_OPENED,
		/**
		 * en:STATE_COLSED is a flag indicating about the situation that both drawer are invisible.<br>
		 * cn:STATE_COLSED表征左侧和右侧抽屉都被关闭。
		 */
		STATE_COLSED
	}

	/**
	 * Fired by handListener once a programmatic open or close has finished its delay, chosen by
	 * the state at that time; a drag released below the threshold snaps back without calling any
	 * of them.
	 */
	public interface OnDrawerStateListener {
		public void onExpandRightDrawer(DrawerView drawer);

		public void onExpandLeftDrawer(DrawerView drawer);

		public void onColsed(DrawerView drawer);
	}

	/**
	 * Inner layer holding all content views; it is the only child measured at full size, and
	 * setOffset moves it.
	 */
	private FrameLayout container;
	private View leftDrawerView;
	private View rightDrawerView;
	private ArrayList<View> contentViews = new ArrayList<View>();
	/**
	 * Fraction of this view's width given to each drawer: 0.3 on a 1000 px view makes 300 px
	 * drawers. At 0 or below, drawers keep the width from their layout params.
	 */
	private double drawerWeight = 0.3;
	private DrawerState state = DrawerState.STATE_COLSED;
	private OnDrawerStateListener onDrawerStateListener;
	/**
	 * Index of the content view to show, stored by the open methods and reused when a drag opens a
	 * drawer.
	 */
	private int currentLayer = 0;
	/**
	 * Target left edge of the content layer: positive reveals the left drawer, negative the right
	 * one.
	 */
	private float offSet = 0;
	/**
	 * Raw X recorded in onInterceptTouchEvent on ACTION_DOWN; onTouchEvent measures drags from it.
	 */
	private float touchX = 0;
	private boolean isOpenLeft;
	private boolean isOpenRight;

	/**
	 * @see android.widget.FrameLayout#FrameLayout(Context context)
	 */
	public DrawerView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * @see android.widget.FrameLayout#FrameLayout(Context context,AttributeSet
	 *      attrs)
	 */
	public DrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * @see android.widget.FrameLayout#FrameLayout(Context context,AttributeSet
	 *      attrs,int defStyle)
	 */
	public DrawerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		container = new FrameLayout(context);
		// Index 0 keeps the container below drawers added later, so FrameLayout draws the drawers
		// over it.
		addView(container, 0);
	}

	/**
	 * en:set left drawer view。<br>
	 * cn:加入左侧内容View。
	 * 
	 * @param leftDrawerView
	 */
	public void setLeftDrawerView(View leftDrawerView) {
		this.leftDrawerView = leftDrawerView;
		addView(this.leftDrawerView);
	}

	/**
	 * en:return left drawer view. cn:返回左侧View。
	 * 
	 * @return
	 */
	public View getLeftDrawerView() {
		return leftDrawerView;
	}

	/**
	 * en:set right drawer view。<br>
	 * cn:加入右侧内容View。
	 * 
	 * @param rightDrawerView
	 */
	public void setRightDrawerView(View rightDrawerView) {
		this.rightDrawerView = rightDrawerView;
		addView(this.rightDrawerView);
	}

	/**
	 * en:return right drawer view. cn:返回右侧View。
	 * 
	 * @return
	 */
	public View getRightDrawerView() {
		return rightDrawerView;
	}

	/**
	 * en: add content view to drawer view.<br>
	 * cn:加入内容View。
	 * 
	 * @param contentViews
	 */
	public void addContents(View... contentViews) {
		for (View contentView : Arrays.asList(contentViews)) {
			this.contentViews.add(contentView);
			// indexOf finds the first match in this call's array, so only the first view of each
			// call stays visible; several calls can leave several views visible until an open
			// method runs openContentViews.
			if (Arrays.asList(contentViews).indexOf(contentView) != 0) {
				contentView.setVisibility(View.GONE);
			}
			container.addView(contentView);
		}
	}

	/**
	 * en:return content views. cn:返回内容View
	 * 
	 * @return
	 */
	public ArrayList<View> getContentViews() {
		return contentViews;
	}

	/**
	 * en:how much is the drawer view weight to the whole drawer view.<br>
	 * cn: 左右侧Drawer的宽度比例
	 * 
	 * @param weight
	 */
	public void setDrawerWeight(double weight) {
		drawerWeight = weight;
	}

	/**
	 * en:drawer view's width weight to the whole drawer view.<br>
	 * 
	 */
	public double getDrawerWeight() {
		return drawerWeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (container != null) {
			final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
			final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
			final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
			// Both dimensions must be bounded, because the container and drawer widths are derived
			// from the spec sizes.
			if (widthSpecMode == MeasureSpec.UNSPECIFIED
					|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
				throw new IllegalArgumentException(
						"Width and height of DrawerView must not be UNSPECIFIED.");
			}
			for (int i = 0; i <= getChildCount() - 1; i++) {
				final View currentChildView = getChildAt(i);
				int childWidthMeasureSpec = getChildMeasureSpec(
						widthMeasureSpec, 0,
						currentChildView.getLayoutParams().width);
				int childHeightMeasureSpec = getChildMeasureSpec(
						heightMeasureSpec, 0,
						currentChildView.getLayoutParams().height);
				if (currentChildView == container) {
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
							MeasureSpec.getSize(widthMeasureSpec),
							MeasureSpec.EXACTLY);
					childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
							MeasureSpec.getSize(heightMeasureSpec),
							MeasureSpec.EXACTLY);
				} else if (drawerWeight > 0) {
					// drawer的宽度按比例计算，不使用match_parent
					childWidthMeasureSpec = MeasureSpec.EXACTLY
							| ((int) (drawerWeight * widthSpecSize));
				}
				currentChildView.measure(childWidthMeasureSpec,
						childHeightMeasureSpec);
			}
			// The container was measured exactly at the spec sizes, so this resolves to those
			// sizes.
			setMeasuredDimension(
					Math.min(container.getMeasuredWidth(), widthSpecSize),
					Math.min(container.getMeasuredHeight(), heightSpecSize));
		} else {
			setMeasuredDimension(0, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (container != null) {
			container.layout(0, 0, container.getMeasuredWidth(),
					container.getMeasuredHeight());
		}
		if (leftDrawerView != null) {
			// The left drawer sits at [-w, 0], wholly left of the visible area; the right drawer
			// mirrors it just past the right edge.
			leftDrawerView.layout((-leftDrawerView.getMeasuredWidth()), 0, 0,
					leftDrawerView.getMeasuredHeight());
		}
		if (rightDrawerView != null) {
			rightDrawerView.layout(getMeasuredWidth(), 0, getMeasuredWidth()
					+ rightDrawerView.getMeasuredWidth(),
					rightDrawerView.getMeasuredHeight());
		}
	}

	/**
	 * en:open left drawer view with a specific content view.<br>
	 * 
	 * cn:根据绑定的控件打开左侧抽屉。
	 * 
	 * @param contentLayer
	 *            the number of content view.
	 */
	public void openLeftDrawer(int contentLayer) {
		currentLayer = contentLayer;
		if (leftDrawerView != null) {
			// Acts as a toggle: calling it while the left drawer is recorded open closes it
			// instead. The state is set before the delayed move, so handListener reports the new
			// state.
			if (getState() == DrawerState.STATE_LEFT_DRAWER_OPENED) {
				closeDrawer();
			} else {
				isOpenLeft = true;
				setState(DrawerState.STATE_LEFT_DRAWER_OPENED);
				offSet = leftDrawerView.getMeasuredWidth();

				animateOffset();
				// Content visibility changes at once, while the slide waits for the animation end.
				openContentViews(contentLayer);
			}
		}
	}

	/**
	 * 是否展开左侧菜单
	 * 
	 * @return
	 */
	public boolean isOpenLeft() {
		return isOpenLeft;
	}

	/**
	 * en:open right drawer view with a specific content view.<br>
	 * cn:根据绑定的控件打开右侧抽屉。
	 * 
	 * @param contentLayer
	 */
	public void openRightDrawer(int contentLayer) {
		currentLayer = contentLayer;
		if (rightDrawerView != null) {
			if (getState() == DrawerState.STATE_RIGHT_DRAWER_OPENED) {
				closeDrawer();
			} else {
				isOpenRight = true;
				setState(DrawerState.STATE_RIGHT_DRAWER_OPENED);
				offSet = -rightDrawerView.getMeasuredWidth();
				animateOffset();
				openContentViews(contentLayer);
			}
		}
	}

	/**
	 * 是否展开右侧菜单
	 * 
	 * @return
	 */
	public boolean isOpenRight() {
		return isOpenRight;
	}

	/**
	 * 打开内容页面
	 * 
	 * @param contentLayer
	 */
	private void openContentViews(int contentLayer) {
		for (View contentView : contentViews) {
			// Only the view at index contentLayer is shown; an out-of-range index hides every
			// content view.
			if (contentViews.indexOf(contentView) == contentLayer) {
				contentView.setVisibility(View.VISIBLE);
			} else {
				contentView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * en:close the current open drawer view.<br>
	 * cn:关闭当前展开侧拉窗。
	 */
	public void closeDrawer() {
		isOpenLeft = false;
		isOpenRight = false;
		setState(DrawerState.STATE_COLSED);
		offSet = 0;
		animateOffset();
	}

	/**
	 * 动态显示位移动画
	 */
	private void animateOffset() {
		// The translation runs from zero to zero, so nothing moves during the 200 ms; it only
		// delays the jump to offSet. offSet is read at the end, so its latest value wins.
		TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, 0);
		anim2.setDuration(200);
		startAnimation(anim2);
		anim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Stops the finished animation before the views are moved directly.
				clearAnimation();
				setOffset(offSet);
				handListener();
			}
		});
	}

	/**
	 * set the content offset.
	 * 
	 * @param offset
	 */
	private void setOffset(float offset) {
		// Each move is a delta from the current position, so the result is absolute and the
		// container's left becomes offset. With width 1000 and offset -300, the container's left
		// is -300 and the right drawer's left is 700.
		container.offsetLeftAndRight((int) (offset - container.getLeft()));
		// 如果content向右移动
		if (offset >= 0 && leftDrawerView != null) {
			// Puts the left drawer's right edge at offset, flush against the container's left
			// edge.
			leftDrawerView.offsetLeftAndRight((int) (offset - leftDrawerView
					.getRight()));
		}
		// 如果content向左移动
		if (offset <= 0 && rightDrawerView != null) {
			rightDrawerView.offsetLeftAndRight((int) (getMeasuredWidth()
					- rightDrawerView.getLeft() + offset));
		}
		// 有动画恢复出原位置后，重新设置drawer的位置
		if (offset == 0 && getState() == DrawerState.STATE_COLSED) {
			if (leftDrawerView != null) {
				leftDrawerView.offsetLeftAndRight(-leftDrawerView
						.getMeasuredWidth());
			}
			if (rightDrawerView != null) {
				rightDrawerView.offsetLeftAndRight(rightDrawerView
						.getMeasuredWidth());
			}
		}
		invalidate();
	}

	/**
	 * 关闭、开启左右侧回调
	 */
	private void handListener() {
		if (getState() == DrawerState.STATE_LEFT_DRAWER_OPENED) {
			if (onDrawerStateListener != null) {
				onDrawerStateListener.onExpandLeftDrawer(this);
			}
		} else if (getState() == DrawerState.STATE_RIGHT_DRAWER_OPENED) {
			if (onDrawerStateListener != null) {
				onDrawerStateListener.onExpandRightDrawer(this);
			}
		} else if (getState() == DrawerState.STATE_COLSED) {
			if (onDrawerStateListener != null) {
				onDrawerStateListener.onColsed(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getRawX();
			// While a drawer is open, a press inside the content layer's current bounds closes the
			// drawer, and the event is consumed here.
			if (isOpenLeft||isOpenRight) {
				if (event.getX() >= container.getLeft()
						&& event.getX() <=container.getRight()) {
					closeDrawer();
					return true;
				}

			}
		}
		return super.onInterceptHoverEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int leftWidth = leftDrawerView != null ? leftDrawerView.getMeasuredWidth() : 0;
		int rightWidth = rightDrawerView != null ? rightDrawerView.getMeasuredWidth() : 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			// The drag is measured from the press recorded at interception and clamped to the
			// drawer widths: with a 300 px left drawer, a 450 px drag gives 300.
			offSet = event.getRawX() - touchX;
			if (offSet > leftWidth) {
				offSet = leftWidth;
			} else if (offSet < -rightWidth) {
				offSet = -rightWidth;
			}
			setOffset(offSet);
			break;
		case MotionEvent.ACTION_UP:
			// Release snaps at 60% of a drawer width. With a 300 px drawer, releasing at 200 opens
			// the left drawer through openLeftDrawer, so its toggle rule applies. Releasing at 150
			// snaps straight back to 0 with no delay or callback, and an offset of exactly 0 does
			// nothing.
			if (offSet > leftWidth * 0.6) {
				offSet = leftWidth;
				openLeftDrawer(currentLayer);
			} else if (offSet < -(rightWidth * 0.6)) {
				offSet = -rightWidth;
				openRightDrawer(currentLayer);
			} else if ((offSet > 0 && offSet < leftWidth * 0.6)
					|| (offSet < 0 && offSet > -(rightWidth * 0.6))) {
				offSet = 0;
				setOffset(offSet);
			}
			break;
		}
		// Returning true keeps MOVE and UP events coming to this view for the whole gesture.
		return true;
	}

	/**
	 * 设置左右侧回调,设置左右侧状态
	 * 
	 * @param onDrawerStateListener
	 */
	public void setOnDrawerStateListener(
			OnDrawerStateListener onDrawerStateListener) {
		this.onDrawerStateListener = onDrawerStateListener;
	}

	/**
	 * 返回当前回调
	 * 
	 * @return
	 */
	public OnDrawerStateListener getOnDrawerStateListener() {
		return onDrawerStateListener;
	}

	/**
	 * set the drawer state.<br>
	 * 
	 * cn:设置侧拉窗状态。
	 * 
	 * @param state
	 * @see DrawerState
	 */
	public void setState(DrawerState state) {
		this.state = state;
	}

	/**
	 * 返回当前侧拉窗状态
	 * 
	 * @return
	 * @see DrawerState
	 */
	public DrawerState getState() {
		return state;
	}
}
