/*
 * Shared helpers for the player tests. reset clears static player state that would otherwise carry
 * over from an earlier Robolectric test; songs, titles and list build and compare song lists.
 * reset must run before a test touches PlayerManager or PlayerUi, or the previous test's instance,
 * views and handlers are still in place.
 */
package musicplayer;

import android.view.View;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;

import musicplayer.model.PlayerManager;
import musicplayer.model.Song;
import musicplayer.util.PlayerState;
import musicplayer.util.PlayerUi;

/** Starts each test with the player's statics as a new process has them; every media file plays 200 s. */
public final class TestPlayer {

    public static void reset() throws Exception {
        // The private static singleton field is set to null by reflection, so the next getInstance
        // call builds a new PlayerManager.
        Field instance = PlayerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // getFields returns only public fields; only the non-final ones holding a View type are
        // cleared, so final constants such as the list modes stay as they are.
        for (Field field : PlayerUi.class.getFields()) {
            if (!Modifier.isFinal(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                field.set(null, null);
            }
        }
        PlayerUi.songIndex = 0;
        PlayerState.playbackHandler = null;
        PlayerState.notificationHandler = null;
        // Every data source reports a 200000 ms duration; other tests rely on this for the
        // progress maximum and for when a song completes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
    }

    /** Songs named by title, each in its own album and file. */
    public static ArrayList<Song> songs(String... titles) {
        ArrayList<Song> songs = new ArrayList<>();
        for (String title : titles) {
            // The album id is the list size before the add, so songs("a", "b") gives ids 0 and 1,
            // and each path is "/music/<title>.mp3".
            songs.add(new Song(title, "Artist " + title, "Album " + title, songs.size(), "/music/" + title + ".mp3"));
        }
        return songs;
    }

    public static ArrayList<String> titles(ArrayList<Song> songs) {
        ArrayList<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    public static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
