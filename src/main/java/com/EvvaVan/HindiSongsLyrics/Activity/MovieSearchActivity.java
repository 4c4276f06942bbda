/*
 * Turns the search field's text into a SearchTask query and shows the movies it returns. onCreate
 * shows the search field; the keyboard's search action calls search(), which starts the task with
 * this activity as its listener. A result is parsed into movies for a FilteredListAdapter, and a
 * failed request shows an empty list with the no-internet message.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;

import com.EvvaVan.HindiSongsLyrics.Adapter.FilteredListAdapter;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import org.json.JSONArray;

import java.util.ArrayList;

import app.lyrics.core.model.Movie;
import app.lyrics.core.model.MovieParser;
import app.lyrics.core.model.TaskResult;
import app.lyrics.core.task.SearchTask;

/** Searches movies by name on the content server (SearchTask); a result opens the movie's songs. */
public class MovieSearchActivity extends ListScreenActivity implements SearchTask.SearchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSearch(R.string.search_movie_hint);
	}

	@Override
	void search(String text) {
		SearchTask searchTask = new SearchTask(Constant.GetAppPackage(this), app.getBaseUrl(), text,
				Integer.toString(Constant.LIST_LIMIT), "0", 1);
		// Set before execute() so the task has a target for its result.
		searchTask.listener = this;
		searchTask.execute();
	}

	/** "No Record Found" (any case) or a broken answer shows the empty list. */
	@Override
	public void onSearchResult(String result, int id, TaskResult taskResult) {
		ArrayList<Movie> movies = new ArrayList<>();
		try {
			// The comparison includes the surrounding quotes, so only that exact quoted answer
			// skips parsing.
			if (!result.equalsIgnoreCase("\"No Record Found\"")) {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					movies.add(MovieParser.parse(array.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			// On a parse error the movies parsed before it stay in the list and are still shown.
			e.printStackTrace();
		}
		showList(new FilteredListAdapter(movies, this));
	}

	@Override
	public void onSearchFinished(String error, int id, TaskResult taskResult) {
		showList(new FilteredListAdapter(new ArrayList<Movie>(), this));
		// Set after showList, which resets the message to no_results; the other order would show
		// the wrong message.
		tv_empty.setText(R.string.no_internet);
	}
}
