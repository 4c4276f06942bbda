/*
 * Keeps the app's SQLite data in one helper: the movie list, date records, more apps, actor and
 * singer profiles, lyrics songs with their favourite marks, dialogues and logs. Writes go through
 * ContentValues built per table, and reads run rawQuery and copy each row into a model by column
 * position, so every reader depends on the column order set in onCreate. The movie list is treated
 * as a list ordered by falling id, and NEWEST_FIRST turns a position and a count into ids for both
 * paging deletes and page lookups. Favourites hold only song ids and are joined back to the songs
 * table when listed.
 */
package app.lyrics.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.lyrics.core.model.ActorProfile;
import app.lyrics.core.model.AppInfo;
import app.lyrics.core.model.DateItem;
import app.lyrics.core.model.Dialogue;
import app.lyrics.core.model.Movie;
import app.lyrics.core.model.SingerProfile;
import app.lyrics.core.model.Song;

import java.util.ArrayList;

/**
 * The app's SQLite store: the movie list (newest first, that is by falling id, the order the content
 * server pages in), date records, more apps, actor and singer profiles, lyrics songs, dialogues and logs.
 */
public class ActivityTracker extends SQLiteOpenHelper {

    /**
     * Binds LIMIT first and OFFSET second, so callers pass {count, position}; with count 10 and
     * position 20 it yields the ids at positions 20 to 29 of the descending list.
     */
    private static final String NEWEST_FIRST = "SELECT id FROM movies ORDER BY id DESC LIMIT ? OFFSET ?";

