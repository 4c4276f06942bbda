/*
 * Runs a chained background refresh that stores movies, then songs, then dialogues in the local
 * ActivityTracker database, one network page at a time. Each task callback parses its JSON page,
 * saves the rows and starts the next request, so control moves through the callbacks rather than
 * through a loop. Movie paging advances the offset field until a total limit or a "No Record
 * Found" reply, and the song and dialogue stages walk page ids by offsets kept in ThemeUtils. Most
 * hand-offs re-check connectivity and the AppUtils enabled, blocked, stopped and paused states
 * first. Error and end paths reset the shared Constant.isUpdating flag, while the paused path
 * returns and leaves it set.
 */
package com.EvvaVan.HindiSongsLyrics.CustomClass;

import android.content.Context;
import android.text.Html;

import com.EvvaVan.HindiSongsLyrics.Application.MyApplication;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import app.lyrics.core.callback.FetchCallback;
import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.Dialogue;
import app.lyrics.core.model.Movie;
import app.lyrics.core.model.MovieParser;
import app.lyrics.core.model.Song;
import app.lyrics.core.model.TaskResult;
import app.lyrics.core.task.DialogueFetchTask;
import app.lyrics.core.task.ListFetchTask;
import app.lyrics.core.task.MovieListFetchTask;
import app.lyrics.core.task.SongFetchTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements all four task listener interfaces so that this same object can be registered as the
 * listener of every task it creates. The fields carry state from one callback to the next, so a
 * single instance drives the whole chain.
 */
public class BackgroundDataUpdater implements ListFetchTask.ListFetchListener, FetchCallback, SongFetchTask.SongFetchListener, DialogueFetchTask.DialogueFetchListener {
    MyApplication app;
    private AppUtils utils;
    private ActivityTracker database;
    /**
     * The calendar and currentDate are used only once, to build timestamp in the constructor.
     */
    private Calendar calendar;
    Context context;
    private Date currentDate;
    private DateFormat dateFormat;
    /**
     * Formatted once when the object is built, so the log entry that loadDialogs writes at the end
     * of the chain records when the run started, not when it finished.
     */
    private String timestamp;
    /**
     * Id of the stored movie at index 30, read before old movies are trimmed. Both movie cases of
     * onProcessFinish stop inserting when they reach it, and 0 means no such anchor exists.
     */
    private int lastRecordId = 0;
    /**
     * Start position of the next movie page. It is set to the stored movie count, to 30, or to the
     * previous offset plus the page limit.
     */
    private int offset = 0;
    /**
     * The responseArray and currentObject fields are scratch space that each callback overwrites.
     * No value is carried from one callback to the next.
     */
    private JSONArray responseArray;
    private JSONObject currentObject;

    private String TAG = "BackGroundUpdateService";

