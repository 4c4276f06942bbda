package musicplayer.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.lyrics.core.data.AdPrefs;
import musicplayer.model.PlayerManager;
import musicplayer.model.Song;

/**
 * The music player's shared work: reading the device's songs, starting one, keeping the player
 * views and the progress in step, saving the playback state, album art, and the permission and
 * device-info helpers MainActivity uses.
 */
public class MusicHelper {

    /** Application context for the static members and Notifier. */
    static Context appContext;

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    /** Moves the seek arc, the mini progress and the time labels every 100 ms while playing. */
    private static final Runnable PROGRESS = new Runnable() {
        @Override
        public void run() {
            PlayerUi.progressHandler.removeCallbacks(this);
            MediaPlayer player = PlayerManager.getInstance().getMediaPlayer();
            if (PlayerUi.seekArc == null || !player.isPlaying()) {
                return;
            }
            PlayerUi.totalDuration = player.getDuration();
            PlayerUi.currentPosition = player.getCurrentPosition();
            showProgress();
            PlayerUi.tvDuration.setText(formatTime(PlayerUi.totalDuration - PlayerUi.currentPosition));
            PlayerUi.tvDurationTotal.setText(formatTime(PlayerUi.totalDuration));
            PlayerUi.progressHandler.postDelayed(this, 100);
        }
    };

    public final Runnable progressRunnable = PROGRESS;
    private final Context context;

    public MusicHelper(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
        PlayerUi.appIconDirectory = new AppUtils(appContext).getIconDirectory();
        int savedIndex = PlayerManager.getInstance().attach(appContext, PlayerUi.QUEUE_KEY);
        if (savedIndex >= 0) {
            PlayerUi.songIndex = savedIndex;
        }
    }

