/*
 * Holds process-wide player state behind a lazily created singleton: one MediaPlayer, the
 * now-playing, queue, album and playlist lists, and the mode flags, all reached through plain
 * accessors. Nothing persists until attach supplies preferences. After that, saveState and
 * saveList write songs as JSON arrays and the flags as plain values, and attach in a fresh process
 * restores them. Setters store the caller's lists themselves, not copies.
 */
package musicplayer.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.EvvaVan.HindiSongsLyrics.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The player's state, one per process: the MediaPlayer, the now-playing list, the queue and its
 * original order, the open album's songs and the mode flags. Once attached to a context it keeps
 * the saved lists and playback state in preferences, and the first attach of a later start reads
 * them back.
 */
public class PlayerManager {

    private static final String PREFS = "player_state";
    private static final String SONGS = "songs";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PlayerManager instance;

    /**
     * Built with the singleton, so every caller shares this one player; the final field is never
     * replaced.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private ArrayList<Song> songs = new ArrayList<>();
    private ArrayList<Song> queue = new ArrayList<>();
    private ArrayList<Song> originalQueue = new ArrayList<>();
    private ArrayList<Song> albumSongs = new ArrayList<>();
    private ArrayList<Song> playlists = new ArrayList<>();
    /**
     * playing holds whatever callers last set; it is not read from mediaPlayer.
     */
    private boolean playing, shuffle, repeat, active, searchMode, albumMode, artistPlayback, useQueue;
    private String sourceType = "", searchQuery = "", currentTitle = "", currentArtist = "";
    /**
     * Null until attach; once set, it makes attach run only once and lets the save methods write.
     */
    private SharedPreferences prefs;

    PlayerManager() {
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * The first call reads back what was saved (songs, the list under queueKey, title, artist,
     * shuffle and repeat) and returns the saved song index; later calls return -1. Until a song
     * was saved, title and artist are the player's placeholders, which SongsFragment looks for.
     */
    public int attach(Context context, String queueKey) {
        // A second attach keeps the state in memory and reports -1, so callers leave their song
        // index alone.
        if (prefs != null) {
            return -1;
        }
        // The application context keeps the singleton from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        songs = readList(SONGS);
        queue = readList(queueKey);
        currentTitle = prefs.getString("title", context.getString(R.string.song_name));
        currentArtist = prefs.getString("artist", context.getString(R.string.artist_name));
        shuffle = prefs.getBoolean("shuffle", false);
        repeat = prefs.getBoolean("repeat", false);
        // With nothing saved, the index is 0 and both lists are empty.
        return prefs.getInt("index", 0);
    }

    /** Makes songs the now-playing list and saves it. */
    public void saveSongs(ArrayList<Song> songs) {
        this.songs = songs;
        // songs is replaced even before attach, though saveList then writes nothing.
        saveList(SONGS, songs);
    }

    /** Saves the now-playing list, the song index, title, artist, shuffle and repeat. */
    public void saveState(int songIndex) {
        // Before attach there is nowhere to write, so the call does nothing.
        if (prefs == null) {
            return;
        }
        // The queue is not written here; callers save it with saveList under their own key.
        saveList(SONGS, songs);
        prefs.edit().putInt("index", songIndex).putString("title", currentTitle)
                .putString("artist", currentArtist).putBoolean("shuffle", shuffle)
                .putBoolean("repeat", repeat).apply();
    }

    public void saveList(String key, ArrayList<Song> list) {
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (Song song : list) {
                // Each song keeps five fields; the playlist name is not among them, so songs read
                // back carry none.
                array.put(new JSONObject().put("title", song.getTitle()).put("artist", song.getArtist())
                        .put("album", song.getAlbum()).put("albumId", song.getAlbumId()).put("path", song.getPath()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(key, array.toString()).apply();
    }

    private ArrayList<Song> readList(String key) {
        ArrayList<Song> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", an empty list; an entry that fails to parse ends the
            // loop, and the songs before it are returned.
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Song(o.getString("title"), o.getString("artist"), o.getString("album"),
                        o.getLong("albumId"), o.getString("path")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }

    /**
     * Unlike saveSongs, this writes nothing; the list is saved at the next saveState.
     */
    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    public ArrayList<Song> getQueue() {
        return queue;
    }

    public void setQueue(ArrayList<Song> queue) {
        this.queue = queue;
    }

    public void setOriginalQueue(ArrayList<Song> originalQueue) {
        this.originalQueue = originalQueue;
    }

    public ArrayList<Song> getAlbumSongs() {
        return albumSongs;
    }

    public void setAlbumSongs(ArrayList<Song> albumSongs) {
        this.albumSongs = albumSongs;
    }

    public void setPlaylists(ArrayList<Song> playlists) {
        this.playlists = playlists;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setAlbumMode(boolean albumMode) {
        this.albumMode = albumMode;
    }

    public void setArtistPlayback(boolean artistPlayback) {
        this.artistPlayback = artistPlayback;
    }

    public void setUseQueue(boolean useQueue) {
        this.useQueue = useQueue;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public String getCurrentArtist() {
        return currentArtist;
    }

    public void setCurrentArtist(String currentArtist) {
        this.currentArtist = currentArtist;
    }
}
