/*
 * Drives the streaming player screen for the first song, using Robolectric's media player and
 * dialog shadows. setUp registers a 120 s duration for the song's address and captures each
 * created player; start() opens the screen with the song's position and name, then waits until its
 * loading view hides. The tests cover playback, seeking and buffering, a failing stream,
 * downloading through a local HTTP server, the offline case, sharing and opening the downloads.
 */
package com.torvodex.honeysingsongs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class NewSongPlayTest {
	/** The first song's own address, as the list's first row streams and downloads it. */
	private static final String FIRST_SONG = "http://media.djmazadownload.com/music/Singles/"
			+ "Fugly%20Fugly%20Kya%20Hai%20(Fugly)%20-%20Honey%20Singh%20[DJMaza.Info].mp3";
	/**
	 * Toast text the screen is expected to show whenever it has no connection.
	 */
	private static final String NO_CONNECTION = "Pl. Check Your Internet Connection";

	private MediaPlayer player;
	private ActivityController<NewSongPlay> controller;
	/**
	 * Whether /mnt/sdcard existed before, so tearDown deletes it only when a download made it.
	 */
	private boolean sdcardExisted;

	@Before
	public void setUp() {
		// Gives the stream a duration of 120000 ms and no preparation delay, so the seek bar
		// figures below come out round.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST_SONG), new MediaInfo(120000, 0));
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
		sdcardExisted = Screens.SONGS.getParentFile().exists();
	}

	@After
	public void tearDown() {
		Screens.removeSongs(sdcardExisted);
	}

	private NewSongPlay start() throws InterruptedException {
		// pos 0 selects the first song's address, and songname feeds the download prompt and the
		// saved file's name.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSongPlay.class)
				.putExtra("pos", 0).putExtra("songname", "Fugly Fugly Kya Hai");
		controller = Robolectric.buildActivity(NewSongPlay.class, intent).setup();
		View loading = controller.get().findViewById(R.id.streamprogress);
		// The stream is prepared in the background, so the looper is run until the screen hides
		// its loading view.
		Screens.idleUntil(() -> loading.getVisibility() != View.VISIBLE);
		return controller.get();
	}

	private static AlertDialog askDownload(NewSongPlay activity) {
		activity.findViewById(R.id.btnDownload).performClick();
		// The download prompt is taken as the most recently shown dialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work the click posted, such as dismissing the dialog and starting the
		// download.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void streamIsPreparedPlayedSeekedAndPaused() throws Exception {
		NewSongPlay activity = start();
		// Preparation must be finished without playback starting; play waits for the button.
		assertEquals(DataSource.toDataSource(FIRST_SONG), shadowOf(player).getDataSource());
		assertEquals(State.PREPARED, shadowOf(player).getState());
		assertEquals(View.GONE, activity.findViewById(R.id.streamprogress).getVisibility());
		Screens.assertInterstitialShown();

		Button play = activity.findViewById(R.id.btnPlay);
		play.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.pause_buttonui, Screens.resourceOf(play.getBackground()));
		// 30 s of 120 s is 25 percent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		SeekBar seekBar = activity.findViewById(R.id.seekBar1);
		assertEquals(25, seekBar.getProgress());

		seekBar.setProgress(50);
		long now = SystemClock.uptimeMillis();
		// The screen seeks when a touch on the seek bar ends: 50 percent of 120 s gives 60000 ms.
		activity.onTouch(seekBar, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000, player.getCurrentPosition());
		// The buffering percentage goes straight to the bar's secondary progress.
		activity.onBufferingUpdate(player, 40);
		assertEquals(40, seekBar.getSecondaryProgress());

		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.play_buttonui, Screens.resourceOf(play.getBackground()));

		play.performClick();
		// Play resumes at 60 s, so 61 s more runs past the 120 s end; on completion the button
		// returns to the play image.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(State.PLAYBACK_COMPLETED, shadowOf(player).getState());
		assertEquals(R.drawable.play_buttonui, Screens.resourceOf(play.getBackground()));

		// Back must return the player to IDLE, and destroying the screen releases it to END.
		activity.onBackPressed();
		assertEquals(State.IDLE, shadowOf(player).getState());
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void unreachableStreamSaysSoAndKeepsPlayOff() throws Exception {
		// Setting this address throws, as an unreachable stream would; the screen must tell the
		// user and leave Play disabled.
		ShadowMediaPlayer.addException(DataSource.toDataSource(FIRST_SONG), new IOException("unreachable"));
		NewSongPlay activity = start();
		assertEquals("Unable to play this song", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.btnPlay).isEnabled());
	}

	@Test
	public void downloadWritesTheSongWithItsNotification() throws Exception {
		// 20000 seeded random bytes, so the saved file can be compared byte for byte.
		byte[] song = new byte[20000];
		new Random(7).nextBytes(song);
		// Cleared later so the same request gets 404.
		AtomicBoolean available = new AtomicBoolean(true);
		// The song's server on loopback, reached as the proxy: it answers each GET of the song's
		// address with its bytes while it is available, and anything else with 404.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread serving = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket client = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
					// Through a proxy the request line carries the full address, which is why it
					// is compared with FIRST_SONG.
					boolean found = request.readLine().equals("GET " + FIRST_SONG + " HTTP/1.1") && available.get();
					// Skips the remaining headers up to the blank line before answering.
					while (!request.readLine().isEmpty()) {
					}
					OutputStream response = client.getOutputStream();
					// Content-Length and Connection: close tell the client where the body ends.
					response.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: "
							+ (found ? song.length : 0) + "\r\nConnection: close\r\n\r\n").getBytes());
					response.write(found ? song : new byte[0]);
				} catch (IOException closed) {
				}
			}
		});
		serving.start();
		// These standard Java proxy properties send plain HTTP connections to the local server
		// instead of the song's host; finally clears them so other tests connect normally.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		try {
			NewSongPlay activity = start();
			AlertDialog ask = askDownload(activity);
			assertEquals("Do you want to download Fugly Fugly Kya Hai song in your device.?",
					shadowOf(ask).getMessage().toString());
			press(ask, DialogInterface.BUTTON_POSITIVE);

			NotificationManager notifications = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notification 1 carries the download's status; the wait is needed because the
			// download runs in the background.
			Screens.idleUntil(() -> "Download Completed".equals(
					shadowOf(shadowOf(notifications).getNotification(1)).getContentText()));
			File saved = new File(Screens.SONGS, "Fugly Fugly Kya Hai.mp3");
			assertArrayEquals(song, Files.readAllBytes(saved.toPath()));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Complete.."));

			// The second download gets 404: the screen must report failure and leave the saved
			// file unchanged.
			available.set(false);
			press(askDownload(activity), DialogInterface.BUTTON_POSITIVE);
			Screens.idleUntil(() -> "Download Failed".equals(
					shadowOf(shadowOf(notifications).getNotification(1)).getContentText()));
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Failed.."));
			assertArrayEquals(song, Files.readAllBytes(saved.toPath()));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			// Closing the socket makes accept throw, which ends the server loop.
			server.close();
		}
	}

	@Test
	public void withoutConnectionNothingStreamsOrDownloads() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen's connection check reports offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		NewSongPlay activity = start();
		assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
		// The player stays IDLE, since no data source is set without a connection.
		assertEquals(State.IDLE, shadowOf(player).getState());

		AlertDialog ask = askDownload(activity);
		press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ask.isShowing());

		// Cleared so the next toast checked can only come from the confirmed download.
		ShadowToast.reset();
		press(askDownload(activity), DialogInterface.BUTTON_POSITIVE);
		assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
		// Without a connection the songs folder must not even be created.
		assertFalse(Screens.SONGS.exists());
	}

	@Test
	public void sharePausesAndOpensTheChooser() throws Exception {
		NewSongPlay activity = start();
		activity.findViewById(R.id.btnPlay).performClick();
		// Sharing must pause the song and send a plain-text intent through a chooser, with a store
		// link in the text.
		activity.findViewById(R.id.btnShare).performClick();
		assertFalse(player.isPlaying());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.example.latestsongs"));
	}

	@Test
	public void downloadsButtonOpensDownloadedSongsAndPauses() throws Exception {
		NewSongPlay activity = start();
		activity.findViewById(R.id.btnPlay).performClick();
		// Opening the downloaded songs must pause the stream first.
		activity.findViewById(R.id.btndownsong).performClick();
		assertFalse(player.isPlaying());
		assertEquals(DownloadedList.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
