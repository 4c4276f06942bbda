/*
 * Checks that PlayerManager state outlives its instance. One instance saves the songs, a named
 * queue, the shuffle and repeat flags, the current title and artist, and a position. A second
 * instance attached to the same application and queue name reads them all back.
 */
package musicplayer.model;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import musicplayer.TestPlayer;

import static musicplayer.TestPlayer.list;
import static musicplayer.TestPlayer.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLaterStartReadsBackTheSavedSongsQueueAndFlags() {
        PlayerManager first = new PlayerManager();
        first.attach(app, "queue");
        first.setShuffle(true);
        first.setRepeat(true);
        first.setCurrentTitle("b");
        first.setCurrentArtist("Artist b");
        first.saveSongs(TestPlayer.songs("a", "b"));
        first.saveList("queue", TestPlayer.songs("c"));
        first.saveState(1);

        PlayerManager later = new PlayerManager();
        // The later instance's first attach returns the saved position 1; a second attach returns
        // -1.
        assertEquals(1, later.attach(app, "queue"));
        assertEquals(-1, later.attach(app, "queue"));
        assertEquals(list("a", "b"), titles(later.getSongs()));
        assertEquals(list("c"), titles(later.getQueue()));
        Song b = later.getSongs().get(1);
        // Every song field survives the round trip, including the album id, which comes back as
        // the long 1.
        assertEquals(Arrays.asList("Artist b", "Album b", 1L, "/music/b.mp3"),
                Arrays.asList(b.getArtist(), b.getAlbum(), b.getAlbumId(), b.getPath()));
        assertTrue(later.isShuffle() && later.isRepeat());
        assertEquals("b", later.getCurrentTitle());
        assertEquals("Artist b", later.getCurrentArtist());
    }
}
