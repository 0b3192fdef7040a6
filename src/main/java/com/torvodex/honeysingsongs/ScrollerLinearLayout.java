/*
 * Animates its own horizontal scroll offset: scroll() picks a target and starts the Scroller, then
 * each redraw's computeScroll() moves the offset one step toward it until the animation ends.
 */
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

	public ScrollerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void scroll() {
		// The content moves right by three quarters of the width, uncovering the menu at the left;
		// a slide that ends away from 0 means the menu is shown, so the next one goes back.
		int target = scroller.getFinalX() == 0 ? -getWidth() * 3 / 4 : 0;
		// Starting from the current offset lets a toggle during a slide turn back from where the
		// content is; with a width of 400, a slide from 0 moves by -300.
		scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Redrawing calls computeScroll again on the next frame, so the animation advances
			// only while frames are drawn.
			postInvalidate();
		}
	}
}
