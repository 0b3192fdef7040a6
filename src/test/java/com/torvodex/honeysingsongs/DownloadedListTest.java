/*
 * Drives the downloaded-songs screen against real files in the songs folder, using the Robolectric
 * media player shadow. setUp captures each created player and notes whether the folder's parent
 * existed; save() makes empty files and registers a 125 s duration for each; tearDown removes what
 * was made. The tests cover listing, play and pause, wrap-around, progress and seeking, an
 * unreadable file, the empty case and the time helpers.
 */
package com.torvodex.honeysingsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DownloadedListTest {
	/**
	 * The last player the screen created, set by the shadow's create listener.
	 */
	private MediaPlayer player;
	private ActivityController<DownloadedList> controller;
	/**
	 * Whether /mnt/sdcard was already there, so tearDown deletes it only if the test made it.
	 */
	private boolean sdcardExisted;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
		sdcardExisted = Screens.SONGS.getParentFile().exists();
	}

	@After
	public void tearDown() {
		Screens.removeSongs(sdcardExisted);
	}

	/** Saves songs of 125 s each in the downloads folder. */
	private static void save(String... names) throws IOException {
		Screens.SONGS.mkdirs();
		for (String name : names) {
			File song = new File(Screens.SONGS, name);
			// The file stays empty; only the registered MediaInfo gives the shadow player its
			// 125000 ms duration, with 0 ms of preparation delay.
			song.createNewFile();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new MediaInfo(125000, 0));
		}
	}

	private DownloadedList start() {
		controller = Robolectric.buildActivity(DownloadedList.class).setup();
		return controller.get();
	}

	/** The player plays the file of the row at this position. */
	private void assertPlaying(DownloadedList activity, int position) {
		// The expected path is rebuilt from the row's text plus a lowercase .mp3, so this only
		// matches songs saved with that extension.
		String path = new File(Screens.SONGS, row(activity, position) + ".mp3").getPath();
		assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}

	private static String row(DownloadedList activity, int position) {
		ListView list = activity.findViewById(R.id.DownloadedList);
		// Asks the adapter for a fresh row view instead of the list's child, so it works whether
		// or not the list has been laid out.
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.tvDownloadedList)).getText().toString();
	}

	@Test
	public void listShowsEachMp3WithoutItsExtension() throws Exception {
		// The extension check must ignore case, since Lonely.MP3 is listed and notes.txt is not;
		// directory order is not fixed, so the names are compared as a set.
		save("Bebo.mp3", "Lonely.MP3", "notes.txt");
		DownloadedList activity = start();
		ListView list = activity.findViewById(R.id.DownloadedList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(new HashSet<>(Arrays.asList("Bebo", "Lonely")),
				new HashSet<>(Arrays.asList(row(activity, 0), row(activity, 1))));
		Screens.assertInterstitialShown();
	}

	@Test
	public void tapPlaysThatSongAndPlayTogglesPause() throws Exception {
		save("Bebo.mp3", "Lonely.mp3");
		DownloadedList activity = start();
		Button play = activity.findViewById(R.id.btndloadPlay);
		// Play with no song chosen is expected to start the first row.
		play.performClick();
		assertPlaying(activity, 0);

		// A tap switches to row 1 and plays it at once, and the button shows the pause image while
		// playing.
		shadowOf((ListView) activity.findViewById(R.id.DownloadedList)).performItemClick(1);
		assertPlaying(activity, 1);
		assertEquals(R.drawable.pause_buttonui, Screens.resourceOf(play.getBackground()));
		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play_buttonui, Screens.resourceOf(play.getBackground()));
		play.performClick();
		assertTrue(player.isPlaying());
		assertPlaying(activity, 1);

		// Back must stop playback, and destroying the screen must release the player to END.
		activity.onBackPressed();
		assertFalse(player.isPlaying());
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(player).getState());
		// Running the looper for a second afterwards checks that no pending update fails on the
		// released player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void unreadableSongSaysSoAndStopsTheProgress() throws Exception {
		save("Bebo.mp3", "Broken.mp3");
		// Only Broken.mp3 throws when it is set as the data source; Bebo plays normally.
		ShadowMediaPlayer.addException(DataSource.toDataSource(new File(Screens.SONGS, "Broken.mp3").getPath()),
				new IOException("unreadable"));
		DownloadedList activity = start();
		// Directory order is not fixed, so the broken row's position is found from its text.
		int broken = row(activity, 0).equals("Broken") ? 0 : 1;
		ListView list = activity.findViewById(R.id.DownloadedList);
		// A good song plays first, so the failing tap must turn off a running playback and its
		// button state.
		shadowOf(list).performItemClick(1 - broken);
		shadowOf(list).performItemClick(broken);
		// Runs whatever updates the screen left scheduled before the toast and the button are
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Unable to play this song", ShadowToast.getTextOfLatestToast());
		Button play = activity.findViewById(R.id.btndloadPlay);
		assertEquals(R.drawable.play_buttonui, Screens.resourceOf(play.getBackground()));
		// After the failure the screen must still accept and play another song.
		shadowOf(list).performItemClick(1 - broken);
		assertPlaying(activity, 1 - broken);
	}

	@Test
	public void nextAndPreviousWrapAround() throws Exception {
		// Three songs, so Previous from row 0 wraps to row 2 and Next from row 2 wraps to row 0.
		save("Bebo.mp3", "Lonely.mp3", "Lungi Dance.mp3");
		DownloadedList activity = start();
		activity.findViewById(R.id.btndloadPlay).performClick();
		activity.findViewById(R.id.btndloadPrevious).performClick();
		assertPlaying(activity, 2);
		activity.findViewById(R.id.btndloadNext).performClick();
		assertPlaying(activity, 0);
		activity.findViewById(R.id.btndloadNext).performClick();
		assertPlaying(activity, 1);
		activity.findViewById(R.id.btndloadPrevious).performClick();
		assertPlaying(activity, 0);
	}

	@Test
	public void progressFollowsTheSongAndSeeks() throws Exception {
		save("Bebo.mp3");
		DownloadedList activity = start();
		activity.findViewById(R.id.btndloadPlay).performClick();
		// At 30050 ms of 125000 ms the share is 24.04 percent, shown as 24, and the labels read
		// 0:30 and 2:05.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30050));
		SeekBar seekBar = activity.findViewById(R.id.downloadseekbar);
		assertEquals(24, seekBar.getProgress());
		assertEquals("0:30", ((TextView) activity.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
		assertEquals("2:05", ((TextView) activity.findViewById(R.id.songTotalDurationLabel)).getText().toString());

		// Seeking is applied only when tracking stops: 50 percent of 125 s is 62.5 s, and the
		// expected 62000 shows the position is taken in whole seconds.
		seekBar.setProgress(50);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(62000, player.getCurrentPosition());
	}

	@Test
	public void missingOrEmptyFolderSaysNoSongsAndBackCloses() throws Exception {
		// The first pass has no songs folder at all; save() with no names then creates an empty
		// one for the second pass.
		for (int attempt = 0; attempt < 2; attempt++) {
			DownloadedList activity = start();
			AlertDialog noSongs = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("No Songs Available Please Download Songs", shadowOf(noSongs).getMessage().toString());
			// The negative button is expected to close the screen.
			noSongs.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
			save();
		}
	}

	@Test
	public void utilitiesTimeAndProgressRules() {
		Utilities utils = new Utilities();
		// Minutes are not padded but seconds are, and hours appear only from 3600000 ms; 4323000
		// ms is 1 h 12 min 3 s.
		assertEquals("0:05", utils.milliSecondsToTimer(5000));
		assertEquals("59:59", utils.milliSecondsToTimer(3599999));
		assertEquals("1:12:03", utils.milliSecondsToTimer(4323000));
		// The percentage truncates: 30999 of 120000 gives 25, not 26.
		assertEquals(25, utils.getProgressPercentage(30999, 120000));
		assertEquals(100, utils.getProgressPercentage(120000, 120000));
		// The total's leftover milliseconds are dropped first: 120999 becomes 120 s, half of that
		// is 60 s, so 60000.
		assertEquals(60000, utils.progressToTimer(50, 120999));
		assertEquals(0, utils.progressToTimer(0, 120000));
	}
}
