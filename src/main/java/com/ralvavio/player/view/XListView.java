/*
 * Extends ListView with a pull-down header that starts a refresh and a footer, pulled up or
 * tapped, that starts loading more, both reported through OnListRefreshListener. onTouchEvent
 * turns finger movement, divided by PULL_RATIO, into the header's height or the footer's bottom
 * margin; on release it decides whether to start the action and then animates back with a Scroller
 * stepped in computeScroll. The list is its own scroll listener, records the item count from
 * onScroll and forwards callbacks to the listener given to setOnScrollListener. Callers end an
 * action with stopRefresh or stopLoadMore.
 */
package com.ralvavio.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.player.util.LogHelper;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final LogHelper logger = LogHelper.getFirstDevLogger();

    /**
     * Raw Y of the previous touch event; -1 means none is recorded, and onTouchEvent then takes
     * the current event's Y so the first delta is 0.
     */
    private float lastRawY = -1;

    private Scroller scroller;

    private OnScrollListener scrollListener;

    private OnListRefreshListener xListViewListener;

    private XListViewHeader header;
    private RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Read once after the first layout; a header pulled taller than this arms a refresh, and a
     * running refresh settles back to it.
     */
    private int headerContentHeight;

    private XListViewFooter footer;
    private boolean footerAdded = false;
    private boolean pullLoadEnabled;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMore;
    private boolean refreshing = false;

    /**
     * 值越大，拉动的阻力越大
     */
    private static final float PULL_RATIO = 1.8f;

    /**
     * Footer bottom margin, in pixels, that a pull must pass to load more; a 99 px upward drag
     * adds 99 / 1.8 = 55 px, which passes it.
     */
    private static final int FOOTER_TRIGGER_HEIGHT = 50;
    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final int SCROLL_TO_HEADER = 0;
    private static final int SCROLL_TO_FOOTER = 1;

    private int totalItemCount;
    private int scrollTarget;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registered through super because the overridden setOnScrollListener only stores the
        // caller's listener for forwarding.
        super.setOnScrollListener(this);

        // 下拉刷新的界面
        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);

        // 上拉加载的界面
        footer = new XListViewFooter(context);

        // The header content has no height until laid out, so it is read on the first global
        // layout and the listener removes itself so later layouts leave it alone.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerContentHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        pullRefreshEnabled = pullRefreshEnable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean pullLoadEnable) {
        pullLoadEnabled = pullLoadEnable;
        // Disabled collapses the footer content to zero height and drops the tap handler; enabled
        // clears any pending load-more state, restores the content and lets a tap start loading
        // when none is running.
        if (!pullLoadEnabled) {
            footer.hideContent();
            footer.setOnClickListener(null);
        } else {
            loadingMore = false;
            footer.showContent();
            footer.setState(XListViewFooter.STATE_NORMAL);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loadingMore) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void stopRefresh() {
        // Clearing refreshing first makes resetHeaderHeight animate the header fully closed rather
        // than to headerContentHeight.
        if (refreshing == true) {
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loadingMore == true) {
            loadingMore = false;
            footer.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void notifyScrollListener() {
        if (scrollListener instanceof XListViewScrollListener) {
            ((XListViewScrollListener) scrollListener).onListViewAttached(this);
        }
    }

    /**
     * delta is already divided by PULL_RATIO. While pull refresh is on and no refresh runs, the
     * header shows ready once taller than its content and normal otherwise; setSelection(0) keeps
     * the list at the top as the header grows.
     */
    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (pullRefreshEnabled && !this.refreshing) {
            if (header.getVisiableHeight() > headerContentHeight) {
                header.setState(XListViewHeader.STATE_READY);
            } else {
                header.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        setSelection(0);
    }

    /**
     * Animates the header to 0, or to headerContentHeight while refreshing. With content 100, a
     * refreshing header at 150 scrolls by -50 to 100, one at 80 stays put, and an idle one at 150
     * scrolls by -150 to 0.
     */
    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height == 0)
            return;
        if (refreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = 0;
        if (refreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }
        scrollTarget = SCROLL_TO_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /**
     * The footer ignores negative heights, so pushing down past zero leaves the margin where it
     * was.
     */
    private void updateFooterHeight(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore) {
            if (height > FOOTER_TRIGGER_HEIGHT) {
                footer.setState(XListViewFooter.STATE_READY);
            } else {
                footer.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footer.setBottomMargin(height);
    }

    /**
     * A margin of 60 scrolls by -60 back to 0 over SCROLL_DURATION ms.
     */
    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = SCROLL_TO_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * Until stopLoadMore clears loadingMore, footer taps and pulls do not start another load.
     */
    private void startLoadMore() {
        loadingMore = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // The header is dragged when the first row shows and the header is already open or
                // the finger moves down; otherwise the footer is dragged when the last row shows
                // and it is already stretched or the finger moves up, with deltaY negated so an
                // upward drag grows the margin.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 拉动头部
                    updateHeaderHeight(deltaY / PULL_RATIO);
                    logger.debug("deltaY" + deltaY + " ----  " + PULL_RATIO);
                    notifyScrollListener();
                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // 拉动底部
                    updateFooterHeight(-deltaY / PULL_RATIO);
                }
                break;
            default:
                // Any action other than down and move, such as up or cancel, ends the gesture: the
                // sentinel is reset, and whichever end is showing may start its action and then
                // springs back.
                lastRawY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // Refresh starts only if the header was pulled beyond its content height and
                    // no refresh is already running.
                    if (pullRefreshEnabled && header.getVisiableHeight() > headerContentHeight && !refreshing) {
                        refreshing = true;
                        header.setState(XListViewHeader.STATE_REFRESHING);
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnabled && footer.getBottomMargin() > FOOTER_TRIGGER_HEIGHT && loadingMore == false) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Steps the animation started by resetHeaderHeight or resetFooterHeight; postInvalidate
        // asks for another frame until the Scroller reports it has finished.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == SCROLL_TO_HEADER) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent's last-row test.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(OnListRefreshListener l) {
        xListViewListener = l;
    }

    public interface OnListRefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public void startRefresh() {
        // Opens the header as a 200 px drag would, 200 / 1.8 = 111 px after truncation, then
        // starts a refresh only if that height exceeds headerContentHeight, and animates back as
        // on release.
        lastRawY = 0;
        updateHeaderHeight(200f / PULL_RATIO);
        notifyScrollListener();
        if (pullRefreshEnabled && header.getVisiableHeight() > headerContentHeight) {
            refreshing = true;
            header.setState(XListViewHeader.STATE_REFRESHING);
            if (xListViewListener != null) {
                xListViewListener.onRefresh();
            }
        }
        resetHeaderHeight();
    }

    public void showRefreshResult(boolean success) {
        if (success) {
            header.setState(XListViewHeader.STATE_SUCCESS);
        } else {
            header.setState(XListViewHeader.STATE_FAIL);
        }
    }

    public interface XListViewScrollListener extends OnScrollListener {
        public void onListViewAttached(View listView);
    }
}
