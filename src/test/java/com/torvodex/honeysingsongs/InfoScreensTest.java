/*
 * Checks three simple screens: the instructions screen's texts and fonts, the contact screen's
 * hand-off to e-mail, and the privacy policy's text. The first two must also log exactly one
 * interstitial ad.
 */
package com.torvodex.honeysingsongs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Test
	public void instructionsShowTitleAndTextInTheirFont() {
		Insturctions activity = Robolectric.buildActivity(Insturctions.class).setup().get();
		TextView title = activity.findViewById(R.id.textView1);
		TextView text = activity.findViewById(R.id.textViewInst);
		assertEquals("Insturctions", title.getText().toString());
		assertTrue(text.getText().toString().contains("Downloaded Songs"));
		// Neither view has the default typeface, so the screen must have set a custom font on
		// both.
		assertNotEquals(Typeface.DEFAULT, title.getTypeface());
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());
		Screens.assertInterstitialShown();
	}

	@Test
	public void submitSendsTheTypedMessageThroughTheChooser() {
		ContectUs activity = Robolectric.buildActivity(ContectUs.class).setup().get();
		((EditText) activity.findViewById(R.id.editText3)).setText("Please add more songs");
		// Submit is expected to start a chooser for a result, wrapping an e-mail send intent whose
		// body is the typed text.
		activity.findViewById(R.id.imageButtonSubmit).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Example Apps", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The type message/rfc822 limits the chooser to apps that handle e-mail.
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] {"support@apps.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Please add more songs", email.getStringExtra(Intent.EXTRA_TEXT));
		Screens.assertInterstitialShown();
	}

	@Test
	public void privacyPolicyShowsItsText() {
		PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
		ViewGroup page = (ViewGroup) activity.findViewById(android.R.id.content);
		// The text is reached by position, as the first child of the layout's root, so changing
		// the layout's nesting breaks this lookup.
		TextView text = (TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("Privacy Policy"));
		assertTrue(text.getText().toString().contains("Honey Sings Songs"));
	}
}
