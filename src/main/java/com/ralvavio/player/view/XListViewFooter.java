/*
 * Footer for the pull-up list: a hint text and a progress bar in a content child that the list
 * stretches through its bottom margin and that can be collapsed to zero height. setState picks
 * which of the two shows, while the list drives the margin during drags and as it animates back.
 */
package com.ralvavio.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;

public class XListViewFooter extends LinearLayout {
    /**
     * The three states for setState; any other value is shown as normal.
     */
    public final static int STATE_NORMAL = 0;

    public final static int STATE_READY = 1;

    public final static int STATE_LOADING = 2;

    private Context context;
    private View contentView;
    private View progressBar;
    private TextView hintTextView;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Hides both, then shows the ready hint for READY, only the progress bar for LOADING, and the
     * normal hint for anything else.
     */
    public void setState(int state) {
        hintTextView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintTextView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * The content child's bottom margin, which is how far the footer is currently stretched.
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 设置距离底部距离,用于高度拉伸
     * 
     * @param height
     */
    public void setBottomMargin(int height) {
        // Negative values leave the margin unchanged rather than clamping it to 0.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public void showHint() {
        hintTextView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        hintTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Zero height hides the footer without removing it from the list; showContent restores
     * wrap-content.
     */
    public void hideContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void init(Context context) {
        this.context = context;

        // Inflated with no parent and given match-parent width here; the margin and height methods
        // then act on its content child.
        LinearLayout footer = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(footer);

        footer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = footer.findViewById(R.id.xlistview_footer_content);
        progressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
        hintTextView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
    }
}
