/*
 * Checks which services DailyAlarmReceiver starts under the reminder and auto-update settings in
 * ThemeUtils, and the notification NotificationService builds from movies saved through
 * ActivityTracker. The application shadow queues started services in order, so each check takes
 * the next one and then expects none to be left.
 */
package com.EvvaVan.HindiSongsLyrics.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.Movie;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily alarm starts what the settings turn on; the reminder names the movies released this day. */
@RunWith(RobolectricTestRunner.class)
public class DailyAlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmStartsTheRefreshAndOnlyTheSwitchedOnReminder() {
        // With reminders off, only the refresh service starts, even though auto-update is left
        // unset, so its default is on.
        ThemeUtils.setRemindersOn(app, false);
        new DailyAlarmReceiver().onReceive(app, new Intent());
        assertEquals(BackGroundUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A null here shows that no second service was started.
        assertNull(shadowOf(app).getNextStartedService());

        ThemeUtils.setRemindersOn(app, true);
        ThemeUtils.setAutoUpdateOn(app, false);
        // With reminders on and auto-update off, only NotificationService starts.
        new DailyAlarmReceiver().onReceive(app, new Intent());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void reminderNamesTheMoviesReleasedOnThisDay() {
        Movie today = new Movie();
        today.id = 7;
        today.name = "Aaj Ki Film";
        // The year is fixed but the month and day are today's, formatted with Locale.US so the
        // digits are ASCII; a match needs only the month and day.
        today.releaseDate = "2001" + new SimpleDateFormat("-MM-dd", Locale.US).format(new Date());
        Movie other = new Movie();
        other.id = 8;
        other.name = "Kal Ki Film";
        // A month and day of zero never match a real day.
        other.releaseDate = "1999-00-00";
        new ActivityTracker(app).saveMovie(today);
        new ActivityTracker(app).saveMovie(other);

        // The service is started directly rather than through the receiver.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and it names only today's movie.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Aaj Ki Film", shadowOf(notification).getContentText().toString());
    }
}
