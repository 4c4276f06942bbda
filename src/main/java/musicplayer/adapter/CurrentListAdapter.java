package musicplayer.adapter;

import android.content.Context;

import java.util.ArrayList;

import musicplayer.listener.AlbumClickListener;
import musicplayer.listener.ItemClickListener;
import musicplayer.model.Song;

/**
 * The open album's, artist's or playlist's songs (inPlaylist: removing takes a song out of its
 * playlist).
 */
public class CurrentListAdapter extends SongAdapter {

    public CurrentListAdapter(Context context, ArrayList<Song> songs, AlbumClickListener listener,
                              boolean inPlaylist, ItemClickListener renameListener) {
        super(context, songs, listener, renameListener, inPlaylist);
    }

    /** Filters again after a song changed, so the shown rows still match the search. */
    public void updateSongs() {
        filter.refilter();
    }
}
