/*
 * Shows the saved playlists from SongRepository in a ListView and opens either a chosen playlist
 * or the player's current song list in the shared PlayerUi views. setupListeners loads the
 * playlists and wires the row and card clicks. Each click sets playingFromPlaylist and
 * showingCurrentList, which playSongs later reads to set PlayerManager's queue, shuffle and repeat
 * before it starts SongService and startPlayback. refreshSongs and renameSong rebuild adapters
 * after edits, and onQueryTextChange passes the search text to every adapter that exists. The code
 * reaches PlayerUi and MainActivity statics directly, so those must already hold their views.
 */
package app.browse;

import android.content.ContentUris;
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
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.EvvaVan.HindiSongsLyrics.R;

import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import media.SongRepository;
import musicplayer.adapter.CurrentListAdapter;
import musicplayer.adapter.PlaylistAdapter;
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
 * Lists the saved playlists. Tapping a row opens that playlist's songs, and the card opens the
 * player's current list. Both screens feed playSongs through this fragment's listeners.
 */
public class PlaylistFragment extends Fragment implements AlbumClickListener,
        SearchView.OnQueryTextListener, ItemClickListener {

    /**
     * Static, so it is shared across instances and replaced by each onCreateView.
     */
    public static ListView playlistView;
    /**
     * Holds one Song per saved playlist, read through getPlaylistName. Row positions in
     * playlistView index into this list.
     */
    public static ArrayList<Song> playlists;
    /**
     * Songs of the playlist opened last, with missing files removed on open. refreshSongs replaces
     * it.
     */
    public static ArrayList<Song> currentSongs;
    /**
     * Set only when the current-list card is tapped, so onQueryTextChange checks it for null.
     */
    public static SongAdapter currentSongAdapter;

    CardView currentListCard;

    MusicHelper songHelper;
    /**
     * Both point at this fragment and are handed to every adapter, so adapter callbacks reach this
     * fragment's overrides.
     */
    AlbumClickListener listener;
    ItemClickListener clickListener;
    /**
     * Stays null until at least one playlist exists at setup or refreshSongs runs.
     */
    PlaylistAdapter playlistAdapter;
    /**
     * Created only when a playlist row is tapped or in refreshSongs.
     */
    CurrentListAdapter currentListAdapter;

    SongRepository songRepository;

    MenuItem searchMenuItem;

    /**
     * This is true after a playlist row is tapped and false after the current-list card is tapped.
     * playSongs uses it to decide whether the queue is replaced too.
     */
    boolean playingFromPlaylist = false;

    /**
     * playSongs reads this to choose between queue mode with no shuffle and shuffle mode.
     */
    boolean showingCurrentList = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        currentListCard = view.findViewById(R.id.cv_current_list);

        playlistView = view.findViewById(R.id.lv_playlist_fragment);

        // initViews must run before setupListeners, because it creates songRepository and
        // songHelper, which setupListeners uses at once.
        initViews();
        setupListeners();

        return view;
    }

    public void initViews(){
        songHelper = new MusicHelper(getActivity());
        listener = this;
        clickListener = this;

        songRepository = new SongRepository(getActivity());

        playlists= new ArrayList<Song>();
        currentSongs= new ArrayList<Song>();

        playlistView.setDivider(null);

    }

    public void setupListeners(){
        // Loaded once per view creation. refreshSongs reloads it after changes.
        playlists = songRepository.getPlaylists();
        songHelper.setPlaylists(playlists);

        // With no playlists no adapter is set, so playlistAdapter stays null and the list shows
        // nothing.
        if (playlists.size() != 0) {
            playlistAdapter = new PlaylistAdapter(getActivity(), playlists, true, clickListener);
            playlistView.setAdapter(playlistAdapter);
        }


        playlistView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Closes the search keyboard before the screen switches.
                        View focus = getActivity().getCurrentFocus();
                        if (focus != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                        }

                        // This is set before the songs load, so a later playSongs from this list
                        // also replaces the queue.
                        playingFromPlaylist = true;

                        try {
                            // Both lookups use the tapped position. An exception is only printed,
                            // so currentSongs keeps its previous contents and that list is shown.
                            currentSongs = songRepository.getPlaylistSongs(playlists.get(position).getPlaylistName());
                            PlayerUi.tvAlbumArtistName.setText(playlists.get(position).getPlaylistName());
                        }  catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Hides the tabs, the main song list and the pager, and shows the
                        // scrolling layout that holds rvSongList.
                        MainActivity.tabLayout.setVisibility(View.GONE);
                        PlayerUi.rvSongListMain.setVisibility(View.GONE);
                        PlayerUi.viewPager.setVisibility(View.GONE);
                        PlayerUi.materialScrollingLayout.setVisibility(View.VISIBLE);
                        // drop songs whose files no longer exist
                        for (int j = 0; j < currentSongs.size(); j++) {
                            // j steps back after each removal so the song that shifted into slot j
                            // is checked too. For A, B, C with A missing, A is removed at j 0, j
                            // becomes -1 and then 0, and B is checked next.
                            File file = new File(currentSongs.get(j).getPath());
                            boolean exists = file.exists();
                            if (!exists) {
                                // The song is removed from the stored playlist by title as well as
                                // from the list in memory.
                                songRepository.removeFromPlaylist(currentSongs.get(j).getTitle(), playlists.get(position)
                                        .getPlaylistName());
                                currentSongs.remove(j);
                                j--;
                            }
                        }

                        // The adapter gets the list after missing files were dropped, so only
                        // songs whose files exist are shown.
                        currentListAdapter = new CurrentListAdapter(getActivity(), currentSongs,
                                listener, true, clickListener);

                        PlayerUi.rvSongList.setAdapter(currentListAdapter);
                        PlayerUi.materialScrollingLayout.a(PlayerUi.rlScrolling, new jp.satorufujiwara.scrolling.f.a());
                        // songHelper gets the same list that the adapter shows.
                        songHelper.setSongs(currentSongs);
                        // Clears the stored search text as the new list opens.
                        PlayerManager.getInstance().setSearchQuery("");
                        // viewPager was hidden just above, so the navigation click here calls
                        // onBackPressed.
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
                        // Marks this as a playlist view, so playSongs picks non-queue mode with
                        // shuffle on.
                        showingCurrentList = false;
                    }
                });
        currentListCard.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }

                        // False here, so playSongs sets only the playlist and leaves the queue as
                        // it was.
                        playingFromPlaylist = false;

                        MainActivity.tabLayout.setVisibility(View.GONE);
                        // Unlike a playlist row, this shows rvSongListMain, which gets the
                        // current-list adapter below.
                        PlayerUi.rvSongListMain.setVisibility(View.VISIBLE);
                        PlayerUi.viewPager.setVisibility(View.GONE);

                        // The adapter gets PlayerManager's songs, so it shows the list playback is
                        // using now. The ItemClickListener argument is null here.
                        currentSongAdapter = new SongAdapter(getActivity(), PlayerManager.getInstance().getSongs(),
                                listener, null, false);

                        PlayerUi.rvSongListMain.setAdapter(currentSongAdapter);
                        // An empty list still gets its adapter. The toast only tells the user
                        // there is nothing to show.
                        if (PlayerManager.getInstance().getSongs().size() == 0) {
                            Toast.makeText(getActivity(), "Current song list is Empty", Toast.LENGTH_SHORT).show();
                        }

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
                        // Set last, so playSongs from this list uses the queue with repeat and
                        // shuffle off.
                        showingCurrentList = true;

                    }


                });
    }

    /**
     * The arguments are ignored. This expects a playlist to have been opened, because
     * currentListAdapter is only created there and in refreshSongs.
     */
    @Override
    public void renameSong(int position, String oldTitle, String newTitle) {
        // Empties the open playlist's adapter and redraws it. Nothing is reloaded here.
        currentListAdapter.clearItems();
        currentListAdapter.notifyDataSetChanged();
    }

    /**
     * position indexes the freshly reloaded playlists, not the list shown before the reload.
     */
    @Override
    public void refreshSongs(int position) {
        // Reloads and reattaches both lists, so changes in the repository show up.
        playlists = songRepository.getPlaylists();
        songHelper.setPlaylists(playlists);
        // Unlike setupListeners, this sets the adapter even when there are no playlists.
        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, true, clickListener);
        playlistView.setAdapter(playlistAdapter);

        try {
            currentSongs = songRepository.getPlaylistSongs(playlists.get(position).getPlaylistName());
            currentListAdapter = new CurrentListAdapter(getActivity(), currentSongs, listener, true, clickListener);
            PlayerUi.rvSongList.setAdapter(currentListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            // No playlist at position, e.g. -1 once the open one lost its last song: the open
            // list empties.
            currentSongs = new ArrayList<Song>();
            currentListAdapter = new CurrentListAdapter(getActivity(), currentSongs, listener, true, clickListener);
            PlayerUi.rvSongList.removeAllViews();
            PlayerUi.rvSongList.setAdapter(currentListAdapter);
        }
        // Runs after either branch, since both branches reassign currentListAdapter.
        currentListAdapter.resetSelection();
    }

    @Override
    public void playSongs(ArrayList<Song> songs, int position) {
        PlayerManager.getInstance().setSourceType("SongList");
        // The mode comes from the last tapped entry. The current-list card gives queue order with
        // repeat and shuffle off. A playlist row turns shuffle on and leaves repeat as it was.
        if (showingCurrentList) {
            PlayerManager.getInstance().setUseQueue(true);
            PlayerManager.getInstance().setRepeat(false);
            PlayerManager.getInstance().setShuffle(false);
        } else {
            PlayerManager.getInstance().setUseQueue(false);
            PlayerManager.getInstance().setShuffle(true);
        }

        View focus = getActivity().getCurrentFocus();

        try {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, songs.get(position).getAlbumId());
            com.bumptech.glide.Glide.with(getActivity())
                    .load(albumArtUri)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(PlayerUi.bgImage);

        } catch (Exception e) {
            // A bad position or a failed art load is only printed, so playback still goes ahead.
            e.printStackTrace();
        }
        //hide soft key pad
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

        // The service is started before startPlayback prepares the player.
        Intent intent = new Intent(getActivity(), SongService.class);
        getActivity().startService(intent);

        Notifier.showMessage(getActivity().getResources().getString(R.string.play));

        PlayerManager.getInstance().setPlaying(true);

        if (!playingFromPlaylist) {
            PlayerManager.getInstance().setSongs(songs);
        } else {
            PlayerManager.getInstance().setSongs(songs);
            PlayerManager.getInstance().setQueue(songs);
        }
        // Hands songHelper the list just stored in PlayerManager, together with the tapped
        // position.
        songHelper.setPlaylist(PlayerManager.getInstance().getSongs(), position);
        // This plays PlayerUi.songIndex rather than position, so it uses whatever index
        // setPlaylist left there.
        startPlayback(PlayerUi.songIndex);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit handling to the SearchView. Filtering happens in
        // onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each adapter is filtered only once it has been created. Any of the three can still be
        // null, depending on what was tapped.
        if (currentSongAdapter != null) {
            currentSongAdapter.getFilter().filter(newText);
        }
        if (playlistAdapter != null) {
            playlistAdapter.getFilter().filter(newText);
        }

        if (currentListAdapter != null) {
            currentListAdapter.getFilter().filter(newText);
        }

        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchMenuItem = menu.findItem(R.id.menusearch);
        // A new SearchView is built each time the menu is created and becomes the search item's
        // action view, with this fragment listening for text.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchMenuItem, 9);
        MenuItemCompat.setActionView(searchMenuItem, searchView);

        searchView.setOnQueryTextListener(this);
        // Not iconified by default, so the text field is shown open when the item expands.
        searchView.setIconifiedByDefault(false);

        searchView.setOnSearchClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Resets the shared MediaPlayer and plays the song at position in PlayerManager's list. It
     * then sizes the seek arc and the mini progress bar to that song's duration and starts the
     * progress updates.
     */
    public void startPlayback(int position) {

        // reset returns the MediaPlayer to the idle state, the only state in which setDataSource
        // may be called.
        PlayerManager.getInstance().getMediaPlayer().reset();

        try {
            PlayerManager.getInstance().getMediaPlayer().setDataSource
                    (PlayerManager.getInstance().getSongs().get(position).getPath());
            PlayerManager.getInstance().getMediaPlayer().prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PlayerManager.getInstance().getMediaPlayer().start();
        PlayerUi.totalDuration = PlayerManager.getInstance().getMediaPlayer()
                .getDuration();
        // Duration and position are in milliseconds and are cast to int for the views.
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.recordProgressMini.setMax((int) PlayerUi.totalDuration);

        PlayerUi.currentPosition = PlayerManager.getInstance().getMediaPlayer()
                .getCurrentPosition();
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.recordProgressMini.setProgress((int) PlayerUi.currentPosition);

        // progressRunnable is first posted to run 100 ms from now.
        PlayerUi.progressHandler.postDelayed(songHelper.progressRunnable, 100);


        // Shows pause in place of play, since playback is now running.
        PlayerUi.btnPlay.setVisibility(View.GONE);
        PlayerUi.btnPause.setVisibility(View.VISIBLE);

    }




}
