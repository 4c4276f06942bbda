/*
 * Shows the songs loaded for PlayerUi.songSelection in a RecyclerView and plays them in list
 * order. onCreateView runs initViews and then setupListeners. setupListeners loads the songs and,
 * if the player still shows the default song-name text, makes them PlayerManager's songs and queue
 * and fills the player views with the first song and its art. playSongs sets queue mode, starts
 * SongService and hands the list to songHelper. renameSong and refreshSongs reload the list and
 * swap in a new adapter, which onQueryTextChange filters.
 */
package app.browse;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.R;

import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

import musicplayer.adapter.SongAdapter;
import musicplayer.listener.AlbumClickListener;
import musicplayer.listener.ItemClickListener;
import musicplayer.model.PlayerManager;
import musicplayer.model.Song;
import musicplayer.util.PlayerUi;
import musicplayer.util.MusicHelper;
import musicplayer.util.Notifier;
import player.Activitys.MainActivity;
import player.Services.SongService;

/**
 * Lists every song loaded for PlayerUi.songSelection. Playback from here always uses the queue,
 * in order.
 */
public class SongsFragment extends Fragment implements AlbumClickListener, SearchView.OnQueryTextListener, ItemClickListener {


    /**
     * Static, so the view from the latest onCreateView is shared across instances.
     */
    public static RecyclerView songRecyclerView;
    /**
     * Reassigned by setupListeners, renameSong and refreshSongs. The playSongs parameter of the
     * same name hides this field inside that method.
     */
    public static ArrayList<Song> songs;
    /**
     * Replaced, not updated, after each reload.
     */
    public static SongAdapter songAdapter;

    MenuItem searchMenuItem;

    MusicHelper songHelper;
    AlbumClickListener listener;
    ItemClickListener clickListener;

