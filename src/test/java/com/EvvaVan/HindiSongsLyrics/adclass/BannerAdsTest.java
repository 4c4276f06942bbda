/*
 * Drives BannerAds.showBannerDelayed with each ad-show mode and checks which network's view ends
 * up in the container. Each request goes through show, which stores the mode, asks for a small
 * banner and runs the main looper past the delay, so posted work and any fallback finish before
 * the assertions. Modes 3 and 4 end on the other network after the first fails, and mode 6
 * alternates by ad count. When ads are off or no network is active, nothing is placed.
 */
package com.EvvaVan.HindiSongsLyrics.adclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.lyrics.core.data.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
    private Activity activity;
    private LinearLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
        // Ads are switched on for every test; a test that needs them off overrides this itself.
        AdPrefs.setIsAddShow(activity, "true");
    }

    private void show(String mode) {
        AdPrefs.setAdShowSequence(activity, mode);
        BannerAds.showBannerDelayed(activity, container, BannerAds.BannerSize.BANNER_SMALL);
        // idleFor moves the clock 120 ms past the request so the delayed banner work runs, and the
        // following idle drains whatever that work posted, such as a fallback load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPlaced(Class<?> adView) {
        // A second show in the same test still expects exactly one child, so repeated requests
        // must leave a single banner view in the container.
        assertEquals(1, container.getChildCount());
        assertTrue(adView.isInstance(container.getChildAt(0)));
    }

    @Test
    public void failedFirstNetworkFallsBackToTheOther() {
        show("3");
        assertPlaced(com.facebook.ads.AdView.class);
        show("4");
        assertPlaced(com.google.android.gms.ads.AdView.class);
    }

    @Test
    public void loopModePicksFirstNetworkByParityOfAdCount() {
        // In mode 6, a count of 0 is even and starts with AdMob; there is no fallback to Facebook.
        show("6"); // count 0: AdMob alone, no fallback
        assertPlaced(com.google.android.gms.ads.AdView.class);
        // One mode-6 banner raises the ad count to 1, so the next request sees an odd count and
        // uses Facebook alone.
        assertEquals(1, AdPrefs.getAdCount(activity));
        show("6"); // count 1: Facebook alone
        assertPlaced(com.facebook.ads.AdView.class);
    }

    @Test
    public void nothingPlacedWhenAdsDisabledOrOffline() {
        AdPrefs.setIsAddShow(activity, "false");
        show("1");
        assertEquals(0, container.getChildCount());

        AdPrefs.setIsAddShow(activity, "TRUE");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the request places nothing.
        show("1");
        assertEquals(0, container.getChildCount());
        // The ad count stays 0, so the refused requests were not counted.
        assertEquals(0, AdPrefs.getAdCount(activity));
    }
}
