package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;

import com.EvvaVan.HindiSongsLyrics.Adapter.SongListAdapter;

import java.util.ArrayList;

import app.lyrics.core.model.Movie;

/** The stored movies in a tab per language; a movie opens its songs. */
public class MoviesTabActivity extends ListScreenActivity {

	ArrayList<Movie> movies;
	ArrayList<String> groups = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		movies = activityTracker.getMovies();
		for (Movie movie : movies) {
			if (!groups.contains(groupOf(movie))) {
				groups.add(groupOf(movie));
			}
		}
		showTabs(groups);
	}

	/** The tab a movie goes in. */
	String groupOf(Movie movie) {
		return movie.getLanguage();
	}

	@Override
	void showTab(int position) {
		ArrayList<Movie> list = new ArrayList<>();
		for (Movie movie : movies) {
			if (groupOf(movie).equals(groups.get(position))) {
				list.add(movie);
			}
		}
		showList(new SongListAdapter(list, this, this));
	}
}
