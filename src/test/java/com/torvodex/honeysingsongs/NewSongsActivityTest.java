/*
 * Checks the song list home screen: its rows and the player each row opens, the start-up dialogs,
 * the sliding side menu and its entries, and the exit prompt. Native graphics mode is used so that
 * the frames drawn in slide() run the menu's scroll animation.
 */
package com.torvodex.honeysingsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewSongsActivityTest {
	/**
	 * Prefix of the store addresses the screen's links are expected to use.
	 */
	private static final String STORE = "https://play.google.com/store/apps/";

	private NewSongsActivity start() {
		return Robolectric.buildActivity(NewSongsActivity.class).setup().get();
	}

	private static Dialog startDialog() {
		// From all dialogs shown so far, picks the one still open that holds the never-show-again
		// checkbox, which marks the start dialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.nevershowagain) != null) {
				return dialog;
			}
		}
		return null;
	}

	private static void click(ListView list, int position) {
		shadowOf(list).performItemClick(position);
	}

	/** Draws frames, as the screen would, until the slide has run its course. */
	private static void slide(View content) {
		View root = content.getRootView();
		// Drawing needs a canvas the size of the root view, and computeScroll only runs when the
		// view tree is drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// 20 frames of 50 ms each cover one second of animation time.
		for (int frame = 0; frame < 20; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			root.draw(canvas);
		}
	}

	@Test
	public void songListShowsEachSongAndATapOpensItsPlayer() {
		NewSongsActivity activity = start();
		ListView list = activity.findViewById(R.id.list);
		// 21 songs; the last row, index 20, is checked for its title and artist.
		assertEquals(21, list.getAdapter().getCount());
		View row = list.getAdapter().getView(20, null, list);
		assertEquals("This Party Getting Hot", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Honey Singh", ((TextView) row.findViewById(R.id.artist)).getText().toString());

		click(list, 2);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewSongPlay.class.getName(), play.getComponent().getClassName());
		// The player screen receives the tapped index as pos and the song's title as songname.
		assertEquals(2, play.getIntExtra("pos", -1));
		assertEquals("Chaar Botal Vodka", play.getStringExtra("songname"));
		Screens.assertInterstitialShown();
	}

	@Test
	public void startDialogsInstallAndNeverShowAgain() {
		NewSongsActivity activity = start();
		// The latest dialog at start-up offers another app, and its positive button opens that
		// app's store page.
		AlertDialog ringtones = (AlertDialog) ShadowDialog.getLatestDialog();
		ringtones.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(STORE + "details?id=com.example.latestringtone"), store.getData());

		// Checking the box and then closing writes the flag, so a second start must show no start
		// dialog.
		Dialog dialog = startDialog();
		((CheckBox) dialog.findViewById(R.id.nevershowagain)).setChecked(true);
		dialog.findViewById(R.id.closedialog).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// Reset so that only dialogs shown by the second start are searched.
		ShadowDialog.reset();
		start();
		assertNull(startDialog());
	}

	@Test
	public void menuSlidesOpenAndShutAndItsEntriesStartTheirScreens() {
		NewSongsActivity activity = start();
		ScrollerLinearLayout content = activity.findViewById(R.id.menu_content_side_slide_layout);
		activity.findViewById(R.id.imageButtonMenu).performClick();
		slide(content);
		// Open means scrolled below zero, by exactly three quarters of the width; a width of 480
		// gives -360.
		assertTrue(content.getScrollX() < 0);
		assertEquals(-content.getWidth() * 3 / 4, content.getScrollX());
		activity.findViewById(R.id.imageButtonMenu).performClick();
		slide(content);
		// A second press slides the content back to 0.
		assertEquals(0, content.getScrollX());

		ListView menu = activity.findViewById(R.id.menu_content_menulist);
		// Row 6 is the last of seven entries; the loop below expects each one to start the screen
		// or open the address at its position.
		assertEquals("Contect Us", ((TextView) menu.getAdapter().getView(6, null, menu)).getText().toString());
		Object[] opened = {DownloadedList.class, PrivacyPolicy.class, STORE + "developer?id=Example%20Apps",
				STORE + "details?id=com.example.honeysingsongs", STORE + "details?id=com.example.latestsongs",
				Insturctions.class, ContectUs.class};
		for (int position = 0; position < opened.length; position++) {
			click(menu, position);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (opened[position] instanceof Class) {
				assertEquals(((Class<?>) opened[position]).getName(), next.getComponent().getClassName());
			} else {
				assertEquals(Intent.ACTION_VIEW, next.getAction());
				assertEquals(opened[position], next.getDataString());
			}
		}
	}

	@Test
	public void backAsksAndExitClosesTheScreen() {
		NewSongsActivity activity = start();
		// The back key is consumed and answered with an exit prompt instead of closing at once;
		// its negative button closes the screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Latest Songs 2013", shadowOf(exit).getTitle().toString());
		assertFalse(activity.isFinishing());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
