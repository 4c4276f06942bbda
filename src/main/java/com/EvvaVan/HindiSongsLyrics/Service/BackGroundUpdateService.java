/*
 * Starts a BackgroundDataUpdater for each start command, except when the shared
 * Constant.isUpdating flag already marks a refresh as running, in which case the start does
 * nothing.
 */
package com.EvvaVan.HindiSongsLyrics.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.EvvaVan.HindiSongsLyrics.CustomClass.BackgroundDataUpdater;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

/** Runs the background refresh (movies, songs, dialogues) unless one is already running. */
public class BackGroundUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!Constant.isUpdating) {
            Constant.isUpdating = true;
            new BackgroundDataUpdater(this);
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service for
        // this start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
