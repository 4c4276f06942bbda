/*
 * Lists songs grouped by artist and, on a row tap, replaces the tab pager with a scrolling list of
 * that artist's songs. loadArtists groups an artist-ordered song list into artistGroups for
 * ArtistAdapter and registers the row click handler that builds artistSongs and songAdapter.
 * refreshSongs and renameSong later reuse selectedArtist and those lists. renameSong also reloads
 * SongsFragment's static song list and replaces its adapter, so a rename shows on that screen too.
 * playSongs hands a list to PlayerManager and SongService, and search text filters whichever of
 * the three adapters exist.
 */
package app.browse;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.EvvaVan.HindiSongsLyrics.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import musicplayer.adapter.ArtistAdapter;
import musicplayer.adapter.CurrentListAdapter;
import musicplayer.adapter.SongAdapter;
import musicplayer.config.Analytics;
import musicplayer.listener.AlbumClickListener;
import musicplayer.listener.ItemClickListener;
import musicplayer.model.PlayerManager;
import musicplayer.model.Song;
import musicplayer.util.PlayerUi;
import musicplayer.util.MusicHelper;
import musicplayer.util.Notifier;
import player.Activitys.MainActivity;
import player.Services.SongService;

public class ArtistFragment extends Fragment implements AlbumClickListener, SearchView.OnQueryTextListener, ItemClickListener {

    ListView artistListView;
    ArrayList<Song> allSongs;
    /**
     * Public static songs of the opened artist. The click handler replaces the list object,
     * refreshSongs clears and refills it, and renameSong indexes it by position.
     */
    public static ArrayList<Song> artistSongs;
    /**
     * Built by loadArtists. A row position indexes it, and each group's first song gives the
     * artist name and the album id used for artwork.
     */
    public static ArrayList<ArrayList<Song>> artistGroups;

    /**
     * Set on each row tap; refreshSongs filters by it.
     */
    String selectedArtist = "";
    public static CurrentListAdapter songAdapter;
    MusicHelper musicStore;
    ArtistAdapter artistSectionAdapter;
    /**
     * Assigned only in renameSong, so onQueryTextChange skips it until a rename has happened.
     */
    SongAdapter songListAdapter;
    AlbumClickListener albumClickListener;
    ItemClickListener renameListener;

    MenuItem searchItem;

    public ArtistFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and no search view is
        // attached.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchItem = menu.findItem(R.id.menusearch);

        // Uses the action bar's themed context for toolbar styling; the cast requires MainActivity
        // as the host.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());


