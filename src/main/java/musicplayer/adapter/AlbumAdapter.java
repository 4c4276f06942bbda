/*
 * Shows albums in a RecyclerView, where each album is a list of songs and its first song supplies
 * the art, name and artist. The adapter gives its ListFilter a copy of the album list taken at
 * construction together with the live list itself, and the filter's changed hook redraws every
 * row. A tap passes the album's first song and the row's current adapter position to the
 * SongActionListener.
 */
package musicplayer.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import musicplayer.listener.SongActionListener;
import musicplayer.model.Song;

/**
 * Album tiles, one per group of songs: the album's art, name and artist. A tapped tile hands the
 * album's first song and the tile's position to onAlbumClick. The filter (album, artist) works in
 * place on the list handed in, so a position always indexes that list.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> implements Filterable {

    /**
     * Album art is looked up by adding the album id to the end of this media-store URI.
     */
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
    private final Context context;
    private final ArrayList<ArrayList<Song>> albums;
    private final SongActionListener listener;
    private final ListFilter<ArrayList<Song>> filter;

    public AlbumAdapter(Context context, ArrayList<ArrayList<Song>> albums, SongActionListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
        filter = new ListFilter<ArrayList<Song>>(new ArrayList<>(albums), albums) {
            @Override
            boolean matches(ArrayList<Song> album, String query) {
                // Only the first song of an album is checked, so each album list must hold at
                // least one song, or get(0) throws.
                return contains(album.get(0).getAlbum(), query) || contains(album.get(0).getArtist(), query);
            }

            @Override
            void changed() {
                notifyDataSetChanged();
            }
        };
    }

    static class Holder extends RecyclerView.ViewHolder {

        final ImageView art;
        final TextView name;
        final TextView artist;

        Holder(View view) {
            super(view);
            art = view.findViewById(R.id.iv_album_art);
            name = view.findViewById(R.id.tv_album_name);
            artist = view.findViewById(R.id.tv_album_artist);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Song first = albums.get(position).get(0);
        holder.name.setText(first.getAlbum());
        holder.artist.setText(first.getArtist());
        // Glide shows the launcher icon while the art loads, and also when nothing can be loaded
        // from that URI.
        Glide.with(context).load(ContentUris.withAppendedId(ALBUM_ART, first.getAlbumId()))
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                .into(holder.art);
        // The position is read when the row is tapped, not when it is bound, because rows can move
        // after binding; it can be RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onAlbumClick(first, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
