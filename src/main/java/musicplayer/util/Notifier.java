package musicplayer.util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import musicplayer.model.PlayerManager;
import musicplayer.model.Song;

/**
 * Short toasts for the player, and the step to the next song that SongService takes when a song
 * ends.
 */
public class Notifier {

    public Notifier(Context context) {
        MusicHelper.appContext = context.getApplicationContext();
    }

    public static void showMessage(String message) {
        Toast.makeText(MusicHelper.appContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Plays the next song as MainActivity's next button does: a random one when shuffle is on,
     * else the following one, from the last back to the first. The queue index moves with it, the
     * state is saved and the notification redrawn.
     */
    public void playNext(Context context) {
        step(context, 1);
    }

    /** Plays the previous song, from the first back to the last; previous never shuffles. */
    public void playPrevious(Context context) {
        step(context, -1);
    }

    private void step(Context context, int direction) {
        PlayerManager manager = PlayerManager.getInstance();
        ArrayList<Song> songs = manager.getSongs();
        if (songs.isEmpty()) {
            return;
        }
        int index = direction > 0 && manager.isShuffle() ? new Random().nextInt(songs.size())
                : (PlayerUi.songIndex + direction + songs.size()) % songs.size();
        new MusicHelper(context).startPlayback(songs, index);
        manager.setCurrentTitle(songs.get(index).getTitle());
        manager.setCurrentArtist(songs.get(index).getArtist());
        MusicHelper.savePlaybackState();
        if (PlayerState.notificationHandler != null) {
            PlayerState.notificationHandler.sendEmptyMessage(0);
        }
    }
}
