/*
 * Shows song groups as artist rows with each group's song count, reading the artist name from a
 * group's first song, so every group must hold at least one song. Filtering by artist rewrites the
 * caller's list in place and then notifies the list view, so getCount, getItem and getView always
 * read the current filtered contents.
 */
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

import musicplayer.model.Song;

/**
 * Artist rows, one per group of songs: the artist and how many songs. The filter (artist) works
 * in place on the list handed in, so a row's position indexes that list.
 */
public class ArtistAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final ArrayList<ArrayList<Song>> artists;
    private final ListFilter<ArrayList<Song>> filter;

    public ArtistAdapter(Context context, ArrayList<ArrayList<Song>> artists) {
        this.context = context;
        this.artists = artists;
        // The copy made here is the filter's source and the caller's list is its output. Groups
        // added to that list after construction are dropped by the next filter run, and an empty
        // query restores every group in the copy.
        filter = new ListFilter<ArrayList<Song>>(new ArrayList<>(artists), artists) {
            @Override
            boolean matches(ArrayList<Song> artist, String query) {
                return contains(artist.get(0).getArtist(), query);
            }

            @Override
            void changed() {
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        return artists.size();
    }

    @Override
    public Object getItem(int position) {
        return artists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a group's id changes whenever filtering moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.row_artist, parent, false);
        ArrayList<Song> songs = artists.get(position);
        ((TextView) row.findViewById(R.id.tv_artist_name)).setText(songs.get(0).getArtist());
        ((TextView) row.findViewById(R.id.tv_artist_count)).setText(context.getString(R.string.songs_count, songs.size()));
        return row;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
