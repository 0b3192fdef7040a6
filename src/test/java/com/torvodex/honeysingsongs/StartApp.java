/*
 * Drives the app from launch to its first real screen under Robolectric and reports what that
 * screen shows. The launch intent starts the splash, and the intent the splash starts builds the
 * next activity. The main looper is drained before any view is read, so posted work has already
 * changed the screen. One recursive walk prints the visible texts of the window and of each open
 * dialog, and the window is then drawn into a bitmap using native graphics.
 */
package com.torvodex.honeysingsongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: opens the launcher activity, lets the splash hand
 * over, prints the texts of the screen then open and saves its picture as target/start.png.
 * Run by the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() runs create, start, resume and the first layout, so the splash has acted before
		// its next intent is read.
		Activity splash = Robolectric.buildActivity(Bootscreen.class, launch).setup().get();
		Intent next = BootscreenTest.nextStarted(splash);
		// Only the component's class name is used; asSubclass throws ClassCastException if it
		// names a non-activity.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Runs posted messages, such as the ad stub's onReceiveAd callback, before anything is
		// printed.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Screen: " + screen.getClass().getSimpleName());
		View content = screen.getWindow().getDecorView();
		printTexts(content);
		// getShownDialogs also keeps dismissed dialogs, so only those still showing are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("Dialog:");
				printTexts(dialog.getWindow().getDecorView());
			}
		}
		// Relies on the layout done by setup(), since createBitmap rejects a zero width or height.
		Bitmap picture = Bitmap.createBitmap(content.getWidth(), content.getHeight(),
				Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(picture));
		// The path is relative to the working directory, and a missing target folder throws
		// FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}

	/**
	 * Walks the tree depth-first and skips hidden or gone subtrees whole, so children of a hidden
	 * parent are never printed.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
