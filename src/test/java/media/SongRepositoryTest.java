/*
 * Checks SongRepository's playlists through the Robolectric application. Adding a song again to
 * the same playlist keeps one copy at its first position. Playlists are listed with Chill before
 * Road, even though Road was filled first. A playlist disappears when its last song is removed.
 */
package media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import musicplayer.TestPlayer;
import musicplayer.model.Song;

import static musicplayer.TestPlayer.list;
import static musicplayer.TestPlayer.titles;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SongRepositoryTest {

    /**
     * getPlaylists returns Song objects that carry a playlist name, so this helper maps them to
     * those names for comparison.
     */
    private static ArrayList<String> names(ArrayList<Song> playlists) {
        ArrayList<String> names = new ArrayList<>();
        for (Song playlist : playlists) {
            names.add(playlist.getPlaylistName());
        }
        return names;
    }

    @Test
    public void playlistsHoldEachSongOnceInOrderAddedAndGoWithTheirLastSong() {
        SongRepository repository = new SongRepository(RuntimeEnvironment.getApplication());
        ArrayList<Song> songs = TestPlayer.songs("a", "b");
        repository.addToPlaylist(songs.get(1), "Road");
        repository.addToPlaylist(songs.get(0), "Road");
        // Re-adding b neither moves nor duplicates it, so Road stays b then a.
        repository.addToPlaylist(songs.get(1), "Road");
        repository.addToPlaylist(songs.get(0), "Chill");

        assertEquals(list("Chill", "Road"), names(repository.getPlaylists()));
        ArrayList<Song> road = repository.getPlaylistSongs("Road");
        assertEquals(list("b", "a"), titles(road));
        // A stored song keeps its file path and comes back tagged with its playlist's name.
        assertEquals("/music/b.mp3", road.get(0).getPath());
        assertEquals("Road", road.get(0).getPlaylistName());

        // Songs are removed by title; Chill held only a, so Chill no longer appears in the list.
        repository.removeFromPlaylist("a", "Chill");
        assertEquals(list("Road"), names(repository.getPlaylists()));
        repository.removeFromPlaylist("b", "Road");
        assertEquals(list("a"), titles(repository.getPlaylistSongs("Road")));
    }
}
