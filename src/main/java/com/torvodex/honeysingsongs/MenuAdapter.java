/*
 * Fills the side menu list with one item_menu row per title, and ArrayAdapter puts each title into
 * that row's menu_title text view.
 */
package com.torvodex.honeysingsongs;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Side menu adapter: one item_menu row per title.
 */
public class MenuAdapter extends ArrayAdapter<String> {

	public MenuAdapter(Context context, ArrayList<String> titles, NewSongsActivity activity) {
		super(context, R.layout.item_menu, R.id.menu_title, titles);
	}
}
