/*
 * Builds the day's release reminder. Today's date in the form yyyy-MM-dd is looked up through
 * ActivityTracker, and the matching movies' names are joined into one notification that opens the
 * app's launch screen. The service then stops itself for this start, whether or not a notification
 * was posted.
 */
package com.EvvaVan.HindiSongsLyrics.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.EvvaVan.HindiSongsLyrics.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.Movie;

/** Reminds of the stored movies released on this day with one notification that opens the app. */
public class NotificationService extends Service {
    private static final String CHANNEL = "reminders";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Locale.US keeps the digits Western, so 7 March 2015 becomes "2015-03-07", the form
        // getReleaseToday is given.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ArrayList<Movie> movies = new ActivityTracker(this).getReleaseToday(today);
        if (!movies.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (Movie movie : movies) {
                names.append(names.length() > 0 ? ", " : "").append(movie.getName());
            }
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26. Creating the same channel id on every
            // run does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                        getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // If there is no launch intent, the notification is posted without a tap action.
            PendingIntent content = open == null ? null
                    : PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
            // With the fixed id 1, a later reminder replaces the earlier one instead of adding
            // another.
            manager.notify(1, new NotificationCompat.Builder(this, CHANNEL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.reminder_title))
                    .setContentText(names)
                    .setContentIntent(content)
                    .setAutoCancel(true)
                    .build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
