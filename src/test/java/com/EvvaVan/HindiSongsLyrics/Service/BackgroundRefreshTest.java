/*
 * Runs BackGroundUpdateService through Robolectric against ContentServer, which setUp makes sure
 * is running. The checks read what the refresh stored through ActivityTracker and the pending
 * flags in ThemeUtils. Constant.isUpdating is shared static state: the service sets it when it
 * starts, clears it when it ends, and does not start while it is set. For that reason setUp clears
 * it before each test and awaitEnd polls it. The tests cover a full refresh followed by a second
 * run, an offline start, and a start while a refresh is already flagged.
 */
package com.EvvaVan.HindiSongsLyrics.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import app.lyrics.core.data.ActivityTracker;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background refresh as BackGroundUpdateService runs it, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ContentServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        // The flag is static and outlives each test, so a leftover true would stop the service
        // from starting here.
        Constant.isUpdating = false;
    }

    private void startService() {
        // startCommand(0, 1) runs after onCreate, with no flags and start id 1.
        Robolectric.buildService(BackGroundUpdateService.class).create().startCommand(0, 1);
    }

    /** Runs the main looper while the refresh is under way. */
    private void awaitEnd() throws InterruptedException {
        // This allows up to 1000 rounds of 10 ms, about ten seconds, and idling runs whatever the
        // refresh posts to the main thread.
        for (int i = 0; i < 1000 && Constant.isUpdating; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void refreshStoresMoviesThenSongsThenDialoguesAndClearsTheFlag() throws Exception {
        startService();
        // The flag is already set when startCommand returns, before any fetch completes.
        assertTrue(Constant.isUpdating);
        awaitEnd();

        assertFalse(Constant.isUpdating);
        ActivityTracker tracker = new ActivityTracker(app);
        // Every movie, song and dialogue of the stand-in's data.
        assertEquals(12, tracker.getMovies().size());
        assertEquals(14, tracker.getAllSongs().size());
        assertEquals(10, tracker.getAllDialogues().size());
        assertEquals("A man fears no pain, only the raindrops", tracker.getAllDialogues().get(0).getEnglishDialogue());
        // After a full refresh all three pending flags are set.
        assertTrue(ThemeUtils.isMoviePending(app) && ThemeUtils.isSongPending(app) && ThemeUtils.isDialogPending(app));
        // A second start while nothing is pending stores nothing twice.
        startService();
        awaitEnd();
        // The counts stay at 14 and 10 after the second run.
        assertEquals(14, tracker.getAllSongs().size());
        assertEquals(10, tracker.getAllDialogues().size());
    }

    @Test
    public void offlineRefreshFetchesNothingAndClearsTheFlag() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        startService();

        // Offline, the flag is already clear when startCommand returns, with no waiting.
        assertFalse(Constant.isUpdating);
        // The short sleep and idle give stray background work time to store movies, so the zero
        // count means something.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new ActivityTracker(app).getMovies().size());
        assertFalse(ThemeUtils.isMoviePending(app));
    }

    @Test
    public void refreshDoesNotStartWhileOneRuns() {
        // Setting the flag by hand makes the service see a refresh already running.
        Constant.isUpdating = true;
        startService();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Constant.isUpdating);
        assertEquals(0, new ActivityTracker(app).getMovies().size());
        // The flag is cleared here as well as in setUp, so later readers of Constant.isUpdating
        // start from false.
        Constant.isUpdating = false;
    }
}
