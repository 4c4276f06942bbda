/*
 * Shows one movie's songs as tabs, with lyrics and a favourite checkbox. The movie comes from the
 * intent extras, or else from the first stored movie. Songs are read from the store. If none are
 * stored and the device is online, they are fetched first; the fetch callbacks store the new songs
 * and then build the tabs. Each error callback also builds the tabs from whatever is stored.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import org.json.JSONArray;

import java.util.ArrayList;

import app.lyrics.core.model.Movie;
import app.lyrics.core.model.MovieParser;
import app.lyrics.core.model.Song;
import app.lyrics.core.model.TaskResult;
import app.lyrics.core.task.SongFetchTask;

/**
 * A movie's songs, a tab each showing its lyrics, with a favourite toggle. The movie comes from the
 * intent (SongListAdapter's rows), else it is the newest stored movie. Songs not stored yet are
 * fetched once with SongFetchTask and stored.
 */
public class SongsTabActivity extends ListScreenActivity implements SongFetchTask.SongFetchListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * These are the extra keys that `SongListAdapter.songsIntent` fills in. The song id extra is
	 * optional and only picks the starting tab.
	 */
	public static final String EXTRA_MOVIE_ID = "movie_id";
	public static final String EXTRA_MOVIE_NAME = "movie_name";
	public static final String EXTRA_MOVIE_STAR = "movie_star";
	public static final String EXTRA_SONG_ID = "song_id";

	int movieId;
	String movieName;
	String movieStar;
	CheckBox cb_favourite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cb_favourite = findViewById(R.id.cb_favourite);
		// An id of 0 means the intent named no movie.
		movieId = getIntent().getIntExtra(EXTRA_MOVIE_ID, 0);
		movieName = getIntent().getStringExtra(EXTRA_MOVIE_NAME);
		movieStar = getIntent().getStringExtra(EXTRA_MOVIE_STAR);
		if (movieId == 0) {
			ArrayList<Movie> movies = activityTracker.getMovies();
			// With no stored movies, an empty tab strip is shown and the header keeps its default
			// text.
			if (movies.isEmpty()) {
				showTabs(new ArrayList<String>());
				return;
			}
			movieId = movies.get(0).getId();
			movieName = movies.get(0).getName();
			movieStar = movies.get(0).getStar();
		}
		tv_header_name.setText(movieName);
		songs = activityTracker.getSongs(movieId);
		// The server is only asked when nothing is stored for this movie. Offline with no songs,
		// the tabs come out empty.
		if (songs.isEmpty() && appUtils.isOnline()) {
			SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(this), app.getBaseUrl(), Integer.toString(movieId));
			// The listener must be set before `execute`, so the result callbacks reach this
			// activity.
			task.listener = this;
			task.execute();
		} else {
			showSongTabs();
		}
	}

	/** A tab per song; the song of the intent's song id is selected. */
	void showSongTabs() {
		// The songs are re-read from the store, so any that `onListResult` just inserted appear as
		// tabs.
		songs = activityTracker.getSongs(movieId);
		ArrayList<String> titles = new ArrayList<>();
		for (Song song : songs) {
			titles.add(song.title);
		}
		showTabs(titles);
		int songId = getIntent().getIntExtra(EXTRA_SONG_ID, 0);
		// With no matching id (for example 0, when the extra is absent), the default tab stays
		// selected.
		for (int i = 0; i < songs.size(); i++) {
			if (songs.get(i).songId == songId) {
				tab_layout.getTabAt(i).select();
			}
		}
	}

	@Override
	void showTab(int position) {
		Song song = songs.get(position);
		// The listener is detached so that setting the box for the new song does not write a
		// favourite change back to the store.
		cb_favourite.setOnCheckedChangeListener(null);
		cb_favourite.setChecked(activityTracker.isFavourite(song.songId));
		cb_favourite.setOnCheckedChangeListener(this);
		cb_favourite.setVisibility(View.VISIBLE);
		showText(song.lyrics);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The song is taken from the selected tab, which `showTab` has already synced the checkbox
		// to.
		activityTracker.setFavourite(songs.get(tab_layout.getSelectedTabPosition()).songId, isChecked);
	}

	/** Stores the songs the content server sent for this movie (those not stored yet), then shows them. */
	@Override
	public void onListResult(String result, TaskResult taskResult) {
		try {
			// A reply containing this text is treated as "no songs" and nothing is parsed.
			if (!result.contains("No Record Found")) {
				JSONArray array = new JSONArray(result);
				for (int i = 0; i < array.length(); i++) {
					Song song = MovieParser.parseSong(array.getJSONObject(i));
					// A song is inserted only when `checkSong` returns 0, so songs already stored
					// are not duplicated.
					if (activityTracker.checkSong(song, movieName, movieStar, false) == 0) {
						activityTracker.insertSong(song.songId, movieId, song.title, song.lyrics, song.duration, song.singer,
								movieName, movieStar, song.artist, song.year, song.rating, song.genre, song.album);
					}
				}
			}
		} catch (Exception e) {
			// A parse failure stops the loop. Songs inserted before it stay stored, and the tabs
			// are still shown below.
			e.printStackTrace();
		}
		showSongTabs();
	}

	@Override
	public void onSongError(String error, TaskResult taskResult) {
		// Network failures fall back to whatever songs are stored.
		showSongTabs();
	}

	@Override
	public void onSongErrorResult(String response, TaskResult taskResult) {
		showSongTabs();
	}
}
