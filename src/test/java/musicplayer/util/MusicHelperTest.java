/*
 * Tests MusicHelper against a fake media content provider and Robolectric's media player.
 * MediaStoreProvider serves three fixed audio rows, sorted by the first word of the sort order, so
 * loadSongs can be checked in title, album and artist order. The playback test starts a song and
 * advances the main looper to watch the progress runnable update the arc, the mini progress bar
 * and the time labels. Once the player pauses, the runnable stops rescheduling itself. setUp
 * resets the player statics so nothing carries over from earlier tests.
 */
package musicplayer.util;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import musicplayer.TestPlayer;
import musicplayer.model.PlayerManager;
import musicplayer.model.Song;
import player.CustomViews.SeekArc;

import static musicplayer.TestPlayer.list;
import static musicplayer.TestPlayer.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MusicHelperTest {

    /** MediaStore stand-in for the media authority: the audio table, sorted by the sort order's column. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * COLUMNS gives each column's position within a ROWS entry; query looks up both the sort
         * key and every projected column here, so every requested column must be one of these
         * five.
         */
        static final List<String> COLUMNS = Arrays.asList(Media.TITLE, Media.ARTIST, Media.ALBUM, Media.ALBUM_ID, Media.DATA);
        /**
         * Sorted by album these give Dil Se, Guide, Kabir, so the titles read Chaiyya, Aaj,
         * Baahon; sorted by artist they give Arijit, Lata, Sukhwinder, so Baahon, Aaj, Chaiyya.
         */
        static final String[][] ROWS = {
                {"Chaiyya", "Sukhwinder", "Dil Se", "2", "/music/c.mp3"},
                {"Aaj", "Lata", "Guide", "1", "/music/a.mp3"},
                {"Baahon", "Arijit", "Kabir", "3", "/music/b.mp3"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the first word of the sort order picks the column, so any direction that
            // follows is ignored and rows always sort ascending by string comparison.
            int key = COLUMNS.indexOf(sortOrder.split(" ")[0]);
            // Sorting a copy leaves ROWS in its fixed order for the next query.
            List<String[]> rows = new ArrayList<>(Arrays.asList(ROWS));
            rows.sort(Comparator.comparing(row -> row[key]));
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Values are placed in projection order; ALBUM_ID is stored as the string "1",
                    // and the test expects loadSongs to return it as 1L.
                    values[i] = row[COLUMNS.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestPlayer.reset();
    }

    @Test
    public void loadSongsReadsTheMediaStoreInEachOrder() {
        // The provider is registered under the "media" authority that MediaStore audio URIs use,
        // so MusicHelper's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MusicHelper helper = new MusicHelper(app);

        ArrayList<Song> byTitle = helper.loadSongs(app, PlayerUi.ALL_SONGS);
        // Title order gives Aaj, Baahon, Chaiyya; the album and artist orders follow the worked
        // example at ROWS.
        assertEquals(list("Aaj", "Baahon", "Chaiyya"), titles(byTitle));
        assertEquals(list("Chaiyya", "Aaj", "Baahon"), titles(helper.loadSongs(app, PlayerUi.ALBUM_LIST)));
        assertEquals(list("Baahon", "Aaj", "Chaiyya"), titles(helper.loadSongs(app, PlayerUi.ARTIST_LIST)));
        Song aaj = byTitle.get(0);
        assertEquals(Arrays.asList("Lata", "Guide", 1L, "/music/a.mp3"),
                Arrays.asList(aaj.getArtist(), aaj.getAlbum(), aaj.getAlbumId(), aaj.getPath()));
    }

    @Test
    public void startPlaybackPlaysTheSongAndProgressFollowsWhilePlaying() {
        MusicHelper helper = new MusicHelper(app);
        // The progress runnable writes to these static views, so they must exist before playback
        // starts.
        PlayerUi.seekArc = new SeekArc(app, null);
        PlayerUi.recordProgressMini = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        PlayerUi.tvDuration = new TextView(app);
        PlayerUi.tvDurationTotal = new TextView(app);
        ArrayList<Song> songs = TestPlayer.songs("a", "b", "c");

        // Starting at index 1 makes b the current song; the assertSame checks show the same list
        // object is kept as both the songs and the queue.
        helper.startPlayback(songs, 1);
        MediaPlayer player = PlayerManager.getInstance().getMediaPlayer();
        assertTrue(player.isPlaying());
        assertSame(songs, PlayerManager.getInstance().getSongs());
        assertSame(songs, PlayerState.queue);
        assertEquals(1, PlayerState.queueIndex);
        assertEquals(1, PlayerUi.songIndex);

        // After 3 s the arc and the mini bar read 3000 ms, and the bar's maximum is the 200000 ms
        // set by TestPlayer.reset.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(3000, PlayerUi.seekArc.getProgress());
        assertEquals(3000, PlayerUi.recordProgressMini.getProgress());
        assertEquals(200000, PlayerUi.recordProgressMini.getMax());
        // The remaining time is 200000 - 3000 = 197000 ms, shown as "3 : 17"; the total of 200 s
        // is shown as "3 : 20".
        assertEquals("3 : 17 Sec", PlayerUi.tvDuration.getText().toString());
        assertEquals("3 : 20 Sec", PlayerUi.tvDurationTotal.getText().toString());

        player.pause();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Within 200 ms of the pause, the runnable is no longer queued on the progress handler.
        assertFalse(PlayerUi.progressHandler.hasCallbacks(helper.progressRunnable));
    }
}
