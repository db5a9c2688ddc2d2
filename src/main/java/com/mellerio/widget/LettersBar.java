/*
 * Draws a vertical strip of letters along the view's right edge and turns a touch in that strip
 * into a letter selection. onDraw rebuilds the strip rectangle from the current size, fills it
 * with a rounded background and draws one letter per equal-height row. dispatchTouchEvent maps the
 * touch's y to a row, switches the background and the selected letter's color, reports the letter
 * and its index to the listener and shows it in an optional TextView. Lifting or cancelling the
 * touch restores the untouched colors and hides that TextView. The touch code reads the rectangle
 * and height that onDraw stores, so a draw must have happened before the first touch.
 */
package com.mellerio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mellerio.listener.OnLetterChangedListener;
import com.mellerio.utils.ScreenUtil;

public class LettersBar extends View {
    private int sideWidth;
    /**
     * Row labels from top to bottom; their count sets the row height, so replacing the array with
     * setLetters changes both the drawing and the touch-to-index mapping.
     */
    private String[] letters = { "$", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#" };
    private double density;
    private int touchSideBackgroundColor;
    private int untouchSideBackgroundColor;
    private int unTouchLetterTextColor;
    private int touchLetterTextColor;
    private int letterTextColor;
    private int sideBackgroundColor;
    private Paint paint;
    private int letterTextSize;
    private RectF sideRectF;
    private int height;
    private String touchText = "";
    /**
     * Row index of the current touch, or -1 when there is none; drawLettersText highlights only
     * this row.
     */
    private int touchIndex = -1;
    private boolean isTouch = false;
    private OnLetterChangedListener onLetterChangedListener;
    
    private int width;
    private TextView tipTextView;

    public LettersBar(Context context) {
        super(context);
        init(context);
    }

    public LettersBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LettersBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        density = ScreenUtil.getInstance().density;
        untouchSideBackgroundColor=Color.TRANSPARENT;
        touchSideBackgroundColor=Color.parseColor("#99C60000");
        sideBackgroundColor = untouchSideBackgroundColor;
        unTouchLetterTextColor=Color.rgb(0x21, 0x41, 0x62);
        touchLetterTextColor=Color.parseColor("#3399ff");
        letterTextColor=unTouchLetterTextColor;
        letterTextSize = 20;
        // Strip width in pixels, scaled by screen density, for example 60 px at density 2.
        sideWidth =(int) (30.0f * density);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = this.getHeight();
        width = this.getWidth();
        // Rebuilt on every draw so it follows size changes: it spans the rightmost sideWidth
        // pixels over the full height, and dispatchTouchEvent hit-tests against it.
        sideRectF = new RectF(width - sideWidth, 0,width, height + 0);
        drawSideView(canvas);
        if (isTouch && touchIndex != -1 && !TextUtils.isEmpty(touchText)) {
           // 设置绘制提示文本框
            drawTipView(canvas);
        }
        drawLettersText(canvas);
    }

    private void drawSideView(Canvas canvas) {
        paint.setColor(sideBackgroundColor);
        int rx=(int) (8.0f * density);
        int ry=(int) (8.0f * density);
        canvas.drawRoundRect(sideRectF, rx, ry, paint);
    }

