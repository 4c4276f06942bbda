/*
 * End-to-end tests of MainActivity playback under Robolectric. They use the fake media provider's
 * three songs, which the Songs tab lists as Aaj, Baahon, Chaiyya, each running 200 s as set by
 * TestPlayer.reset. Robolectric does not start services on its own, so serve takes the start
 * request the app made for SongService, builds and starts the service from it, and registers it as
 * running. Tests then click the mini player, the large player and the notification's views, and
 * compare the player, the PlayerUi views and the notification's text. The sleep timer test drives
 * Sleep_Timer_Service and the alarm manager in the same manual way.
 */
package player.Activitys;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.browse.SongsFragment;
import musicplayer.TestPlayer;
import musicplayer.model.PlayerManager;
import musicplayer.util.MusicHelperTest;
import musicplayer.util.PlayerUi;
import player.CustomViews.SeekArc;
import player.Services.Sleep_Timer_Service;
import player.Services.SongService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static player.Activitys.MainActivityTest.idle;
import static player.Activitys.MainActivityTest.tap;
import static player.Activitys.MainActivityTest.title;

/** The music screen's playback jobs: a song tapped in the Songs tab plays through SongService. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPlaybackTest {

    /**
     * activity, service and controller are set by play and serve; controller is kept so a test can
     * destroy the service itself.
     */
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity activity;
    SongService service;
    ServiceController<SongService> controller;

    @Before
    public void setUp() throws Exception {
        TestPlayer.reset();
        // The Songs tab reads from this provider, so positions 0, 1 and 2 are Aaj, Baahon and
        // Chaiyya.
        Robolectric.setupContentProvider(MusicHelperTest.MediaStoreProvider.class, "media");
    }

    /** Starts the screen, taps the song at position and lets the system start SongService as asked. */
    void play(int position) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(SongsFragment.songRecyclerView, position);
        serve();
    }

    void serve() {
        // The service is built from the app's own start intent, then created and given one start
        // command with flags 0 and start id 1.
        controller = Robolectric.buildService(SongService.class, started(SongService.class)).create().startCommand(0, 1);
        service = controller.get();
        // ActivityManager is made to list SongService as running for code that asks which services
        // are running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SongService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // Draining the main looper lets the service's notification and the player views catch up
        // before any assertion.
        idle();
    }

    /** The next start request for the service, past those for others. */
    Intent started(Class<?> service) {
        Intent intent;
        // Start requests come out in the order they were made, and those for other services are
        // skipped; a request for the wanted service must exist, or the loop reaches a null intent
        // and the test errors.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    PlayerManager manager() {
        return PlayerManager.getInstance();
    }

    View notification() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification's RemoteViews are inflated into a spare FrameLayout, so its buttons and
        // text can be found and clicked like ordinary views.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    String notified() {
        return ((TextView) notification().findViewById(R.id.textSongName)).getText().toString();
    }

    @Test
    public void aTappedSongPlaysAndSongServiceShowsItInItsNotification() {
        play(1);
        assertTrue(manager().getMediaPlayer().isPlaying());
        assertEquals("Baahon", PlayerUi.tvSong.getText().toString());
        assertEquals("Baahon", PlayerUi.tvPlayerSongName.getText().toString());
        // The notification shows the same title as the mini and large players.
        assertEquals("Baahon", notified());
        assertEquals(View.VISIBLE, notification().findViewById(R.id.btnPause).getVisibility());
    }

    @Test
    public void miniAndLargePlayPauseToggleThePlayerAndTheNotification() {
        play(0);
        // The clicks go mini pause, large play, large pause, then mini play; each step checks that
        // both players and the notification agree on the playing state.
        PlayerUi.ivPause.performClick();
        idle();
        assertFalse(manager().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, PlayerUi.ivPlay.getVisibility());
        assertEquals(View.VISIBLE, PlayerUi.btnPlay.getVisibility());
        assertEquals(View.VISIBLE, notification().findViewById(R.id.btnPlay).getVisibility());
        PlayerUi.btnPlay.performClick();
        idle();
        assertTrue(manager().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, PlayerUi.ivPause.getVisibility());
        assertEquals(View.VISIBLE, notification().findViewById(R.id.btnPause).getVisibility());
        PlayerUi.btnPause.performClick();
        idle();
        assertFalse(manager().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, PlayerUi.btnPlay.getVisibility());
        PlayerUi.ivPlay.performClick();
        idle();
        assertTrue(manager().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, PlayerUi.btnPause.getVisibility());
    }

    @Test
    public void nextAndPreviousWrapAroundTheList() {
        play(2);
        // From the last song, index 2, next wraps to index 0 (Aaj); previous from 0 wraps back to
        // 2 (Chaiyya).
        PlayerUi.btnNext.performClick();
        idle();
        assertEquals("Aaj", title());
        assertEquals("Aaj", PlayerUi.tvSong.getText().toString());
        assertEquals("Aaj", notified());
        assertTrue(manager().getMediaPlayer().isPlaying());
        PlayerUi.btnPrevious.performClick();
        idle();
        assertEquals("Chaiyya", title());
        assertEquals("Chaiyya", PlayerUi.tvSong.getText().toString());
        assertEquals("Chaiyya", notified());
    }

    @Test
    public void forwardBackwardAndTheSeekArcMoveThePlayer() {
        play(0);
        // After 30 s of playback, forward moves the player from 30000 to 40000 ms and backward
        // brings it back to 30000.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        PlayerUi.btnForward.performClick();
        idle();
        assertEquals(40000, manager().getMediaPlayer().getCurrentPosition());
        PlayerUi.btnBackward.performClick();
        idle();
        assertEquals(30000, manager().getMediaPlayer().getCurrentPosition());
        // A touch at the arc's quarter point seeks to 50000 ms, a quarter of the 200000 ms track;
        // one second later the arc reads 51000.
        touch(PlayerUi.seekArc);
        assertEquals(50000, manager().getMediaPlayer().getCurrentPosition());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(51000, PlayerUi.seekArc.getProgress());
    }

    @Test
    public void onCompletionRepeatReplaysElseTheNextSongPlaysAndShuffleTogglesWithRepeatOff() {
        play(0);
        // With repeat on, the song ends at 200 s and Aaj plays again; once repeat is turned off
        // with the large button, the next completion moves on to Baahon.
        PlayerUi.ivRepeatLite.performClick();
        assertTrue(manager().isRepeat());
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        assertEquals("Aaj", title());
        assertTrue(manager().getMediaPlayer().isPlaying());
        PlayerUi.ivRepeat.performClick();
        assertFalse(manager().isRepeat());
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        assertEquals("Baahon", title());
        assertEquals("Baahon", PlayerUi.tvSong.getText().toString());
        assertEquals("Baahon", notified());
        // Repeat is turned back on before shuffle is tried; the test then expects shuffle on, the
        // small repeat icon still visible, and the large shuffle icon turning shuffle off again.
        PlayerUi.ivRepeatLite.performClick();
        PlayerUi.ivShuffleLite.performClick();
        assertTrue(manager().isShuffle());
        assertEquals(View.VISIBLE, PlayerUi.ivRepeatLite.getVisibility());
        PlayerUi.ivShuffle.performClick();
        assertFalse(manager().isShuffle());
    }

    void press(int button) {
        // A fresh copy of the notification is inflated for each press, so every click acts on the
        // current notification, and idle lets the work the click posts run.
        notification().findViewById(button).performClick();
        idle();
    }

    @Test
    public void theNotificationsButtonsControlPlayback() {
        play(0);
        press(R.id.btnPause);
        assertFalse(manager().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, PlayerUi.ivPlay.getVisibility());
        press(R.id.btnPlay);
        assertTrue(manager().getMediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, PlayerUi.btnPause.getVisibility());
        // From Aaj, previous wraps to Chaiyya, and next then wraps back to Aaj.
        press(R.id.btnPrevious);
        assertEquals("Chaiyya", title());
        assertEquals("Chaiyya", PlayerUi.tvSong.getText().toString());
        assertEquals("Chaiyya", notified());
        press(R.id.btnNext);
        assertEquals("Aaj", title());
        assertEquals("Aaj", notified());
        press(R.id.btnDelete);
        // The delete button makes the app stop SongService; Robolectric only records the stop
        // request, so controller.destroy runs the teardown, after which the player is no longer
        // playing.
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertFalse(manager().getMediaPlayer().isPlaying());
        // Tapping a song again needs a new service start; next from Aaj then plays Baahon, so the
        // notification controls work in the new service.
        tap(SongsFragment.songRecyclerView, 0);
        serve();
        press(R.id.btnNext);
        assertEquals("Baahon", title());
    }

    @Test
    public void swipingTheTaskAwayStopsSongService() {
        play(0);
        // onTaskRemoved is called directly, as the system does when the task is swiped away; the
        // service must leave the foreground and stop itself.
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Touches the arc at its right end, a quarter round. */
    static void touch(SeekArc arc) {
        // The touch point is the right edge at half height, which the method's own comment calls a
        // quarter round.
        float x = arc.getWidth(), y = arc.getHeight() / 2f;
        // A down event followed by an up at the same point makes a tap; both use time 0 and meta
        // state 0.
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    void openTimer() {
        // The timer menu item leads the app to request Sleep_Timer_Service, which is then started
        // by hand from that request so the dialog can appear.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_timer, 0);
        Robolectric.buildService(Sleep_Timer_Service.class, started(Sleep_Timer_Service.class)).create().startCommand(0, 1);
        idle();
        assertTrue(MainActivity.timerDialog.isShowing());
    }

    @Test
    public void theSleepTimerArmsAnAlarmForTheChosenMinutesAndCancelsItAlsoAfterARestart() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTimer();
        // Touching the dialog's arc at the quarter point selects 45 minutes, shown as "45 Min".
        touch(MainActivity.timerDialog.findViewById(R.id.seekArc));
        assertEquals("45 Min", ((TextView) MainActivity.timerDialog.findViewById(R.id.tv_seekArcProgress)).getText().toString());
        MainActivity.timerDialog.findViewById(R.id.btn_set).performClick();
        idle();
        assertFalse(MainActivity.timerDialog.isShowing());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // due is the time left until the alarm fires; the check accepts more than 44 and at most
        // 45 minutes to allow for clock movement between arming and reading.
        long due = alarms.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 44 * 60000 && due <= 45 * 60000);
        // Reopening with a timer armed shows a stop label and the cancel row; clicking it clears
        // every alarm and restores the set label.
        openTimer();
        Button button = MainActivity.timerDialog.findViewById(R.id.btn_set);
        assertEquals(app.getString(R.string.t_btn_stop), button.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.timerDialog.findViewById(R.id.ln_cancel_current_timer).getVisibility());
        button.performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(app.getString(R.string.t_btn_set), button.getText().toString());
        openTimer();
        button.performClick();
        // With the countdown cleared, the stop click must still clear the armed alarm from what
        // remains stored.
        Sleep_Timer_Service.countDownTimer = null; // as after a restart of the process
        openTimer();
        button.performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theEqualizerOpensTheEffectPanelForThePlayersSessionOrSaysNoneIsThere() {
        play(0);
        activity.equalizerButton.performClick();
        // The latest broadcast announces an audio effect session carrying the player's session id,
        // and the started activity asks for the effect panel with that same id.
        Intent announced = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, announced.getAction());
        assertEquals(manager().getMediaPlayer().getAudioSessionId(), announced.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
        Intent panel = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, panel.getAction());
        assertEquals(manager().getMediaPlayer().getAudioSessionId(), panel.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
        // checkActivities(true) makes starting an activity fail when nothing resolves the intent,
        // so the second click reaches the no-equalizer path and shows the equa_not_found toast.
        shadowOf(app).checkActivities(true);
        activity.equalizerButton.performClick();
        assertEquals(app.getString(R.string.equa_not_found), ShadowToast.getTextOfLatestToast());
    }
}
