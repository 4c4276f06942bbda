/*
 * Shows the device's songs grouped by album in a two-column grid and, on a tap, swaps the tab
 * pager for a scrolling detail view that lists that album's songs. loadAlbums groups an
 * album-ordered song list into albumGroups for AlbumAdapter. onAlbumClick turns a grid position
 * back into an album name and rebuilds albumSongs and songAdapter, which refreshSongs and
 * renameSong later reuse. The fragment is its own listener for both adapters, and playSongs hands
 * a list to PlayerManager and SongService. State is shared through public static fields here and
 * on PlayerUi and MainActivity, so other screens see whatever the last album selection left.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import musicplayer.adapter.AlbumAdapter;
import musicplayer.adapter.CurrentListAdapter;
import musicplayer.config.Analytics;
import musicplayer.listener.AlbumClickListener;
import musicplayer.listener.ItemClickListener;
import musicplayer.listener.SongActionListener;
import musicplayer.model.PlayerManager;
import musicplayer.model.Song;
import musicplayer.util.PlayerUi;
import musicplayer.util.MusicHelper;
import musicplayer.util.Notifier;
import player.Activitys.MainActivity;
import player.Services.SongService;

public class AlbumFragment extends Fragment implements SongActionListener, AlbumClickListener, SearchView.OnQueryTextListener, ItemClickListener {

    RecyclerView albumView;
    ArrayList<Song> allSongs;
    /**
     * Public static, so other classes can read the open album's songs. onAlbumClick replaces the
     * list object, while refreshSongs clears and refills the same one, so a held reference only
     * follows the latter.
     */
    public static ArrayList<Song> albumSongs;
    /**
     * Groups built by loadAlbums. A grid position indexes this list, and each group's first song
     * supplies the album name and album id.
     */
    public static ArrayList<ArrayList<Song>> albumGroups;


    /**
     * Album name of the last tapped group, set by onAlbumClick; refreshSongs filters by it.
     */
    String selectedAlbum = "";
    /**
     * Adapter for the detail list. It is null until the first album tap, which is why
     * onQueryTextChange checks it before filtering.
     */
    public static CurrentListAdapter songAdapter;
    MusicHelper musicStore;
    AlbumAdapter albumSectionAdapter;
    SongActionListener songActionListener;
    AlbumClickListener albumClickListener;
    ItemClickListener renameListener;

    MenuItem searchItem;

    public AlbumFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, so the search view would
        // never be attached.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchItem = menu.findItem(R.id.menusearch);

        // Built from the action bar's themed context so it takes the toolbar's styling; the cast
        // requires the host activity to be MainActivity.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());


        MenuItemCompat.setShowAsAction(searchItem, 9);
        MenuItemCompat.setActionView(searchItem, searchView);
        // Text changes feed onQueryTextChange below, and turning iconified-by-default off shows
        // the field expanded rather than as an icon.
        searchView.setOnQueryTextListener(this);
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


        final View rootView = inflater.inflate(R.layout.fragment_album, container, false);


        albumView = rootView.findViewById(R.id.rv_albumView);
        // Two columns, one album group per cell.
        albumView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        albumView.setHasFixedSize(true);

        // initFields must run first, because loadAlbums uses musicStore and appends to the
        // albumGroups list it creates. Each new view therefore starts from empty groups.
        initFields();
        loadAlbums();

        return rootView;
    }


    public void initFields() {
        musicStore = new MusicHelper(getActivity());
        new Analytics(getActivity());
        // These listener fields all point back at this fragment and are what the adapters receive.
        songActionListener = this;
        albumClickListener = this;
        renameListener = this;
        allSongs = new ArrayList<Song>();
        albumSongs = new ArrayList<Song>();
        albumGroups = new ArrayList<ArrayList<Song>>();


    }

    public void loadAlbums() {

        // The grouping below assumes that songs of one album arrive next to each other. With
        // albums A, A, B, A it yields three groups: [A, A], [B] and [A].
        allSongs = musicStore.loadSongs(getActivity(), PlayerUi.ALBUM_LIST);

        // With no songs, no adapter is set and the grid stays empty.
        if (allSongs.size() > 0) {

            // consecutive songs of the same album form one group
            ArrayList<Song> currentAlbum = new ArrayList<Song>();

            for (int i = 0; i < allSongs.size(); i++) {
                if (i == 0) {
                    currentAlbum.add(allSongs.get(i));
                } else {
                    // Each song is compared with the group's first song, so every group holds a
                    // single album name.
                    if (currentAlbum.get(0).getAlbum().equals(allSongs.get(i).getAlbum())) {
                        currentAlbum.add(allSongs.get(i));
                    } else {
                        albumGroups.add(currentAlbum);
                        currentAlbum = new ArrayList<Song>();
                        currentAlbum.add(allSongs.get(i));
                    }
                }

                // The last song never triggers a flush in the else branch, so the final group is
                // added here; with a single song in total, it is added at i = 0.
                if (i == allSongs.size() - 1) {
                    albumGroups.add(currentAlbum);
                }
            }

            // AlbumAdapter receives this fragment as its SongActionListener.
            albumSectionAdapter = new AlbumAdapter(getActivity(), albumGroups, songActionListener);
            albumView.setAdapter(albumSectionAdapter);

        }


    }

    @Override
    public void playSongs(ArrayList<Song> songs, final int startIndex) {


        // Marks the source as an album list and turns artist playback and shuffle off before the
        // queue is set.
        PlayerManager.getInstance().setSourceType("albumList");
        PlayerManager.getInstance().setAlbumMode(true);
        PlayerManager.getInstance().setArtistPlayback(false);
        PlayerManager.getInstance().setShuffle(false);

        // Hides the soft keyboard if a view, such as the search field, holds focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The service is started and the play message shown before the queue is filled.
        Intent i = new Intent(getActivity(), SongService.class);
        getActivity().startService(i);
        Notifier.showMessage(getActivity().getResources().getString(R.string.play));
        PlayerManager.getInstance().setPlaying(true);
        // Queue and original queue both receive songs. Playback then reads the queue back from
        // PlayerManager, starts at startIndex, and the queue is persisted under QUEUE_KEY.
        PlayerManager.getInstance().setQueue(songs);
        PlayerManager.getInstance().setOriginalQueue(songs);
        musicStore.startPlayback(PlayerManager.getInstance().getQueue(), startIndex);
        musicStore.saveQueue(PlayerUi.QUEUE_KEY, PlayerManager.getInstance().getQueue());


    }

    @Override
    public void refreshSongs(int position) {
        // Refills the same albumSongs object from a fresh ALL_SONGS load, matching by album name
        // rather than by group.
        albumSongs.clear();
        ArrayList<Song> allSongs = musicStore.loadSongs(getActivity(), PlayerUi.ALL_SONGS);
        for (int i = 0; i < allSongs.size(); i++) {
            if (selectedAlbum.equals(allSongs.get(i).getAlbum())) {
                albumSongs.add(allSongs.get(i));
            }
        }

        // update the adapter
        songAdapter = new CurrentListAdapter(getActivity(), albumSongs, albumClickListener, false, renameListener);
        // A new adapter replaces the old one on the shared list view and musicStore gets the
        // refreshed list; the selection is reset after the swap.
        PlayerUi.rvSongList.setAdapter(songAdapter);
        musicStore.setSongs(albumSongs);


        songAdapter.resetSelection();
    }

    @Override
    public void renameSong(int position, String oldTitle, String newTitle) {
        // position indexes albumSongs, which is the list behind songAdapter.
        albumSongs.get(position).setTitle(newTitle);
        // The adapter is told to update and then redraw; only this album's list is changed here.
        songAdapter.updateSongs();
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Either adapter may be null, since the grid adapter exists only when songs were found and
        // the song adapter only after an album tap. Both are filtered on each keystroke.
        if (albumSectionAdapter != null) {
            albumSectionAdapter.getFilter().filter(query);
        }
        if (songAdapter != null) {
            songAdapter.getFilter().filter(query);
        }


        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting does nothing extra, because filtering already ran as the text changed.
        return false;
    }

    @Override
    public void onAlbumClick(Song song, int albumPosition) {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Hides the tabs and pager and shows the scrolling detail layout in their place.
        MainActivity.tabLayout.setVisibility(View.GONE);
        MainActivity.tabLayout.setVisibility(View.GONE);
        PlayerUi.viewPager.setVisibility(View.GONE);
        PlayerUi.materialScrollingLayout.setVisibility(View.VISIBLE);

        // albumPosition indexes albumGroups, and the name comes from the group's first song. Songs
        // are then matched by name across all songs, so separate groups sharing a name, like the
        // two A groups in the example above, open the same list.
        selectedAlbum = albumGroups.get(albumPosition).get(0).getAlbum();
        PlayerUi.tvAlbumArtistName.setText(selectedAlbum);

        //load up the songs of the album
        albumSongs = new ArrayList<Song>();
        ArrayList<Song> allSongs = musicStore.loadSongs(getActivity(), PlayerUi.ALL_SONGS);
        for (int i = 0; i < allSongs.size(); i++) {
            if (selectedAlbum.equals(allSongs.get(i).getAlbum())) {
                albumSongs.add(allSongs.get(i));
            }
        }

        //load up initial album art
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        // The first song's album id is appended to the album-art content URI, and Glide shows the
        // launcher icon as a placeholder while loading.
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumGroups.get(albumPosition).get(0).getAlbumId());
        Glide.with(getActivity()).load(albumArtUri).apply(new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)).into(PlayerUi.bgImage);


        // update the adapter
        songAdapter = new CurrentListAdapter(getActivity(), albumSongs, albumClickListener, false, renameListener);
        PlayerUi.rvSongList.setAdapter(songAdapter);
        PlayerUi.materialScrollingLayout.a(PlayerUi.rlScrolling, new jp.satorufujiwara.scrolling.f.a());
        // musicStore is given the same list the adapter shows, and any earlier search query is
        // cleared.
        musicStore.setSongs(albumSongs);
        PlayerManager.getInstance().setSearchQuery("");

        // When the pager is hidden, the drawer icon becomes an up arrow whose click goes back.
        // Otherwise the drawer icon returns and the navigation listener is removed.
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


}
