/*
 * Robolectric tests for SplashScreenActivity's start-up work against ContentServer: logging a
 * crash handed in through the intent, arming a daily alarm once, storing ad settings from the
 * server, showing HomeFragment 1.5 seconds in with buttons that open the lyrics or music screen,
 * coping with a stop during that delay, and reaching home with no network. Server answers arrive
 * on the main looper, so await polls by idling it between short real sleeps, while after moves
 * Robolectric's clock to release timed posts.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.EvvaVan.HindiSongsLyrics.R;

import app.lyrics.core.data.AdPrefs;
import app.lyrics.core.fragment.HomeFragment;
import contentserver.ContentServer;
import player.Activitys.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The splash's jobs, started as the user starts the app, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Each test needs the server for config fetches and log posts.
        ContentServer.ensureRunning();
    }

    /**
     * setup runs create, start and resume, so work started in those callbacks is already under way
     * on return.
     */
    private SplashScreenActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    private SplashScreenActivity launch() {
        return launch(new Intent(app, SplashScreenActivity.class));
    }

    /** Runs the main looper (where the answers arrive) until the condition holds; the clock stands still. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 tries 20 ms apart, about ten seconds of real time, before the final assert
        // fails.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Fragment home(SplashScreenActivity splash) {
        // Null until the splash delay has passed and the home fragment is added under frag_tag.
        return splash.getSupportFragmentManager().findFragmentByTag("frag_tag");
    }

    /** Starts the app, waits for the home screen, taps the choice and returns the activity it opened. */
    private String choose(int button) throws Exception {
        SplashScreenActivity splash = launch();
        // Each try moves the clock 100 ms, so the splash delay runs out on the test clock.
        await(() -> {
            after(100);
            return home(splash) != null;
        });
        home(splash).getView().findViewById(button).performClick();
        // A choice finishes the splash and starts the chosen screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void crashHandedInIsLoggedToTheServer() throws Exception {
        // nanoTime makes the message unique, so log entries from earlier tests cannot match.
        String error = "java.lang.IllegalStateException: splash " + System.nanoTime();
        launch(new Intent(app, SplashScreenActivity.class).putExtra("is_error", true).putExtra("error", error));
        // The crash must reach the server both as an error entry and as a crash report.
        await(() -> logged("error", "message", error) && logged("crash", "report", error));
    }

    /** True when the server's log holds an entry of that kind whose field contains the text. */
    private static boolean logged(String kind, String field, String text) throws Exception {
        InputStream in = new URL(ContentServer.BASE_URL + "logs").openStream();
        // The \A delimiter reads the whole body as one token, the JSON array.
        JSONArray logs = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        for (int i = 0; i < logs.length(); i++) {
            JSONObject entry = logs.getJSONObject(i);
            // optString yields an empty string for a missing field, so such entries never contain
            // a non-empty text.
            if (entry.optString("kind").equals(kind) && entry.optString(field).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dailyAlarmIsArmedOnce() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        launch();
        // One repeating alarm with a one-day interval.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        launch();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // A second launch leaves that same alarm in place instead of adding another.
        assertSame(alarm, alarms.peekNextScheduledAlarm());
    }

    @Test
    public void adConfigFromTheServerIsStored() throws Exception {
        launch();
        // Polls until the server's config answer has been stored.
        await(() -> AdPrefs.getAdmobInterstitialId(app).equals("test-interstitial"));
        assertEquals("test-banner", AdPrefs.getAdMobBannerId(app));
        assertEquals("test-fb-native", AdPrefs.getFacebookNativeId(app));
        assertEquals("1", AdPrefs.getAdMode(app));
        assertEquals("true", AdPrefs.isSplashAdShow(app));
    }

    @Test
    public void homeShowsAfterOneAndAHalfSecondsAndEachChoiceOpensItsApp() throws Exception {
        long start = SystemClock.uptimeMillis();
        SplashScreenActivity splash = launch();
        // await does not advance the clock, so answered equals start: with both at 10,000, the
        // clock moves to 11,499 with no home yet, then to 11,500 where home appears.
        await(() -> !AdPrefs.getAdsEnabled(app).isEmpty());
        long answered = SystemClock.uptimeMillis();
        after(start + 1499 - answered);
        assertNull(home(splash));
        after(answered + 1500 - SystemClock.uptimeMillis());
        assertTrue(home(splash) instanceof HomeFragment);
        assertTrue(home(splash).isVisible());

        // choose starts a fresh splash for each button.
        assertEquals(NavigationDrawerActivity.class.getName(), choose(R.id.btn_home_lyrics));
        assertEquals(MainActivity.class.getName(), choose(R.id.btn_home_music));
    }

    @Test
    public void leavingDuringTheSplashDelayShowsHomeOnReturn() throws Exception {
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, new Intent(app, SplashScreenActivity.class)).setup();
        // Stops with saved state during the delay; the await below lets the delay run out while
        // stopped.
        splash.pause().saveInstanceState(new Bundle()).stop();
        await(() -> {
            after(100);
            return home(splash.get()) != null;
        });
        // After returning, the fragment added while stopped is visible.
        splash.restart().start().resume();
        assertTrue(home(splash.get()).isVisible());
    }

    @Test
    public void offlineTheConfigCheckRetriesAndLeadsOn() throws Exception {
        // With no active network the config check cannot succeed, yet home still appears as the
        // clock advances.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();
        await(() -> {
            after(100);
            return home(splash) != null;
        });
    }
}
