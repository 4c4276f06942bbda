/*
 * Plays the current track through the shared MediaPlayer held by PlayerManager and keeps a
 * foreground notification with transport buttons in step with it. onCreate builds the helpers,
 * starts the track at PlayerUi.songIndex and sets a completion listener that either repeats that
 * track or advances to the next. onStartCommand creates the channel on O and later, loads songs if
 * the list is empty, and registers media buttons when remote control is supported. It then posts
 * the notification and installs two handlers into PlayerState, which other code uses to drive the
 * service: notificationHandler rebuilds the notification, and playbackHandler takes "play" or
 * "pause" in msg.obj. onDestroy stops playback, unregisters the receiver and remote client, and
 * cancels the sleep timer's alarm and countdown.
 */
package player.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.EvvaVan.HindiSongsLyrics.R;

import musicplayer.model.PlayerManager;
import musicplayer.model.Song;
import musicplayer.config.Analytics;
import musicplayer.util.PlayerUi;
import musicplayer.util.MusicHelper;
import musicplayer.util.Notifier;
import musicplayer.util.PlayerState;

import java.io.IOException;
import java.util.Timer;

import player.Activitys.MainActivity;
import player.Reciever.PlayerActionReceiver;

public class SongService extends Service {

    /**
     * Set once in onCreate from MusicHelper.supportsBigNotification; when false, bigContentView is
     * never assigned, so every expanded-view update below is guarded by this flag.
     */
    private static boolean useBigNotification;
    /**
     * Set once in onCreate; gates registerMediaButton and the remoteClient playback-state calls in
     * the playback handler.
     */
    private static boolean useRemoteControl;


    /**
     * The same id is used for startForeground, notify and cancel, so each rebuild replaces the one
     * notification rather than adding another.
     */
    int notificationId = 111;
    PlayerActionReceiver actionReceiver;
    MusicHelper musicHelper;
    NotificationManager notificationManager;
    Notification notification;
    AudioManager audioManager;
    RemoteViews compactView;
    RemoteViews expandedView;
    String songTitle,  albumName;
    Notifier notifier;

    private ComponentName mediaButtonComponent;
    private RemoteControlClient remoteClient;


    /**
     * Static and filled lazily by getNotificationManager, so it outlives a single service
     * instance.
     */
    public static NotificationManager cachedNotificationManager;
    /**
     * Action strings already registered with actionReceiver; it makes repeated registration a
     * no-op and tells onDestroy whether an unregister is needed.
     */
    private final java.util.Set<String> registeredActions = new java.util.HashSet<>();

    private void registerMediaButton() {
        mediaButtonComponent = new ComponentName(getApplicationContext(),new PlayerActionReceiver().getReceiverClass());
        try {

            // The remote client and media button receiver are created only on the first call;
            // later calls only reapply the transport flags.
            if (remoteClient == null) {
                audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
                // Use the media button APIs (if available) to register ourselves for media button
                // events

                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(mediaButtonComponent);

                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
                // Going through registerActionReceiver adds ACTION_MEDIA_BUTTON to
                // registeredActions, so onDestroy's single unregister covers it too.
                registerActionReceiver(intentFilter);

                // Request code 0 is also used in bindActionIntents, but the intent actions differ,
                // so these resolve to separate PendingIntents.
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);

                // create and register the remote control client

                remoteClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteClient);

            }

