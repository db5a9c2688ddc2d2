/*
 * Lays out its children side by side as full-size pages and drags them horizontally with the
 * finger, then snaps them to a page edge. onMeasure fixes every child to this view's size, and
 * onLayout places child i at i times that width. onTouchEvent moves all children together through
 * shiftChildren and keeps the total drag in offset. On release it picks a snap target, and
 * animateToOffset plays the remaining distance as small per-frame shifts.
 */
package com.mellerio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 显示图片的广告。<br>
 * <p>
 * 基本使用:
 * </p>
 * <ul>
 * <li>把AdvertView加入布局中</li>
 * <li>注意，每个子View的绘制区域大小与外层AdvertView相同
 * </ul>
 * <p>
 * 左右滑动时，所有子View按手指的位移一起平移。
 * </p>
 * 
 */
public class AdvertView extends ViewGroup {

	// 测量得到的大小
	private int widthSize;
	private int heightSize;
	// 相对于原来的位移
	private float offset;
	// 触摸到焦点X位置
	private float touchX;

	public AdvertView(Context context) {
		super(context);
		init(context);
	}

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever their mode; these sizes also drive onLayout and the snap
		// thresholds.
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			getChildMeasureSpec(widthMeasureSpec, 0,
					child.getLayoutParams().width);
			getChildMeasureSpec(heightMeasureSpec, 0,
					child.getLayoutParams().height);
			child.measure(MeasureSpec.makeMeasureSpec(
					MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					MeasureSpec.getSize(heightMeasureSpec),
					MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans [i*w, (i+1)*w), so only child 0 is on screen before any drag; a later
			// layout pass puts children back in these slots and drops any drag shifts.
			child.layout(widthSize * i, 0, widthSize * (i + 1), heightSize);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getRawX();
			Log.e("ACTION_DOWN", "ACTION_DOWN" + offset);
			break;
		case MotionEvent.ACTION_MOVE:
			float moved = event.getRawX() - touchX;
			// Shifts by the change since the last move, not by the total: total drags of 40 then
			// 55 shift by 40 then 15.
			shiftChildren((int) moved - (int) offset);
			offset = moved;
			Log.e("ACTION_MOVE", "ACTION_MOVE" + offset);
			break;
		case MotionEvent.ACTION_UP:
			Log.e("ACTION_UP", "ACTION_UP" + offset);
			float current = (int) offset;
			// With width 1000, a drag of 700 targets 1000, -650 targets -1000 and 200 targets 0;
			// subtracting current then leaves 300, -350 and -200 to animate.
			if (offset >= widthSize * 0.6) {
				offset = widthSize;
			} else if (offset <= widthSize * -0.6) {
				offset = -widthSize;
			} else if ((offset > 0 && offset < widthSize * 0.6)
					|| (offset < 0 && offset > widthSize * -0.6)) {
				offset = 0;
			}
			offset -= current;
			animateToOffset();
			// Reset so the next gesture's deltas start from zero; the children keep their shifted
			// positions.
			offset = 0;
			touchX = 0;
			break;
		}
		return true;
	}

	/**
	 * 按当前位移执行平移动画
	 */
	private void animateToOffset() {
		if (0 == offset || getChildCount() == 0)
			return;
		final float target = offset;
		Animation animation = new Animation() {
			private int moved;

			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// moved holds what has already been applied, so each frame shifts only the
				// difference; for a target of 300, frames at 0.5 and 1.0 shift 150 each.
				int next = (int) (target * interpolatedTime);
				shiftChildren(next - moved);
				moved = next;
				if (interpolatedTime == 1) {
					clearAnimation();
				}
			}

		};
		animation.setDuration(150);
		startAnimation(animation);
	}

	private void shiftChildren(int dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(dx);
		}
	}

	protected void setOffset() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight((int) offset);
		}
	}
}
