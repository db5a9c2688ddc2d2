/*
 * Handles the pull in two stages. onInterceptTouchEvent watches the moves the child would get, and
 * takes over once a move past the touch slop goes beyond the child's scroll end. onTouchEvent then
 * moves the child by translation, and on release either holds it at the threshold and calls the
 * listener or slides it back. state is the shared mode: while it is REFRESHING or LOADING every
 * touch passes to the child, until finishRefresh or loadMoreFinish resets it to IDLE.
 */
package com.ralvavio.view.pulltoreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container around one scrolling child (a grid or list). Pulling down from the top
 * or up from the bottom drags the child along at half the finger's distance; released past
 * 60dp the child is held there and the listener's onRefresh or onLoadMore runs, and it slides back
 * when finishRefresh or loadMoreFinish is called. A shorter pull slides back at once.
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface PullRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * PULLING lasts from the move that takes over until the release.
	 */
	private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3;

	private PullRefreshListener listener;
	private int state = IDLE;
	private float downY;
	private final int touchSlop;
	/**
	 * 60 dp in pixels. For example, at density 2 this is 120 px, so the finger has to travel 240
	 * px because the child moves half as far.
	 */
	private final float threshold;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = 60 * getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	/** Ends a refresh (or a load); result 0 = success, other values = failure. */
	public void finishRefresh(int result) {
		slideBack();
	}

	/** Ends a load-more (or a refresh); result 0 = success, other values = failure. */
	public void loadMoreFinish(int result) {
		slideBack();
	}

	private View content() {
		// The first child is the one that gets pulled.
		return getChildAt(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View content = content();
		if (content == null || state == REFRESHING || state == LOADING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// A pull down needs the child at its top (it cannot scroll up), and a pull up needs it
			// at its bottom. downY is reset so the pull starts here and does not jump by the slop
			// distance.
			if ((dy > touchSlop && !content.canScrollVertically(-1)) || (dy < -touchSlop && !content.canScrollVertically(1))) {
				state = PULLING;
				downY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View content = content();
		if (content == null || state == REFRESHING || state == LOADING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child takes the down; returning true keeps the later events of the
			// gesture coming here.
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (state == PULLING) {
				// Halves the distance, so a 200 px pull moves the child 100 px; the sign keeps the
				// direction of the pull.
				content.setTranslationY((ev.getY() - downY) / 2);
			} else if (Math.abs(ev.getY() - downY) > touchSlop) {
				state = PULLING;
				downY = ev.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float offset = content.getTranslationY();
			// A cancel, or a release short of the threshold, slides the child back. The sign of
			// the offset chooses between refresh (pulled down) and load more (pulled up).
			if (state == PULLING && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= threshold) {
				boolean refresh = offset > 0;
				state = refresh ? REFRESHING : LOADING;
				// Holds the child one threshold away from rest while the listener works.
				content.animate().translationY(refresh ? threshold : -threshold).setDuration(150).start();
				if (listener != null) {
					if (refresh) {
						listener.onRefresh(this);
					} else {
						listener.onLoadMore(this);
					}
				}
			} else {
				slideBack();
			}
			return true;
		}
		return false;
	}

	private void slideBack() {
		// The state goes back to IDLE at once, so touches are handled again even while the child
		// is still sliding.
		state = IDLE;
		if (content() != null) {
			content().animate().translationY(0).setDuration(150).start();
		}
	}
}
