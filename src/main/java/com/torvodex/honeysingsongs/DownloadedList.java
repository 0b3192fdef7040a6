/*
 * Lists the .mp3 files found in a fixed folder on external storage and plays them with one
 * MediaPlayer held in mp. onCreate fills two parallel lists through directoryPath and then wires
 * list taps, play/pause, next and previous to playSong. Each of these callers stops and releases
 * the old player before calling playSong. A Handler reposts mUpdateTimeTask every 100 ms to
 * refresh the time labels and a 0–100 seekbar. Dragging the seekbar pauses those updates and seeks
 * through Utilities. An interstitial ad loads on creation and is shown when received.
 */
package com.torvodex.honeysingsongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class DownloadedList extends Activity implements AdListener {
	ListView lvDownloadList;
	DownloadedList_Adapter DownloadAdapter;
	Button btndownPlay, btndloadNext, btndloadPrevious;
	MediaPlayer mp;
	String selectedPath, name, filepath;
	/**
	 * Parallel lists: entry i of DownSongName is the file name without its extension, and entry i
	 * of DownSongPath is that file's full path. The adapter shows the names, and playSong reads
	 * the paths.
	 */
	ArrayList<String> DownSongName, DownSongPath;
	/**
	 * Index of the song most recently chosen. Next and previous step from it and wrap around at
	 * either end.
	 */
	int currentSongIndex;
	boolean playing = false;
	SeekBar songProgressBar;
	private Utilities utils;
	/**
	 * Created while the activity is constructed on the main thread, so the posted progress task
	 * runs there and may touch the views.
	 */
	private Handler mHandler = new Handler();
	private InterstitialAd interstitial = null;
	TextView songCurrentDurationLabel, songTotalDurationLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdownloadlist);
		DownSongName = new ArrayList<String>();
		DownSongPath = new ArrayList<String>();

		interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest = new AdRequest();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set the ad listener to your class.
		interstitial.setAdListener(this);

		lvDownloadList = (ListView) findViewById(R.id.DownloadedList);
		btndownPlay = (Button) findViewById(R.id.btndloadPlay);
		songProgressBar = (SeekBar) findViewById(R.id.downloadseekbar);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		btndloadNext = (Button) findViewById(R.id.btndloadNext);
		btndloadPrevious = (Button) findViewById(R.id.btndloadPrevious);
		String path = "/mnt/sdcard/Honey Sings Songs/";
		File songFolder = new File(path);
		// Must run before the adapter is built. The adapter keeps the same DownSongName list
		// object, so the rows show what this call added.
		directoryPath(songFolder);
		utils = new Utilities();
		DownloadAdapter = new DownloadedList_Adapter(this, DownSongName);
		lvDownloadList.setAdapter(DownloadAdapter);
		lvDownloadList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The old player is stopped and released first because playSong overwrites
						// mp without releasing it.
						if (mp == null) {
							playSong(position);
						} else {
							mp.stop();
							mp.release();
							playSong(position);
						}
						currentSongIndex = position;
					}

				});

		btndownPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no player yet, Play starts the first song in the list. Otherwise it toggles
				// pause and resume and swaps the button image to match.
				if (mp != null) {
					if (mp.isPlaying()) {
						mp.pause();
						btndownPlay
								.setBackgroundResource(R.drawable.play_buttonui);
					} else {
						mp.start();
						btndownPlay
								.setBackgroundResource(R.drawable.pause_buttonui);
					}
				} else {
					playSong(0);
				}
			}
		});

		btndloadNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// check if next song is there or not
				if (currentSongIndex < (DownSongPath.size() - 1)) {
					if (mp == null) {
						playSong(currentSongIndex + 1);
						currentSongIndex = currentSongIndex + 1;
					} else {
						mp.stop();
						mp.release();
						playSong(currentSongIndex + 1);
						currentSongIndex = currentSongIndex + 1;
					}
				} else {
					// play first song
					if (mp == null) {
						playSong(0);
						currentSongIndex = 0;
					} else {
						mp.stop();
						mp.release();
						playSong(0);
						currentSongIndex = 0;
					}

				}
			}

		});

		btndloadPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From index 0, Previous wraps to the last index, for example 2 when three songs
				// are listed.
				if (currentSongIndex > 0) {
					if (mp == null) {
						playSong(currentSongIndex - 1);
						currentSongIndex = currentSongIndex - 1;
					} else {
						mp.stop();
						mp.release();
						playSong(currentSongIndex - 1);
						currentSongIndex = currentSongIndex - 1;
					}
				} else {
					// play last song
					if (mp == null) {
						playSong(DownSongPath.size() - 1);
						currentSongIndex = DownSongPath.size() - 1;
					} else {
						mp.stop();
						mp.release();
						playSong(DownSongPath.size() - 1);
						currentSongIndex = DownSongPath.size() - 1;
					}
				}
			}
		});

		// Listeners
		songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mp != null) {
					// Updates stay stopped while seeking so the task cannot overwrite the new
					// position. updateProgressBar restarts them afterwards.
					mHandler.removeCallbacks(mUpdateTimeTask);
					int totalDuration = mp.getDuration();
					// Utilities maps the seekbar's 0–100 progress onto a millisecond position
					// within totalDuration.
					int currentPosition = utils.progressToTimer(
							seekBar.getProgress(), totalDuration);

					// forward or backward to certain seconds
					mp.seekTo(currentPosition);

					// update timer progress again
					updateProgressBar();
				}
			}

			// Stops the periodic task while the user drags, so the task does not move the thumb
			// away from the finger.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// remove message Handler from updating progress bar
				mHandler.removeCallbacks(mUpdateTimeTask);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromTouch) {

			}
		});

	}

	/**
	 * Replaces mp with a new player without releasing the old one, so callers release it first.
	 * Also switches the button to pause and starts progress updates. A song that can't be
	 * prepared leaves mp null, the progress stopped and the play button showing play.
	 */
	public void playSong(int songIndex) {
		// Play song
		mp = new MediaPlayer();
		try {
			// prepare() loads the file synchronously.
			mp.setDataSource(DownSongPath.get(songIndex));
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
			mp = null;
			mHandler.removeCallbacks(mUpdateTimeTask);
			btndownPlay.setBackgroundResource(R.drawable.play_buttonui);
			Toast.makeText(this, "Unable to play this song", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reached only after a successful prepare, so start has a loaded file to play.
		mp.start();
		// Changing button image to pause button
		btndownPlay.setBackgroundResource(R.drawable.pause_buttonui);

		// set Progress bar values
		songProgressBar.setProgress(0);
		// A maximum of 100 matches the percentage that getProgressPercentage produces in the
		// update task.
		songProgressBar.setMax(100);

		// Updating progress bar
		updateProgressBar();

	}

	/**
	 * Update timer on seekbar
	 * */
	public void updateProgressBar() {
		// Schedules the first run 100 ms from now. After that the task keeps itself going by
		// reposting.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Runnable that refreshes the time labels and the seekbar
	 * */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {

			// Reads mp on every run. This is why playSong's failure path and onDestroy remove the
			// callback before mp becomes null or released.
			long totalDuration = mp.getDuration();
			long currentDuration = mp.getCurrentPosition();
			// Displaying Total Duration time
			songTotalDurationLabel
					.setText(""
							+ utils.milliSecondsToTimer(totalDuration));
			// Displaying time completed playing
			songCurrentDurationLabel.setText(""
					+ utils.milliSecondsToTimer(currentDuration));

			// Updating progress bar
			int progress = utils
					.getProgressPercentage(currentDuration, totalDuration);
			songProgressBar.setProgress(progress);
			// Run again after 100 milliseconds
			mHandler.postDelayed(this, 100);

		}

	};

	public void directoryPath(File file) {
		// A missing folder, a path that is not a directory, and a folder with no matching files
		// all show the same dialog. It cannot be cancelled, and its Back button finishes the
		// activity.
		if (file.exists() && file.isDirectory()) {
			// here you handle the files in the directory
			File songFiles[] = file.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					return (filename.endsWith(".mp3")
							|| filename.endsWith(".MP3"));
				}
			});
			if (songFiles.length != 0) {
				for (int i = 0; i < songFiles.length; i++) {

					File f = songFiles[i];
					name = f.getName();

					filepath = f.getPath();

					// Every accepted name ends in a four-character extension, so cutting the last
					// four characters is in range. For example, "My Song.mp3" becomes "My Song".
					DownSongName.add(name.substring(0, name.length() - 4));
					DownSongPath.add(filepath);

				}
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);

				// set title
				alertDialogBuilder.setTitle("Downloaded Songs");

				// set dialog message
				alertDialogBuilder
						.setMessage("No Songs Available Please Download Songs")
						.setCancelable(false)

						.setNegativeButton("Back",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										DownloadedList.this.finish();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show alert
				alertDialog.show();

			}

		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// set title
			alertDialogBuilder.setTitle("Downloaded Songs");

			// set dialog message
			alertDialogBuilder
					.setMessage("No Songs Available Please Download Songs")
					.setCancelable(false)

					.setNegativeButton("Back",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									DownloadedList.this.finish();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show alert
			alertDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back only stops a song that is playing. The player is released later, in onDestroy.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The progress timer reads mp, so it stops before the player is released.
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mp != null) {
			mp.release();
		}
	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Only this screen's own interstitial is shown when an ad arrives.
		if (ad == interstitial) {

			interstitial.show();
		}
	}

}
