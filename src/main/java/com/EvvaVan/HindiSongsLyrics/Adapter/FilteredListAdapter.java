package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.lyrics.core.model.Movie;

/** The content server's search results; a row opens the movie's songs. */
public class FilteredListAdapter extends SongListAdapter {

	public FilteredListAdapter(ArrayList<Movie> movies, final Context context) {
		super(movies, context, new ItemActionListener() {
			@Override
			public void onItemAction(Intent intent) {
				context.startActivity(intent);
			}
		});
	}
}
