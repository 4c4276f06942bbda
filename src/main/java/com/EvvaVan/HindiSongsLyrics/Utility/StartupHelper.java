/*
 * Counts how many times each activity class has been opened, keeping the count in private shared
 * preferences, and asks the app's interstitial helper for an ad on every opening whose count is a
 * multiple of every.
 */
package com.EvvaVan.HindiSongsLyrics.Utility;

import android.app.Activity;
import android.content.SharedPreferences;

import com.EvvaVan.HindiSongsLyrics.Application.MyApplication;
import com.EvvaVan.HindiSongsLyrics.adclass.InterstitialHelper;

/** Counts the openings of a screen and shows the interstitial on every n-th one. */
public class StartupHelper {
    public StartupHelper(Activity activity, int every) {
        SharedPreferences prefs = activity.getSharedPreferences("screen_openings", Activity.MODE_PRIVATE);
        String key = activity.getClass().getName();
        int openings = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, openings).apply();
        // With every = 3 the ad is asked for on openings 3, 6 and 9. A zero every makes this
        // modulo throw.
        if (openings % every == 0) {
            MyApplication.getInstance().getInterstitialHelper().showInterstitial(activity, new InterstitialHelper.AdCloseCallback() {
                @Override
                public void onAdClosed() {
                }
            });
        }
    }
}
