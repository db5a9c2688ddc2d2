/*
 * Builds each widget inside a real Robolectric activity and drives it through clicks, page changes
 * and synthetic touch events. It then checks the visible results: tab background colors, the
 * pager's current item, the letters reported to the listener, and the tip view's text and
 * visibility.
 */
package com.mellerio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellerio.listener.OnLetterChangedListener;
import com.mellerio.widget.LettersBar;
import com.mellerio.widget.PageView;
import com.mellerio.widget.TabView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The library's widgets as a screen uses them: tabs over pages, and the letter index bar. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
	/**
	 * A created, started and resumed activity; its context backs every view, and setContentView
	 * attaches them to its window.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Gives each view a white ColorDrawable background, so tab highlighting can be read back as a
	 * ColorDrawable color and compared.
	 */
	private TextView text(String s) {
		TextView view = new TextView(activity);
		view.setText(s);
		view.setBackgroundColor(Color.WHITE);
		return view;
	}

	@Test
	public void tabViewShowsThePageOfTheTappedTabAndFollowsASwipe() {
		TabView tabView = new TabView(activity);
		activity.setContentView(tabView);
		ArrayList<View> tabs = new ArrayList<View>();
		ArrayList<View> pages = new ArrayList<View>();
		for (String name : new String[] { "one", "two", "three" }) {
			tabs.add(text(name));
			pages.add(text("page " + name));
		}
		// Tabs and pages are paired by index: tab i shows page i.
		tabView.setTab(tabs);
		tabView.setContent(pages);
		final List<Integer> selected = new ArrayList<Integer>();
		tabView.setOnTabChangListener(new TabView.OnTabChangListener() {
			public void onTabSelected(int index) {
				selected.add(index);
			}
		});
		// The test takes child 1 of TabView to be the PageView holding the pages; the cast fails
		// if that layout order changes.
		PageView content = (PageView) tabView.getChildAt(1);

		// Clicking the third tab must move the pager to index 2, paint that tab black and leave
		// the others white.
		tabs.get(2).performClick();
		assertEquals(2, content.getCurrentItem());
		assertEquals(Color.BLACK, ((ColorDrawable) tabs.get(2).getBackground()).getColor());
		assertEquals(Color.WHITE, ((ColorDrawable) tabs.get(0).getBackground()).getColor());

		// Changing the page directly must recolor the tabs as well, so selection follows swipes as
		// well as clicks.
		content.setCurrentItem(1);
		assertEquals(Color.BLACK, ((ColorDrawable) tabs.get(1).getBackground()).getColor());
		assertEquals(Color.WHITE, ((ColorDrawable) tabs.get(2).getBackground()).getColor());
		// The expected sequence has a 0 ahead of the click's 2 and the page change's 1.
		assertEquals("[0, 2, 1]", selected.toString());
	}

	@Test
	public void lettersBarTellsTheTouchedLetterAndHidesTheTipOnRelease() {
		FrameLayout screen = new FrameLayout(activity);
		LettersBar bar = new LettersBar(activity);
		TextView tip = new TextView(activity);
		// The bar gets a fixed 300x560 area, and the tip view sits in the same FrameLayout.
		screen.addView(bar, new FrameLayout.LayoutParams(300, 560));
		screen.addView(tip);
		activity.setContentView(screen);
		bar.setLetters(new String[] { "A", "B", "C", "D" });
		bar.setTipTextView(tip);
		final List<String> letters = new ArrayList<String>();
		bar.setOnLetterChangedListener(new OnLetterChangedListener() {
			public void onLetterChanged(String letter, int index) {
				letters.add(letter + index);
			}
		});
		((ViewGroup) screen).measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY));
		// The test measures and lays out by hand at 300x560, then draws the bar once onto an
		// offscreen bitmap of that size before any touch.
		screen.layout(0, 0, 300, 560);
		bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 560, android.graphics.Bitmap.Config.ARGB_8888)));

		long now = SystemClock.uptimeMillis();
		// With four letters over 560 px, y=300 falls in the third quarter (280 to 420), matching
		// the expected letter C at index 2. x=295 is near the bar's right edge.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 295, 300, 0));
		assertEquals("[C2]", letters.toString());
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals("C", tip.getText().toString());
		// A second down at x=10 on the same row adds no entry. The test does not separate two
		// possible reasons: the letter is unchanged, or x=10 lies outside the touch area.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		assertEquals("[C2]", letters.toString());
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 295, 300, 0));
		// Lifting the finger must hide the tip with GONE, not INVISIBLE.
		assertEquals(View.GONE, tip.getVisibility());
	}
}
