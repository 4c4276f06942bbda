package musicplayer.listener;

import musicplayer.model.Song;

/**
 * Hears a tapped album tile: the album's first song and the tile's index in the album list.
 */
public interface SongActionListener {

    void onAlbumClick(Song song, int position);
}
