/*
 * Header for the pull-down list: an arrow, a progress bar and a hint inside a container whose
 * height the list sets as the user pulls. setState moves between normal, ready, refreshing,
 * success and fail, swapping the arrow image, hint text and progress bar, and rotates the arrow as
 * it enters or leaves ready.
 */
package com.ralvavio.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.pangea.zj.R;

public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;

    public final static int STATE_READY = 1;

    public final static int STATE_REFRESHING = 2;

    public final static int STATE_SUCCESS = 3;

    public final static int STATE_FAIL = 4;

    private LinearLayout container;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText;
    /**
     * Last state applied; setState compares against it to skip repeats and to choose the arrow
     * animation.
     */
    private int state = STATE_NORMAL;

    private Animation rotateUp;
    private Animation rotateDown;

    private static final int ROTATE_DURATION = 180;

    public XListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        android.widget.LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // The container starts at zero height and the header has bottom gravity, so growing the
        // height reveals the content from its bottom edge first.
        addView(container, lp);
        setGravity(Gravity.BOTTOM);

        arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // fillAfter keeps the arrow at its end angle: rotateUp leaves it turned half a circle for
        // ready and rotateDown turns it back, each in ROTATE_DURATION ms.
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(ROTATE_DURATION);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(ROTATE_DURATION);
        rotateDown.setFillAfter(true);
    }

    public void setState(int status) {
        // Repeated calls with the same state return here, so a drag that keeps reporting READY
        // does not restart the rotation.
        if (status == state) {
            return;
        }

        // Refreshing swaps the arrow for the progress bar; every other state shows the down arrow
        // image, which success and fail replace below.
        if (status == STATE_REFRESHING) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setImageResource(R.drawable.ic_common_refresh_down);
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (status) {
            case STATE_NORMAL:
                // Coming back from ready rotates the arrow back down; coming from refreshing
                // clears any leftover animation.
                if (state == STATE_READY) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (state == STATE_REFRESHING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (state != STATE_READY) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    hintText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
            case STATE_SUCCESS:
                arrowImage.setImageResource(R.drawable.ic_common_refresh_success);
                hintText.setText(R.string.xlistview_header_hint_success);
                break;
            case STATE_FAIL:
                arrowImage.setImageResource(R.drawable.ic_common_refresh_fail);
                hintText.setText(R.string.xlistview_header_hint_fail);
                break;
            default:
        }

        state = status;
    }

    /*
     * 获取当期下拉刷新view的高度
     */
    public int getVisiableHeight() {
        // The container's laid-out height, which the list compares with headerContentHeight.
        return container.getHeight();
    }

    /*
     * 设置当期下拉刷新view的高度
     */
    public void setVisiableHeight(int height) {
        // Negative heights become 0, so a drag upward past closed keeps the header shut.
        if (height < 0) {
            height = 0;
        }
        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }
}
