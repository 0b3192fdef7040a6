/*
 * Shows a start dialog from the constructor alone, unless a flag in private preferences says not
 * to. The flag is written each time the dialog is dismissed, with the checkbox state at that
 * moment, so the choice takes effect on the next construction.
 */
package com.torvodex.honeysingsongs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

/**
 * Start dialog: shows the startdialog layout unless "never show again" was checked when it last
 * closed.
 */
public class DialogShow {
	static final String NEVER_SHOW_AGAIN = "nevershowagain";

	public DialogShow(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("DialogShow", Context.MODE_PRIVATE);
		if (prefs.getBoolean(NEVER_SHOW_AGAIN, false)) {
			return;
		}
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(R.string.app_name);
		dialog.setContentView(R.layout.startdialog);
		final CheckBox neverShowAgain = (CheckBox) dialog.findViewById(R.id.nevershowagain);
		dialog.findViewById(R.id.closedialog).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				// Runs for the close button and for any other dismissal, so the stored flag always
				// matches the box as it was when the dialog went away; commit writes at once.
				prefs.edit().putBoolean(NEVER_SHOW_AGAIN, neverShowAgain.isChecked()).commit();
			}
		});
		dialog.show();
	}
}