    public BackgroundDataUpdater(Context context) {
        app = (MyApplication) context.getApplicationContext();
        this.context = context;
        utils = new AppUtils(context);
        database = new ActivityTracker(context);
        calendar = Calendar.getInstance();
        currentDate = calendar.getTime();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        timestamp = dateFormat.format(currentDate);
        // The gates run in this order: offline, blocked, disabled and stopped each reset the
        // updating flag and stop. Paused only returns, so Constant.isUpdating stays as it was.
        if (utils.isOnline()) {
            if (!utils.isBlocked(context)) {
                if (!utils.isEnabled()) {
                    clearUpdatingFlag();
                     return;
                }
                if (utils.isStopped()) {
                    clearUpdatingFlag();
                    return;
                }
                if (utils.isPaused()) {
                    return;
                }
                // Tags the request with UPDATE_NEW_DATA, the value that selects the first case of
                // onProcessFinish. The "40" and "0" are passed as strings.
                ListFetchTask task = new ListFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), "40", "0", Constant.UPDATE_NEW_DATA);
                task.listener = this;
            }else{
                clearUpdatingFlag();
                }
        } else {
            clearUpdatingFlag();
        }
    }

    /**
     * Advances the dialogue stage by one page id and either fetches that page, skips it, or ends
     * the whole chain. It is called again from onDialogueResult after every page.
     */
    private void loadDialogs() {
        // The offset is incremented before anything else. Every call, including a recursive skip,
        // therefore moves one page forward, and the recursion cannot revisit the same page.
        ThemeUtils.setDialogOffset(context, ThemeUtils.getDialogOffset(context) + 1);
        AppUtils.debugLog(TAG, "DialogOffset:" + ThemeUtils.getDialogOffset(context));
        if (utils.isOnline()) {
            if (!utils.isEnabled()) {
                clearUpdatingFlag();
                return;
            }
            if (utils.isBlocked(context)) {
                clearUpdatingFlag();
                return;
            }
            if (utils.isStopped()) {
                clearUpdatingFlag();
                return;
            }
            if (utils.isPaused()) {
                return;
            }
            // For example, with a dialogue limit of 5, offset 4 still fetches a page. The next
            // call raises the offset to 5 and takes the else branch, which marks the stage
            // complete.
            if (ThemeUtils.getDialogOffset(context) < utils.getDialogueLimit()) {
                int dialogue_id = database.getPageId(ThemeUtils.getDialogOffset(context));
                // A page id of 0 counts as the end of the list. The stage is marked complete, a
                // log row of type 4 is written with the run's timestamp, and the flag is cleared,
                // which ends the run.
                if (dialogue_id == 0) {
                    ThemeUtils.setDialogComplete(context, true);
                    database.insertLog(4, timestamp);
                    clearUpdatingFlag();
                } else {
                    String actual = database.getMovieName(dialogue_id);
                    // If dialogues are already stored for this page, the movie name of the first
                    // one is compared with the page's movie name. A match counts as already
                    // fetched, and the method recurses to the next offset. The recursion depth is
                    // bounded by the offsets left below the dialogue limit.
                    if ((database.getDialogues(dialogue_id).size()) > 0) {
                        if (actual.equals(database.getDialogues(dialogue_id).get(0).getMovieName())) {
                            loadDialogs();
                        } else {
                            DialogueFetchTask task = new DialogueFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(dialogue_id));
                            task.listener = this;
                            task.execute();
                        }
                    } else {
                        DialogueFetchTask task = new DialogueFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(dialogue_id));
                        task.listener = this;
                        task.execute();
                    }
                }
            } else {
                // The limit was reached, so this is the last step of the whole chain.
                ThemeUtils.setDialogComplete(context, true);
                clearUpdatingFlag();
            }
        }else{
            clearUpdatingFlag();
        }
    }

    /**
     * Advances the song stage by one page id, the same way loadDialogs does. When the stage ends
     * it hands over to the dialogue stage instead of ending the run.
     */
    private void loadSongs() {
        // Incremented first, so the recursive skip in this method always moves to a new offset.
        ThemeUtils.setSongOffset(context, ThemeUtils.getSongOffset(context) + 1);
        AppUtils.debugLog(TAG, "SongOffset " + ThemeUtils.getSongOffset(context));
        if (utils.isOnline()) {
            if (!utils.isEnabled()) {
                clearUpdatingFlag();
                return;
            }
            if (utils.isBlocked(context)) {
                clearUpdatingFlag();
                return;
            }
            if (utils.isStopped()) {
                clearUpdatingFlag();
                return;
            }
            if (utils.isPaused()) {
                return;
            }
            if (ThemeUtils.getSongOffset(context) < utils.getSongLimit()) {
                int song_page_id = database.getPageId(ThemeUtils.getSongOffset(context));
                // A page id of 0 ends the song stage. The dialogue stage then starts at the page
                // id for the current dialogue offset, and its result arrives in onDialogueResult.
                if (song_page_id == 0) {
                    ThemeUtils.setSongComplete(context, true);
                    DialogueFetchTask task = new DialogueFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getDialogOffset(context))));
                    task.listener = this;
                    task.execute();
                } else {
                    String song_movie_name = database.getMovieName(song_page_id);
                    String song_movie_artist = database.getSongArtist(song_page_id);
                    // The stored songs for the page are checked against the movie name and artist
                    // that the database holds for the same page id.
                    if ((database.getSongs(song_page_id).size()) > 0) {
                        // fetch again only when neither the title nor the artist matches
                        if (!song_movie_name.equals(database.getSongs(song_page_id).get(0).getTitle()) && !song_movie_artist.equals(database.getSongs(song_page_id).get(0).getArtist())) {
                            SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(song_page_id));
                            task.listener = this;
                            task.execute();
                        } else {
                            // Either the title or the artist matched, so the page counts as stored
                            // and the recursive call moves to the next song offset.
                            loadSongs();
                        }

                    } else {
                        SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(song_page_id));
                        task.listener = this;
                        task.execute();
                    }
                }
            } else {
                // The song limit was reached, so the dialogue stage starts here as well, at the
                // current dialogue offset.
                ThemeUtils.setSongComplete(context, true);
                DialogueFetchTask task = new DialogueFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getDialogOffset(context))));
                task.listener = this;
                task.execute();
            }
        }else{
            clearUpdatingFlag();
        }
    }

    /**
     * Logs the error with the base URL and clears the flag. There is no retry, so the chain stops
     * here.
     */
    @Override
    public void onListFetchError(String errorMessage, int methodType, TaskResult result) {
        utils.logError(app.getBaseUrl(), errorMessage, "OnError", result);
        clearUpdatingFlag();
    }

    /**
     * Parses a page of songs, inserts the ones that are new, and then calls loadSongs for the next
     * page.
     */
    @Override
    public void onListResult(String songResponse, TaskResult result) {
        try {
            // This is a substring test, unlike the exact quoted comparison in the movie callbacks.
            // Any body that contains the phrase is treated as an empty page, and the method moves
            // on.
            if (songResponse.contains("No Record Found")) {
                loadSongs();
                return;
            }
            int index = -1;
            responseArray = new JSONArray(songResponse);
            while (++index < responseArray.length()) {
                currentObject = responseArray.getJSONObject(index);
                if (currentObject == null) {
                    continue;
                }
                Song song = MovieParser.parseSong(currentObject);
                // A result of 0 from checkSong means the song is new. The movie name and artist
                // are looked up by song.movieId and stored with the song.
                if (database.checkSong(song, database.getMovieName(song.movieId), database.getSongArtist(song.movieId), false) == 0) {
                    database.insertSong(song.songId, song.movieId, song.title, song.lyrics, song.duration, song.singer, database.getMovieName(song.movieId), database.getSongArtist(song.movieId), song.artist, song.year, song.rating, song.genre, song.album);
                }
            }
            loadSongs();
        } catch (Exception e) {
            utils.logError(app.getBaseUrl(), e.toString(), "OnProcessFinish", result);
            e.printStackTrace();
            clearUpdatingFlag();
        }
    }

    /**
     * Handles movie pages for two method types. UPDATE_NEW_DATA is the first page requested by the
     * constructor, and LOAD_UN_MATCH_DATA_METHOD is the follow-up page when the anchor was not
     * found.
     */
    @Override
    public void onProcessFinish(String movieResponse, int methodType, TaskResult result) {
        switch (methodType) {
            case Constant.UPDATE_NEW_DATA:
                // This is an exact match that includes the quote characters, so only a body that
                // is the JSON string literal counts as empty.
                if (movieResponse.equals("\"No Record Found\"")) {
                    ThemeUtils.setMovieComplete(context, true);
                    // The movie stage is over, so songs start at the page id for the current song
                    // offset.
                    SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getSongOffset(context))));
                    task.listener = this;
                    task.execute();
                } else {
                    try {
                        int index;
                        boolean anchorFound = false;
                        responseArray = new JSONArray(movieResponse);
                        // Reset on every call so that an anchor from an earlier page never leaks
                        // into this one.
                        lastRecordId = 0;
                        // For example, with 45 movies stored, lastRecordId becomes the id at index
                        // 30, the 31st movie. With 30 or fewer it stays 0, and nothing can match
                        // it.
                        if (database.getMovies().size() > 30) {
                            try {
                                lastRecordId = database.getMovies().get(30).getId();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The anchor is read before deleteOldMovies(30) runs, so it comes from the
                        // list as it was before trimming.
                        database.deleteOldMovies(30);
                        index = -1;
                        // new movies are inserted until the previously stored record is reached
                        while (++index < responseArray.length()) {
                            currentObject = responseArray.getJSONObject(index);
                            if (currentObject == null) {
                                continue;
                            }
                            Movie movie = MovieParser.parse(currentObject);
                            // Movies from the anchor onward are not saved from this page.
                            if (movie.id == lastRecordId) {
                                anchorFound = true;
                                break;
                            }
                            database.saveMovie(movie);
                        }

                        // Reached when lastRecordId is absent from the page (always when it is 0),
                        // or when the page is an empty array.
                        if (!anchorFound) {
                            // The anchor existed but was not on this page. A second request tagged
                            // LOAD_UN_MATCH_DATA_METHOD is built with "10" and "40", and it is
                            // handled by the second case of this switch.
                            if (lastRecordId != 0) {
                                ListFetchTask task = new ListFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), "10", "40", Constant.LOAD_UN_MATCH_DATA_METHOD);
                                task.listener = this;
                                return;
                            }
                            // With no anchor, paging resumes after what is stored. For example, 12
                            // stored movies give offset 12.
                            offset = database.getMovies().size();
                            AppUtils.debugLog(TAG, "MovieOffset:" + offset);
                            if (utils.isOnline()) {
                                if (!utils.isBlocked(context)) {
                                    if (!utils.isEnabled()) {
                                        clearUpdatingFlag();
                                        return;
                                    }
                                    if (utils.isStopped()) {
                                        clearUpdatingFlag();
                                        return;
                                    }
                                    if (utils.isPaused()) {
                                        return;
                                    }
                                    MovieListFetchTask task = new MovieListFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), utils.getMovieLimit(), offset, Constant.LOAD_MORE_DATA_METHOD);
                                    task.listener = this;
                                    task.execute();
                                }else{
                                    clearUpdatingFlag();
                                }
                            } else {
                                clearUpdatingFlag();
                            }
                        } else {
                            // The pending checks are nested. If all three report pending, the run
                            // ends. If dialogues and songs are pending but movies are not,
                            // dialogues are fetched. If only dialogues are pending, songs are
                            // fetched. If dialogues are not pending, movie paging restarts at
                            // offset 30.
                            if (ThemeUtils.isDialogPending(context)) {
                                if (ThemeUtils.isSongPending(context)) {
                                    if (ThemeUtils.isMoviePending(context)) {
                                        clearUpdatingFlag();
                                    } else {
                                        DialogueFetchTask task = new DialogueFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getDialogOffset(context))));
                                        task.listener = this;
                                        task.execute();
                                    }
                                } else {
                                    SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getSongOffset(context))));
                                    task.listener = this;
                                    task.execute();
                                }
                            } else {
                                // 30 is the same count passed to deleteOldMovies above.
                                offset = 30;
                                if (utils.isOnline()) {
                                    if (!utils.isBlocked(context)) {
                                        if (!utils.isEnabled()) {
                                            clearUpdatingFlag();
                                            return;
                                        }
                                        if (utils.isStopped()) {
                                            clearUpdatingFlag();
                                            return;
                                        }
                                        if (utils.isPaused()) {
                                            return;
                                        }
                                        MovieListFetchTask task = new MovieListFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), utils.getMovieLimit(), offset, Constant.LOAD_MORE_DATA_METHOD);
                                        task.listener = this;
                                        task.execute();
                                    }else{
                                        clearUpdatingFlag();
                                    }
                                } else {
                                    clearUpdatingFlag();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.logError(app.getBaseUrl(), e.toString(), "OnProcessFinish -> case Constant.UPDATE_NEW_DATA:", result);
                        clearUpdatingFlag();
                    }
                }
                break;
            // Saves the follow-up page up to the same anchor. Because there is no anchorFound flag
            // here, finding the anchor does not change the next step.
            case Constant.LOAD_UN_MATCH_DATA_METHOD:
                try {
                    if (!movieResponse.equals("\"No Record Found\"")) {
                        responseArray = new JSONArray(movieResponse);
                        int index = -1;
                        while (++index < responseArray.length()) {
                            currentObject = responseArray.getJSONObject(index);

                            if (currentObject == null) {
                                continue;
                            }

                            Movie movie = MovieParser.parse(currentObject);
                            if (movie.id == lastRecordId) {
                                break;
                            }
                            database.saveMovie(movie);
                        }
                        // These gates run after the page is saved, so a page that arrives while
                        // disabled, blocked or paused is still stored.
                        if (utils.isOnline()) {
                            if (!utils.isBlocked(context)) {
                                if (!utils.isEnabled()) {
                                    clearUpdatingFlag();
                                    return;
                                }
                                if (utils.isStopped()) {
                                    clearUpdatingFlag();
                                    return;
                                }
                                if (utils.isPaused()) {
                                    return;
                                }
                                // The same nested pending checks as in the UPDATE_NEW_DATA case
                                // decide among ending, fetching dialogues, fetching songs or
                                // paging movies.
                                if (ThemeUtils.isDialogPending(context)) {
                                    if (ThemeUtils.isSongPending(context)) {
                                        if (ThemeUtils.isMoviePending(context)) {
                                            clearUpdatingFlag();
                                        } else {
                                            DialogueFetchTask task = new DialogueFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getDialogOffset(context))));
                                            task.listener = this;
                                            task.execute();
                                        }
                                    } else {
                                        SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getSongOffset(context))));
                                        task.listener = this;
                                        task.execute();
                                    }
                                } else {
                                    // No second gate check is needed here, because the checks
                                    // above have just passed.
                                    offset = 30;
                                    MovieListFetchTask task = new MovieListFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), utils.getMovieLimit(), offset, Constant.LOAD_MORE_DATA_METHOD);
                                    task.listener = this;
                                    task.execute();
                                }
                            } else {
                                clearUpdatingFlag();
                            }
                        } else {
                            clearUpdatingFlag();
                        }
                    } else {
                        // An empty follow-up page ends the movie stage and starts songs.
                        ThemeUtils.setMovieComplete(context, true);
                        SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getSongOffset(context))));
                        task.listener = this;
                        task.execute();
                    }
                } catch (Exception e) {
                    // The catch covers both the JSON parsing and the tasks started here, and it
                    // stops the chain with a log entry.
                    e.printStackTrace();
                    utils.logError(app.getBaseUrl(), e.toString(), "OnProcessFinish -> case Constant.LOAD_UN_MATCH_DATA_METHOD:", result);
                    clearUpdatingFlag();
                }
                break;
        }
    }

    /**
     * The offset and limit parameters shadow the field, so this.offset is used to store the next
     * page position.
     */
    @Override
    public void onListPage(String movieResponse, int methodType, int offset, int limit) {
        switch (methodType) {
            case Constant.LOAD_MORE_DATA_METHOD:
                try {
                    if (movieResponse.equals("\"No Record Found\"")) {
                        // An empty page ends the movie stage and starts the song stage.
                        ThemeUtils.setMovieComplete(context, true);
                        SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getSongOffset(context))));
                        task.listener = this;
                        task.execute();
                    } else {
                        responseArray = new JSONArray(movieResponse);
                        // clearMovies receives this page's offset and limit before any of its
                        // movies are saved. Unlike the UPDATE_NEW_DATA case, no anchor stops the
                        // loop, so every object in the array is saved.
                        database.clearMovies(offset, limit);
                        int index = -1;
                        while (++index < responseArray.length()) {
                            currentObject = responseArray.getJSONObject(index);
                            if (currentObject == null) {
                                continue;
                            }
                            Movie movie = MovieParser.parse(currentObject);
                            database.saveMovie(movie);
                        }

                        // For example, a page at offset 30 with limit 20 sets the next offset to
                        // 50.
                        this.offset = offset + limit;

                        if (utils.isOnline()) {
                            // Here enabled is checked before blocked. In the constructor the order
                            // is blocked, then enabled.
                            if (!utils.isEnabled()) {
                                clearUpdatingFlag();
                                return;
                            }
                            if (utils.isBlocked(context)) {
                                clearUpdatingFlag();
                                return;
                            }
                            if (utils.isStopped()) {
                                clearUpdatingFlag();
                                return;
                            }
                            if (utils.isPaused()) {
                                return;
                            }
                            // With a total limit of 50, an offset of 50 is not below it, so the
                            // movie stage ends. With a limit of 100, the next page is requested at
                            // 50.
                            if (this.offset < utils.getMovieTotalLimit()) {
                                MovieListFetchTask task = new MovieListFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), utils.getMovieLimit(), this.offset, Constant.LOAD_MORE_DATA_METHOD);
                                task.listener = this;
                                task.execute();
                            } else {
                                ThemeUtils.setMovieComplete(context, true);
                                SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), app.getBaseUrl(), Integer.toString(database.getPageId(ThemeUtils.getSongOffset(context))));
                                task.listener = this;
                                task.execute();
                            }
                        } else {
                            clearUpdatingFlag();
                        }
                    }
                } catch (Exception e) {
                    // Only prints the stack trace and clears the flag. No logError call is made
                    // here.
                    e.printStackTrace();
                    clearUpdatingFlag();
                }
                break;
        }
    }

    /**
     * Resets the static Constant.isUpdating flag, which is shared across the app. Every error path
     * and every end of the chain calls this.
     */
    public void clearUpdatingFlag() {
        Constant.isUpdating = false;
    }

    /**
     * Logs the error and clears the flag, which stops the chain.
     */
    @Override
    public void onSongError(String errorMessage, TaskResult result) {
        utils.logError(app.getBaseUrl(), errorMessage, "OnError", result);
        clearUpdatingFlag();
    }

    /**
     * Parses a page of dialogues, stores each one, and then calls loadDialogs for the next page.
     * An empty reply skips straight to the next page.
     */
    @Override
    public void onDialogueResult(String response, TaskResult result) {
        try {
            if (response.contains("No Record Found")) {
                loadDialogs();
                return;
            }
            int index = -1;
            responseArray = new JSONArray(response);
            while (++index < responseArray.length()) {
                currentObject = responseArray.getJSONObject(index);
                if (currentObject == null) {
                    continue;
                }
                Dialogue dialogue = new Dialogue();

                // optInt yields 0 for a missing or non-numeric key instead of throwing, so a
                // malformed object still produces a row.
                dialogue.id = currentObject.optInt("Dia_Id");
                dialogue.movieId = currentObject.optInt("MovieId");
                // Html.fromHtml turns markup and entities into a Spanned, and toString keeps only
                // its text. This is applied to the name, dialogue, star and category fields, but
                // not to the type or the dates.
                dialogue.movieName = Html.fromHtml(currentObject.optString("MovieName")).toString();
                dialogue.movieType = currentObject.optString("MovieType");
                dialogue.dialoguesHindi = Html.fromHtml(currentObject.optString("Dialogues_Hindi")).toString();
                dialogue.dialoguesEnglish = Html.fromHtml(currentObject.optString("Dialogues_English")).toString();
                dialogue.star = Html.fromHtml(currentObject.optString("Star")).toString();
                dialogue.category = Html.fromHtml(currentObject.optString("Category")).toString();
                dialogue.modifiedDate = currentObject.optString("ModifiedDate");
                dialogue.releaseDate = currentObject.optString("Release_Date");

                // If insertDialogue returns 0, the same values are passed to insertDialogueRow.
                // The English text in both calls comes from getEnglishDialogue, not from the raw
                // field.
                if (database.insertDialogue(dialogue.id, dialogue.movieId, dialogue.movieName, dialogue.dialoguesHindi, dialogue.getEnglishDialogue(), dialogue.star, dialogue.category, dialogue.modifiedDate, dialogue.releaseDate) == 0) {
                    database.insertDialogueRow(dialogue.id, dialogue.movieId, dialogue.movieName, dialogue.dialoguesHindi, dialogue.getEnglishDialogue(), dialogue.star, dialogue.category, dialogue.modifiedDate, dialogue.releaseDate);
                }
            }
            // Moves on to the next dialogue page. A page that is not empty does not end the stage
            // by itself.
            loadDialogs();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure logs the error and clears the flag, which ends the run.
            utils.logError(app.getBaseUrl(), e.toString(), "OnResultOk", result);
            clearUpdatingFlag();
        }
    }

    /**
     * Logs the error body that the server returned and clears the flag. There is no retry.
     */
    @Override
    public void onSongErrorResult(String response, TaskResult result) {
        utils.logError(app.getBaseUrl(), response, "OnErrorResult", result);
        clearUpdatingFlag();
    }
}
