package musicplayer.util;

import android.os.Handler;

import java.util.ArrayList;

import musicplayer.model.Song;

/**
 * What the playback service shares: the paused flag its notification shows, the songs it loaded,
 * the queue with the playing index, and its two handlers (notificationHandler redraws the
 * notification; playbackHandler takes "play" or "pause" as the message object).
 */
public class PlayerState {

    public static boolean isPaused;
    public static ArrayList<Song> songList = new ArrayList<>();
    public static ArrayList<Song> queue = new ArrayList<>();
    public static int queueIndex;
    public static Handler notificationHandler;
    public static Handler playbackHandler;
}