    /** Songs of the device's media store: ALL_SONGS by title, ALBUM_LIST by album, ARTIST_LIST by artist. */
    public ArrayList<Song> loadSongs(Context context, String selection) {
        String order = PlayerUi.ALBUM_LIST.equals(selection) ? MediaStore.Audio.Media.ALBUM
                : PlayerUi.ARTIST_LIST.equals(selection) ? MediaStore.Audio.Media.ARTIST : MediaStore.Audio.Media.TITLE;
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA};
        ArrayList<Song> songs = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, order + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3),
                        cursor.getString(4)));
            }
        } catch (SecurityException e) {
            // No permission to read the media store yet: the lists stay empty.
            e.printStackTrace();
        }
        return songs;
    }

    /** Makes songs the queue and index the playing position in it and in the now-playing list. */
    public void setPlaylist(ArrayList<Song> songs, int index) {
        PlayerState.queue = songs;
        PlayerState.queueIndex = index;
        PlayerUi.songIndex = index;
    }

    /** Plays the song at index of songs, which becomes the now-playing list, and shows it. */
    public void startPlayback(ArrayList<Song> songs, int index) {
        PlayerManager manager = PlayerManager.getInstance();
        manager.setSongs(songs);
        setPlaylist(songs, index);
        MediaPlayer player = manager.getMediaPlayer();
        player.reset();
        try {
            player.setDataSource(songs.get(index).getPath());
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        player.start();
        manager.setPlaying(true);
        PlayerUi.totalDuration = player.getDuration();
        PlayerUi.currentPosition = player.getCurrentPosition();
        updateSongInfo();
        PlayerUi.progressHandler.postDelayed(progressRunnable, 100);
    }

    /** Plays the song at index of songs and shows it in the player. */
    public void updateSongInfo(int index, ArrayList<Song> songs) {
        startPlayback(songs, index);
    }

    /** Shows the now-playing song, its art, progress and play/pause state in the player views. */
    public static void updateSongInfo() {
        ArrayList<Song> songs = PlayerManager.getInstance().getSongs();
        if (PlayerUi.tvSong == null || PlayerUi.songIndex < 0 || PlayerUi.songIndex >= songs.size()) {
            return;
        }
        Song song = songs.get(PlayerUi.songIndex);
        PlayerUi.tvSong.setText(song.getTitle());
        PlayerUi.tvPlayerSongName.setText(song.getTitle());
        PlayerUi.tvArtist.setText(song.getArtist());
        Bitmap art = loadAlbumArt(appContext, song.getAlbumId());
        if (art == null) {
            art = BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher);
        }
        PlayerUi.ivMiniPlayer.setImageBitmap(art);
        PlayerUi.ivCircle.setImageBitmap(art);
        PlayerUi.viewPagerImageView.setImageBitmap(blurBitmap(appContext, art));
        showProgress();
        boolean playing = PlayerManager.getInstance().isPlaying();
        PlayerUi.ivPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
        PlayerUi.btnPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
        PlayerUi.ivPause.setVisibility(playing ? View.VISIBLE : View.GONE);
        PlayerUi.btnPause.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    private static void showProgress() {
        PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.recordProgressMini.setMax((int) PlayerUi.totalDuration);
        PlayerUi.recordProgressMini.setProgress((int) PlayerUi.currentPosition);
    }

    /** Minutes and leftover seconds, as the seek handlers show them: 200500 ms is "3 : 20 Sec". */
    static String formatTime(double millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes((long) millis);
        return String.format("%d : %d Sec", minutes, TimeUnit.MILLISECONDS.toSeconds((long) millis) - minutes * 60);
    }

    /** The open album, artist or playlist songs, which the player's list button shows. */
    public void setSongs(ArrayList<Song> songs) {
        PlayerManager.getInstance().setAlbumSongs(songs);
    }

    public void setPlaylists(ArrayList<Song> playlists) {
        PlayerManager.getInstance().setPlaylists(playlists);
    }

    public void saveQueue(String key, ArrayList<Song> queue) {
        PlayerManager.getInstance().saveList(key, queue);
    }

    public static void savePlaybackState() {
        PlayerManager.getInstance().saveState(PlayerUi.songIndex);
    }

    /** Tells SongService's playback handler whether the player now plays or pauses. */
    public static void refreshNotification() {
        if (PlayerState.playbackHandler != null) {
            Message message = PlayerState.playbackHandler.obtainMessage();
            message.obj = PlayerManager.getInstance().isPlaying() ? "play" : "pause";
            PlayerState.playbackHandler.sendMessage(message);
        }
    }

    /** The album's art from the media store, or null when it has none. */
    public static Bitmap loadAlbumArt(Context context, long albumId) {
        try (InputStream in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART, albumId))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** A blurred copy of bitmap for the player's background: shrunk eightfold and stretched back. */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
                Math.max(1, bitmap.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Expanded notification views came with API 16. */
    public static boolean supportsBigNotification() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /** RemoteControlClient came with API 14. */
    public static boolean supportsRemoteControl() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /** Height of the collapsed player panel: the mini player. */
    public int getPanelHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.mini_player_height);
    }

    /**
     * Whether an ad is due, as InterstitialHelper judges it: ads are switched on, no reward has
     * been earned within the ad-free time, and the interstitial interval has passed.
     */
    public boolean shouldShowAd() {
        return AdPrefs.getAdsEnabled(context).equalsIgnoreCase("true") && new AppUtils(context).isAdEnabled()
                && AdPrefs.shouldShowInterstitial(context);
    }

    /** Device and app version lines for the feedback mail. */
    public String getDeviceInfo() {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")\nApp version: " + version + "\n\n";
    }

    /** Explains why permissions are needed and asks again under requestCode. */
    public static void showPermissionRationale(Activity activity, int requestCode, String[] permissions, String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> ActivityCompat.requestPermissions(activity, permissions, requestCode))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Sends the user to this app's system settings page, where a denied permission can be given. */
    public static void openAppSettingsDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.settings, (d, w) -> activity.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
