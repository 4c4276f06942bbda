/*
 * A notification tap and a headset key both end as one of the five action strings, so a single
 * chain of checks in onReceive handles both. An unknown action or key falls through every check
 * and does nothing.
 */
package player.Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import musicplayer.model.PlayerManager;
import musicplayer.util.MusicHelper;
import musicplayer.util.Notifier;
import player.Services.SongService;

/**
 * The playback notification's buttons (previous, pause, play, next, delete) and the media keys.
 * Play and pause go to SongService's playback handler, next and previous change the song, and
 * delete stops SongService.
 */
public class PlayerActionReceiver extends BroadcastReceiver {

    public static final String PREVIOUS = "com.wots.player.previous";
    public static final String PAUSE = "com.wots.player.pause";
    public static final String NEXT = "com.wots.player.next";
    public static final String PLAY = "com.wots.player.play";
    public static final String DELETE = "com.wots.player.delete";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // A missing key event, a key release or an unmapped key yields null, which matches no
            // branch below.
            action = keyAction(intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
        }
        if (PLAY.equals(action) || PAUSE.equals(action)) {
            // The flag is true only for PLAY. PAUSE, which also covers the stop key, sets playing
            // to false before the notification and song info are redrawn from it.
            PlayerManager.getInstance().setPlaying(PLAY.equals(action));
            MusicHelper.refreshNotification();
            MusicHelper.updateSongInfo();
        } else if (NEXT.equals(action)) {
            // Creating a Notifier also stores the application context in MusicHelper.appContext,
            // which showMessage uses for its toasts.
            new Notifier(context).playNext(context);
        } else if (PREVIOUS.equals(action)) {
            new Notifier(context).playPrevious(context);
        } else if (DELETE.equals(action)) {
            context.stopService(new Intent(context, SongService.class));
        }
    }

    /** The notification action a pressed media key stands for, or null. */
    private static String keyAction(KeyEvent key) {
        // Only the press counts, so one press and its release do not run the action twice.
        if (key == null || key.getAction() != KeyEvent.ACTION_DOWN) {
            return null;
        }
        switch (key.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                return PLAY;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                return PAUSE;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // Toggles from the current playing flag.
                return PlayerManager.getInstance().isPlaying() ? PAUSE : PLAY;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return NEXT;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return PREVIOUS;
            default:
                return null;
        }
    }

    public Class<?> getReceiverClass() {
        return PlayerActionReceiver.class;
    }
}
