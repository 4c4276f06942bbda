/*
 * Stores playlists in one SQLite table with one row per song per playlist and no separate playlist
 * table, so a playlist's name exists only in its rows and disappears with its last song. The
 * UNIQUE pair of playlist and path, together with an insert that ignores conflicts, means adding
 * the same song again changes nothing. Reads return Song objects: full songs, or bare rows that
 * carry only a playlist name.
 */
package media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import musicplayer.model.Song;

/**
 * Playlists in SQLite: one row per song of a playlist. A playlist exists while it holds a song;
 * a song is in a playlist at most once.
 */
public class SongRepository extends SQLiteOpenHelper {

    private static final String TABLE = "playlist_songs";

    public SongRepository(Context context) {
        super(context, "playlists.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist TEXT NOT NULL,"
                + " title TEXT, artist TEXT, album TEXT, album_id INTEGER, path TEXT, UNIQUE (playlist, path))");
    }

    /**
     * The schema is at version 1, so this does not run; if the version passed to super goes up,
     * the existing table is kept unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addToPlaylist(Song song, String playlistName) {
        ContentValues values = new ContentValues();
        values.put("playlist", playlistName);
        values.put("title", song.getTitle());
        values.put("artist", song.getArtist());
        values.put("album", song.getAlbum());
        values.put("album_id", song.getAlbumId());
        values.put("path", song.getPath());
        // On a (playlist, path) conflict the new row is dropped, so the first row and its place in
        // the order stay. SQLite's UNIQUE treats null paths as distinct, so songs with a null path
        // are not caught as duplicates.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** One row per playlist, by name, each carrying only its playlist name. */
    public ArrayList<Song> getPlaylists() {
        ArrayList<Song> playlists = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT DISTINCT playlist FROM " + TABLE + " ORDER BY playlist", null)) {
            while (cursor.moveToNext()) {
                // The song fields here are empty; only the playlist name set below is meaningful
                // in these rows.
                Song row = new Song("", "", "", 0, "");
                row.setPlaylistName(cursor.getString(0));
                playlists.add(row);
            }
        }
        return playlists;
    }

    /** The playlist's songs in the order they were added. */
    public ArrayList<Song> getPlaylistSongs(String playlistName) {
        ArrayList<Song> songs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT title, artist, album, album_id, path FROM "
                + TABLE + " WHERE playlist = ? ORDER BY _id", new String[]{playlistName})) {
            while (cursor.moveToNext()) {
                Song song = new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getString(4));
                song.setPlaylistName(playlistName);
                songs.add(song);
            }
        }
        return songs;
    }

    public void removeFromPlaylist(String title, String playlistName) {
        // Matches on title, not path, so every song in that playlist with this title is removed.
        getWritableDatabase().delete(TABLE, "title = ? AND playlist = ?", new String[]{title, playlistName});
    }
}
