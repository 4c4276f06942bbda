/*
 * Lists the movies released on today's day and month. It asks the server when online, and
 * otherwise reads the store. A failed request also falls back to the store, but a reply that
 * cannot be parsed shows only the movies parsed before the failure.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;

import com.EvvaVan.HindiSongsLyrics.Adapter.SongListAdapter;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.lyrics.core.model.Movie;
import app.lyrics.core.model.MovieParser;
import app.lyrics.core.model.TaskResult;
import app.lyrics.core.task.ReleaseTodayTask;

/**
 * The movies released on today's day and month: from the content server (ReleaseTodayTask) when
 * online, else (or when it fails) the stored ones. A movie opens its songs.
 */
public class TodayReleaseActivity extends ListScreenActivity implements ReleaseTodayTask.ReleaseTodayListener {

	/**
	 * This date is captured once at creation, so the server query and the stored query use the
	 * same day.
	 */
	Calendar today = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (appUtils.isOnline()) {
			// `Calendar.MONTH` counts from zero, so 1 is added; the fifth of March sends "5" and
			// "3". `LIST_LIMIT` and "0" are passed through as strings.
			new ReleaseTodayTask(Constant.GetAppPackage(this), app.getBaseUrl(),
					Integer.toString(today.get(Calendar.DATE)), Integer.toString(today.get(Calendar.MONTH) + 1),
					Integer.toString(Constant.LIST_LIMIT), "0", this).execute();
		} else {
			showStored();
		}
	}

	void showStored() {
		// The stored lookup takes the date as yyyy-MM-dd, formatted with the US locale so the
		// digits are always ASCII.
		showMovies(activityTracker.getReleaseToday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime())));
	}

	void showMovies(ArrayList<Movie> movies) {
		showList(new SongListAdapter(movies, this, this));
	}

	@Override
	public void onReleaseTodayResult(String result, TaskResult taskResult) {
		ArrayList<Movie> movies = new ArrayList<>();
		try {
			// The whole reply must equal the quoted string, quotes included, to count as "no
			// movies"; in that case an empty list is shown.
			if (!result.equals("\"No Record Found\"")) {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					movies.add(MovieParser.parse(array.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showMovies(movies);
	}

	@Override
	public void onReleaseTodayError(String error, TaskResult taskResult) {
		// Only a request error falls back to the stored movies.
		showStored();
	}
}
