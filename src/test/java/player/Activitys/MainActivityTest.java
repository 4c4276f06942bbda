package player.Activitys;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import media.SongRepository;
import musicplayer.model.Song;
import com.EvvaVan.HindiSongsLyrics.R;

import app.browse.ArtistFragment;
import app.browse.PlaylistFragment;
import app.browse.SongsFragment;
import musicplayer.TestPlayer;
import musicplayer.model.PlayerManager;
import musicplayer.util.MusicHelperTest;
import musicplayer.util.PlayerUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music screen's browsing jobs, from a fresh start over the MediaStore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestPlayer.reset();
        Robolectric.setupContentProvider(MusicHelperTest.MediaStoreProvider.class, "media");
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tab(int position) {
        MainActivity.tabLayout.getTabAt(position).select();
        idle();
    }

    static void tap(RecyclerView list, int position) {
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static String title() {
        return PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getTitle();
    }

    @Test
    public void songsTabListsTheDeviceSongsByTitleAndShowsTheFirst() {
        start();
        assertEquals(4, MainActivity.tabLayout.getTabCount());
        assertEquals(TestPlayer.list("Aaj", "Baahon", "Chaiyya"), TestPlayer.titles(SongsFragment.songs));
        assertEquals(3, SongsFragment.songRecyclerView.getChildCount());
        assertEquals("Aaj", PlayerUi.tvSong.getText().toString());
        assertEquals("Lata", PlayerUi.tvArtist.getText().toString());
    }

    @Test
    public void anArtistOpensWithItsSongsPlaysOneAndBackReturnsToTheTabs() {
        MainActivity activity = start();
        tab(1);
        ListView artists = activity.findViewById(R.id.lv_artist_list);
        assertEquals(3, artists.getAdapter().getCount());
        tap(artists, 2);
        assertEquals("Sukhwinder", PlayerUi.tvAlbumArtistName.getText().toString());
        assertEquals(View.GONE, PlayerUi.viewPager.getVisibility());
        assertEquals(View.VISIBLE, PlayerUi.materialScrollingLayout.getVisibility());
        assertEquals(1, PlayerUi.rvSongList.getAdapter().getItemCount());
        tap(PlayerUi.rvSongList, 0);
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertEquals("Chaiyya", title());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, PlayerUi.viewPager.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.tabLayout.getVisibility());
        assertEquals(View.GONE, PlayerUi.materialScrollingLayout.getVisibility());
        assertEquals(1, PlayerUi.viewPager.getCurrentItem());
    }

    @Test
    public void anAlbumOpensWithItsSongsPlaysOneAndBackReturnsToTheTabs() {
        MainActivity activity = start();
        tab(2);
        RecyclerView albums = activity.findViewById(R.id.rv_albumView);
        assertEquals(3, albums.getAdapter().getItemCount());
        tap(albums, 1);
        assertEquals("Guide", PlayerUi.tvAlbumArtistName.getText().toString());
        assertEquals(View.GONE, PlayerUi.viewPager.getVisibility());
        assertEquals(1, PlayerUi.rvSongList.getAdapter().getItemCount());
        tap(PlayerUi.rvSongList, 0);
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertEquals("Aaj", title());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, PlayerUi.viewPager.getVisibility());
        assertEquals(View.GONE, PlayerUi.materialScrollingLayout.getVisibility());
    }

    @Test
    public void aPlaylistOpensWithoutItsMissingFilesPlaysShuffledAndBackReturnsToTheTabs() throws Exception {
        File file = File.createTempFile("song", ".mp3");
        SongRepository repository = new SongRepository(app);
        repository.addToPlaylist(new Song("Here", "A", "B", 1, file.getPath()), "Evening");
        repository.addToPlaylist(new Song("Gone", "A", "B", 1, "/music/gone.mp3"), "Evening");
        MainActivity activity = start();
        tab(3);
        tap(PlaylistFragment.playlistView, 0);
        assertEquals("Evening", PlayerUi.tvAlbumArtistName.getText().toString());
        assertEquals(View.VISIBLE, PlayerUi.materialScrollingLayout.getVisibility());
        assertEquals(1, PlayerUi.rvSongList.getAdapter().getItemCount());
        assertEquals(1, repository.getPlaylistSongs("Evening").size());
        tap(PlayerUi.rvSongList, 0);
        assertEquals("Here", title());
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertTrue(PlayerManager.getInstance().isShuffle());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, PlayerUi.viewPager.getVisibility());
        assertEquals(View.GONE, PlayerUi.materialScrollingLayout.getVisibility());
    }

    static void search(String query) throws InterruptedException {
        ((SearchView) MainActivity.searchMenuItem.getActionView()).setQuery(query, false);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(5);
            idle();
        }
    }

    @Test
    public void searchFiltersTheListOfEachTab() throws Exception {
        new SongRepository(app).addToPlaylist(TestPlayer.songs("x").get(0), "Evening");
        new SongRepository(app).addToPlaylist(TestPlayer.songs("y").get(0), "Morning");
        MainActivity activity = start();
        search("lata");
        assertEquals(1, SongsFragment.songRecyclerView.getAdapter().getItemCount());
        tab(1);
        search("arijit");
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_artist_list)).getAdapter().getCount());
        tab(2);
        search("dil");
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_albumView)).getAdapter().getItemCount());
        tab(3);
        search("morn");
        assertEquals(1, PlaylistFragment.playlistView.getAdapter().getCount());
    }
}
