/*
 * Helpers the screen tests share: a polling wait that runs the main looper, the resource id a
 * button image came from, a check of the ad log, and cleanup of the songs folder under
 * /mnt/sdcard.
 */
package com.torvodex.honeysingsongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.function.BooleanSupplier;

/** What the screens' tests share: waiting on their background work, and their files and ads. */
final class Screens {
	static final File SONGS = new File("/mnt/sdcard/Honey Sings Songs/");

	/** Runs the main looper until the condition holds, while background tasks finish. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 polls of 10 ms allow about 5 s before failing.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	static int resourceOf(Drawable drawable) {
		// Robolectric records which resource a drawable was loaded from, so tests compare button
		// images by id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** The screen's interstitial was loaded and shown once the stand-in reported it. */
	static void assertInterstitialShown() {
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one log entry under the InterstitialAd tag is expected per screen.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	/** Removes the songs folder, and /mnt/sdcard with it when the test made that too. */
	static void removeSongs(boolean sdcardExisted) {
		// listFiles gives null when the folder is missing; the files go first because a folder
		// must be empty before it can be deleted.
		File[] files = SONGS.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		SONGS.delete();
		if (!sdcardExisted) {
			SONGS.getParentFile().delete();
		}
	}
}
