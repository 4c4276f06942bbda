/*
 * Opens the movie list screen in several network states against the content server and
 * ActivityTracker: loading on retry, paging by scrolling, swipe refresh, searching the store and
 * then the server, replacing actor and singer profiles, and the once-a-day dialog of movies
 * released on this day. Tests seed the store with store(), switch connectivity with online() and
 * wait with await for answers that arrive on the main looper. Each open() builds a new activity
 * over the same store, so a second screen shows what the first one saved.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.ActorProfile;
import app.lyrics.core.model.Movie;

/** The lyrics app's movie list (NavigationDrawerActivity) from its start, over the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerActivityTest {

	/**
	 * Names of the server's movies 101 to 112 in id order, read as NAMES[id - 101]; the server
	 * lists them newest first, so 112 heads the list.
	 */
	static final String[] NAMES = {"Baarish Ke Din", "Pind Di Kudi", "Dil Ka Safar", "Raja Rani Aur Main", "Sone Di Chidiya",
			"Chand Taare", "Mitti Di Khushboo", "Paisa Hi Paisa", "Waqt Ki Baat", "Yaari Zindabad", "Chand Ki Roshni", "Ghar Wapsi"};
	ActivityTracker tracker;

	@Before
	public void startServer() throws Exception {
		ContentServer.ensureRunning();
		tracker = new ActivityTracker(RuntimeEnvironment.getApplication());
	}

	/** Stores the stand-in's movies first .. last as an earlier load left them. */
	void store(int first, int last, String releaseDate) {
		// The range is inclusive, and every movie gets the language Hindi and the same release
		// date.
		for (int id = first; id <= last; id++) {
			Movie movie = new Movie();
			movie.id = id;
			movie.name = NAMES[id - 101];
			movie.language = "Hindi";
			movie.releaseDate = releaseDate;
			tracker.saveMovie(movie);
		}
	}

	static NavigationDrawerActivity open() {
		// setup takes the screen through create, start and resume, so it has read the store by the
		// time it is returned.
		return Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (where server answers arrive) until the condition holds. */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	static void online(boolean on) {
		// true installs a connected Wi-Fi network; false removes the active network, which the
		// screens read as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static int rows(NavigationDrawerActivity screen) {
		ListView list = screen.listView;
		// The loading footer is an adapter row too, so it is subtracted; with no adapter yet the
		// count is 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static String name(NavigationDrawerActivity screen, int row) {
		// List positions map straight onto movies because the footer comes after them.
		return ((Movie) screen.listView.getItemAtPosition(row)).getName();
	}

	static void tap(NavigationDrawerActivity screen, int row) {
		// Movie rows carry their own click listener, so the row view is clicked directly.
		screen.listView.getAdapter().getView(row, null, screen.listView).performClick();
	}

	static int next(Activity screen) {
		// Reads the movie id extra of the next started intent, or 0 when the extra is missing.
		return shadowOf(screen).getNextStartedActivity().getIntExtra(SongsTabActivity.EXTRA_MOVIE_ID, 0);
	}

	/** The showing dialog that holds this view, or null. */
	static Dialog dialog(int viewId) {
		// Idles first so that a dialog posted during startup is already shown.
		idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only a dialog still showing counts, so one dismissed earlier is skipped.
			if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void theListIsLoadedOnRetryKeptAndReadBackOffline() throws Exception {
		online(false);
		final NavigationDrawerActivity screen = open();
		// Offline at start, the screen shows the no-internet layout instead of the list.
		assertEquals(View.VISIBLE, screen.ll_nointernet.getVisibility());
		assertEquals(View.GONE, screen.swipeRefreshLayout.getVisibility());

		online(true);
		screen.findViewById(R.id.tv_retry).performClick();
		// Retry after going online loads all twelve server movies.
		await(() -> rows(screen) == 12);
		assertEquals(View.GONE, screen.ll_nointernet.getVisibility());
		assertEquals("Ghar Wapsi", name(screen, 0));
		tap(screen, 1);
		// Row 1 is the second newest movie, 111.
		assertEquals(111, next(screen));

		online(false);
		NavigationDrawerActivity offline = open();
		// The reopened offline screen reads the twelve stored movies, with the oldest, 101, last.
		assertEquals(12, rows(offline));
		assertEquals("Baarish Ke Din", name(offline, 11));
		// offset counts the twelve movies already shown.
		assertEquals(12, offline.offset);
	}

	@Test
	public void scrollingNearTheEndAddsTheNextPageUntilTheServerHasNoMore() throws Exception {
		// Ten stored movies, 103 to 112, fill the first screen.
		store(103, 112, "2000-01-01");
		final NavigationDrawerActivity screen = open();
		assertEquals(10, rows(screen));
		// Moves the selection one row further each round while a loading footer remains, and waits
		// for each load to finish; 13 rounds at most.
		for (int i = 0; i < 13 && screen.listView.getFooterViewsCount() > 0; i++) {
			screen.listView.setSelection(i);
			idle();
			await(() -> !screen.loadingMore || screen.listView.getFooterViewsCount() == 0);
		}
		// Paging added the two oldest movies, 102 then 101, and the footer was removed once the
		// server had no more.
		assertEquals(12, rows(screen));
		assertEquals("Pind Di Kudi", name(screen, 10));
		assertEquals(0, screen.listView.getFooterViewsCount());
	}

	@Test
	public void swipingDownRefreshesTheListFromTheServer() throws Exception {
		store(101, 105, "2000-01-01");
		final NavigationDrawerActivity screen = open();
		assertEquals(5, rows(screen));
		// The swipe's end (its spinner animation, which needs drawn frames) calls the listener the screen set.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.swipeRefreshLayout)).onRefresh();
		// The refresh replaces the five stored rows with all twelve movies from the server.
		await(() -> rows(screen) == 12);
		assertEquals("Ghar Wapsi", name(screen, 0));
	}

	@Test
	public void searchFiltersTheStoredMoviesThenAsksTheServer() throws Exception {
		store(101, 105, "2000-01-01");
		final NavigationDrawerActivity screen = open();
		screen.iv_search.performClick();
		// The search icon shows the search bar.
		assertEquals(View.VISIBLE, screen.ll_search.getVisibility());
		screen.et_search.setText("safar");
		// Typing filters the five stored movies, and only 103 contains "safar".
		await(() -> rows(screen) == 1);
		assertEquals("Dil Ka Safar", name(screen, 0));

		screen.et_search.setText("ghar");
		// None of the stored movies 101 to 105 contains "ghar", so the stored filter first leaves
		// no rows.
		await(() -> rows(screen) == 0);
		// Advances the looper clock by three seconds so that delayed work from the text change
		// runs and the server is asked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> rows(screen) == 1);
		assertEquals("Ghar Wapsi", name(screen, 0));
		tap(screen, 0);
		// The server's match is movie 112.
		assertEquals(112, next(screen));

		// A name neither stored nor served: the server's rows go, nothing shows.
		screen.et_search.setText("zzzz");
		// After the same three-second advance, the server's earlier rows are gone and nothing
		// replaces them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> rows(screen) == 0);

		idle();
		// The first cancel only clears the text.
		screen.findViewById(R.id.iv_search_cancel).performClick();
		assertEquals("", screen.et_search.getText().toString());
		idle();
		// A second cancel on the empty field closes the search.
		screen.findViewById(R.id.iv_search_cancel).performClick();
		idle();
		assertEquals(View.VISIBLE, screen.ll_main.getVisibility());
		// The main list comes back with the five stored movies.
		await(() -> rows(screen) == 5);
	}

	@Test
	public void actorAndSingerProfilesAreReplacedPageByPage() throws Exception {
		ActorProfile old = new ActorProfile();
		old.name = "Gone Actor";
		// Stored before open so that the server's profiles can be seen replacing it.
		tracker.insertActor(old);
		open();
		Context context = RuntimeEnvironment.getApplication();
		// Both flags are set once the two profile loads have finished.
		await(() -> ThemeUtils.isActorProfileLoaded(context) && ThemeUtils.isSingerProfileLoaded(context));
		// Six actors from the server and no leftover one, in the server's order.
		assertEquals(6, tracker.getActors().size());
		assertEquals("Arjun Mehra", tracker.getActors().get(0).name);
		assertEquals(5, tracker.getSingers().size());
	}

	@Test
	public void moviesReleasedOnThisDayShowOnceADayAndOpenTheirSongs() throws Exception {
		Calendar today = Calendar.getInstance();
		// Calendar months start at zero, hence the +1; the year is 2001, but the day and month are
		// today's.
		store(101, 101, String.format("2001-%02d-%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE)));
		// Offline, so the release dialog can only come from the store.
		online(false);
		NavigationDrawerActivity screen = open();
		Dialog release = dialog(R.id.vp_today_release_movie);
		ViewPager pages = release.findViewById(R.id.vp_today_release_movie);
		assertEquals(1, pages.getAdapter().getCount());
		// With a single page the tab_layout is hidden.
		assertEquals(View.GONE, release.findViewById(R.id.tab_layout).getVisibility());
		pages.getChildAt(0).performClick();
		// Clicking the page opens movie 101's songs.
		assertEquals(101, next(screen));

		release.dismiss();
		open();
		// A second open on the same day shows no release dialog.
		assertNull(dialog(R.id.vp_today_release_movie));
	}
}
