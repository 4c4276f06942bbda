package musicplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

import musicplayer.listener.ItemClickListener;
import musicplayer.model.Song;

/**
 * Playlist rows, by name. The rows have no callbacks of their own (the fragment's list hears
 * taps), so the flag and listener PlaylistFragment hands in are not used. The filter (name) works
 * in place on the list handed in, so a row's position indexes that list.
 */
public class PlaylistAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final ArrayList<Song> playlists;
    private final ListFilter<Song> filter;

    public PlaylistAdapter(Context context, ArrayList<Song> playlists, boolean playlistRows, ItemClickListener listener) {
        this.context = context;
        this.playlists = playlists;
        filter = new ListFilter<Song>(new ArrayList<>(playlists), playlists) {
            @Override
            boolean matches(Song playlist, String query) {
                return contains(playlist.getPlaylistName(), query);
            }

            @Override
            void changed() {
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        return playlists.size();
    }

    @Override
    public Object getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_playlist, parent, false));
        row.setText(playlists.get(position).getPlaylistName());
        return row;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