    /**
     * Built in initViews rather than in onCreateOptionsMenu, so a rebuilt menu reuses the same
     * SearchView while this view lives.
     */
    SearchView searchView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_songs, container, false);
        songRecyclerView = v.findViewById(R.id.rv_songlist);

        // initViews must come first, since it creates songHelper, the layout manager and
        // searchView used later.
        initViews();
        setupListeners();

        return v;
    }

    public void initViews(){

        songHelper = new MusicHelper(getActivity());
        listener = this;
        clickListener = this;
        songs = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        songRecyclerView.setLayoutManager(layoutManager);
        // Lets RecyclerView skip measuring itself again when items change.
        songRecyclerView.setHasFixedSize(true);

        // The cast requires the host activity to be MainActivity.
        searchView =new SearchView(((MainActivity) getActivity())
                        .getSupportActionBar().getThemedContext());
    }

    public void setupListeners(){
        songs = songHelper.loadSongs(getActivity(), PlayerUi.songSelection);
        songAdapter = new SongAdapter(getActivity(), songs, listener, clickListener, false);
        songRecyclerView.setAdapter(songAdapter);
        // The player still showing the default song-name string is taken to mean nothing has been
        // loaded into it yet. Only then does this list become PlayerManager's songs and queue, and
        // its first song fills the player views.
        if (PlayerUi.tvPlayerSongName.getText().equals(getResources().getString(R.string.song_name))) {
            PlayerManager.getInstance().setSongs(songs);
            PlayerManager.getInstance().setQueue(songs);
            // With an empty list songs.get(0) throws. The catch below only prints it, so the
            // player keeps its default text.
            try {

                PlayerUi.tvPlayerSongName.setText(songs.get(0).getTitle());
                PlayerUi.tvSong.setText(songs.get(0).getTitle());
                PlayerUi.tvArtist.setText(songs.get(0).getArtist());
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, songs.get(0).getAlbumId());

                com.bumptech.glide.Glide.with(getContext()).load
                        (albumArtUri).apply
                        (new com.bumptech.glide.request.RequestOptions()
                                .placeholder(R.mipmap.ic_launcher))
                        .into
                                (PlayerUi.ivCircle);

                com.bumptech.glide.Glide.with(getContext()).load
                        (albumArtUri).apply
                        (new com.bumptech.glide.request.RequestOptions()
                                .placeholder(R.mipmap.ic_launcher))
                        .into
                                (PlayerUi.ivMiniPlayer);
                // The art is loaded a third time as a Bitmap so blurBitmap can build the
                // background image from it.
                com.bumptech.glide.RequestBuilder<Bitmap> backgroundRequest =
                        com.bumptech.glide.Glide.with(getContext()).asBitmap();
                backgroundRequest.load(albumArtUri);
                backgroundRequest.apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.ic_launcher))
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                          com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                                PlayerUi.viewPagerImageView.setImageBitmap(MusicHelper.blurBitmap(getContext(), resource));
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With viewPager hidden, the navigation click goes back. Otherwise the drawer toggle
        // handles it.
        if (PlayerUi.viewPager.getVisibility() == View
                .GONE) {
            MainActivity.drawerToggle.setDrawerIndicatorEnabled(false);
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            MainActivity.drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
            MainActivity.drawerToggle.setToolbarNavigationClickListener(null);
        }
    }

    @Override
    public void renameSong(int position, String oldName, String newName) {


        // The old adapter is cleared before the list is reloaded.
        songAdapter.clearItems();
        songs = songHelper.loadSongs(getActivity(), PlayerUi.songSelection);
        // Every song whose title equals oldName gets newName, so two songs with the same title are
        // both renamed. position is not used.
        for (int i = 0; i < songs.size(); i++) {
            if (oldName.equals(songs.get(i).getTitle())) {
                songs.get(i).setTitle(newName);
            }
        }

        songAdapter = new SongAdapter(getActivity(), songs, listener, clickListener, false);
        songRecyclerView.setAdapter(songAdapter);

    }

    @Override
    public void refreshSongs(int position) {
        // resetSelection acts on the outgoing adapter, just before a new one replaces it.
        songAdapter.resetSelection();
        songs = songHelper.loadSongs(getActivity(), PlayerUi.songSelection);
        songAdapter = new SongAdapter(getActivity(), songs, listener, clickListener, false);
        songRecyclerView.setAdapter(songAdapter);
        // Called statically here, with no index or list, unlike the call in playSongs.
        MusicHelper.updateSongInfo();
    }


    @Override
    public void playSongs(ArrayList<Song> songs, int position) {
        PlayerManager.getInstance().setUseQueue(true);
        PlayerManager.getInstance().setRepeat(false);
        PlayerManager.getInstance().setShuffle(false);
        PlayerManager.getInstance().setSourceType("songList");

        View focus = getActivity().getCurrentFocus();

        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

        // The service is started before PlayerManager receives the new list.
        Intent intent = new Intent(getActivity(), SongService.class);
        getActivity().startService(intent);

        Notifier.showMessage(getActivity().getResources().getString(R.string.play));

        // The same list becomes both the songs and the queue, so queue playback follows the order
        // shown.
        PlayerManager.getInstance().setSongs(songs);
        PlayerManager.getInstance().setQueue(songs);
        PlayerManager.getInstance().setPlaying(true);
        songHelper.setPlaylist(PlayerManager.getInstance().getSongs(), position);
        // Plays and shows the song at PlayerUi.songIndex, the index setPlaylist was given.
        songHelper.updateSongInfo(PlayerUi.songIndex, PlayerManager.getInstance().getSongs());
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false keeps the SearchView's default submit handling. Filtering is done as the
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke refilters the adapter. The check skips this while no adapter exists.
        if (songAdapter != null) {
            songAdapter.getFilter().filter(newText);
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchMenuItem = menu.findItem(R.id.menusearch);
        MenuItemCompat.setShowAsAction(searchMenuItem, 9);
        // Attaches the SearchView built in initViews as the search item's action view.
        MenuItemCompat.setActionView(searchMenuItem, searchView);

        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);

        searchView.setOnSearchClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        super.onCreateOptionsMenu(menu, inflater);
    }


}
