/*
 * Base of the drawer screen tests. Before each test it stores three movies and three songs through
 * ActivityTracker. Its helpers start a screen with an intent, wait on the main looper, and read or
 * click the rows of a ListScreenActivity. Subclasses add their own @Before steps, which JUnit runs
 * after store().
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.Movie;

/** Stored movies and songs the drawer screens read; starting a screen as the drawer does; reading its rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class DrawerTestBase {

	/**
	 * Package-visible so that subclasses can insert more rows or read the store back.
	 */
	ActivityTracker tracker;

	@Before
	public void store() {
		tracker = new ActivityTracker(RuntimeEnvironment.getApplication());
		// Movies are saved before songs because song() looks up each movie's name and artist by
		// id.
		movie(101, "Baarish Ke Din", "Hindi", "Arjun Mehra", "2012-08-15");
		movie(102, "Pind Di Kudi", "Punjabi", "Gurpreet Sandhu", "2013-03-22");
		movie(103, "Dil Ka Safar", "Hindi", "Kavya Rao", "2014-07-15");
		song(1001, 101, "Boondon Ka Geet", "Neha Varma");
		song(1002, 101, "Chhata Ek Do Hum", "Rohit Jain");
		song(1004, 103, "Safar Mein Tu", "Neha Varma");
	}

	void movie(int id, String name, String language, String star, String releaseDate) {
		Movie movie = new Movie();
		movie.id = id;
		movie.name = name;
		movie.language = language;
		movie.star = star;
		movie.releaseDate = releaseDate;
		tracker.saveMovie(movie);
	}

	void song(int id, int movieId, String title, String singer) {
		// The lyrics text is "Lyrics of " followed by the title, which the song screen tests
		// compare against.
		tracker.insertSong(id, movieId, title, "Lyrics of " + title, "4:00", singer, tracker.getMovieName(movieId),
				tracker.getSongArtist(movieId), "", "", "", "", "");
	}

	/** Starts the screen with the intent the drawer sends. */
	static <T extends Activity> T start(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// setup takes the activity through create, start and resume, so the screen has loaded by
		// the time it is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper (where server answers arrive) until the condition holds. */
	static void await(Callable<Boolean> done) throws Exception {
		// At most 500 rounds of 20 ms, about ten seconds, after which the condition must hold.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	static int rows(ListScreenActivity screen) {
		// Idles first so that posted adapter changes are counted.
		shadowOf(Looper.getMainLooper()).idle();
		return screen.listView.getAdapter().getCount();
	}

	static String row(ListScreenActivity screen, int position) {
		// Builds the row with no view to reuse and reads android.R.id.text1, so every row layout
		// checked here must have that id.
		View view = screen.listView.getAdapter().getView(position, null, screen.listView);
		return ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
	}

	/** Taps a row: a row's own listener (the movie rows), else the list's. */
	static void click(ListScreenActivity screen, int position) {
		View view = screen.listView.getAdapter().getView(position, null, screen.listView);
		// performClick returns false when the row has no click listener of its own; the list's
		// item click then runs with the position as id.
		if (!view.performClick()) {
			screen.listView.performItemClick(view, position, position);
		}
	}

	static Intent next(Activity screen) {
		// Pops the next started intent, or null when nothing was started.
		return shadowOf(screen).getNextStartedActivity();
	}

	static boolean empty(ListScreenActivity screen) {
		return screen.tv_empty.getVisibility() == View.VISIBLE;
	}
}
