/*
 * Checks which loaders NativeAds tries, and in what order, by reading back the log lines it writes
 * under its log tag. load stores the mode, starts a small native ad and runs the main looper. It
 * then collects messages that begin with "InitAd_" and clears the log. Modes 3 and 4 fall back to
 * the other network, and mode 5 picks its first network from the ad count's parity. Nothing is
 * tried when ads are disabled or offline.
 */
package com.EvvaVan.HindiSongsLyrics.adclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lyrics.core.data.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPrefs.setIsAddShow(activity, "true");
    }

    /** The loaders tried, in order, as NativeAds logs them. */
    private List<String> load(String mode) {
        AdPrefs.setAdShowSequence(activity, mode);
        new NativeAds().loadNativeAd(activity, new FrameLayout(activity), NativeAds.NativeSize.NATIVE_SMALL);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tries = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeAds.nativeLogTag)) {
            // trim removes surrounding whitespace, so each message compares equal to strings such
            // as "InitAd_f:".
            if (item.msg.startsWith("InitAd_")) tries.add(item.msg.trim());
        }
        // Clearing the log keeps tries from an earlier load in the same test out of the next list.
        ShadowLog.clear();
        return tries;
    }

    @Test
    public void failedFirstNetworkFallsBackToTheOther() {
        assertEquals(Arrays.asList("InitAd_g_f:", "InitAd_f:"), load("3"));
        assertEquals(Arrays.asList("InitAd_f_g:", "InitAd_g:"), load("4"));
    }

    @Test
    public void loopModePicksFirstNetworkByParityOfAdCount() {
        assertEquals(Arrays.asList("InitAd_g_f:", "InitAd_f:"), load("5"));
        // After the first mode-5 run the count is 2, still even; markAdShown makes it 3, so the
        // next mode-5 load starts with Facebook and falls back to AdMob.
        assertEquals(2, AdPrefs.getAdCount(activity));
        AdPrefs.markAdShown(activity);
        assertEquals(Arrays.asList("InitAd_f_g:", "InitAd_g:"), load("5"));
    }

    @Test
    public void nothingLoadedWhenAdsDisabledOrOffline() {
        AdPrefs.setIsAddShow(activity, "false");
        assertEquals(0, load("1").size());
        AdPrefs.setIsAddShow(activity, "true");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, load("1").size());
        // Neither refused load changed the ad count.
        assertEquals(0, AdPrefs.getAdCount(activity));
    }
}
