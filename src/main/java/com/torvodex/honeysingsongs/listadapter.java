/*
 * Backs the song list with two parallel arrays: the row count and getItem come from the song
 * names, and getView fills each list_row with the name and the artist at the same index.
 */
package com.torvodex.honeysingsongs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Song list adapter: one list_row per song, its title and artist taken from the same index.
 */
public class listadapter extends BaseAdapter {
	private Activity activity;
	private String[] SongName, artistName;

	public listadapter(Activity activity, String[] SongName, String[] artistName) {
		this.activity = activity;
		this.SongName = SongName;
		this.artistName = artistName;
	}

	@Override
	public int getCount() {
		// The artist array must be at least this long, or getView fails with an index out of
		// range.
		return SongName.length;
	}

	@Override
	public Object getItem(int position) {
		return SongName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list passes one and inflates only otherwise; both texts
		// are set every time, so a reused row never keeps an old song.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(SongName[position]);
		((TextView) convertView.findViewById(R.id.artist)).setText(artistName[position]);
		return convertView;
	}
}