            // These flags choose which transport keys the remote control client reports as
            // supported.
            remoteClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                            RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void updateRemoteMetadata(Song song) {
        if(remoteClient==null){
            return;
        }

        // editMetadata(true) starts from empty metadata, so fields left over from the previous
        // song are not carried into this one.
        RemoteControlClient.MetadataEditor metadataEditor = remoteClient.editMetadata(true);

        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, song.getAlbum());
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.getArtist());
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getTitle());

        Bitmap art = MusicHelper.loadAlbumArt(this,song.getAlbumId());

        // The launcher icon stands in when no album art is found, so the artwork key is always
        // filled.
        if(art==null){
            art=BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
        }

        metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,art);
        metadataEditor.apply();
    }

    private NotificationManager getNotificationManager(){
        if(cachedNotificationManager==null){
            cachedNotificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        }
        return cachedNotificationManager;
    }
    private void refreshRemoteState(Song song) {

        // Playback state is reported as PLAYING here whatever PlayerState.isPaused holds; the
        // playback handler later switches it on play and pause.
        if(useRemoteControl){
            updateRemoteMetadata(song);
            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
    }
    private void updateNotification(){

        try {
            // Both views are rebuilt from scratch on each call; the current song is read from
            // PlayerManager at PlayerUi.songIndex, and an out-of-range index returns before
            // anything is posted.
            songTitle =  PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getTitle();
            albumName =  PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getAlbum();

            // The brand check only picks alternative layouts; later code sets the same view ids on
            // whichever pair is chosen without further branching.
            if(Build.BRAND.equalsIgnoreCase("Xiaomi")){
                compactView=new RemoteViews(getPackageName(),R.layout.custom_notification_miui);
                expandedView=new RemoteViews(getPackageName(),R.layout.big_notification_miui);
            }else{
                compactView=new RemoteViews(getPackageName(),R.layout.custom_notification);
                expandedView=new RemoteViews(getPackageName(),R.layout.big_notification);
            }

            // On O and later the channel id must match the one created in
            // createNotificationChannel. onStartCommand creates the channel before the first
            // update.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){

                Intent i=new Intent(getApplicationContext(), MainActivity.class);
                PendingIntent contentIntent=PendingIntent.getActivity(getApplicationContext(),10,i,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                notification=
                        new Notification.Builder(getApplicationContext(),"com.wots.player.Services.player_notification")
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(songTitle)
                                .setOngoing(true)
                                .setContentIntent(contentIntent)
                                .build();
            }else{

                Intent i=new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP makes a tap return to an existing MainActivity instead
                // of stacking a new one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );

                PendingIntent pIntent=PendingIntent.getActivities(getApplicationContext(),0,new Intent[]{i},PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                notification=
                        new Notification.Builder(getApplicationContext())
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(songTitle)
                                .setContentIntent(pIntent)
                                .build();
            }

            // Called on every rebuild; the receiver registrations inside are de-duplicated by
            // registerActionReceiver.
            bindActionIntents(compactView);
            bindActionIntents(expandedView);

            // Assigning the fields directly replaces the layout the builder produced with the
            // custom views.
            this.notification.contentView=compactView;

            if(useBigNotification){
                this.notification.bigContentView=expandedView;
            }

        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
            return;
        }

        // Album art is loaded in its own try, so a failure there still lets the button, text and
        // foreground steps below run.
        try {
            final long albumId =  PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex).getAlbumId();
            Bitmap bitmap=MusicHelper.loadAlbumArt(getApplicationContext(),albumId);

            if(bitmap!=null){
                this.notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt,bitmap);
                if (useBigNotification){
                    this.notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt,bitmap);
                }
            }else{
                this.notification.contentView.setImageViewResource(R.id.imageViewAlbumArt,R.mipmap.ic_launcher);
                if (useBigNotification){
                    this.notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt,R.mipmap.ic_launcher);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }


        try{
            // Exactly one of play and pause is shown: paused shows play, playing shows pause, in
            // both views.
            if(PlayerState.isPaused) {
                notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
                notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                if(useBigNotification){
                    this.notification.bigContentView.setViewVisibility(R.id.btnPause,View.GONE);
                    this.notification.bigContentView.setViewVisibility(R.id.btnPlay,View.VISIBLE);
                }

            }else{
                notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
                if(useBigNotification){
                    this.notification.bigContentView.setViewVisibility(R.id.btnPause,View.VISIBLE);
                    this.notification.bigContentView.setViewVisibility(R.id.btnPlay,View.GONE);
                }

            }

            notification.contentView.setTextViewText(R.id.textSongName,songTitle);
            notification.contentView.setTextViewText(R.id.textAlbumName,albumName);


            if(useBigNotification){
                this.notification.bigContentView.setTextViewText(R.id.textSongName,songTitle);
                this.notification.bigContentView.setTextViewText(R.id.textAlbumName,albumName);
            }

            // The pre-O builder never calls setOngoing, so the flag is set here for both branches.
            notification.flags|=Notification.FLAG_ONGOING_EVENT;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                startForeground(notificationId,this.notification);
            }
            else{
                // Below O the notification is also posted explicitly through notify with the same
                // id.
                startForeground(notificationId,notification);
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId,this.notification);
            }

        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }
    public void startTrack(int index){
        // reset, setDataSource and a synchronous prepare run in order; both catches only log, so
        // execution continues to start().
        PlayerManager.getInstance().getMediaPlayer().reset();
        try {
            PlayerManager.getInstance().getMediaPlayer().setDataSource( PlayerManager.getInstance().getSongs().get(index).getPath());
            PlayerManager.getInstance().getMediaPlayer().prepare();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        PlayerManager.getInstance().getMediaPlayer().start();

        // Duration is in milliseconds and becomes the max of both progress views, e.g. a 3:30
        // track gives 210000.
        PlayerUi.totalDuration= PlayerManager.getInstance().getMediaPlayer().getDuration();


        try {
            PlayerUi.seekArc.setMax((int) PlayerUi.totalDuration);
            PlayerUi.recordProgressMini.setMax((int) PlayerUi.totalDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PlayerUi.currentPosition= PlayerManager.getInstance().getMediaPlayer().getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These progress updates sit outside any try, unlike the setMax calls above.
        PlayerUi.seekArc.setProgress((int) PlayerUi.currentPosition);
        PlayerUi.recordProgressMini.setProgress((int) PlayerUi.currentPosition);
        // progressRunnable is posted after 100 ms to keep the progress views moving; musicHelper
        // must already exist, which onCreate ensures.
        PlayerUi.progressHandler.postDelayed(musicHelper.progressRunnable,100);
        PlayerUi.btnPlay.setVisibility(View.GONE);
        PlayerUi.btnPause.setVisibility(View.VISIBLE);
    }
    public void  createNotificationChannel() {

        // The channel id here is the one the O-and-later builder in updateNotification names;
        // IMPORTANCE_MIN with no lights, vibration or badge keeps the player notification quiet.
        final NotificationChannel notificationChannel = new NotificationChannel("com.wots.player.Services.player_notification",
                "Player Notification", NotificationManager.IMPORTANCE_MIN);

        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);

        notificationChannel.setShowBadge(false);

        // VISIBILITY_PRIVATE limits what the lock screen shows of the notification.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getNotificationManager().createNotificationChannel(notificationChannel);

    }
    public SongService() {
    }
    /**
     * Android 13 and later need the export flag; only this app's own intents and the system reach it.
     * Each action is registered once, though the notification is rebuilt on every change.
     */
    private void registerActionReceiver(IntentFilter filter) {
        // Set.add returns false for an action already present, so a second call with the same
        // action returns before registering again.
        if (!registeredActions.add(filter.getAction(0))) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            getApplicationContext().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(actionReceiver, filter);
        }
    }

    /**
     * Each button fires an implicit broadcast by action; all five use request code 0, but their
     * distinct actions keep the PendingIntents separate, and FLAG_UPDATE_CURRENT reuses existing
     * ones.
     */
    public void  bindActionIntents(RemoteViews remoteView){
        Intent previousInt = new Intent(PlayerActionReceiver.PREVIOUS);
        Intent pauseInt = new Intent(PlayerActionReceiver.PAUSE);
        Intent nextInt = new Intent(PlayerActionReceiver.NEXT);
        Intent playInt = new Intent(PlayerActionReceiver.PLAY);
        Intent deleteInt =  new Intent(PlayerActionReceiver.DELETE);

        IntentFilter previousFilter = new IntentFilter(PlayerActionReceiver.PREVIOUS);

        registerActionReceiver(previousFilter);

        IntentFilter pauseFilter = new IntentFilter(PlayerActionReceiver.PAUSE);
        registerActionReceiver(pauseFilter);

        IntentFilter nextFilter = new IntentFilter(PlayerActionReceiver.NEXT);
        registerActionReceiver(nextFilter);

        IntentFilter playFilter = new IntentFilter(PlayerActionReceiver.PLAY);
        registerActionReceiver(playFilter);

        IntentFilter deleteFilter = new IntentFilter(PlayerActionReceiver.DELETE);
        registerActionReceiver(deleteFilter);

        remoteView.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getBroadcast(getApplicationContext(), 0, previousInt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        remoteView.setOnClickPendingIntent(R.id.btnPause, PendingIntent.getBroadcast(getApplicationContext(), 0, pauseInt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        remoteView.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getBroadcast(getApplicationContext(), 0, nextInt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        remoteView.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getBroadcast(getApplicationContext(), 0, playInt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        remoteView.setOnClickPendingIntent(R.id.btnDelete, PendingIntent.getBroadcast(getApplicationContext(), 0, deleteInt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
    @Override
    public void onCreate() {
        // Helpers, audioManager and actionReceiver are built before startTrack and before
        // onStartCommand, both of which use them.
        notifier = new Notifier(getApplicationContext());
        musicHelper = new MusicHelper(getApplicationContext());
        Timer mTimer = new Timer();
        audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        actionReceiver=new PlayerActionReceiver();
        // Capability flags are fixed here, before any notification or remote control code reads
        // them.
        SongService.useBigNotification=MusicHelper.supportsBigNotification();
        SongService.useRemoteControl=MusicHelper.supportsRemoteControl();

        try {
            // A failure in startTrack is only logged, so the completion listener below is still
            // attached.
            startTrack(PlayerUi.songIndex);
        } catch(Exception e){
            e.printStackTrace();
        }

        PlayerManager.getInstance().getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    // Repeat mode is read from the repeat icon's visibility: visible restarts the
                    // same index, otherwise the notifier moves to the next song.
                    if(PlayerUi.ivRepeat.getVisibility() == View.VISIBLE) {
                        startTrack(PlayerUi.songIndex);
                    }
                    else {
                        notifier.playNext(getApplicationContext());
                    }
                    MusicHelper.updateSongInfo();
                } catch(Exception e){
                    e.printStackTrace();
                }
                // This call runs again after the try, so song info is refreshed even when the try
                // block threw.
                MusicHelper.updateSongInfo();
            }

        });
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        // Playback is stopped and the shared playing flag cleared before receivers and clients are
        // torn down.
        if(PlayerManager.getInstance().getMediaPlayer()!=null) {
            PlayerManager.getInstance().getMediaPlayer().stop();
        }
        PlayerManager.getInstance().setPlaying(false);
        // One receiver object serves every registered filter, so a single unregister removes all
        // of them; an empty set means it was never registered.
        if (!registeredActions.isEmpty()) {
            getApplicationContext().unregisterReceiver(actionReceiver);
        }
        // remoteClient is non-null only after registerMediaButton created it, which also
        // registered the media button component.
        if (remoteClient != null) {
            audioManager.unregisterRemoteControlClient(remoteClient);
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
        }
        if(Build.VERSION.SDK_INT>=26) {
            stopForeground(true);
            stopSelf();
        }

        // Cancels the sleep timer's alarm and countdown, resets its saved button label and stops
        // its service; if those static fields are still null, the exception is logged and the rest
        // of this block is skipped.
        try {
            Analytics prefs=new Analytics(this);
            Sleep_Timer_Service.alarmManager.cancel(Sleep_Timer_Service.alarmIntent);
            Sleep_Timer_Service.countDownTimer.cancel();
            // Save Button text
            prefs.setButtonText(getResources().getString(R.string.t_btn_set));

            Intent intent = new Intent(this, Sleep_Timer_Service.class);
            stopService(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
        Log.e("SongService", "onDestroy: " + " SongService");
        super.onDestroy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
            }

            // Songs are loaded lazily, using PlayerUi.songSelection, only when the shared list is
            // empty.
            if( PlayerState.songList.size() <= 0) {
                PlayerState.songList = musicHelper.loadSongs(getApplicationContext(), PlayerUi.songSelection);
            }

            // An out-of-range index throws here, and the catch below then skips installing both
            // handlers.
            Song song=PlayerManager.getInstance().getSongs().get(PlayerUi.songIndex);

            if(useRemoteControl){
                registerMediaButton();
            }
            refreshRemoteState(song);
            updateNotification();


            // Every message rebuilds the notification; its contents are ignored. The handler binds
            // to the looper of the thread running onStartCommand.
            PlayerState.notificationHandler=new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    updateNotification();

                    // Returning false lets Handler fall through to its own handleMessage, which
                    // does nothing by default.
                    return false;
                }
            });

            PlayerState.playbackHandler=new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.obj must be a String; any action other than play or pause only rebuilds
                    // the notification.
                    String action = (String ) msg.obj;

                    // With no media player there is nothing to start or pause, so the message is
                    // dropped without rebuilding the notification.
                    if(PlayerManager.getInstance().getMediaPlayer()==null){
                        return false;
                    }

                    // The comparison ignores case, so "Play" and "PLAY" behave like "play".
                    if(action.equalsIgnoreCase("play")){
                        PlayerState.isPaused=false;
                        if(useRemoteControl){
                            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }
                        PlayerManager.getInstance().getMediaPlayer().start();
                    }else if(action.equalsIgnoreCase("pause")){
                        PlayerState.isPaused=true;
                        if(useRemoteControl){
                            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        }
                        PlayerManager.getInstance().getMediaPlayer().pause();
                    }
                    updateNotification();
                    Log.d("TAG", "TAG Pressed: " + action);

                    return false;
                }
            });

        } catch(Exception e){
            e.printStackTrace();
        }




        return START_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {

        try {
            // notificationManager is assigned only in the pre-O branch of updateNotification, so
            // the cached manager is used.
            getNotificationManager().cancel(notificationId);
            // cancelAll removes every notification this app has posted, not only the player one.
            getNotificationManager().cancelAll();
            if(Build.VERSION.SDK_INT>=26) {
                // From API 26 the foreground notification is removed and the service stops itself
                // when the task is swiped away.
                stopForeground(true);
                stopSelf();
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
