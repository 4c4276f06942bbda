/*
 * Checks the drawer screens that ask the content server. Their answers reach the screens on the
 * main looper, so each check waits with DrawerTestBase.await. The tests cover a movie search,
 * fetching and storing the songs of a movie not stored yet, today's releases online from the
 * server and offline from the base's stored movies, and the movie list's name filter together with
 * a release page.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.Adapter.ReleaseTodayPagerAdapter;
import com.EvvaVan.HindiSongsLyrics.Adapter.SongListAdapter;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The drawer's screens that ask the content server (the stand-in), and their empty and offline cases. */
public class DrawerServerScreensTest extends DrawerTestBase {

	@Before
	public void startServer() throws Exception {
		// JUnit runs the base class's store() before this method, so the stored movies exist
		// before the server is checked.
		ContentServer.ensureRunning();
	}

	@Test
	public void movieSearchListsTheServersMatchesAndOneOpensItsSongs() throws Exception {
		final MovieSearchActivity screen = start(MovieSearchActivity.class, null);
		screen.et_search.setText("chand");
		screen.et_search.onEditorAction(0);
		// Two server movies contain "chand"; the adapter stays null until the first answer
		// arrives.
		await(() -> screen.listView.getAdapter() != null && screen.listView.getAdapter().getCount() == 2);
		assertEquals("Chand Ki Roshni", row(screen, 0));
		click(screen, 0);
		// The first match is movie 111.
		assertEquals(111, next(screen).getIntExtra(SongsTabActivity.EXTRA_MOVIE_ID, 0));

		screen.et_search.setText("no such movie");
		screen.et_search.onEditorAction(0);
		// A query with no match empties the adapter and shows the empty view.
		await(() -> screen.listView.getAdapter().getCount() == 0 && empty(screen));
	}

	@Test
	public void songTabsFetchAndStoreTheSongsOfAMovieNotStoredYet() throws Exception {
		Bundle extras = new Bundle();
		extras.putInt(SongsTabActivity.EXTRA_MOVIE_ID, 104);
		extras.putString(SongsTabActivity.EXTRA_MOVIE_NAME, "Raja Rani Aur Main");
		final SongsTabActivity screen = start(SongsTabActivity.class, extras);
		// Movie 104 is not in the base's store, so its songs come from the server: one song gives
		// one tab.
		await(() -> screen.tab_layout.getTabCount() == 1);
		assertEquals("Mahal Ki Raat", screen.tab_layout.getTabAt(0).getText());
		// The fetched songs are saved together with the movie name.
		assertEquals("Raja Rani Aur Main", tracker.getSongs(104).get(0).movieName);

		extras.putInt(SongsTabActivity.EXTRA_MOVIE_ID, 999);
		final SongsTabActivity none = start(SongsTabActivity.class, extras);
		// The server has no songs for movie 999, so the empty view shows.
		await(() -> empty(none));
	}

	@Test
	public void todayReleaseAsksTheServerOnlineAndReadsTheStoreOffline() throws Exception {
		ActivityController<TodayReleaseActivity> controller = Robolectric.buildActivity(TodayReleaseActivity.class);
		// today is set on the built activity before setup, so creation already uses 15 August
		// 2024.
		controller.get().today.set(2024, Calendar.AUGUST, 15);
		final TodayReleaseActivity online = controller.setup().get();
		// Online, the server answers three movies released on that day and month; the first row is
		// the newest of them.
		await(() -> online.listView.getAdapter() != null && online.listView.getAdapter().getCount() == 3);
		assertEquals("Mitti Di Khushboo", row(online, 0));

		// Clearing the active network makes the next screen treat the device as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller = Robolectric.buildActivity(TodayReleaseActivity.class);
		controller.get().today.set(2024, Calendar.AUGUST, 15);
		TodayReleaseActivity offline = controller.setup().get();
		// Offline only the stored movies count, and of the base's three only 101 (2012-08-15)
		// shares the day and month.
		assertEquals(1, rows(offline));
		assertEquals("Baarish Ke Din", row(offline, 0));
	}

	@Test
	public void theMovieListFiltersByNameAndAReleasePageOpensItsSongs() {
		MoviesTabActivity screen = start(MoviesTabActivity.class, null);
		((SongListAdapter) screen.listView.getAdapter()).getFilter().filter("safar");
		// The filter matches part of a name regardless of case, leaving movie 103.
		assertEquals(1, rows(screen));
		assertEquals("Dil Ka Safar", row(screen, 0));

		// The pager is fed the stored release list for 2024-08-15, which holds movie 101 alone.
		ReleaseTodayPagerAdapter pages = new ReleaseTodayPagerAdapter(screen, tracker.getReleaseToday("2024-08-15"));
		// instantiateItem builds page 0 inside a throwaway container.
		View page = (View) pages.instantiateItem(new FrameLayout(screen), 0);
		assertEquals("Baarish Ke Din", ((TextView) page.findViewById(android.R.id.text1)).getText().toString());
		page.performClick();
		Intent intent = next(screen);
		// Clicking the page starts the song screen for its movie.
		assertEquals(101, intent.getIntExtra(SongsTabActivity.EXTRA_MOVIE_ID, 0));
		assertTrue(intent.getComponent().getClassName().endsWith("SongsTabActivity"));
	}
}
