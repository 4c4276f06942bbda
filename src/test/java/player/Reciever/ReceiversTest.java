/*
 * Calls onReceive on PlayerActionReceiver and SleepTimer_Reciever directly and checks the effects
 * on the shared PlayerManager, the PlayerState handlers, PlayerUi.songIndex and the stopped
 * services. setUp gives the manager three songs, a, b and c, and swaps the two static PlayerState
 * handlers for ones that record into messages, so the tests see what each action posted.
 */
package player.Reciever;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.EvvaVan.HindiSongsLyrics.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import musicplayer.TestPlayer;
import musicplayer.config.Analytics;
import musicplayer.model.PlayerManager;
import musicplayer.util.MusicHelper;
import musicplayer.util.PlayerState;
import musicplayer.util.PlayerUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> messages = new ArrayList<>();
    private PlayerManager manager;

    @Before
    public void setUp() throws Exception {
        TestPlayer.reset();
        new MusicHelper(app);
        manager = PlayerManager.getInstance();
        manager.setSongs(TestPlayer.songs("a", "b", "c"));
        // The callback returns the boolean from List.add, which is true, so each message counts as
        // handled. A playback message whose obj is not a String would throw here.
        PlayerState.playbackHandler = new Handler(Looper.getMainLooper(), msg -> messages.add((String) msg.obj));
        // Every notification message is recorded as the same word, whatever it carries.
        PlayerState.notificationHandler = new Handler(Looper.getMainLooper(), msg -> messages.add("notification"));
    }

    private void receive(String action) {
        // The receiver is called directly without broadcast dispatch, and the looper is drained
        // afterwards so the posted handler messages have been recorded.
        new PlayerActionReceiver().onReceive(app, new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String stoppedService() {
        // Takes the next service stop recorded by Robolectric; if nothing was stopped, this throws
        // a NullPointerException.
        return shadowOf(app).getNextStoppedService().getComponent().getClassName();
    }

    @Test
    public void playPauseAndMediaKeysReachThePlaybackHandler() {
        receive(PlayerActionReceiver.PLAY);
        assertTrue(manager.isPlaying());
        receive(PlayerActionReceiver.PAUSE);
        assertFalse(manager.isPlaying());
        // The play/pause key comes after a pause, so it produces a third "play"; the key toggles
        // according to the current state.
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        new PlayerActionReceiver().onReceive(app, key);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestPlayer.list("play", "pause", "play"), messages);
    }

    @Test
    public void nextAndPreviousWrapAroundAndRedrawTheNotification() {
        // Starts on the last of the three songs so that NEXT has to wrap around to index 0.
        PlayerUi.songIndex = 2;
        receive(PlayerActionReceiver.NEXT);
        assertEquals(0, PlayerUi.songIndex);
        assertEquals(0, PlayerState.queueIndex);
        assertTrue(manager.getMediaPlayer().isPlaying());
        assertEquals("a", manager.getCurrentTitle());
        // PREVIOUS from index 0 wraps to index 2, song c. Each move posts one notification message
        // and no playback message.
        receive(PlayerActionReceiver.PREVIOUS);
        assertEquals(2, PlayerUi.songIndex);
        assertEquals("c", manager.getCurrentTitle());
        assertEquals(TestPlayer.list("notification", "notification"), messages);
    }

    @Test
    public void deleteStopsSongService() {
        receive(PlayerActionReceiver.DELETE);
        assertEquals("player.Services.SongService", stoppedService());
    }

    @Test
    public void sleepTimerAlarmStopsPlaybackAndSongService() {
        // Starts playback on song 0 and stores the stop label as the button text, so the alarm has
        // playback to end and a label to reset to the set label.
        new MusicHelper(app).startPlayback(manager.getSongs(), 0);
        new Analytics(app).setButtonText(app.getString(R.string.t_btn_stop));

        new SleepTimer_Reciever().onReceive(app, new Intent());
        assertFalse(manager.getMediaPlayer().isPlaying());
        assertFalse(manager.isPlaying());
        assertEquals(app.getString(R.string.t_btn_set), new Analytics(app).getButtonText());
        assertEquals("player.Services.SongService", stoppedService());
    }
}
