/*
 * Drives each network task of the lyrics core against the local ContentServer and records every
 * listener callback as a string in answers, which the tests then compare. Callbacks are collected
 * by idling the main looper until the expected count arrives. Some tasks are only constructed and
 * given a listener, never executed, and still answer; others are executed explicitly. Movie pages
 * are parsed with MovieParser, and two tests also store them in ActivityTracker to check that the
 * stored side agrees with the server's.
 */
package app.lyrics.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.EvvaVan.HindiSongsLyrics.R;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.Movie;
import app.lyrics.core.model.MovieParser;
import app.lyrics.core.model.TaskResult;
import app.lyrics.core.callback.RetryCallback;
import app.lyrics.core.task.ConfigFetchTask;
import app.lyrics.core.task.CrashLogTask;
import app.lyrics.core.task.DialogueFetchTask;
import app.lyrics.core.task.ErrorLogTask;
import app.lyrics.core.task.ListFetchTask;
import app.lyrics.core.task.ReleaseTodayTask;
import app.lyrics.core.task.SearchTask;
import app.lyrics.core.task.SingerProfileTask;
import app.lyrics.core.task.VersionCheckTask;

import contentserver.ContentServer;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tasks against the content server stand-in, as the lyrics screens use them. */
@RunWith(RobolectricTestRunner.class)
public class ContentTasksTest {

    /**
     * Read from the app's base_url string resource, so every task here talks to whatever listens
     * at that address; the server must be up there before any task starts.
     */
    private String baseUrl;
    /**
     * Every callback in arrival order; tests index it directly, so the order of the await calls
     * decides which entry is which.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Makes sure the content server is running before each test, then reads the base URL the tasks
     * are given.
     */
    @Before
    public void startServer() throws Exception {
        ContentServer.ensureRunning();
        baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
    }

