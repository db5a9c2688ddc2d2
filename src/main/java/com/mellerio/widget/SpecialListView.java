/*
 * Adds a pull-down refresh header and a pull-up load-more footer to a ListView, hiding or
 * revealing each by changing its padding. onScroll records whether the list is at its top or
 * bottom in itemFlag. onTouchEvent uses that flag and the two status enums to record a start Y,
 * turn the drag distance into padding and status, and call the listeners on release. The header
 * moves STOP, START or RELEASE, ISREFRESHING, FINISH, STOP, and the footer moves NORMAl, START,
 * LOAD, FINISH, NORMAl. The caller must call stopRefresh or stopLoadMore when its work ends,
 * because a new pull is only accepted from STOP or NORMAl.
 */
package com.mellerio.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mellerio.listener.OnMoreListener;
import com.mellerio.listener.OnRefreshListener;
import com.mellerio.view.LoadMoreView;
import com.mellerio.view.PullRefreshView;

import java.util.ArrayList;

/**
 * 自定义ListView 用于实现上拉加载和下拉刷新
 */
public class SpecialListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Height of the refresh header in pixels, used both to hide it and as the base of the pull
     * threshold; it stays at its old value (0 at first) when the header reports a height of 0.
     */
    private int headerViewHeight;

    private int loadMoreViewHeight;

    private OnRefreshListener onRefreshListener;

    private OnMoreListener onMoreListener;

    private static final int ITEM_FLAG_FIRST = 1;

    private static final int ITEM_FLAG_LAST = -1;

    private static final int ITEM_FLAG_NONE = 0;

    /**
     * Header views kept in order, with the refresh header always at index 0 so setPullRefreshView
     * can find and replace it.
     */
    private ArrayList<View> headerViewList = new ArrayList<View>();

    /**
     * Starts at LAST, so a pull-up can be recorded before the first onScroll call arrives.
     */
    private int itemFlag = ITEM_FLAG_LAST;

    /**
     * Set once a drag's start Y has been captured, and cleared on UP or CANCEL so the next gesture
     * records afresh.
     */
    private boolean isRecorded = false;

    private int downY = -1;

    public SpecialListView(Context context) {
        super(context);
        init(context);
    }

    public SpecialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecialListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(
                android.R.color.transparent));
        // Passing null installs the default header and footer, so refresh and loadMore are set
        // before any touch is handled.
        setPullRefreshView(null);
        setLoadMoreView(null);
        setOnScrollListener(this);
    }

    /**
     * Replaces the refresh header and leaves it hidden in STOP; a null argument creates a default
     * PullRefreshView.
     */
    public void setPullRefreshView(View pullRefreshView) {

        // The old header's padding is reset before it is detached, so a view passed in again does
        // not keep a negative top padding.
        if (!headerViewList.isEmpty()
                && headerViewList.get(0) instanceof IRefresh) {
            headerViewList.remove(0);
            this.pullRefreshView.setPadding(0, 0, 0, 0);
            removeHeaderView(this.pullRefreshView);
        }

        if (pullRefreshView == null) {
            this.pullRefreshView = new PullRefreshView(getContext());
        } else {
            this.pullRefreshView = pullRefreshView;
        }
        headerViewList.add(0, this.pullRefreshView);
        addHeaderView(this.pullRefreshView, null, false);
        headerViewStatus = PullRefreshViewStatus.STOP;


        if (this.pullRefreshView instanceof IRefresh) {
            refresh = (IRefresh) this.pullRefreshView;
            if (refresh.getPullRefreshViewHeight() == 0) {
                Log.v("HeaderView", "HeaderView的高度不能为0，初始化Headerview的控件可见性不能设为GONE");
            } else {
                headerViewHeight = refresh.getPullRefreshViewHeight();
            }
        } else {
            Log.v("HeaderView", "headerView 应该实现IRefresh接口");

        }
        // A negative top padding equal to the header height pulls the header fully above the list,
        // e.g. 100 px tall gives padding -100.
        if (refresh != null) {
            refresh.stopRefresh();
            this.pullRefreshView.setPadding(0, -1 * headerViewHeight, 0, 0);
        }

    }

    /**
     * A null argument creates a new default footer without detaching the current one, which in
     * init is still null.
     */
    public void setLoadMoreView(View loadmoreView) {
        if (loadmoreView == null) {
            this.loadmoreView = new LoadMoreView(getContext());
        } else {
            if (this.loadmoreView != null) {
                removeFooterView(this.loadmoreView);
            }
            this.loadmoreView = loadmoreView;
        }
        loadMoreViewStatus = LoadMoreViewStatus.NORMAl;

        if (this.loadmoreView instanceof ILoadMore) {
            loadMore = (ILoadMore) this.loadmoreView;
            loadMoreViewHeight = loadMore.getLoadMoreViewHeight();
            if (loadMoreViewHeight == 0) {
                Log.v("loadMoreViewHeight", "loadMoreViewHeight高度不能为0");
            }
        }

        addFooterView(this.loadmoreView, null, false);
        this.loadmoreView.setPadding(0, 0, 0, -1 * headerViewHeight);
    }

    /**
     * Makes the refresh-capable view the first header and appends the rest in their given order.
     */
    public void setHeaderViews(View... views) {
        headerViewList.clear();
        int refreshIndex = -1;
        for (int index = 0; index < views.length; index++) {
            if (views[index] instanceof IRefresh) {
                headerViewList.add(0, views[index]);
                refreshIndex = index;
            } else {
                // refreshIndex is never greater than index here, so i equals index, which is the
                // current list size, and the view is appended; e.g. [A, R, B] becomes [R, A, B].
                int i = index < refreshIndex ? index + 1 : index;
                headerViewList.add(i, views[index]);
            }
        }

        // The refresh view goes through setPullRefreshView, which finds it at index 0, takes it
        // out and puts it back while detaching the previous refresh header.
        for (int index = 0; index < headerViewList.size(); index++) {
            if (headerViewList.get(index) instanceof IRefresh) {
                setPullRefreshView(headerViewList.get(index));
            } else {
                addHeaderView(headerViewList.get(index), null, false);
            }
        }
    }

    /**
     * Null until a footer implementing ILoadMore is installed; every call through it is
     * null-checked.
     */
    private ILoadMore loadMore;

    private IRefresh refresh;

    /**
     * Header state; a new pull-down is only accepted when this is STOP.
     */
    private PullRefreshViewStatus headerViewStatus;

    private LoadMoreViewStatus loadMoreViewStatus;

    private View pullRefreshView;

    private View loadmoreView;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    /**
     * 是否自动加载更多，默认为false
     */
    private boolean isAutoLoadMore = false;

    public boolean isAutoLoadMore() {
        return isAutoLoadMore;
    }

    public void setAutoLoadMore(boolean isAutoLoadMore) {
        this.isAutoLoadMore = isAutoLoadMore;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        // The scroll arguments are the first visible position, the visible count and the total
        // count. Position 0 wins, so a list whose items all fit on screen reports FIRST and never
        // LAST.
        if (i == 0) {
            itemFlag = ITEM_FLAG_FIRST;
        } else if (i + i1 == i2) {
            itemFlag = ITEM_FLAG_LAST;
            // START is only set by a pull-up drag, so auto-load fires when a dragged list scrolls
            // to its end before the finger lifts.
            if (isAutoLoadMore && onMoreListener!=null && loadMoreViewStatus == LoadMoreViewStatus.START) {
                loadMore();
            }
        } else {
            itemFlag = ITEM_FLAG_NONE;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Latest drag distance in pixels from downY: positive when dragging down, negative when
     * dragging up.
     */
    int offset;

    /**
     * Multiple of the header or footer height that a drag must pass to arm a refresh or load.
     */
    private final float minTimesToRefresh = 1.5f;


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // && binds tighter than ||, so recording starts either at the top with a
                    // refresh listener and header STOP, or at the bottom with a more listener and
                    // footer NORMAl.
                    if (isRecorded == false
                            && (itemFlag == ITEM_FLAG_FIRST
                            && onRefreshListener != null && headerViewStatus == PullRefreshViewStatus.STOP
                            || itemFlag == ITEM_FLAG_LAST
                            && onMoreListener != null && loadMoreViewStatus == LoadMoreViewStatus.NORMAl)) {

                        downY = (int) ev.getY(0);
                        isRecorded = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Repeats the DOWN check so a drag that began mid-list starts recording once
                    // it reaches an edge, with downY taken from that point.
                    if (isRecorded == false
                            && (itemFlag == ITEM_FLAG_FIRST
                            && onRefreshListener != null && headerViewStatus == PullRefreshViewStatus.STOP
                            || itemFlag == ITEM_FLAG_LAST
                            && onMoreListener != null && loadMoreViewStatus == LoadMoreViewStatus.NORMAl)) {

                        downY = (int) ev.getY(0);
                        isRecorded = true;
                    } else if (isRecorded) {

                        offset = (int) ev.getY(0) - downY;

                        if (offset > 0 && itemFlag == ITEM_FLAG_FIRST) {

                            setSelection(0);

                            // With a 100 px header a pull of 150 px or more arms RELEASE; anything
                            // less shows START.
                            if (offset >= headerViewHeight * minTimesToRefresh && refresh != null) {
                                headerViewStatus = PullRefreshViewStatus.RELEASE;
                                refresh.releaseRefresh();
                            } else if (refresh != null) {
                                headerViewStatus = PullRefreshViewStatus.START;
                                refresh.startRefresh();
                            }

                            // Top padding is offset minus height: at offset 40 with height 100 it
                            // is -60, so 40 px show; past 100 it adds space above the header.
                            pullRefreshView.setPadding(0, -1 * (headerViewHeight - offset), 0, 0);

                        } else if (itemFlag == ITEM_FLAG_LAST) {

                            // Keeps the list pinned to its end while the footer is stretched.
                            setSelection(getCount());


                            // With an 80 px footer an upward drag of 120 px or more moves NORMAl
                            // to START and calls startLoad.
                            if (offset <= -1.0f * (loadMoreViewHeight * minTimesToRefresh) && loadMoreViewStatus == LoadMoreViewStatus.NORMAl) {
                                loadMoreViewStatus = LoadMoreViewStatus.START;
                                if (loadMore != null) {
                                    loadMore.startLoad();
                                }
                            } else if (offset > 0) {
                                stopLoadMore();
                            }

                            // Bottom padding is -(height + offset): at offset -120 with height 80
                            // it is 40, giving 40 px of extra space under the footer.
                            loadmoreView.setPadding(0, 0, 0, -1 * (loadMoreViewHeight + offset));
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isRecorded = false;

                    if (onRefreshListener != null && headerViewStatus == PullRefreshViewStatus.RELEASE) {
                        // The listener is only called when released past the threshold. A drag
                        // that stays at START returns the header to STOP.
                        isRefreshing();
                    } else if (headerViewStatus == PullRefreshViewStatus.STOP
                            || headerViewStatus == PullRefreshViewStatus.START) {
                        headerViewStatus = PullRefreshViewStatus.STOP;
                        if (refresh != null) {
                            refresh.stopRefresh();
                        }
                        pullRefreshView.setPadding(0, -1 * headerViewHeight, 0, 0);
                    }

                    // A footer armed to START loads on release; the footer is only reset from
                    // FINISH or NORMAl.
                    if (onMoreListener != null && loadMoreViewStatus == LoadMoreViewStatus.START) {

                        loadMore();
                    } else if (loadMoreViewStatus == LoadMoreViewStatus.FINISH
                            || loadMoreViewStatus == LoadMoreViewStatus.NORMAl) {

                        loadmoreView.setPadding(0, 0, 0, loadMoreViewHeight);
                    }

                    break;
            }
            // Passed on to ListView so normal scrolling still happens alongside the pull handling.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            // Any exception thrown during handling is printed and the event is reported as
            // consumed.
            e.printStackTrace();
            return true;
        }
    }


    /**
     * 进入刷新状态并回调下拉刷新监听器
     */
    private void isRefreshing() {
        // The header is shown fully and marked ISREFRESHING before the listener runs, so it stays
        // open until stopRefresh.
        if (refresh != null) {
            headerViewStatus = PullRefreshViewStatus.ISREFRESHING;
            refresh.isRefreshing();
            pullRefreshView.setPadding(0, 0, 0, 0);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * 下拉刷新完毕的方法，先进入FINISH状态，1秒后恢复为STOP状态
     */
    public void stopRefresh() {
        // Does nothing when no header implements IRefresh, leaving the status unchanged.
        if (refresh != null) {
            headerViewStatus = PullRefreshViewStatus.FINISH;
            refresh.finishRefresh();
            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one, such as the UI thread.
            Handler handler = new Handler();
            Runnable runable = new Runnable() {
                @Override
                public void run() {
                    headerViewStatus = PullRefreshViewStatus.STOP;
                    refresh.stopRefresh();
                    // After the 1000 ms delay the header returns to STOP and is hidden again,
                    // which re-enables a pull-down.
                    pullRefreshView.setPadding(0, -1 * headerViewHeight, 0, 0);
                }
            };
            handler.postDelayed(runable, 1000);
        }
    }

    private void loadMore() {
        // Callers only reach here with a more listener set, so the status always ends at FINISH,
        // already set when onLoadMore runs.
        loadMoreViewStatus = LoadMoreViewStatus.LOAD;
        if (loadMore != null && loadMoreViewStatus == LoadMoreViewStatus.LOAD) {
            loadMore.onLoading();
        }
        // Zero bottom padding shows the footer at its natural size while loading.
        loadmoreView.setPadding(0, 0, 0, 0);
        if (onMoreListener != null && loadMoreViewStatus == LoadMoreViewStatus.LOAD) {
            loadMoreViewStatus = LoadMoreViewStatus.FINISH;
            onMoreListener.onLoadMore();
        }
    }


    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        // Only FINISH returns to NORMAl; in any other state this call does nothing.
        if (loadMoreViewStatus == LoadMoreViewStatus.FINISH) {
            loadMoreViewStatus = LoadMoreViewStatus.NORMAl;
            if (loadMore != null) {
                loadMore.finishLoad();
            }
        }
    }
}
