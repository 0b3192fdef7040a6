/*
 * Checks the launcher splash screen: after a touch it must start the song list screen and finish
 * itself. The splash waits on its own thread, so the test polls for the started screen and for
 * finishing instead of running the looper.
 */
package com.torvodex.honeysingsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootscreenTest {

	/** Waits for the splash thread to start the next screen, which it does within 1500 ms. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// 300 polls of 10 ms allow about 3 s, which leaves room beyond that limit.
		for (int i = 0; i < 300; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no screen started");
	}

	@Test
	public void launcherSplashOpensSongListOnTouchAndFinishes() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torvodex.honeysingsongs");
		Bootscreen splash = Robolectric.buildActivity(Bootscreen.class, launch).setup().get();
		long start = SystemClock.uptimeMillis();
		// A single down event at (1,1); this touch is expected to move the splash on.
		splash.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 1, 1, 0));

		Intent next = nextStarted(splash);
		assertEquals(NewSongsActivity.class.getName(), next.getComponent().getClassName());
		// Finishing can come just after the start, so this waits up to about 1 s for it.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			Thread.sleep(10);
		}
		assertTrue(splash.isFinishing());
	}
}
