/*
 * Builds the pull-down refresh header: a spinner and a status label, both hidden at first, driven
 * through the IRefresh callbacks. startRefresh and releaseRefresh show only the pull or release
 * prompt, isRefreshing adds the spinner, finishRefresh shows the completion time and stopRefresh
 * hides both parts. The height is measured once in init and reported by getPullRefreshViewHeight.
 */
package com.mellerio.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerio.utils.ScreenUtil;
import com.mellerio.widget.IRefresh;

/**
 * @Description 下拉刷新View
 */
public class PullRefreshView extends LinearLayout implements IRefresh {
    private ProgressBar progressBar;
    private TextView textView;//下拉组件

    public PullRefreshView(Context context) {
        super(context);
        init(context);
    }

    /**
     * @Description 下拉刷新的初始化组件
     */
    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        do {
            //初始化进度条
            progressBar = new ProgressBar(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // This 20 and the 10 below are multiplied by ScreenUtil's density, then truncated to
            // whole pixels.
            layoutParams.leftMargin = (int) (20.0 * ScreenUtil.getInstance().density);
            progressBar.setLayoutParams(layoutParams);
            // INVISIBLE rather than GONE keeps both parts in the measurement below, so the
            // reported height includes the spinner and the label with its vertical padding.
            progressBar.setVisibility(INVISIBLE);
            addView(progressBar);
        } while (false);

        do {
            //初始化刷新内容
            textView = new TextView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setVisibility(INVISIBLE);
            int padding = (int) (10.0 * ScreenUtil.getInstance().density);
            textView.setPadding(0, padding, 0, padding);
            addView(textView);
        } while (false);

        //设置刷新View的宽高
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, heightSpec);
    }

    /**
     * @Description 开始刷新
     */
    @Override
    public void startRefresh() {
        textView.setText("下拉刷新");
        textView.setVisibility(VISIBLE);
        // From here on the spinner is GONE rather than INVISIBLE, so it takes no space in the row
        // until isRefreshing shows it again.
        progressBar.setVisibility(GONE);
    }

    /**
     * @Description 即将刷新
     */
    @Override
    public void releaseRefresh() {
        textView.setText("松开立即刷新");
        textView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * @Description 正在刷新
     */
    @Override
    public void isRefreshing() {
        textView.setText("正在更新···");
        textView.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * @Description 刷新完毕
     */
    @Override
    public void finishRefresh() {
        // The completion time is the device's current time, placed on a second line of the label.
        textView.setText("刷新完成于\n" + DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        textView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * @Description 停止刷新
     */
    @Override
    public void stopRefresh() {
        textView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * @return 返回刷新View的高度
     */
    @Override
    public int getPullRefreshViewHeight() {
        return getMeasuredHeight();
    }
}
