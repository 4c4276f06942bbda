package musicplayer.listener;

import java.util.ArrayList;

import musicplayer.model.Song;

/**
 * Hears a song list: a tapped row plays the list from that position, a removed song refreshes the
 * list, and a rename is reported as ItemClickListener does.
 */
public interface AlbumClickListener extends ItemClickListener {

    void playSongs(ArrayList<Song> songs, int position);

    void refreshSongs(int position);
}
