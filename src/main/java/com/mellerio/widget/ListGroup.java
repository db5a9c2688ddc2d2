/*
 * Adds pull-to-refresh to a list. A header view sits above the rows, hidden by a negative top
 * padding equal to its measured height, and touch moves that start while the first row is visible
 * drive a small state machine. Each state change reveals more or less of the header and tells it,
 * through the IRefresh interface, which stage to show. Releasing past the threshold enters the
 * refreshing state and calls the refresh listener, and the list stays in that state until
 * stopRefresh hides the header. Pulling is ignored until setonRefreshListener is called, and rows
 * come from setItems, which builds a ListGroupAdapter with the types given to setItemViewTypes.
 */
package com.mellerio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mellerio.adapter.ListGroupAdapter;
import com.mellerio.listener.OnRefreshListener;
import com.mellerio.utils.ScreenUtil;
import com.mellerio.view.PullRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ListGroup extends ListView implements AbsListView.OnScrollListener{
    private View headerView;
    private int firstItemIndex;
    private boolean isRefreshable;
    private static final int ENDREFRESH=3;
    private static final int STARTPULL=0;
    private static final int RELEASEPULL=1;
    private static final int ISREFRESHING=2;
    /**
     * Pull state, one of the four constants above; ENDREFRESH means the header is hidden and no
     * pull is in progress.
     */
    private int state=ENDREFRESH;
    private boolean isRecored;
    private OnRefreshListener refreshListener;
    private ArrayList<Object> data;
    private int startY;
    private int headContentHeight;
    private int offset;
    private Class<?>[] itemViewTypes;

    public ListGroup(Context context) {
        super(context);
        init(context);
    }

    public ListGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ListGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    
    private void init(Context context) {
        data=new ArrayList<Object>();
        // Extra pull distance, scaled by density, that must be covered beyond the header height
        // before a release triggers a refresh; 20 px at density 2.
        offset=(int) (10*ScreenUtil.getInstance().density);
        setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        setHeaderView(null);
        setOnScrollListener(this);
        state=ENDREFRESH;
        isRefreshable=false;
    }
    public void setHeaderView(View headerView) {
        if (headerView==null) {
            PullRefreshView pullRefreshView =new PullRefreshView(getContext());
            this.headerView=pullRefreshView;
        }else {
            this.headerView=headerView;
        }
        measureView(this.headerView);
        headContentHeight = this.headerView.getMeasuredHeight();
        this.headerView.setPadding(0, -1 * headContentHeight, 0, 0);
        // Added as a non-selectable header; each call adds another header, and the field keeps
        // only the latest, which is the one the pull logic pads.
        this.addHeaderView(this.headerView,null,false);
        invalidate();
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Tracks the first visible position; a pull is recorded only while this is 0, that is,
        // while the header row is at the top.
        this.firstItemIndex=firstVisibleItem;
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshable) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (firstItemIndex==0&&!isRecored) {
                    isRecored=true;
                    startY=(int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, a pull past the threshold starts the refresh and calls the listener,
                // a shorter pull snaps the header back, and a refresh already running is left
                // alone.
                if (state!=ISREFRESHING) {
                    if (state==RELEASEPULL) {
                        state=ISREFRESHING;
                        changeHeaderViewState();
                        onRefresh();
                    }else if (state==STARTPULL) {
                        state=ENDREFRESH;
                        changeHeaderViewState();
                    }
                }
                isRecored=false;
                break;
            case MotionEvent.ACTION_MOVE:
                int tempY=(int) ev.getY();
                // A gesture whose ACTION_DOWN came before the list reached the top starts
                // recording here, at the first move seen at the top.
                if (!isRecored&&firstItemIndex==0) {
                    isRecored=true;
                    startY=tempY;
                }
                if (state!=ISREFRESHING&&isRecored) {
                    if (state==STARTPULL) {
                        this.setSelection(0);
                        // Example with header height 100 and offset 20: a pull distance over 120
                        // arms the release, and a distance of 0 or less ends the pull.
                        if ((tempY-startY-offset)>headContentHeight) {
                            state=RELEASEPULL;
                            changeHeaderViewState();
                        }else if (tempY-startY<=0) {
                            state=ENDREFRESH;
                            changeHeaderViewState();
                        }
                        if (state==STARTPULL) {
                            // While only pulling, the header sits offset pixels out from hidden,
                            // padding -80 in the example, whatever the distance.
                            headerView.setPadding(0, -1*headContentHeight+offset, 0, 0);
                        }
                    }
                    if (state==RELEASEPULL) {
                        this.setSelection(0);
                        if (tempY-startY-offset<headContentHeight&&(tempY-startY)>0) {
                            state=STARTPULL;
                            changeHeaderViewState();
                        }else if (tempY-startY<=0) {
                            state=ENDREFRESH;
                            changeHeaderViewState();
                        }
                        // Past the threshold the header follows the finger: a pull of 150 gives
                        // padding 150-20-100 = 30.
                        headerView.setPadding(0, tempY-startY-offset-headContentHeight, 0, 0);
                    }
                    if (state==ENDREFRESH) {
                        // From rest, any positive pull up to the threshold, 1 to 120 in the
                        // example, starts a pull.
                        if ((tempY-startY>0)&&(tempY-startY-offset<=headContentHeight)) {
                            state=STARTPULL;
                            changeHeaderViewState();
                        }
                    }
                }
               break;
            default:
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
    
    public void setItemViewTypes(Class<?>... itemViewTypes) {
        this.itemViewTypes = itemViewTypes;
    }
    

    /**
     * The internal list accumulates every call's items, while the new adapter receives only this
     * call's list; item view types must be set beforehand because they are read here.
     */
    public void setItems(List<?> data) {
        this.data.addAll(data);
        ListGroupAdapter itemAdapter=new ListGroupAdapter();
        itemAdapter.setItemViewTypes(itemViewTypes);
        itemAdapter.setData(data);
        setAdapter(itemAdapter);
    }
    public ArrayList<Object> getItems() {
        return data;
    }
    private void changeHeaderViewState() {
        IRefresh refresh=null;
        if (headerView instanceof IRefresh) {
            refresh=(IRefresh) headerView;
        }
        // Without IRefresh nothing in the header changes, not even the padding reset for
        // ENDREFRESH.
        if (refresh==null) {
            Log.v("mellerio", "headerview必须实现IRefresh接口");
            return;
        }
        switch (state) {
        case STARTPULL:
            refresh.startRefresh();
            break;
        case RELEASEPULL:
            refresh.startRefresh();
            break;
        case ISREFRESHING:
            refresh.isRefreshing();
            break;
        case ENDREFRESH:
            headerView.setPadding( 0, -1 * headContentHeight, 0, 0);
            refresh.finishRefresh();
            break;

        default:
            break;
        }
    }
    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener=refreshListener;
        isRefreshable=true;
    }
    private void onRefresh() {
        if (refreshListener!=null) {
            refreshListener.onRefresh();
        }
    }
    private void measureView(View child) {
           ViewGroup.LayoutParams p = child.getLayoutParams();
            if (p == null) {
               p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                       ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The height is exact when the layout params give a positive size; otherwise it is
            // unspecified, so the header reports its natural height.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
            int lpHeight = p.height;
            int childHeightSpec;
            if (lpHeight > 0) {
               childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
            } else {
               childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
           child.measure(childWidthSpec, childHeightSpec);       
    }
    
    /**
     * Returns to ENDREFRESH, which hides the header and notifies it, ending the refreshing state
     * entered on release.
     */
    public void stopRefresh() {
        state=ENDREFRESH;
        changeHeaderViewState();
    }
    public void stopLoadMore() {
        
    }
    
    
}