    private void drawTipView(Canvas canvas) {
    }
    private void drawLettersText(Canvas canvas) {
        // Each letter gets an equal integer row height; with 560 px and 28 letters each row is 20
        // px, and letter i is drawn with its baseline at 20*i+20, the bottom of its row.
        int height=this.height/letters.length;
        for (int i = 0; i < letters.length; i++) {
            // All paint settings are reapplied on each pass because paint.reset() at the end of
            // the loop clears them, including the fake bold set for the touched letter.
            paint.setColor(letterTextColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(letterTextSize);
            if (isTouch&&i==touchIndex&&touchIndex!=-1) {
                paint.setColor(touchLetterTextColor);
                paint.setFakeBoldText(true);
            }
            // Centers the letter horizontally in the strip: the strip's left edge plus half of the
            // space left over after the text width.
            float x = sideRectF.left
                    + (sideWidth - paint.measureText(letters[i])) / 2;
            canvas.drawText(letters[i], x, height * i + height, paint);
            paint.reset();
        }
    }

    /**
     * Consumes every event and repaints after each one; only ACTION_UP and ACTION_CANCEL clear the touch state,
     * while every other action goes through the hit test.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isTouch = false;
            touchIndex = -1;
            letterTextColor=unTouchLetterTextColor;
            sideBackgroundColor=untouchSideBackgroundColor;
            if (tipTextView!=null) {
                tipTextView.setVisibility(View.GONE);
            }
            break;
        default:
            // A touch outside the strip changes nothing, but the event is still consumed and the
            // view repaints.
            if (sideRectF.contains(x, y)){
                isTouch=true;
                sideBackgroundColor=touchSideBackgroundColor;
                // The touch's fraction of the height times the letter count, truncated: with
                // height 560, 28 letters and y 95 this is 4.75, so row 4, which is "D".
                touchIndex = (int) (y / this.height * letters.length);
                touchText = letters[touchIndex];
                if (onLetterChangedListener!=null) {
                    onLetterChangedListener.onLetterChanged(touchText,touchIndex);
                }
                if (tipTextView!=null) {
                    tipTextView.setVisibility(View.VISIBLE);
                    tipTextView.setText(touchText);
                    tipTextView.setGravity(Gravity.CENTER);
                }
            }
            break;
        }
        invalidate();
        return true;
    }

    public void setOnLetterChangedListener(
            OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    public void setLetterTextSize(int letterTextSize) {
        this.letterTextSize = letterTextSize;
        invalidate();
    }

    public void setTipTextView(TextView tipTextView) {
        this.tipTextView = tipTextView;
    }

    public int getSideWidth() {
        return sideWidth;
    }

    public void setSideWidth(int sideWidth) {
        this.sideWidth = sideWidth;
        invalidate();
    }

    public int getLetterTextColor() {
        return letterTextColor;
    }

    /**
     * Also updates the untouched color, so the choice survives the reset done on ACTION_UP and
     * ACTION_CANCEL.
     */
    public void setLetterTextColor(int letterTextColor) {
        this.letterTextColor = letterTextColor;
        setUnTouchLetterColor(letterTextColor);
        invalidate();
    }

    public int getTouchLetterColor() {
        return touchLetterTextColor;
    }

    public void setTouchLetterColor(int touchLetterTextColor) {
        this.touchLetterTextColor = touchLetterTextColor;
        invalidate();
    }

    public int getUnTouchLetterColor() {
        return unTouchLetterTextColor;
    }

    public void setUnTouchLetterColor(int unTouchLetterTextColor) {
        this.unTouchLetterTextColor = unTouchLetterTextColor;
        this.letterTextColor = unTouchLetterTextColor;
        invalidate();
    }

    public int getSideBackgroundColor() {
        return sideBackgroundColor;
    }

    /**
     * Also stores the value as the untouched background, which is what ACTION_UP and ACTION_CANCEL
     * restore.
     */
    public void setSideBackgroundColor(int sideBackgroundColor) {
        this.sideBackgroundColor = sideBackgroundColor;
        setUntouchSideBackgroundColor(sideBackgroundColor);
        invalidate();
    }

    public int getTouchSideBackgroundColor() {
        return touchSideBackgroundColor;
    }

    public void setTouchSideBackgroundColor(int touchSideBackgroundColor) {
        this.touchSideBackgroundColor = touchSideBackgroundColor;
        invalidate();
    }

    public int getUntouchSideBackgroundColor() {
        return untouchSideBackgroundColor;
    }

    public void setUntouchSideBackgroundColor(int untouchSideBackgroundColor) {
        this.untouchSideBackgroundColor = untouchSideBackgroundColor;
        invalidate();
    }

    public String[] getLetters() {
        return letters;
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }
}
