/*
 * Drives MainActivity under Robolectric through its browsing jobs: the four tabs, the artist,
 * album and playlist detail lists, playing from them, removing playlist songs, search, the drawer
 * items, the back chain and the start-up promotion dialog. Before each test the player state is
 * reset and a content provider is registered under the "media" authority, and only then is the
 * activity started. The static helpers click rows, switch tabs and drain the main looper after
 * each step, so posted work has run before any assertion. Assertions read static fields on
 * MainActivity, PlayerUi, SongsFragment and PlaylistFragment, so each test relies on the activity
 * it just started having set them.
 */
package player.Activitys;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;

import app.browse.PlaylistFragment;
import app.browse.SongsFragment;
import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.data.AdPrefs;
import media.SongRepository;
import musicplayer.TestPlayer;
import musicplayer.model.PlayerManager;
import musicplayer.model.Song;
import musicplayer.util.MusicHelperTest;
import musicplayer.util.PlayerUi;
import player.SlidingUpPannel.SlidingUpPanelLayout.PanelState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music screen's browsing jobs, from a fresh start over the MediaStore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application: it supplies the files directory for playlist songs, backs each
     * SongRepository, and receives the permission grant in the drawer test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The assertions read a PlayerManager singleton and static UI fields that outlive a single
        // test, so the reset comes before anything else.
        TestPlayer.reset();
        // "media" is the MediaStore authority, so the activity's song queries resolve to this
        // provider class; the titles Aaj, Baahon and Chaiyya used below come from it.
        Robolectric.setupContentProvider(MusicHelperTest.MediaStoreProvider.class, "media");
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and the looper is then
     * drained so work posted during start-up has finished before the caller asserts.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task already due on the main looper; without it, callbacks the activity posts,
     * such as list updates, would not have run by the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run its course: time passes and the screen is drawn. */
    static void settle(MainActivity activity) {
        // The decor view must already have a nonzero size, because Bitmap.createBitmap rejects a
        // zero width or height; setup() has made the window visible by this point.
        View screen = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // DrawerLayout advances its slide in computeScroll, which runs as part of a draw, so
            // moving the clock forward without drawing would leave the drawer partway open or
            // closed.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        idle();
    }

    /**
     * Goes through the static tabLayout, so it acts on the most recently started activity; the
     * drain lets the page switch and its posted work finish.
     */
    static void tab(int position) {
        MainActivity.tabLayout.getTabAt(position).select();
        idle();
    }

    static void tap(RecyclerView list, int position) {
        // Drains first so the RecyclerView has laid out and bound its rows;
        // findViewHolderForAdapterPosition returns null for a row that is not bound, and the click
        // would then throw.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void tap(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of taking a child of the list, so the
        // click works even if the list has not laid out its children; the position also serves as
        // the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static String title() {
        // Indexes the manager's song list with the shared PlayerUi.songIndex, so it throws if that
        // index falls outside the list.
        return PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getTitle();
    }

    @Test
    public void songsTabListsTheDeviceSongsByTitleAndShowsTheFirst() {
        start();
        // Only three rows are bound although there are four tabs; the songs are in title order,
        // and the mini-player shows the first song and its artist, Lata.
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
        // Row 2 of the artist list is Sukhwinder, who has a single song, Chaiyya; opening an
        // artist hides the pager and shows the scrolling detail layout.
        tap(artists, 2);
        assertEquals("Sukhwinder", PlayerUi.tvAlbumArtistName.getText().toString());
        assertEquals(View.GONE, PlayerUi.viewPager.getVisibility());
        assertEquals(View.VISIBLE, PlayerUi.materialScrollingLayout.getVisibility());
        assertEquals(1, PlayerUi.rvSongList.getAdapter().getItemCount());
        tap(PlayerUi.rvSongList, 0);
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertEquals("Chaiyya", title());
        // Back from a detail list shows the pager and tabs again and stays on the artists tab,
        // current item 1, instead of jumping to songs.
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
        // Album row 1 is Guide, whose only song is Aaj.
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
        // The album just played holds one song, so the current-queue view opened from ivSetting
        // has one row; back then hides that view and shows the pager again.
        PlayerUi.ivSetting.performClick();
        assertEquals(View.GONE, PlayerUi.viewPager.getVisibility());
        assertEquals(1, PlayerUi.rvSongListMain.getAdapter().getItemCount());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, PlayerUi.viewPager.getVisibility());
        assertEquals(View.GONE, PlayerUi.rvSongListMain.getVisibility());
    }

    @Test
    public void aPlaylistOpensWithoutItsMissingFilesPlaysShuffledAndBackReturnsToTheTabs() throws Exception {
        // The playlist gets one song whose file exists and one whose path points to no file.
        File file = new File(app.getFilesDir(), "here.mp3");
        assertTrue(file.createNewFile());
        SongRepository repository = new SongRepository(app);
        repository.addToPlaylist(new Song("Here", "A", "B", 1, file.getPath()), "Evening");
        repository.addToPlaylist(new Song("Gone", "A", "B", 1, "/music/gone.mp3"), "Evening");
        MainActivity activity = start();
        tab(3);
        tap(PlaylistFragment.playlistView, 0);
        assertEquals("Evening", PlayerUi.tvAlbumArtistName.getText().toString());
        assertEquals(View.VISIBLE, PlayerUi.materialScrollingLayout.getVisibility());
        assertEquals(1, PlayerUi.rvSongList.getAdapter().getItemCount());
        // The repository returns one song as well, so opening the playlist deletes the missing
        // file's entry from storage instead of only leaving it out of the list.
        assertEquals(1, repository.getPlaylistSongs("Evening").size());
        tap(PlayerUi.rvSongList, 0);
        assertEquals("Here", title());
        assertTrue(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        // Playing from a playlist turns shuffle on, while playing the same song again from the
        // current-list view below turns it off.
        assertTrue(PlayerManager.getInstance().isShuffle());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, PlayerUi.viewPager.getVisibility());
        assertEquals(View.GONE, PlayerUi.materialScrollingLayout.getVisibility());
        activity.findViewById(R.id.cv_current_list).performClick();
        assertEquals(View.VISIBLE, PlayerUi.rvSongListMain.getVisibility());
        tap(PlayerUi.rvSongListMain, 0);
        assertEquals("Here", title());
        assertFalse(PlayerManager.getInstance().isShuffle());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, PlayerUi.viewPager.getVisibility());
    }

    /** Removes the open list's song at the row through the row's menu, and confirms. */
    static void removeRow(int row) {
        // The row must be bound, so the looper is drained first. The menu is not really shown and
        // clicked: ShadowPopupMenu hands back the popup that was just opened, and its listener is
        // called directly with the remove item. Then the positive button of the newest dialog
        // confirms the removal.
        idle();
        PlayerUi.rvSongList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_row_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void removingASongKeepsItsPlaylistOpenAndAnEmptiedPlaylistEmptiesItAndLeavesTheTab() throws Exception {
        SongRepository repository = new SongRepository(app);
        // Three files: two songs in Road Trip and one in Chill Evening.
        for (String[] entry : new String[][]{{"Road Trip", "Safar"}, {"Road Trip", "Musafir"}, {"Chill Evening", "Shaam"}}) {
            File file = new File(app.getFilesDir(), entry[1] + ".mp3");
            assertTrue(file.createNewFile());
            repository.addToPlaylist(new Song(entry[1], "A", "B", 1, file.getPath()), entry[0]);
        }
        MainActivity activity = start();
        tab(3);
        // Playlist row 1 is Road Trip, as the Musafir left after the first removal shows.
        tap(PlaylistFragment.playlistView, 1);
        removeRow(0);
        assertEquals(TestPlayer.list("Musafir"), TestPlayer.titles(PlaylistFragment.currentSongs));
        removeRow(0);
        // After both of its songs are removed, Road Trip stays open and shows zero rows.
        assertEquals(0, PlayerUi.rvSongList.getAdapter().getItemCount());

        activity.onBackPressed();
        tap(PlaylistFragment.playlistView, 0);
        removeRow(0);
        // Once Chill Evening's only song is gone too, the playlist tab lists nothing, so neither
        // emptied playlist is kept.
        assertEquals(0, PlaylistFragment.playlistView.getAdapter().getCount());
    }

    static void search(String query) throws InterruptedException {
        ((SearchView) MainActivity.searchMenuItem.getActionView()).setQuery(query, false);
        // About 200 ms of real time in 5 ms steps, draining the looper after each step, so
        // filtering that finishes on another thread or after real time has passed has its results
        // applied before the caller asserts.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(5);
            idle();
        }
    }

    @Test
    public void searchFiltersTheListOfEachTab() throws Exception {
        // Two playlists, Evening and Morning, so "morn" below can match exactly one of them.
        new SongRepository(app).addToPlaylist(TestPlayer.songs("x").get(0), "Evening");
        new SongRepository(app).addToPlaylist(TestPlayer.songs("y").get(0), "Morning");
        MainActivity activity = start();
        // Each query is typed while its own tab is showing and leaves exactly one match in that
        // tab's list.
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

    /** Taps the drawer item and returns what the screen then started: its data or its class. */
    static String item(MainActivity activity, int id) {
        // Opens the drawer and lets it settle, fires the menu item by id, then settles again so
        // the drawer's close has run. getNextStartedActivity removes the intent it returns, so
        // each call sees only what this tap started. The result is the intent's data URI if it has
        // one, otherwise the short class name of its component, otherwise its action, and null
        // when nothing was started.
        activity.drawerLayout.openDrawer(activity.navigationView);
        settle(activity);
        activity.navigationView.getMenu().performIdentifierAction(id, 0);
        settle(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getData() != null ? intent.getData().toString()
                : intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        MainActivity activity = start();
        // The store link is the store prefix string followed by the package name; both update and
        // rate use it.
        String store = activity.getString(R.string.play_store_link) + activity.getPackageName();
        assertEquals(activity.getString(R.string.privacy_policy_link), item(activity, R.id.menu_privacy_policy));
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.navigationView));
        // Share is wrapped in a chooser, so only the chooser action shows up.
        assertEquals(Intent.ACTION_CHOOSER, item(activity, R.id.menu_share_app));
        assertEquals(store, item(activity, R.id.nav_check_update));
        assertEquals(store, item(activity, R.id.nav_rate_us));
        assertEquals("mailto:" + activity.getString(R.string.Send_to), item(activity, R.id.nav_feedback));
        assertEquals(activity.getString(R.string.facebook_link), item(activity, R.id.nav_love_facebook));
        assertEquals(".Activity.SettingActivity", item(activity, R.id.nav_setting));
        item(activity, R.id.nav_more_app);
        // The first tap on more apps starts nothing and asks for WRITE_EXTERNAL_STORAGE instead.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // An empty result, as delivered when the request is interrupted, comes first; then the
        // permission is granted and a granted result with request code 20 starts MoreAppActivity.
        activity.onRequestPermissionsResult(20, new String[0], new int[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(".Activity.MoreAppActivity", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        // With the permission now held, the item starts the screen straight away.
        assertEquals(".Activity.MoreAppActivity", item(activity, R.id.nav_more_app));
        // Remove ads starts nothing and shows a dialog; its cancel view dismisses it.
        assertNull(item(activity, R.id.nav_remove_ads));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Shuffle starts nothing, but it turns shuffle on and shows the shuffle icon.
        assertNull(item(activity, R.id.nav_shuffle));
        assertTrue(PlayerManager.getInstance().isShuffle());
        assertEquals(View.VISIBLE, PlayerUi.ivShuffle.getVisibility());
        // The lyrics-app item comes last because it starts NavigationDrawerActivity and finishes
        // this activity.
        assertEquals(".Activity.NavigationDrawerActivity", item(activity, R.id.nav_lyrics_app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenThePlayerThenGoesToSongsAndThenAsksToExit() {
        MainActivity activity = start();
        activity.drawerLayout.openDrawer(activity.navigationView);
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.navigationView));
        // Back acts on one layer at a time: first the open drawer, then the expanded panel, which
        // collapses to the mini-player.
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.navigationView));
        MainActivity.slidingLayout.setPanelState(PanelState.EXPANDED);
        idle();
        activity.onBackPressed();
        assertEquals(PanelState.COLLAPSED, MainActivity.slidingLayout.getPanelState());
        assertEquals(View.VISIBLE, PlayerUi.lnMiniPlayer.getVisibility());
        tab(2);
        // On any tab other than songs, back returns to tab 0 instead of leaving.
        activity.onBackPressed();
        idle();
        assertEquals(0, PlayerUi.viewPager.getCurrentItem());
        // On the songs tab back shows the exit dialog: cancel keeps the activity running, and exit
        // finishes it.
        activity.onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStartPromotesAStoredAppWhenAnAdIsDue() {
        // A stored app entry named Quiz together with the ad flag set to "true" makes start-up
        // show a dialog that names the stored app.
        new ActivityTracker(app).saveAppInfo(1, "", "Quiz", "q", "", "q.png", "1", "", "");
        AdPrefs.setIsAddShow(app, "true");
        start();
        assertEquals("Quiz", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_app_name)).getText().toString());
    }
}
