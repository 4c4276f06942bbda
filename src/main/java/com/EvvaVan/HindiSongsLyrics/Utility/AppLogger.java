/*
 * Writes the message to the Android log at info level under the tag.
 */
package com.EvvaVan.HindiSongsLyrics.Utility;

import android.util.Log;

public class AppLogger {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
