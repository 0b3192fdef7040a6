/*
 * Shows an instructions screen whose title and body use a custom font loaded from the app's
 * assets. On creation it also loads an interstitial ad, which is shown as soon as onReceiveAd
 * reports it. The other ad callbacks do nothing.
 */
package com.torvodex.honeysingsongs;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class Insturctions extends Activity implements AdListener {

	TextView txtInsut, txtInsutTitle;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest = new AdRequest();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set the ad listener to your class.
		interstitial.setAdListener(this);
		// The layout must be set before the findViewById calls below, which return null for views
		// not yet in the content.
		setContentView(R.layout.instuctions);
		txtInsutTitle = (TextView) findViewById(R.id.textView1);
		txtInsut = (TextView) findViewById(R.id.textViewInst);
		// createFromAsset reads the font file from the APK's assets folder and throws a
		// RuntimeException if it is not found there.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/JUICE_Regular.ttf");
		txtInsut.setTypeface(tf, android.R.color.black);
		txtInsutTitle.setTypeface(tf, android.R.color.black);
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
		Log.d("OK", "Received ad");

		// The identity check shows only the interstitial created in onCreate.
		if (ad == interstitial) {

			interstitial.show();
		}
	}

}
