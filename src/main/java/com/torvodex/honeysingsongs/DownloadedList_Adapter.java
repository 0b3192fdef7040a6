/*
 * Binds each entry of a song-name list to a row holding one text view. Recycled rows are reused
 * through a ViewHolder stored as the row's tag. The list is the caller's own object, so getCount
 * follows its current size.
 */
package com.torvodex.honeysingsongs;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DownloadedList_Adapter extends BaseAdapter {
	Context con;
	ArrayList<String> DownSongName;
	/**
	 * Static and shared by all instances, so each new adapter's constructor replaces it with an
	 * inflater from its own context.
	 */
	private static LayoutInflater inflater = null;
	MediaPlayer mp;
	Boolean playing = false;
	int itemnum;

	public DownloadedList_Adapter(Context con, ArrayList<String> DownSongName) {
		this.con = con;
		this.DownSongName = DownSongName;
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return DownSongName.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View Convertview,
			final ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the list offers no recycled view. The holder saves the
		// findViewById lookup on later reuse.
		if (Convertview == null) {
			holder = new ViewHolder();
			Convertview = inflater
					.inflate(R.layout.downlist_row, null);
			holder.tvDownSong = (TextView) Convertview
					.findViewById(R.id.tvDownloadedList);

			Convertview.setTag(holder);
		} else {
			holder = (ViewHolder) Convertview.getTag();
		}
		// position indexes DownSongName directly, so rows appear in the order the list was filled.
		holder.tvDownSong.setText(DownSongName.get(position));

		return Convertview;
	}

	static class ViewHolder {
		TextView tvDownSong;
	}
}