    /** Runs the main looper until the listener answered count times. */
    private void await(int count) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, roughly ten seconds, before giving up.
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The count must match exactly, so an extra callback that arrived during the wait also
        // fails the test.
        assertEquals(count, answers.size());
    }

    /** A listener that records "id:body" for results and "error id" for errors. */
    private ListFetchTask.ListFetchListener recorder() {
        return new ListFetchTask.ListFetchListener() {
            @Override
            public void onProcessFinish(String result, int id, TaskResult taskResult) {
                // With a single-digit id the prefix is two characters, which is why callers strip
                // it with substring(2): id 1 and body [..] give "1:[..]".
                answers.add(id + ":" + result);
            }

            @Override
            public void onListFetchError(String error, int id, TaskResult taskResult) {
                answers.add("error " + id);
            }
        };
    }

    private SingerProfileTask.SingerProfileListener singerRecorder() {
        return new SingerProfileTask.SingerProfileListener() {
            @Override
            public void onSingerProfileResult(String result, int id, TaskResult taskResult) {
                answers.add(result);
            }

            @Override
            public void onFindError(String error, int id, TaskResult taskResult) {
                answers.add("error");
            }
        };
    }

    /**
     * Turns a JSON array of movies into their ids joined by single spaces, e.g. objects with ids
     * 107, 104, 101 give "107 104 101"; an empty array gives an empty string.
     */
    private static String ids(String body) throws Exception {
        JSONArray array = new JSONArray(body);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            ids.append(MovieParser.parse(array.getJSONObject(i)).getId()).append(' ');
        }
        // The trim drops the space left after the last id.
        return ids.toString().trim();
    }

    @Test
    public void moviePageFromTheServerLandsInActivityTracker() throws Exception {
        // As NavigationDrawerActivity does: build, set the listener, never execute().
        ListFetchTask task = new ListFetchTask("pkg", baseUrl, "10", "0", 1);
        // Only the listener is set; the answer below still arrives, so construction alone has to
        // start the request.
        task.listener = recorder();
        await(1);

        ActivityTracker tracker = new ActivityTracker(RuntimeEnvironment.getApplication());
        // Strips the "1:" prefix the recorder added before parsing the page.
        JSONArray page = new JSONArray(answers.get(0).substring(2));
        for (int i = 0; i < page.length(); i++) {
            // Each of the ten movies must be newly saved, which saveMovie reports as 1.
            assertEquals(1, tracker.saveMovie(MovieParser.parse(page.getJSONObject(i))));
        }
        ArrayList<Movie> movies = tracker.getMovies();
        // The stored list keeps the server's newest-first order, ids 112 down to 103 for the first
        // page of ten.
        assertEquals(10, movies.size());
        assertEquals(112, movies.get(0).getId());
        assertEquals("Hindi", movies.get(0).getLanguage());
        assertEquals(103, movies.get(9).getId());
    }

    @Test
    public void aTaskRunsOnceWhetherOrNotItsCallerExecutesIt() throws Exception {
        ListFetchTask task = new ListFetchTask("pkg", baseUrl, "5", "10", 2);
        task.listener = recorder();
        // Executed on top of whatever the constructor started; the checks below make sure this
        // yields no second answer.
        task.execute();
        await(1);
        // Gives a possible second request 200 ms more and drains the looper again, so a duplicate
        // would show up in the count.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        // The page from offset 10 holds the two oldest movies.
        assertEquals("102 101", ids(answers.get(0).substring(2)));
    }

    @Test
    public void searchFindsMoviesByPartOfTheirName() throws Exception {
        // The upper-case query still matches two movies, newest first, so the search ignores case.
        SearchTask task = new SearchTask("pkg", baseUrl, "CHAND", "10", "0", 1);
        task.listener = new SearchTask.SearchListener() {
            @Override
            public void onSearchResult(String result, int id, TaskResult taskResult) {
                answers.add(result);
            }

            @Override
            public void onSearchFinished(String error, int id, TaskResult taskResult) {
                answers.add("error");
            }
        };
        task.execute();
        await(1);
        assertEquals("111 106", ids(answers.get(0)));
    }

    @Test
    public void releaseTodayOnlineAndOfflineAgree() throws Exception {
        // The arguments after the base URL go in as strings; the server answers three movies,
        // newest first.
        new ReleaseTodayTask("pkg", baseUrl, "15", "8", "10", "0", new ReleaseTodayTask.ReleaseTodayListener() {
            @Override
            public void onReleaseTodayResult(String result, TaskResult taskResult) {
                answers.add(result);
            }

            @Override
            public void onReleaseTodayError(String error, TaskResult taskResult) {
                answers.add("error");
            }
        }).execute();
        await(1);
        assertEquals("107 104 101", ids(answers.get(0)));

        // Offline, ActivityTracker answers from the stored movies for the same day and month.
        ActivityTracker tracker = new ActivityTracker(RuntimeEnvironment.getApplication());
        // Only the first date shares both day and month with the query date; the second differs in
        // day and the third in month, so exactly one movie matches and its year is ignored.
        for (String date : new String[]{"2015-08-15", "2016-08-16", "2017-07-15"}) {
            Movie movie = new Movie();
            // The year doubles as the id so that the match can be identified below (2015 for the
            // first date).
            movie.id = Integer.parseInt(date.substring(0, 4));
            movie.releaseDate = date;
            tracker.saveMovie(movie);
        }
        assertEquals(1, tracker.getReleaseToday("2024-08-15").size());
        assertEquals(2015, tracker.getReleaseToday("2024-08-15").get(0).getId());
    }

    @Test
    public void emptyAnswersAreTheOnesTheCallersTestFor() throws Exception {
        ListFetchTask list = new ListFetchTask("pkg", baseUrl, "10", "40", 2);
        list.listener = recorder();
        await(1);
        // Past the last page the list answer is the quoted JSON string "No Record Found", not an
        // empty array, and it still goes to onProcessFinish with the task's id.
        assertEquals("2:\"No Record Found\"", answers.get(0));

        new SingerProfileTask("pkg", baseUrl, "singer", "4", 44, singerRecorder()).execute();
        await(2);
        // Singer page 4 still holds one profile.
        assertEquals(1, new JSONArray(answers.get(1)).length());
        new SingerProfileTask("pkg", baseUrl, "singer", "5", 44, singerRecorder()).execute();
        await(3);
        // Page 5 is empty and its body is passed through unchanged, trailing newline included.
        assertEquals("[]\n", answers.get(2));

        VersionCheckTask version = new VersionCheckTask(baseUrl, "com.example.unknown");
        version.listener = new VersionCheckTask.VersionCheckListener() {
            @Override
            public void onVersionCheckResult(String result) {
                answers.add(result);
            }
        };
        version.execute();
        await(4);
        // An unknown package name gets an empty array with no newline.
        assertEquals("[]", answers.get(3));
    }

    @Test
    public void serverDownGivesTheErrorCallback() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the connection fails and the error
        // callback fires with the task's id 3.
        ListFetchTask task = new ListFetchTask("pkg", "http://127.0.0.1:1/", "10", "0", 3);
        task.listener = recorder();
        await(1);
        assertEquals("error 3", answers.get(0));
    }

    @Test
    public void dialogueFetchTellsNoAnswerFromAnErrorAnswer() throws Exception {
        DialogueFetchTask.DialogueFetchListener listener = new DialogueFetchTask.DialogueFetchListener() {
            @Override
            public void onDialogueResult(String result, TaskResult taskResult) {
                answers.add("result");
            }

            @Override
            public void onSongError(String error, TaskResult taskResult) {
                answers.add("no answer");
            }

            @Override
            public void onSongErrorResult(String response, TaskResult taskResult) {
                answers.add("error answer " + taskResult.responseCode);
            }
        };
        // down cannot connect at all; bad reaches the server but gets HTTP 400.
        DialogueFetchTask down = new DialogueFetchTask("pkg", "http://127.0.0.1:1/", "104");
        down.listener = listener;
        down.execute();
        // Each task is awaited before the next starts, so answers holds them in that order.
        await(1);
        DialogueFetchTask bad = new DialogueFetchTask("pkg", baseUrl, "not-a-page");
        bad.listener = listener;
        bad.execute();
        await(2);
        // A failed connection goes to onSongError, while an answer with an error status goes to
        // onSongErrorResult with its code in TaskResult.
        assertEquals("no answer", answers.get(0));
        assertEquals("error answer 400", answers.get(1));
    }

    @Test
    public void errorAndCrashLogsReachTheServer() throws Exception {
        // As SplashScreenActivity sends a crash handed in: the crash log goes where the error log went.
        String tag = "crash-" + System.nanoTime();
        // Neither log task is executed; constructing them is enough for the logs to arrive.
        new ErrorLogTask(baseUrl, "E", "26 pkg", "SplashScreenActivity", tag, "", "", "", "");
        new CrashLogTask(tag, "report of " + tag);
        String logs = "";
        // The tag is unique per run, so splitting the log text on it with limit -1 gives one more
        // piece than there are occurrences: three occurrences across the error and crash logs give
        // four pieces.
        for (int i = 0; i < 250 && logs.split(tag, -1).length < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // Fetches the server's logs page again each round; the \A delimiter makes Scanner
            // return the whole body as one token.
            InputStream in = new URL(baseUrl + "logs").openStream();
            logs = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
        }
        assertEquals(4, logs.split(tag, -1).length);
    }

    @Test
    public void configFetchCallsTheRetryBack() throws Exception {
        // Built from the application context alone, without the base URL the other tasks take.
        ConfigFetchTask task = new ConfigFetchTask(RuntimeEnvironment.getApplication());
        task.retryCallback = new RetryCallback() {
            @Override
            public void onRetry() {
                answers.add("retry");
            }
        };
        task.execute();
        // Passes only if onRetry is called exactly once.
        await(1);
    }
}
