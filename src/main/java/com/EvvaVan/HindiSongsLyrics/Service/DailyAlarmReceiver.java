package com.EvvaVan.HindiSongsLyrics.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;

/** The daily alarm the splash arms: the background refresh when auto update is on, the reminder when reminders are. */
public class DailyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ThemeUtils.isAutoUpdateOn(context)) {
            context.startService(new Intent(context, BackGroundUpdateService.class));
        }
        if (ThemeUtils.isRemindersOn(context)) {
            context.startService(new Intent(context, NotificationService.class));
        }
    }
}
