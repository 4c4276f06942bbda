/*
 * Runs when the alarm fires. It pauses the player only if it is playing, but always clears the
 * playing flag and refreshes the song info. It then resets the timer button's text through
 * Analytics and stops the service.
 */
package player.Reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.EvvaVan.HindiSongsLyrics.R;

import musicplayer.config.Analytics;
import musicplayer.model.PlayerManager;
import musicplayer.util.MusicHelper;
import player.Services.SongService;

/**
 * The sleep timer's alarm: playback stops, SongService with it, and the timer button reads "set"
 * again.
 */
public class SleepTimer_Reciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaPlayer player = PlayerManager.getInstance().getMediaPlayer();
        if (player.isPlaying()) {
            player.pause();
        }
        PlayerManager.getInstance().setPlaying(false);
        MusicHelper.updateSongInfo();
        new Analytics(context).setButtonText(context.getString(R.string.t_btn_set));
        context.stopService(new Intent(context, SongService.class));
    }
}
