/*
 * Turns scroll gestures from an Android GestureDetector into player callbacks: horizontal drags
 * report seek steps, vertical drags on the right side report up or down steps, and vertical drags
 * on the left side report an offset. onDown arms the helper, the first onScroll of a gesture fixes
 * the mode from the touch position and the stronger axis, and each later onScroll step is routed
 * by that mode. The remaining overrides only log or defer to the base listener.
 */
package com.ralvavio.player.util;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 播放器手势操作助手
 */
public class GestureHelper extends GestureDetector.SimpleOnGestureListener {
    private static final String TAG = "GestureHelper";
    /**
     * Minimum per-step movement a horizontal step must reach before a seek callback fires; it is
     * converted to pixels through DensityHelper on each check.
     */
    private static final float SCROLL_THRESHOLD_H = 2.0f;//单位dp
    /**
     * The same per-step minimum, applied to right-side vertical steps.
     */
    private static final float SCROLL_THRESHOLD_V = 2.0f;//单位dp
    /**
     * Mode 0 means no mode; apart from 0, these three values are the only ones gestureMode takes.
     */
    private static final int MODE_HORIZONTAL = 0x01;
    private static final int MODE_RIGHT_SIDE = 0x02;//屏幕右面
    private static final int MODE_LEFT_SIDE = 0x03;//屏幕左面

    private Context context;
    private DensityHelper unitConverter;
    /**
     * True only from onDown until the first onScroll of that gesture, so the mode is chosen once
     * per gesture.
     */
    private boolean touchDown = false;
    private int gestureMode = 0;
    private GestureCallback listener;
    /**
     * Read once in the constructor; the left and right zones are fractions of this width.
     */
    private int screenWidth;

    public GestureHelper(Context context) {
        this.context = context;
        unitConverter = DensityHelper.getInstance(this.context);
        initScreenWidth();
    }

    private void initScreenWidth() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i(TAG, "onDoubleTap: *********onDoubleTap*******");
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.i(TAG, "onDoubleTapEvent: *********onDoubleTapEvent*******");
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.i(TAG, "onDown: *********onDown*******");
        // Arms mode selection and clears the previous gesture's mode, so a drag that picks no mode
        // fires nothing.
        touchDown = true;
        gestureMode = 0;
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.i(TAG, "onLongPress: *********onLongPress*******");
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The zone is judged by the gesture's first touch point, not the current one. With
        // screenWidth 1080, x 700 is past 648 and picks the right side, x 300 is under 432 and
        // picks the left side, and x 500 picks nothing.
        float ex = e1.getX();

        if (touchDown) {

            // Mode is fixed by the first scroll step: mostly horizontal wins anywhere, otherwise
            // the outer fifths... right 40% or left 40%; a vertical start in the middle 20% leaves
            // no mode.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gestureMode = MODE_HORIZONTAL;
            } else if (ex > ((screenWidth * 3) / 5d)) {
                gestureMode = MODE_RIGHT_SIDE;
            } else if (ex < ((screenWidth * 2) / 5d)) {
                gestureMode = MODE_LEFT_SIDE;
            }
        }
        // By the Android scroll contract, distanceX and distanceY are the previous position minus
        // the current one, so a positive distanceX means the finger moved left and a positive
        // distanceY means it moved up.
        if (gestureMode == MODE_HORIZONTAL) {
            // Inside a horizontal gesture, steps that lean vertical are ignored, and steps below
            // the threshold in either direction fire nothing.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX >= unitConverter.dpToPx(SCROLL_THRESHOLD_H)) {
                    if (listener != null) {
                        listener.onSeekForward(distanceX);
                    }
                } else if (distanceX <= -unitConverter.dpToPx(SCROLL_THRESHOLD_H)) {
                    if (listener != null) {
                        listener.onSeekBackward(distanceX);
                    }
                }
            }
        } else if (gestureMode == MODE_RIGHT_SIDE) {
            // Total vertical travel since the gesture began, positive downwards. The callback
            // receives this total, while the per-step distanceY picks which callback fires, so
            // onRightSideScrollUp usually receives a negative value.
            float deltY = (e2.getY() - e1.getY());
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= unitConverter.dpToPx(SCROLL_THRESHOLD_V)) {
                    if (listener != null) {
                        listener.onRightSideScrollUp(deltY);
                    }
                } else if (distanceY <= -unitConverter.dpToPx(SCROLL_THRESHOLD_V)) {
                    if (listener != null) {
                        listener.onRightSideScrollDown(deltY);
                    }
                }
            }
        } else if (gestureMode == MODE_LEFT_SIDE) {
            // The left-side callback fires on every step, with no axis or threshold check.
            int i = (int) e2.getRawY();
            float t = (e1.getY() - i);
            if (listener != null) {
                listener.onLeftSideScroll(t);
            }
        }

        // Cleared after the first step so that later steps of the same drag keep the chosen mode.
        touchDown = false;
        return super.onScroll(e1, e2, distanceX, distanceX);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.i(TAG, "onShowPress: *********onShowPress*******");
        super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.i(TAG, "onSingleTapConfirmed: *********onSingleTapConfirmed*******");
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i(TAG, "onSingleTapUp: *********onSingleTapUp*******");
        int action = e.getAction();
        // The mode is also reset on a tap; a scroll gesture keeps its mode until the next onDown
        // clears it.
        if (action == MotionEvent.ACTION_UP) {
            //结束手势时，将模式重置
            gestureMode = 0;
        }
        return super.onSingleTapUp(e);
    }

    /**
     * Implementers supply all five methods; the seek pair receives the per-step distanceX and the
     * right-side pair receives the total vertical travel.
     */
    public static abstract class GestureCallback {
        public abstract void onSeekForward(float distanceX);

        public abstract void onSeekBackward(float distanceX);

        public abstract void onRightSideScrollUp(float dist);

        public abstract void onRightSideScrollDown(float dist);

        public abstract void onLeftSideScroll(float deltY);
    }

    /**
     * May be null or replaced at any time; each callback site checks for null before calling.
     */
    public void setListener(GestureCallback listener) {
        this.listener = listener;
    }
}
