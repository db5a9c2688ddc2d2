/*
 * Shows a loading overlay in one of two layouts, each a text with a progress bar, inflated from
 * one layout whose views are bound into the annotated fields. show picks the layout and sets its
 * text, hide collapses the whole overlay, and the loading flag records which of the two ran last,
 * for isLoading.
 */
package com.ralvavio.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.ralvavio.player.util.ViewUtil2;

public class VideoLoadingUI extends FrameLayout {

    @ViewInject(R.id.loadingProgress)
    private ProgressBar loadingProgress;

    @ViewInject(R.id.contentTextView)
    private TextView contentText;

    @ViewInject(R.id.loadingProgress_relativeLayout)
    private RelativeLayout loadingRelativeLayout;

    @ViewInject(R.id.loadingProgress1)
    private ProgressBar secondLoadingProgress;

    @ViewInject(R.id.contentTextView1)
    private TextView secondContentText;

    @ViewInject(R.id.loading_linearlayout)
    private LinearLayout loadingLinearLayout;

    private boolean loading = false;

    public VideoLoadingUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // hide() reads the bound views right after this, so the injection must have filled the
        // annotated fields before it runs; the overlay therefore starts hidden.
        ViewUtil2.injectLayout(this, R.layout.ui_video_loading);
        hide();
    }

    /**
     * Final because the constructor reaches it through initView, so a subclass cannot change what
     * runs during construction.
     */
    public final void hide() {
        loading = false;
        setVisibility(GONE);
        loadingRelativeLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
    }

    public void show(String text, boolean isShowSimilar) {
        loading = true;
        loadingRelativeLayout.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
        // With isShowSimilar true the first text and bar show inside the linear layout and the
        // second pair is hidden; with false the second pair shows and the whole linear layout is
        // hidden.
        if (isShowSimilar == true) {
            contentText.setText(text);
            loadingLinearLayout.setVisibility(View.VISIBLE);
            secondContentText.setVisibility(View.GONE);
            secondLoadingProgress.setVisibility(GONE);
            contentText.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            secondContentText.setText(text);
            secondContentText.setVisibility(View.VISIBLE);
            secondLoadingProgress.setVisibility(View.VISIBLE);
            loadingLinearLayout.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // Uses the second layout, with the loading string resource as its text.
        show(getContext().getResources().getString(R.string.loading), false);
    }

    public boolean isLoading() {
        return loading;
    }

}
