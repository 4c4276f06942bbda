package com.EvvaVan.HindiSongsLyrics.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.Service.BackGroundUpdateService;
import com.EvvaVan.HindiSongsLyrics.Service.NotificationService;

/**
 * Started by the main screens. From API 26 the splash no longer starts the background services, so
 * they start here, while the app is in the foreground.
 */
public class AppInitializer {
    public AppInitializer(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ThemeUtils.isNotificationServiceOn(context)) {
                context.startService(new Intent(context, NotificationService.class));
            }
            context.startService(new Intent(context, BackGroundUpdateService.class));
        }
    }
}
