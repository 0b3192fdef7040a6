package com.torvodex.honeysingsongs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Holds the screen's content over the side menu; scroll() slides the content aside to show the
 * menu and, called again, slides it back.
 */
public class ScrollerLinearLayout extends LinearLayout {
	private final Scroller scroller;
	private boolean menuShown = false;

	public ScrollerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void scroll() {
		// The content moves right by three quarters of the width, uncovering the menu at the left.
		int target = menuShown ? 0 : -getWidth() * 3 / 4;
		scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
		menuShown = !menuShown;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
