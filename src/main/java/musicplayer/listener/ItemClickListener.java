package musicplayer.listener;

/**
 * Hears a song row's rename: the row's position, the title it had and the one the user typed.
 */
public interface ItemClickListener {

    void renameSong(int position, String oldTitle, String newTitle);
}