    public ActivityTracker(Context context) {
        // Version 1 of "lyrics.db"; SQLiteOpenHelper calls onCreate only when the file does not
        // exist yet, so a schema change here reaches existing installs only through a version bump
        // and onUpgrade.
        super(context, "lyrics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, which is what lets saveMovie detect a stored movie; the dates,
        // actors, singers and logs tables have no key and accept duplicate rows.
        db.execSQL("CREATE TABLE movies (id INTEGER PRIMARY KEY, name TEXT, language TEXT, star TEXT, release_date TEXT)");
        db.execSQL("CREATE TABLE dates (id INTEGER, date TEXT)");
        db.execSQL("CREATE TABLE apps (id INTEGER PRIMARY KEY, assigned_package TEXT, name TEXT, package_name TEXT,"
                + " link TEXT, icon TEXT, priority_id TEXT, description TEXT, entry_date TEXT)");
        db.execSQL("CREATE TABLE actors (id INTEGER, name TEXT, date_of_birth TEXT)");
        db.execSQL("CREATE TABLE singers (id INTEGER, name TEXT, date_of_birth TEXT)");
        // song_id is the primary key, so a plain insert of a stored song id fails (insert returns
        // -1 instead of throwing) and checkSong is the way to change a stored song.
        db.execSQL("CREATE TABLE songs (song_id INTEGER PRIMARY KEY, movie_id INTEGER, title TEXT, lyrics TEXT, duration TEXT,"
                + " singer TEXT, movie_name TEXT, movie_artist TEXT, artist TEXT, year TEXT, rating TEXT, genre TEXT, album TEXT)");
        db.execSQL("CREATE TABLE dialogues (id INTEGER PRIMARY KEY, movie_id INTEGER, movie_name TEXT, hindi TEXT, english TEXT,"
                + " star TEXT, category TEXT, modified_date TEXT, release_date TEXT)");
        db.execSQL("CREATE TABLE logs (code INTEGER, time TEXT)");
        // Holds only song ids; a favourite is listed only while a songs row with that id exists,
        // because getFavouriteSongs uses an inner join.
        db.execSQL("CREATE TABLE favourites (song_id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- movies

    /** Returns 1 when the movie was inserted, 0 when a movie with its id is stored already. */
    public int saveMovie(Movie movie) {
        ContentValues values = new ContentValues();
        values.put("id", movie.id);
        values.put("name", movie.name);
        values.put("language", movie.language);
        values.put("star", movie.star);
        values.put("release_date", movie.releaseDate);
        // CONFLICT_IGNORE makes insertWithOnConflict return -1 for a duplicate id instead of
        // replacing the row, so the stored copy of a movie is never overwritten here.
        return getWritableDatabase().insertWithOnConflict("movies", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1 ? 0 : 1;
    }

    public ArrayList<Movie> getMovies() {
        // Reads every column with SELECT *, relying on readMovies' positions 0 to 4 matching the
        // CREATE TABLE order.
        return readMovies("SELECT * FROM movies ORDER BY id DESC");
    }

    /** Movies released on the day and month of the given yyyy-MM-dd date, in any year (as ReleaseTodayTask asks). */
    public ArrayList<Movie> getReleaseToday(String date) {
        // SQLite substr is 1-based, so substr("2019-08-15", 6) is "08-15"; a stored "2005-08-15"
        // matches the date "2024-08-15" whatever the year.
        return readMovies("SELECT * FROM movies WHERE substr(release_date, 6) = substr(?, 6) ORDER BY id DESC", date);
    }

    public void clearMovies() {
        getWritableDatabase().delete("movies", null, null);
    }

    /** Deletes the stored movies at positions offset .. offset + limit - 1 of the list. */
    public void clearMovies(int offset, int limit) {
        // The subquery picks the ids first and the outer DELETE removes them; with offset 10 and
        // limit 5, the movies at positions 10 to 14 counted from the highest id go.
        getWritableDatabase().execSQL("DELETE FROM movies WHERE id IN (" + NEWEST_FIRST + ")", new Object[]{limit, offset});
    }

    /** Deletes the first (newest) n movies of the list; the older ones stay. */
    public void deleteOldMovies(int n) {
        // With n = 5, the five highest ids are removed through the same position-based delete.
        clearMovies(0, n);
    }

    /** The id of the movie at this position of the list, 0 past its end. */
    public int getPageId(int offset) {
        // Asks for one id ("1" is the LIMIT) at the given position; an offset at or past the row
        // count gives an empty cursor and so 0.
        Cursor cursor = getReadableDatabase().rawQuery(NEWEST_FIRST, new String[]{"1", Integer.toString(offset)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The stored movie's name, "" when the movie is not stored. */
    public String getMovieName(int movieId) {
        return readString("SELECT name FROM movies WHERE id = ?", movieId);
    }

    /** The stored movie's star, "" when the movie is not stored. */
    public String getSongArtist(int movieId) {
        return readString("SELECT star FROM movies WHERE id = ?", movieId);
    }

    /**
     * Maps columns by index, so the query must return the movies columns in table order (SELECT *
     * does).
     */
    private ArrayList<Movie> readMovies(String sql, String... args) {
        ArrayList<Movie> movies = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Movie movie = new Movie();
            movie.id = cursor.getInt(0);
            movie.name = cursor.getString(1);
            movie.language = cursor.getString(2);
            movie.star = cursor.getString(3);
            movie.releaseDate = cursor.getString(4);
            movies.add(movie);
        }
        cursor.close();
        return movies;
    }

    private String readString(String sql, int id) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{Integer.toString(id)});
        try {
            // A missing row and a NULL column both come back as "", so callers cannot tell the two
            // apart.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    // ---- date records

    public void saveDateRecord(int id, String date) {
        // dates has no key, so calling this twice with the same id stores two rows, and
        // getDateItems returns both.
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("date", date);
        getWritableDatabase().insert("dates", null, values);
    }

    public void updateDateRecord(int id, String date) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        // Changes every row with this id and adds none, so it has no effect until saveDateRecord
        // has stored the id.
        getWritableDatabase().update("dates", values, "id = ?", new String[]{Integer.toString(id)});
    }

    public ArrayList<DateItem> getDateItems(int id) {
        ArrayList<DateItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, date FROM dates WHERE id = ?", new String[]{Integer.toString(id)});
        while (cursor.moveToNext()) {
            DateItem item = new DateItem();
            item.id = cursor.getInt(0);
            item.date = cursor.getString(1);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    // ---- more apps

    public void saveAppInfo(int id, String assignedPackage, String name, String packageName, String link, String icon,
                            String priorityId, String description, String entryDate) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("assigned_package", assignedPackage);
        values.put("name", name);
        values.put("package_name", packageName);
        values.put("link", link);
        values.put("icon", icon);
        values.put("priority_id", priorityId);
        values.put("description", description);
        values.put("entry_date", entryDate);
        // CONFLICT_REPLACE deletes any stored app with the same id and writes this one, so a
        // refetch refreshes entries instead of failing.
        getWritableDatabase().insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<AppInfo> getMoreApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        // priority_id is TEXT and sorts as text, so "10" comes before "2"; ties fall back to id.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM apps ORDER BY priority_id, id", null);
        while (cursor.moveToNext()) {
            AppInfo info = new AppInfo();
            info.id = cursor.getInt(0);
            info.assignedPackage = cursor.getString(1);
            info.name = cursor.getString(2);
            info.packageName = cursor.getString(3);
            info.link = cursor.getString(4);
            info.icon = cursor.getString(5);
            info.priorityId = cursor.getString(6);
            info.description = cursor.getString(7);
            info.entryDate = cursor.getString(8);
            apps.add(info);
        }
        cursor.close();
        return apps;
    }

    // ---- actor and singer profiles

    public void insertActor(ActorProfile actor) {
        insertProfile("actors", actor.id, actor.name, actor.dateOfBirth);
    }

    public void clearActors() {
        getWritableDatabase().delete("actors", null, null);
    }

    public ArrayList<ActorProfile> getActors() {
        ArrayList<ActorProfile> actors = new ArrayList<>();
        // Sorted by name; since actors has no key, repeated inserts show up as repeated entries
        // until clearActors empties the table.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, date_of_birth FROM actors ORDER BY name", null);
        while (cursor.moveToNext()) {
            ActorProfile actor = new ActorProfile();
            actor.id = cursor.getInt(0);
            actor.name = cursor.getString(1);
            actor.dateOfBirth = cursor.getString(2);
            actors.add(actor);
        }
        cursor.close();
        return actors;
    }

    public void insertSinger(SingerProfile singer) {
        insertProfile("singers", singer.id, singer.name, singer.dateOfBirth);
    }

    public void clearSingerProfiles() {
        getWritableDatabase().delete("singers", null, null);
    }

    public ArrayList<SingerProfile> getSingers() {
        ArrayList<SingerProfile> singers = new ArrayList<>();
        // Same ordering and duplicate rule as getActors, with clearSingerProfiles emptying the
        // table.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, date_of_birth FROM singers ORDER BY name", null);
        while (cursor.moveToNext()) {
            SingerProfile singer = new SingerProfile();
            singer.id = cursor.getInt(0);
            singer.name = cursor.getString(1);
            singer.dateOfBirth = cursor.getString(2);
            singers.add(singer);
        }
        cursor.close();
        return singers;
    }

    private void insertProfile(String table, int id, String name, String dateOfBirth) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("date_of_birth", dateOfBirth);
        // A plain insert into a keyless table, so the same profile inserted twice is stored twice.
        getWritableDatabase().insert(table, null, values);
    }

    // ---- lyrics songs

    /**
     * Counts the stored rows of this song (by its id). With update set, a stored row takes the song's
     * values and the given movie name and artist.
     */
    public int checkSong(Song song, String movieName, String movieArtist, boolean update) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT count(*) FROM songs WHERE song_id = ?",
                new String[]{Integer.toString(song.songId)});
        // count(*) always returns exactly one row, so moveToFirst succeeds even when the song is
        // not stored, and the count is then 0.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // Only a stored song is changed; with count 0 nothing is written, and a new song needs
        // insertSong.
        if (update && count > 0) {
            getWritableDatabase().update("songs", songValues(song.songId, song.movieId, song.title, song.lyrics, song.duration,
                    song.singer, movieName, movieArtist, song.artist, song.year, song.rating, song.genre, song.album),
                    "song_id = ?", new String[]{Integer.toString(song.songId)});
        }
        return count;
    }

    public void insertSong(int songId, int movieId, String title, String lyrics, String duration, String singer,
                           String movieName, String movieArtist, String artist, String year, String rating,
                           String genre, String album) {
        // Fails without throwing when songId is already stored, because song_id is the primary
        // key.
        getWritableDatabase().insert("songs", null, songValues(songId, movieId, title, lyrics, duration, singer,
                movieName, movieArtist, artist, year, rating, genre, album));
    }

    /** The stored songs of one movie (its page id). */
    public ArrayList<Song> getSongs(int pageId) {
        return readSongs("SELECT * FROM songs WHERE movie_id = ? ORDER BY song_id", Integer.toString(pageId));
    }

    public ArrayList<Song> getAllSongs() {
        // All songs sorted by title rather than by movie.
        return readSongs("SELECT * FROM songs ORDER BY title");
    }

    private ContentValues songValues(int songId, int movieId, String title, String lyrics, String duration, String singer,
                                     String movieName, String movieArtist, String artist, String year, String rating,
                                     String genre, String album) {
        ContentValues values = new ContentValues();
        values.put("song_id", songId);
        values.put("movie_id", movieId);
        values.put("title", title);
        values.put("lyrics", lyrics);
        values.put("duration", duration);
        values.put("singer", singer);
        values.put("movie_name", movieName);
        values.put("movie_artist", movieArtist);
        values.put("artist", artist);
        values.put("year", year);
        values.put("rating", rating);
        values.put("genre", genre);
        values.put("album", album);
        return values;
    }

    /**
     * Relies on the songs table order of 13 columns; any query passed here must return them in
     * that order, as SELECT * and songs.* do.
     */
    private ArrayList<Song> readSongs(String sql, String... args) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.songId = cursor.getInt(0);
            song.movieId = cursor.getInt(1);
            song.title = cursor.getString(2);
            song.lyrics = cursor.getString(3);
            song.duration = cursor.getString(4);
            song.singer = cursor.getString(5);
            song.movieName = cursor.getString(6);
            song.movieArtist = cursor.getString(7);
            song.artist = cursor.getString(8);
            song.year = cursor.getString(9);
            song.rating = cursor.getString(10);
            song.genre = cursor.getString(11);
            song.album = cursor.getString(12);
            songs.add(song);
        }
        cursor.close();
        return songs;
    }

    // ---- favourite songs (SongsTabActivity marks them, FavouriteListActivity lists them)

    public void setFavourite(int songId, boolean favourite) {
        if (favourite) {
            ContentValues values = new ContentValues();
            values.put("song_id", songId);
            // CONFLICT_IGNORE makes marking an already marked song a no-op, and the delete below
            // is a no-op for an unmarked one.
            getWritableDatabase().insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            getWritableDatabase().delete("favourites", "song_id = ?", new String[]{Integer.toString(songId)});
        }
    }

    public boolean isFavourite(int songId) {
        // readString returns the stored id as text, such as "42", which is never empty, so a
        // non-empty result means the row exists.
        return !readString("SELECT song_id FROM favourites WHERE song_id = ?", songId).isEmpty();
    }

    public ArrayList<Song> getFavouriteSongs() {
        // songs.* keeps the songs column order that readSongs expects, without the columns of
        // favourites.
        return readSongs("SELECT songs.* FROM songs JOIN favourites ON songs.song_id = favourites.song_id ORDER BY title");
    }

    // ---- dialogues

    /** Updates the stored dialogue with this id; returns the number of rows changed, 0 when it is not stored. */
    public int insertDialogue(int id, int movieId, String movieName, String hindi, String english, String star,
                              String category, String modifiedDate, String releaseDate) {
        // Only rewrites a stored row and never adds one; a result of 0 means the dialogue is new
        // and insertDialogueRow is the call that stores it.
        return getWritableDatabase().update("dialogues", dialogueValues(id, movieId, movieName, hindi, english, star,
                category, modifiedDate, releaseDate), "id = ?", new String[]{Integer.toString(id)});
    }

    public void insertDialogueRow(int id, int movieId, String movieName, String hindi, String english, String star,
                                  String category, String modifiedDate, String releaseDate) {
        // id is the primary key, so this insert fails without throwing for a dialogue already
        // stored.
        getWritableDatabase().insert("dialogues", null, dialogueValues(id, movieId, movieName, hindi, english, star,
                category, modifiedDate, releaseDate));
    }

    /** The stored dialogues of one movie. */
    public ArrayList<Dialogue> getDialogues(int movieId) {
        return readDialogues("SELECT * FROM dialogues WHERE movie_id = ? ORDER BY id", Integer.toString(movieId));
    }

    public ArrayList<Dialogue> getAllDialogues() {
        return readDialogues("SELECT * FROM dialogues ORDER BY id");
    }

    private ContentValues dialogueValues(int id, int movieId, String movieName, String hindi, String english, String star,
                                         String category, String modifiedDate, String releaseDate) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("movie_id", movieId);
        values.put("movie_name", movieName);
        values.put("hindi", hindi);
        values.put("english", english);
        values.put("star", star);
        values.put("category", category);
        values.put("modified_date", modifiedDate);
        values.put("release_date", releaseDate);
        return values;
    }

    /**
     * Maps the nine dialogues columns by position; movieType has no column and stays null on every
     * Dialogue read here.
     */
    private ArrayList<Dialogue> readDialogues(String sql, String... args) {
        ArrayList<Dialogue> dialogues = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Dialogue dialogue = new Dialogue();
            dialogue.id = cursor.getInt(0);
            dialogue.movieId = cursor.getInt(1);
            dialogue.movieName = cursor.getString(2);
            dialogue.dialoguesHindi = cursor.getString(3);
            dialogue.dialoguesEnglish = cursor.getString(4);
            dialogue.star = cursor.getString(5);
            dialogue.category = cursor.getString(6);
            dialogue.modifiedDate = cursor.getString(7);
            dialogue.releaseDate = cursor.getString(8);
            dialogues.add(dialogue);
        }
        cursor.close();
        return dialogues;
    }

    // ---- logs

    public void insertLog(int code, String time) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("time", time);
        // logs has no key, so each call appends a row.
        getWritableDatabase().insert("logs", null, values);
    }
}
