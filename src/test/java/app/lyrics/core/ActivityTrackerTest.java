/*
 * Each test gets a fresh tracker over the Robolectric application context with movies 1 to 5
 * saved, which getMovies then lists as 5 down to 1. The assertions compare that order as a digit
 * string.
 */
package app.lyrics.core;

import static org.junit.Assert.assertEquals;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.Movie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's rules the movie list refresh and the background update rest on. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    private ActivityTracker tracker;

    @Before
    public void storeMovies() {
        tracker = new ActivityTracker(RuntimeEnvironment.getApplication());
        for (int id = 1; id <= 5; id++) {
            tracker.saveMovie(movie(id));
        }
    }

    private static Movie movie(int id) {
        Movie movie = new Movie();
        movie.id = id;
        movie.name = "Movie " + id;
        return movie;
    }

    /**
     * The ids here are single digits, so the joined string shows both the content and the order.
     */
    private String ids() {
        StringBuilder ids = new StringBuilder();
        for (Movie movie : tracker.getMovies()) {
            ids.append(movie.getId());
        }
        return ids.toString();
    }

    @Test
    public void saveMovieReturnsOneOnlyWhenItInserts() {
        assertEquals(1, tracker.saveMovie(movie(6)));
        // Saving an id that is already stored returns 0 and adds no duplicate row.
        assertEquals(0, tracker.saveMovie(movie(6)));
        assertEquals("654321", ids());
    }

    @Test
    public void deleteOldMoviesDropsTheFirstNAndClearMoviesARange() {
        // Drops the first two in list order, movies 5 and 4. clearMovies(1, 1) then removes the
        // movie at position 1, which is 2, and a count past the end empties the list.
        tracker.deleteOldMovies(2);
        assertEquals("321", ids());
        tracker.clearMovies(1, 1);
        assertEquals("31", ids());
        tracker.deleteOldMovies(30);
        assertEquals("", ids());
    }

    @Test
    public void getPageIdIsTheMovieAtThatPositionAndZeroPastTheEnd() {
        assertEquals(5, tracker.getPageId(0));
        assertEquals(1, tracker.getPageId(4));
        // A position past the last movie yields 0.
        assertEquals(0, tracker.getPageId(5));
    }

    @Test
    public void insertDialogueUpdatesOnlyAStoredRow() {
        // insertDialogue only updates and returns the number of rows changed; it adds nothing
        // until insertDialogueRow has stored a row for movie 3.
        assertEquals(0, tracker.insertDialogue(9, 3, "Movie 3", "नमस्ते", "Hello", "Star", "Men", "2023-01-01", "2020-01-01"));
        assertEquals(0, tracker.getDialogues(3).size());
        tracker.insertDialogueRow(9, 3, "Movie 3", "नमस्ते", "Hello", "Star", "Men", "2023-01-01", "2020-01-01");
        assertEquals(1, tracker.insertDialogue(9, 3, "Movie 3", "नमस्ते", "Hi", "Star", "Men", "2023-01-02", "2020-01-01"));
        assertEquals(1, tracker.getDialogues(3).size());
        assertEquals("Hi", tracker.getDialogues(3).get(0).getEnglishDialogue());
        assertEquals(tracker.getMovieName(3), tracker.getDialogues(3).get(0).getMovieName());
    }
}
