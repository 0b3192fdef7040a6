/*
 * Shows a contact screen whose submit button hands the typed message to an email app through a
 * system chooser. On creation it also loads an interstitial ad. The ad is shown as soon as
 * onReceiveAd reports it, and the other ad callbacks do nothing.
 */
package com.torvodex.honeysingsongs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class ContectUs extends Activity implements AdListener {
	EditText edtEmail, edtMessage;
	ImageButton btnSubmit;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contect_us);
		interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest = new AdRequest();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set the ad listener to your class.
		interstitial.setAdListener(this);
		edtEmail = (EditText) findViewById(R.id.editText2);
		edtMessage = (EditText) findViewById(R.id.editText3);
		btnSubmit = (ImageButton) findViewById(R.id.imageButtonSubmit);
		if (btnSubmit.isPressed()) {
			btnSubmit.setImageResource(R.drawable.contect_buttonui);
		} else {
			btnSubmit.setImageResource(R.drawable.contect_buttonui);
		}
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SEND carries the recipient in EXTRA_EMAIL as a one-element array and the
				// body text read from edtMessage at the moment of the click.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "support@apps.example" });
				email.putExtra(Intent.EXTRA_TEXT, edtMessage.getText()
						.toString());
				// need this to prompts email client only
				email.setType("message/rfc822");

				// createChooser lets the user pick among apps that accept the message/rfc822 type,
				// with the given text as the chooser's heading.
				startActivityForResult(
						Intent.createChooser(email, "Example Apps"), 1);

			}
		});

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

		// The identity check limits showing to this screen's own interstitial, not any ad the
		// listener is told about.
		if (ad == interstitial) {

			interstitial.show();
		}
	}

}
