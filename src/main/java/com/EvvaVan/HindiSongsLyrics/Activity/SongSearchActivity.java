/*
 * Filters every stored song by title as the search text changes and hands the matches to the
 * shared song list.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

import app.lyrics.core.model.Song;

/** Searches the stored songs by title; a tap opens the song. */
public class SongSearchActivity extends ListScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSearch(R.string.search_song_hint);
	}

	@Override
	void search(String text) {
		ArrayList<Song> matches = new ArrayList<>();
		for (Song song : activityTracker.getAllSongs()) {
			// The match ignores case and looks for the text anywhere in the title. An empty text
			// lists every stored song.
			if (song.title.toLowerCase().contains(text.toLowerCase())) {
				matches.add(song);
			}
		}
		showSongs(matches);
	}
}
