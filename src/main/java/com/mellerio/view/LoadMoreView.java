/*
 * Builds the footer row for pull-up loading: a spinner and a prompt label, centred horizontally,
 * whose text and visibility change as the ILoadMore callbacks are called. finishLoad restores the
 * idle look set up in init, and noMore leaves the view unchanged.
 */
package com.mellerio.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerio.widget.ILoadMore;

/**
 * @Description 上拉加载更多View
 */
public class LoadMoreView extends LinearLayout implements ILoadMore {

    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        do {
            // 添加progressBar单元组件
            progressBar = new ProgressBar(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressBar.setLayoutParams(layoutParams);
            progressBar.setVisibility(GONE);
            addView(progressBar);
        } while (false);
        do {
            //添加textView单元组建
            textView = new TextView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setText("获取更多");
            addView(textView);
        } while (false);
        // 测量当前视图的宽高
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, heightSpec);
    }

    /**
     * @Description LoadMore初始化组件
     */
    @Override
    public void startLoad() {
        textView.setVisibility(VISIBLE);
        textView.setText("释放立即获取更多");
    }

    /**
     * @Description LoadMore加载中组件
     * @return  获取加载状况
     */
    @Override
    public boolean onLoading() {
        textView.setText("正在加载···");
        progressBar.setVisibility(VISIBLE);
        // isShown is true only when this view and all its ancestors are visible and attached to a
        // window, so a detached footer reports false even though the spinner was just made
        // visible.
        return progressBar.isShown();
    }

    /**
     * @Description LoadMore完成组件
     */
    @Override
    public void finishLoad() {
        textView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText("获取更多");
    }

    /**
     * LoadMore没有更多内容组件，当前不做处理
     */
    @Override
    public void noMore() {
    }

    /**
     * @return  返回上拉加载更多View的高度
     */
    @Override
    public int getLoadMoreViewHeight() {
        return getMeasuredHeight();
    }
}
