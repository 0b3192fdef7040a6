/*
 * Screen that only inflates the privacy_policy layout; it keeps no state and handles no input.
 */
package com.torvodex.honeysingsongs;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the privacy policy text.
 */
public class PrivacyPolicy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy);
	}
}
