/*
 * Binds songs to RecyclerView rows and routes taps and row menus to the listeners. The filter
 * reads the caller's list live as its source and fills a separate shown list, so rows index shown
 * while every position handed out indexes songs, found with indexOf. Playing and renaming are
 * passed to the listeners. Adding to a playlist and removing from a playlist or the media store
 * are done here through SongRepository and the content resolver, and a removal then calls
 * refreshSongs.
 */
package musicplayer.adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

import media.SongRepository;
import musicplayer.listener.AlbumClickListener;
import musicplayer.listener.ItemClickListener;
import musicplayer.model.Song;

/**
 * A list of songs. A tapped row is marked as the selection and plays the list from that song;
 * each row's menu adds the song to a playlist, renames it (when a rename listener is given) or
 * removes it: from its playlist when the list is one, else from the device. Positions handed to
 * the listeners index the list given to the adapter, which the filter (title, artist, album)
 * leaves as it is; after a removal from a playlist, refreshSongs gets the playlist's index.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.Holder> implements Filterable {

    final Context context;
    final ArrayList<Song> songs;
    /**
     * These are the rows on screen: a copy of songs at first, later refilled only by the filter or
     * emptied by clearItems.
     */
    final ArrayList<Song> shown;
    final ListFilter<Song> filter;
    private final AlbumClickListener listener;
    private final ItemClickListener renameListener;
    private final boolean inPlaylist;
    /**
     * Compared by reference in onBindViewHolder, so only that very Song object is coloured; null
     * marks no row.
     */
    private Song selected;

    public SongAdapter(Context context, ArrayList<Song> songs, AlbumClickListener listener,
                       ItemClickListener renameListener, boolean inPlaylist) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
        this.renameListener = renameListener;
        this.inPlaylist = inPlaylist;
        shown = new ArrayList<>(songs);
        // Passing songs itself rather than a copy lets each filter run see songs added to or
        // removed from the caller's list since the last run.
        filter = new ListFilter<Song>(songs, shown) {
            @Override
            boolean matches(Song song, String query) {
                return songMatches(song, query);
            }

            @Override
            void changed() {
                notifyDataSetChanged();
            }
        };
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView artist;
        final View more;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_row_title);
            artist = view.findViewById(R.id.tv_row_artist);
            more = view.findViewById(R.id.iv_row_more);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_song, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Song song = shown.get(position);
        holder.title.setText(song.getTitle());
        holder.artist.setText(song.getArtist());
        // Every bind sets the colour either way, because a recycled view may still carry the
        // selected colour from another song.
        holder.title.setTextColor(ContextCompat.getColor(context,
                song == selected ? R.color.row_selected : R.color.row_title));
        // The tap marks the song and redraws every row so the previous mark clears, then hands the
        // listener a copy of the whole unfiltered list. With songs A, B, C and the search showing
        // only B, tapping that row plays the copy from index 1.
        holder.itemView.setOnClickListener(v -> {
            selected = song;
            notifyDataSetChanged();
            listener.playSongs(new ArrayList<>(songs), songs.indexOf(song));
        });
        holder.more.setOnClickListener(v -> showMenu(v, song));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    private void showMenu(View anchor, Song song) {
        // The position is fixed when the menu opens and is the first index of this object in
        // songs, or -1 if songs no longer holds it.
        int position = songs.indexOf(song);
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.inflate(R.menu.song_row);
        // Hiding rename when there is no rename listener keeps the rename branch from calling a
        // null listener.
        menu.getMenu().findItem(R.id.menu_rename).setVisible(renameListener != null);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_add_playlist) {
                askText(R.string.add_to_playlist, "", name -> {
                    new SongRepository(context).addToPlaylist(song, name);
                    Toast.makeText(context, context.getString(R.string.added_to_playlist, name), Toast.LENGTH_SHORT).show();
                });
            } else if (item.getItemId() == R.id.menu_rename) {
                askText(R.string.rename, song.getTitle(), title -> renameListener.renameSong(position, song.getTitle(), title));
            } else {
                confirmRemove(song, position);
            }
            return true;
        });
        menu.show();
    }

    private interface TextAnswer {
        void onText(String text);
    }

    /** Asks for a line of text; an empty answer does nothing. */
    private void askText(int title, String text, TextAnswer answer) {
        EditText input = new EditText(context);
        input.setSingleLine();
        input.setText(text);
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Trimming first means an answer of only spaces also does nothing.
                    String value = input.getText().toString().trim();
                    if (!value.isEmpty()) {
                        answer.onText(value);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void confirmRemove(Song song, int position) {
        String question = inPlaylist
                ? context.getString(R.string.remove_from_playlist_question, song.getTitle(), song.getPlaylistName())
                : context.getString(R.string.delete_song_question, song.getTitle());
        new AlertDialog.Builder(context).setMessage(question)
                .setPositiveButton(R.string.remove, (d, w) -> {
                    // Outside a playlist the listener gets the song's position in songs.
                    int refreshPosition = position;
                    if (inPlaylist) {
                        // The listener reopens the song's playlist by its index among the playlists; a
                        // playlist this removal empties goes, and the listener gets -1, no playlist.
                        SongRepository repository = new SongRepository(context);
                        // The index is looked up in the playlists as read before the removal, and
                        // the last name match wins. With playlists Road and Gym, the song in Gym
                        // and three songs listed, the index is 1.
                        ArrayList<Song> playlists = repository.getPlaylists();
                        refreshPosition = -1;
                        for (int i = 0; i < playlists.size(); i++) {
                            if (songs.size() > 1 && playlists.get(i).getPlaylistName().equals(song.getPlaylistName())) {
                                refreshPosition = i;
                            }
                        }
                        repository.removeFromPlaylist(song.getTitle(), song.getPlaylistName());
                    } else {
                        try {
                            // Deletes the media store row whose file path equals the song's path.
                            // When the app may not delete it, a toast shows and the return skips
                            // refreshSongs.
                            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Audio.Media.DATA + " = ?", new String[]{song.getPath()});
                        } catch (SecurityException e) {
                            Toast.makeText(context, R.string.cannot_delete, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    listener.refreshSongs(refreshPosition);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /** Empties the shown rows. */
    public void clearItems() {
        // Only the shown rows go; songs stays as it is, so the next filter run fills the rows
        // again.
        shown.clear();
        notifyDataSetChanged();
    }

    /** Unmarks the tapped row. */
    public void resetSelection() {
        selected = null;
        notifyDataSetChanged();
    }
}
