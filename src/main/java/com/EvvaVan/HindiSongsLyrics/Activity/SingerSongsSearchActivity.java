/*
 * Lists the stored singer or actor names and narrows them as the search field changes. Picking a
 * name swaps the list for that person's songs, and `showingItems` records which of the two lists
 * is on screen. It also decides whether a tap picks a name or opens a song.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

import app.lyrics.core.model.ActorProfile;
import app.lyrics.core.model.SingerProfile;
import app.lyrics.core.model.Song;

/**
 * The stored singer profiles ("Type" extra "singer") or actor profiles ("actor"), narrowed by the
 * search field; picking one lists their songs: a singer's by the song's singer, an actor's by the
 * movie's star.
 */
public class SingerSongsSearchActivity extends ListScreenActivity {

	boolean actor;
	ArrayList<String> names = new ArrayList<>();
	/**
	 * Starts as the same list as `names`, so the full set shows until the first search builds a
	 * separate list.
	 */
	ArrayList<String> shown = names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any `Type` extra other than exactly "actor", including a missing one, gives singer mode.
		actor = "actor".equals(getIntent().getStringExtra("Type"));
		if (actor) {
			for (ActorProfile profile : activityTracker.getActors()) {
				names.add(profile.name);
			}
		} else {
			for (SingerProfile profile : activityTracker.getSingers()) {
				names.add(profile.name);
			}
		}
		showSearch(actor ? R.string.search_actor_hint : R.string.search_singer_hint);
		showGroups();
	}

	@Override
	void showGroups() {
		showList(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown));
	}

	@Override
	void search(String text) {
		shown = new ArrayList<>();
		for (String name : names) {
			// The match ignores case and looks for the text anywhere in the name. An empty search
			// text matches every name.
			if (name.toLowerCase().contains(text.toLowerCase())) {
				shown.add(name);
			}
		}
		// Reset so that, after a search, taps select names again even if a song list was showing.
		showingItems = false;
		showGroups();
	}

	@Override
	void openItem(int position) {
		// Once a name has been opened, the rows are songs, so taps go to the parent's song
		// handling.
		if (showingItems) {
			super.openItem(position);
			return;
		}
		String name = shown.get(position);
		ArrayList<Song> list = new ArrayList<>();
		for (Song song : activityTracker.getAllSongs()) {
			String field = actor ? song.movieArtist : song.singer;
			// This match is case-sensitive and finds the name anywhere in the field. For example,
			// a singer field of "A, B" matches the name "B".
			if (field != null && field.contains(name)) {
				list.add(song);
			}
		}
		showingItems = true;
		tv_header_name.setText(name);
		showSongs(list);
	}
}
