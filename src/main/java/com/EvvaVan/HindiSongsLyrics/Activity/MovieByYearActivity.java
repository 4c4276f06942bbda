package com.EvvaVan.HindiSongsLyrics.Activity;

import app.lyrics.core.model.Movie;

/** The stored movies in a tab per release year (the release date is yyyy-MM-dd). */
public class MovieByYearActivity extends MoviesTabActivity {

	@Override
	String groupOf(Movie movie) {
		String date = movie.getReleaseDate();
		return date == null || date.length() < 4 ? "" : date.substring(0, 4);
	}
}
