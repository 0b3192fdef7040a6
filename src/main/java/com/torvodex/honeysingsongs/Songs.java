/*
 * Holds a song's name and its movie, set once in the constructor and then read through two
 * getters.
 */
package com.torvodex.honeysingsongs;

public class Songs {
	
	
	private String SongName;
	private String SongMovie;
	public Songs(String SongName, String SongMovie) {

		this.SongName = SongName;
		this.SongMovie = SongMovie;
	}

	public String getSongName() {
		return this.SongName;
	}

	public String getSongMovie() {
		return this.SongMovie;
	}
}
