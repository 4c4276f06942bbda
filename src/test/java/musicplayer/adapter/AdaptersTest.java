/*
 * Tests the list adapters' filters and what a row does after filtering. An Android Filter does its
 * work off the main thread and reports back through the main looper. The filter helper therefore
 * sleeps 5 ms and drains the looper until the callback fires, for at most 500 rounds (about 2.5
 * s). The song test checks that a filtered row still plays the full list from that song's place in
 * it. The artist test checks that ArtistAdapter's filter narrows the list object the caller passed
 * in.
 */
package musicplayer.adapter;

import android.os.Looper;
import android.widget.Filter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import musicplayer.TestPlayer;
import musicplayer.listener.AlbumClickListener;
import musicplayer.model.Song;

import static musicplayer.TestPlayer.list;
import static musicplayer.TestPlayer.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private static void filter(Filter filter, String query) throws InterruptedException {
        // A one-element array lets the lambda set the flag.
        boolean[] done = {false};
        // The completion callback only sets the flag; the loop below ends as soon as it does, or
        // gives up after 500 rounds, leaving the result to the assertions.
        filter.filter(query, count -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFilteredSongRowPlaysTheWholeListFromThatSong() throws Exception {
        ArrayList<Song> songs = TestPlayer.songs("a", "b", "c");
        List<Object> played = new ArrayList<>();
        // The listener records the list's titles followed by the position, so one click leaves
        // [titles, position] in played.
        SongAdapter adapter = new SongAdapter(RuntimeEnvironment.getApplication(), songs, new AlbumClickListener() {
            @Override
            public void playSongs(ArrayList<Song> list, int position) {
                played.addAll(Arrays.asList(titles(list), position));
            }

            @Override
            public void refreshSongs(int position) {
            }

            @Override
            public void renameSong(int position, String oldTitle, String newTitle) {
            }
        }, null, false);

        // "ALBUM C" matches "Album c", so the filter ignores case and searches album names as well
        // as titles.
        filter(adapter.getFilter(), "ALBUM C");
        assertEquals(1, adapter.getItemCount());
        SongAdapter.Holder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        // Row 0 of the filtered view is c, yet the click reports the whole list a, b, c and
        // position 2 in it.
        assertEquals(Arrays.asList(list("a", "b", "c"), 2), played);
        filter(adapter.getFilter(), "");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void theArtistFilterWorksOnTheFragmentsListSoRowsIndexIt() throws Exception {
        ArrayList<ArrayList<Song>> artists = new ArrayList<>();
        for (Song song : TestPlayer.songs("a", "b")) {
            artists.add(new ArrayList<>(Arrays.asList(song)));
        }
        ArtistAdapter adapter = new ArtistAdapter(RuntimeEnvironment.getApplication(), artists);

        filter(adapter.getFilter(), "artist b");
        // The caller's own list has shrunk to the one matching artist, which is why rows index
        // that shared list.
        assertEquals(1, artists.size());
        assertEquals("b", artists.get(0).get(0).getTitle());
        filter(adapter.getFilter(), "");
        // An empty query brings both artists back.
        assertEquals(2, adapter.getCount());
    }
}