        MenuItemCompat.setShowAsAction(searchItem, 9);
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setOnQueryTextListener(this);
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragement_artitst, container, false);

        artistListView = v.findViewById(R.id.lv_artist_list);

        // initFields must run first, because loadArtists uses musicStore and the fresh
        // artistGroups list it creates.
        initFields();
        loadArtists();

        return v;
    }

    public void initFields() {
        musicStore = new MusicHelper(getActivity());
        new Analytics(getActivity());
        allSongs = new ArrayList<Song>();
        artistSongs = new ArrayList<Song>();
        artistGroups = new ArrayList<ArrayList<Song>>();
        albumClickListener = this;
        renameListener = this;
        // Removes the separator lines between artist rows.
        artistListView.setDivider(null);
    }

    public void loadArtists() {

        // The grouping assumes one artist's songs sit next to each other. Artists X, X, Y give [X,
        // X] and [Y], while X, Y, X would give three groups.
        allSongs = musicStore.loadSongs(getActivity(), PlayerUi.ARTIST_LIST);

        if (allSongs.size() > 0) {

            // consecutive songs of the same artist form one group
            ArrayList<Song> currentArtist = new ArrayList<Song>();

            for (int i = 0; i < allSongs.size(); i++) {
                if (i == 0) {
                    currentArtist.add(allSongs.get(i));
                } else {
                    // Each new song is compared with its group's first song, so a group never
                    // mixes artists.
                    if (currentArtist.get(0).getArtist().equals(allSongs.get(i).getArtist())) {
                        currentArtist.add(allSongs.get(i));
                    } else {
                        artistGroups.add(currentArtist);
                        currentArtist = new ArrayList<Song>();
                        currentArtist.add(allSongs.get(i));
                    }
                }

                // Flushes the last group, which no later song can close; a one-song list is added
                // here at i = 0.
                if (i == allSongs.size() - 1) {
                    artistGroups.add(currentArtist);
                }
            }

            artistSectionAdapter = new ArtistAdapter(getActivity(), artistGroups);
            artistListView.setAdapter(artistSectionAdapter);

        }

        // Registered even when no songs were found, in which case there are no rows to tap.
        artistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int artistPosition, long id) {
                // The keyboard is hidden using the tapped row's window token, not the focused
                // view's.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Hides the tabs and pager and shows the detail layout instead.
                MainActivity.tabLayout.setVisibility(View.GONE);
                MainActivity.tabLayout.setVisibility(View.GONE);
                PlayerUi.viewPager.setVisibility(View.GONE);
                PlayerUi.materialScrollingLayout.setVisibility(View.VISIBLE);


                // Songs are matched by artist name across all songs, so groups that share a name
                // open one combined list.
                selectedArtist = artistGroups.get(artistPosition).get(0).getArtist();
                PlayerUi.tvAlbumArtistName.setText(selectedArtist);

                //load up the songs of the artist
                artistSongs = new ArrayList<Song>();
                ArrayList<Song> allSongs = musicStore.loadSongs(getActivity(), PlayerUi.ALL_SONGS);
                for (int i = 0; i < allSongs.size(); i++) {
                    if (selectedArtist.equals(allSongs.get(i).getArtist())) {
                        artistSongs.add(allSongs.get(i));
                    }
                }

                //load up initial album art


                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                // Artwork is the album art of the group's first song, with the launcher icon as a
                // placeholder.
                Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, artistGroups.get(artistPosition).get(0).getAlbumId());
                Glide.with(getActivity()).load(albumArtUri).apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher)).into(PlayerUi.bgImage);


                // update the adapter
                songAdapter = new CurrentListAdapter(getActivity(), artistSongs, albumClickListener, false, renameListener);
                PlayerUi.rvSongList.setAdapter(songAdapter);
                PlayerUi.materialScrollingLayout.a(PlayerUi.rlScrolling, new jp.satorufujiwara.scrolling.f.a());
                // musicStore gets the same list the adapter shows, and the stored search query is
                // cleared.
                musicStore.setSongs(artistSongs);
                PlayerManager.getInstance().setSearchQuery("");

                // When the pager is hidden, the drawer icon becomes an up arrow that goes back.
                // Otherwise the drawer icon returns and its navigation listener is removed.
                if (PlayerUi.viewPager.getVisibility() == View.GONE) {
                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener((v) -> {
                        getActivity().onBackPressed();
                    });


                } else {

                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

                    MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
                    MainActivity.drawerToggle.setToolbarNavigationClickListener(null);

                }
            }
        });
    }


    @Override
    public void playSongs(ArrayList<Song> songs, int startIndex) {


        // Marks the source as the artist list, with artist playback on and album mode and shuffle
        // off.
        PlayerManager.getInstance().setSourceType("artistList");
        PlayerManager.getInstance().setArtistPlayback(true);
        PlayerManager.getInstance().setAlbumMode(false);
        PlayerManager.getInstance().setShuffle(false);

        // Hides the soft keyboard if any view holds focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The service starts and queue and original queue are set to songs. Playback then begins
        // at startIndex, and the queue is saved under QUEUE_KEY.
        Intent i = new Intent(getActivity(), SongService.class);
        getActivity().startService(i);
        Notifier.showMessage(getActivity().getResources().getString(R.string.play));
        PlayerManager.getInstance().setPlaying(true);
        PlayerManager.getInstance().setQueue(songs);
        PlayerManager.getInstance().setOriginalQueue(songs);
        musicStore.startPlayback(PlayerManager.getInstance().getQueue(), startIndex);
        musicStore.saveQueue(PlayerUi.QUEUE_KEY, PlayerManager.getInstance().getQueue());

    }

    @Override
    public void refreshSongs(int position) {
        // Refills the existing artistSongs object by artist name from a fresh load, then installs
        // a new adapter and clears its selection.
        artistSongs.clear();
        ArrayList<Song> allSongs = musicStore.loadSongs(getActivity(), PlayerUi.ALL_SONGS);
        for (int i = 0; i < allSongs.size(); i++) {
            if (selectedArtist.equals(allSongs.get(i).getArtist())) {
                artistSongs.add(allSongs.get(i));
            }
        }

        // update the adapter
        songAdapter = new CurrentListAdapter(getActivity(), artistSongs, albumClickListener, false, renameListener);
        PlayerUi.rvSongList.setAdapter(songAdapter);
        musicStore.setSongs(artistSongs);


        songAdapter.resetSelection();
    }

    @Override
    public void renameSong(int position, String oldTitle, String newTitle) {
        // position indexes artistSongs, the list behind songAdapter, and the adapter then redraws.
        artistSongs.get(position).setTitle(newTitle);
        songAdapter.updateSongs();
        songAdapter.notifyDataSetChanged();
        // SongsFragment.songs is replaced by a fresh load. Every entry whose title equals the
        // oldTitle argument, duplicates included, then gets the new value.
        SongsFragment.songs = musicStore.loadSongs(getActivity(), PlayerUi.ALL_SONGS);
        for (int i = 0; i < SongsFragment.songs.size(); i++) {
            if (oldTitle.equals(SongsFragment.songs.get(i).getTitle())) {
                SongsFragment.songs.get(i).setTitle(newTitle);
            }
        }
        // A new SongAdapter on SongsFragment's list view shows the renamed titles. Keeping it in
        // songListAdapter lets later searches filter it as well.
        songListAdapter = new SongAdapter(getActivity(), SongsFragment.songs, albumClickListener, renameListener, false);
        SongsFragment.songRecyclerView.setAdapter(songListAdapter);

    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Each adapter is filtered only if it exists: the artist adapter when songs were found,
        // songListAdapter after a rename, and songAdapter after a row tap.
        if (artistSectionAdapter != null) {
            artistSectionAdapter.getFilter().filter(query);
        }
        if (songListAdapter != null) {
            songListAdapter.getFilter().filter(query);
        }
        if (songAdapter != null) {
            songAdapter.getFilter().filter(query);
        }

        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting adds nothing, since filtering already ran on each text change.
        return false;
    }


}
