/*
 * Streams one song from a fixed list of addresses, picked by the "pos" extra, and lets the user
 * play, pause, seek, download or share it. onCreate wires the buttons and then starts LoadSong,
 * which prepares the shared MediaPlayer off the UI thread and enables Play. While the player runs,
 * updateSeekProgress redraws the seek bar once a second, and onTouch maps the bar back to a
 * playback position. DownloadSongs copies the same address to a file on external storage and
 * reports progress through one notification. An interstitial ad is requested at start and shown
 * when it arrives.
 */
package com.torvodex.honeysingsongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Acts as its own listener for player completion, buffering and preparation, for seek-bar touches
 * and for ad events, so the callbacks below are the ones registered with this.
 */
public class NewSongPlay extends Activity implements MediaPlayer.OnCompletionListener,
		View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,AdListener {
	TextView tvPlaytitle;
	Button btnPlay, btnDownload, btnShare, btnDownloadList;
	SeekBar seekBarProgress;
	String strsongname;
	/**
	 * Index into file_url taken from the "pos" extra; both LoadSong and DownloadSongs read the
	 * address at this index, so it has to fall within the array's bounds.
	 */
	int pos;
	private final Handler handler = new Handler();
	private MediaPlayer mediaPlayer;
	private LoadSong loadSong;
	private int mediaFileLengthInMilliseconds; // this value contains the song
												// duration in milliseconds. Look at getDuration() method

	LinearLayout linerStreamProgess;
	public static final int progress_bar_type = 0;
	boolean pausedone;

	/**
	 * Entry order decides which song a given pos streams and downloads.
	 */
	private static String file_url[] = {
			"http://media.djmazadownload.com/music/Singles/Fugly%20Fugly%20Kya%20Hai%20(Fugly)%20-%20Honey%20Singh%20[DJMaza.Info].mp3",
			"http://songs1.djmazadownload.com/music/Singles/Party%20With%20the%20Bhoothnath%20(Bhoothnath%20Returns)%20-%20190Kbps%20%5BDJMaza.Info%5D.mp3",

			"http://songs.djmazadownload.com/music/indian_movies/Ragini%20MMS%202%20(2014)/02%20-%20RM2%20-%20Chaar%20Botal%20Vodka%20%5BDJMaza.Info%5D.mp3",

			"http://songs.djmazadownload.com/music/Singles/Horn%20Ok%20Please%20(Dedh%20Ishqiya)%20-%20190Kbps%20%5BDJMaza.Info%5D.mp3",

			"http://v4.mywappy.com/Singletrack/320/Sunny%20Sunny%20-%20Yo%20Yo%20Honey%20Singh%20-%20Yaariyan%20(DjPunjab.Com).mp3",
			"http://djjanta.in/Music/load/Music/Punjabi%20music/Single%20Track%20128%20Kbps/November%20-%20(2013)/ABCD%20Yaariyan%20-%20Yo%20Yo%20Honey%20Singh-%20(Djjanta.Com).mp3",
			"http://songs.djmazadownload.com/music/Singles/Blue%20Eyes%20(Yo%20Yo%20Honey%20Singh)%20-190Kbps%20[DJMaza].mp3",

			"http://v4.mywappy.com/Singletrack/320/Party%20All%20Night%20Ft.%20Honey%20Singh%20-Boss%20-%20Akshay%20Kumar%20(DjPunjab.Com).mp3",

			"http://v4.mywappy.com/Singletrack/Bollywood%20Single%20Tracks/Lungi%20Dance%20-%20Yo%20Yo%20Honey%20Singh%20(Chennai%20Express)%20Full%20Song%20(DjPunjab.Com).mp3",
			"http://cdn.enjoypur.vc/upload_file/5570/5738/5739/7924/Bring-me-Back-(Yo-Yo-Honey-Singh)-(Pagalworld.Com).mp3",

			"http://cdn5.blugaa.com/85534e8a07c55b03182234ac6d49e13f/xmnnv/Brown_Rang-(Mr-Jatt.com).mp3",
			"http://songs.djmazadownload.com/music/indian_pop/Yo%20Yo%20Hits%20(2013)/14%20-%20Yo%20Yo%20Hits%20-%20Party%20On%20My%20Mind%20%5BDJMaza.Info%5D.mp3",

			"http://wapboss.com/Download_Menu/Mp3_Song/Latest_Bollywood_Movie/Latest_Bollywood_Movie/Khiladi-786/128Kbps_Quality_Songs/Lonely_(Remix).mp3",
			"http://songs.djmazadownload.com/music/indian_pop/Yo%20Yo%20Hits%20(2013)/04%20-%20Yo%20Yo%20Hits%20-%20Breakup%20Party%20%5BDJMaza.Info%5D.mp3",

			"http://mx-tracks.mixify.com.s3.amazonaws.com/public_song_p17h8t2gqmpehta69p714fj12ka1k_1358586240.mp3",
			"http://songs.djmazadownload.com/music/indian_pop/Yo%20Yo%20Hits%20(2013)/13%20-%20Yo%20Yo%20Hits%20-%20Punjabiyaan%20Di%20Battery%20%5BDJMaza.Info%5D.mp3",

			"http://stereosensation.com/wp-content/uploads/2013/06/Bebo-Honey-Singh.mp3",

			"http://songs.djmazadownload.com/music/indian_pop/Yo%20Yo%20Hits%20(2013)/06%20-%20Yo%20Yo%20Hits%20-%20Get%20Up%20Jawani%20%5BDJMaza.Info%5D.mp3",

			"http://songs.djmazadownload.com/music/indian_pop/Yo%20Yo%20Hits%20(2013)/09%20-%20Yo%20Yo%20Hits%20-%20High%20Heels%20%5BDJMaza.Info%5D.mp3",

			"http://cdn.ql.vc/upload_file/Music/10925/10928/10929/Main-Sharabi---Cocktail.mp3",

			"http://songs.djmazadownload.com/music/indian_pop/Yo%20Yo%20Hits%20(2013)/12%20-%20Yo%20Yo%20Hits%20-%20This%20Party%20Getting%20Hot%20%5BDJMaza.Info%5D.mp3"
			};
	private InterstitialAd interstitial=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsongplay);
		Intent in = getIntent();
		// songname serves as both the shown title and the saved file's base name; pos selects the
		// address.
		strsongname = in.getExtras().getString("songname");
		pos = in.getExtras().getInt("pos");

		tvPlaytitle = (TextView) findViewById(R.id.txtTicker);
		tvPlaytitle.setText(strsongname);

		// The ad loads asynchronously; onReceiveAd shows it once it arrives.
		interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

		    // Create ad request.
		    AdRequest adRequest = new AdRequest();

		    // Begin loading your interstitial.
		    interstitial.loadAd(adRequest);

		    // Set Ad Listener to use the callbacks below.
		    interstitial.setAdListener(this);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		// cd has to be set here, before the load check at the end of onCreate and the download
		// dialog use it.
		cd = new ConnectionDetector(getApplicationContext());

		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The duration is read again on every press, so updateSeekProgress divides by the
				// player's current length.
				mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					btnPlay.setBackgroundResource(R.drawable.play_buttonui);
				} else {
					mediaPlayer.start();
					btnPlay.setBackgroundResource(R.drawable.pause_buttonui);
				}
				// Starting playback restarts the once-a-second refresh; after a pause
				// updateSeekProgress does nothing, so the refresh chain stops.
				updateSeekProgress();
			}
		});

		btnDownload = (Button) findViewById(R.id.btnDownload);
		btnDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						NewSongPlay.this);
				alert.setTitle("Download....");
				alert.setMessage("Do you want to download " + strsongname
						+ " song in your device.?");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Connectivity is checked when Ok is pressed, not when the dialog
								// opens, and each confirmed press starts a new DownloadSongs task.
								if(!cd.isConnectingToInternet()){
									Toast.makeText(getApplicationContext(), "Pl. Check Your Internet Connection", Toast.LENGTH_SHORT).show();
								}else{
								new DownloadSongs().execute();
								}
							}
						});
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alert.show();
			}
		});

		btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback is paused and the icon switched to Play before the share chooser opens.
				mediaPlayer.pause();
				btnPlay.setBackgroundResource(R.drawable.play_buttonui);

				try {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT,
							"Latest Songs 2013 Application");
					String sAux = "\nDownload all Latest Songs 2013 application in your device\n\n";
					sAux = sAux + "https://play.google.com/store/apps/details?id=com.example.latestsongs";
					i.putExtra(Intent.EXTRA_TEXT, sAux);
					startActivity(Intent.createChooser(i, "choose one"));
				} catch (Exception e) {
				}
			}
		});
		
		btnDownloadList = (Button) findViewById(R.id.btndownsong);
		btnDownloadList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Opens the downloaded-songs screen and pauses playback if it is running, so the
				// button shows Play on return.
				Intent in = new Intent(NewSongPlay.this, DownloadedList.class);
				startActivity(in);
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					btnPlay.setBackgroundResource(R.drawable.play_buttonui);
				}

			}

		});

		seekBarProgress = (SeekBar) findViewById(R.id.seekBar1);
		seekBarProgress.setMax(99); // It means 100% .0-99
		// Touches on the bar reach onTouch, which turns the bar's percent into a seek position.
		seekBarProgress.setOnTouchListener(this);

		linerStreamProgess = (LinearLayout) findViewById(R.id.streamprogress);

		// This single player is shared by the buttons, the seek logic and LoadSong; its listeners
		// are set before LoadSong starts, so buffering updates reach the seek bar.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		// Without connectivity no LoadSong runs and loadSong stays null, a case that onDestroy
		// checks for.
		if(!cd.isConnectingToInternet()){
			Toast.makeText(getApplicationContext(), "Pl. Check Your Internet Connection", Toast.LENGTH_SHORT).show();
		}else{
			loadSong = new LoadSong();
			loadSong.execute();
		}
	}

	/**
	 * Sets the bar to elapsed time over duration as a percent; for example, 45000 ms of 180000 ms
	 * gives 0.25 * 100 = 25. It then reposts itself after 1000 ms. Once the player stops playing,
	 * nothing is reposted and the chain ends.
	 */
	private void updateSeekProgress() {
		if (mediaPlayer.isPlaying()) {
			seekBarProgress
					.setProgress((int) (((float) mediaPlayer
							.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
			handler.postDelayed(updateSeekTask, 1000);
		}
	}

	/**
	 * Posted through handler, which was created on the UI thread with the activity, so each
	 * refresh touches the seek bar from that thread.
	 */
	private final Runnable updateSeekTask = new Runnable() {

		@Override
		public void run() {
			updateSeekProgress();
		}
	};

	/**
	 * Left empty because LoadSong calls the blocking prepare(), so readiness is handled in its
	 * onPostExecute.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffered share of the stream, as MediaPlayer reports it in percent, fills the bar's
		// secondary progress.
		seekBarProgress.setSecondaryProgress(percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the icon is reset; the seek refresh stops by itself because isPlaying is now false.
		btnPlay.setBackgroundResource(R.drawable.play_buttonui);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.seekBar1) {
			if (mediaPlayer.isPlaying()) {
				SeekBar tmpSeekBar = (SeekBar) v;
				// Maps the bar's percent back to milliseconds; for example, 180000 / 100 = 1800,
				// times progress 25, gives 45000. Seeking happens only while the player is
				// playing.
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
						* tmpSeekBar.getProgress();
				mediaPlayer.seekTo(playPositionInMillisecconds);
			}
		}
		// Returning false leaves the event to the SeekBar itself, so the thumb still moves and its
		// progress keeps updating.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		
		// After the default back handling, playback stops and reset returns the player to its idle
		// state.
		super.onBackPressed();
		mediaPlayer.stop();
		mediaPlayer.reset();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending refresh keeps updateSeekTask from querying the player after it is
		// released.
		handler.removeCallbacks(updateSeekTask);
		// A stream still preparing is released by LoadSong.onCancelled once prepare() returns.
		if (loadSong == null || !loadSong.cancel(false)) {
			mediaPlayer.release();
		}
	}
	
	/**
	 * Prepares the stream in the background and enables Play once it is ready. Its result is the
	 * prepared address, or null when the stream failed to prepare.
	 */
	class LoadSong extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Shows the streaming indicator and keeps Play disabled until preparation succeeds.
			linerStreamProgess.setVisibility(View.VISIBLE);
			btnPlay.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// Runs on a background thread and uses the pos index chosen in onCreate.
				mediaPlayer.setDataSource(file_url[pos]);
				// prepare() blocks until the stream is ready, which is why it runs off the UI
				// thread. If any exception is caught here, the player stays unprepared and
				// onPostExecute says so and leaves Play disabled.
				mediaPlayer.prepare();
				return file_url[pos];
			} catch (IllegalStateException e) {

			} catch (SecurityException e) {

			} catch (IllegalArgumentException e) {

			} catch (IOException e) {

			}
			return null;

		}

		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			linerStreamProgess.setVisibility(View.GONE);
			// On failure the indicator is hidden, but Play stays disabled.
			if (result == null) {
				Toast.makeText(NewSongPlay.this, "Unable to play this song", Toast.LENGTH_SHORT).show();
				return;
			}
			btnPlay.setEnabled(true);
			mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets
																		// the
																		// song
																		// length
																		// in
																		// milliseconds
																		// from
																		// URL
			updateSeekProgress();
		}

		@Override
		protected void onCancelled() {
			// Reached only through the cancel in onDestroy, so the player is released here instead
			// of there.
			mediaPlayer.release();
		}
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadSongs extends AsyncTask<String, String, String> {
		
			/**
			 * A fixed id, so each notify call replaces the same notification rather than adding
			 * another.
			 */
			private int NOTIFICATION_ID = 1;
			NotificationManager notificationManager;
			Notification notification;
			Intent notificationIntent;
			PendingIntent contentIntent;
			int icon;
			CharSequence tickerText;
			long time;
			Context context;
			CharSequence contentTitle;
			CharSequence contentText;
		    
		    /**
		     * Builds the notification fields that onProgressUpdate and onPostExecute reuse later;
		     * it has to run before them, which onPreExecute ensures.
		     */
		    public void downloadNotification() {
		    	notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		    	
		    	icon = R.drawable.sdricontest;
		    	tickerText = "Downloading...";
		    	time = System.currentTimeMillis();
		    	notification = new Notification(icon, tickerText, time);
		    	
		    	context = getApplicationContext();
		    	contentTitle = "Your download is in progress";
		    	contentText = "0% complete";
		    	notificationIntent = new Intent(Intent.ACTION_VIEW);
		    	notificationIntent.setType("audio/*");
		    	// Tapping the notification asks for any activity that can view audio; the intent
		    	// carries no file path.
		    	contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		    	
		    	notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		    	notificationManager.notify(NOTIFICATION_ID, notification);  	
		    }
		 

		/**
		 * Before starting background thread show the download notification
		 * */
		 @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        downloadNotification();  
		    }

		/**
		 * Downloading file in background thread; returns the saved file's path, or null when the
		 * download failed.
		 * */
		@Override
		protected String doInBackground(String... params) {

			try {
				// Reads pos and strsongname from the activity at the moment the task runs.
				URL url = new URL(file_url[pos]);
				URLConnection conection = url.openConnection();
				// This first connection is used only for the content length, which is -1 when the
				// server sends none; the bytes come from a second request made through openStream.
				conection.connect();

				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// Output stream
				String path = "/mnt/sdcard/Honey Sings Songs/";
				// An existing file with the same song name is overwritten, since FileOutputStream
				// truncates it.
				File songFile = new File(path, strsongname + ".mp3");
				// Check the Directory Root, if it not exist, create it!
				// mkdirs creates the whole folder path when it is absent.
				if (!new File(path).exists()) {
					new File(path).mkdirs();
				}
				OutputStream output = new FileOutputStream(songFile);

				byte data[] = new byte[1024];

				long total = 0;

				int count;
				while ((count = input.read(data)) != -1) {
					// total is a long, so total * 100 is computed in long arithmetic; for example,
					// 512000 of 2048000 bytes publishes 25. An unknown length publishes 0 each
					// time.
					total += count;
					// publishing the progress....
					publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				// A path comes back only after both streams have been flushed and closed without
				// error.
				return songFile.getPath();

			} catch (Exception e) {
				// Any exception ends the copy and is logged; doInBackground then returns null, which
				// onPostExecute reports as a failed download.
				Log.e("Error: ", e.getMessage());
			}

			return null;
		}

		/**
		 * Updating the notification's progress
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			  super.onProgressUpdate(progress);
		        // The percent travels as a string and is parsed back here; each update reposts
		        // under NOTIFICATION_ID and replaces the earlier text.
		        contentText = Integer.parseInt(progress[0]) + "% complete";
		        notification.setLatestEventInfo(context, contentTitle,
		                                            contentText, contentIntent);
		        notificationManager.notify(NOTIFICATION_ID, notification);      	
		}

		/**
		 * After completing background task mark the notification as completed
		 * **/
		protected void onPostExecute(String savedPath) {
			super.onPostExecute(savedPath);
			notificationIntent = new Intent(Intent.ACTION_VIEW);
	    	    notificationIntent.setType("audio/*");
	    	    contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	    	    // The title stays as set in downloadNotification; only the text switches,
	    	    // depending on whether a path came back.
	    	    notification.setLatestEventInfo(context, contentTitle, savedPath == null ? "Download Failed" : "Download Completed", contentIntent);
	    	    notificationManager.notify(NOTIFICATION_ID, notification); 
			Toast.makeText (NewSongPlay.this, savedPath == null ? "Download Failed.." + strsongname : "Download Complete.." + strsongname + " song save at sdcard/Honey Sings Songs/" + strsongname,Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Connectivity helper assigned in onCreate and read by the load check and the download dialog.
	 */
	ConnectionDetector cd;

	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Only the interstitial requested in onCreate is shown, as soon as it has loaded; the
		// other ad callbacks do nothing.
		if (ad == interstitial) {
		    interstitial.show();
		}
	}
}
