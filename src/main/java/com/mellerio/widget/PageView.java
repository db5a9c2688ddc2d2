/*
 * Wraps a pager around its own PageGroupAdapter and adds optional wrap-around paging and a switch
 * that freezes scrolling. Pages come from loadView or setItems, and the adapter handles both. Any
 * page change listener passed in is replaced by an internal one, installed from init, which
 * forwards selections to the OnPageViewChangeListener and performs the wrap-around. Callers
 * register through setOnPageViewChangeListener instead.
 */
package com.mellerio.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mellerio.adapter.PageGroupAdapter;
import com.mellerio.listener.OnPageViewChangeListener;

import java.util.List;

public class PageView extends ViewPager {
    private PageGroupAdapter pageGroupAdapter;
    private boolean isLoop=false;
    private boolean isScrolled=false;
    /**
     * When false, scrollTo is ignored so the pages cannot move, and the wrap-around is skipped.
     */
    private boolean isSiled=true;
    private OnPageViewChangeListener onPageViewChangeListener;

    public PageView(Context context) {
        super(context);
        init();
    }
    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
        pageGroupAdapter=new PageGroupAdapter();
        setAdapter(pageGroupAdapter);
        setOnPageChangeListener(null);
    }
    public void loadView(View view) {
        pageGroupAdapter.addView(view);
    }
    public void setItems(List<View> pages) {
        pageGroupAdapter.setItems(pages);
    }
    public int getCount() {
        return pageGroupAdapter.getCount();
    }
    
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The listener argument is not used; this internal listener is always the one installed.
        OnPageChangeListener listener2=new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                if (onPageViewChangeListener!=null) {
                    onPageViewChangeListener.onPageSelected(arg0);
                }
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (isLoop&&isSiled) {
                    switch (arg0) {
                    case SCROLL_STATE_IDLE:
                        // isScrolled is cleared when a drag starts and set when the pager settles,
                        // so the jump happens only when a drag returns to idle without a settle
                        // phase, for example from index 4 of 5 back to 0, or from 0 to 4.
                        if ((getCurrentItem()==getAdapter().getCount()-1)&&!isScrolled) {
                            setCurrentItem(0);
                        }else if (getCurrentItem()==0&&!isScrolled) {
                            setCurrentItem(getAdapter().getCount()-1);
                        }
                        break;
                    case SCROLL_STATE_DRAGGING:
                        isScrolled=false;
                        break;
                    case SCROLL_STATE_SETTLING:
                        isScrolled=true;
                        break;
                    default:
                        break;
                    }
                }
            }
        };
        super.setOnPageChangeListener(listener2);
    }

    public void clearPages() {
        pageGroupAdapter.clearItems();;
    }
    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }
    public boolean isLoop() {
        return isLoop;
    }
    public boolean isSiled() {
        return isSiled;
    }
    public void setSiled(boolean isScroll) {
        this.isSiled=isScroll;
    }
    /**
     * The internal listener also writes isScrolled, so a value set here lasts only until the next
     * drag or settle.
     */
    public void setScrolled(boolean isScrolled) {
        this.isScrolled = isScrolled;
    }
    public boolean isScrolled() {
        return isScrolled;
    }
    public void setSelectIndex(int index) {
        setCurrentItem(index);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (isSiled) {
            super.scrollTo(x, y);
        }
    }
   
    public void setOnPageViewChangeListener(OnPageViewChangeListener onPageViewChangeListener) {
        this.onPageViewChangeListener = onPageViewChangeListener;
    }
    
}
