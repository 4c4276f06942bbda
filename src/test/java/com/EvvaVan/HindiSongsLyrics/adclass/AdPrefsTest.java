/*
 * Checks AdPrefs from the reading side: every value stored through the setters must come back
 * unchanged from the matching getter. The interstitial gate must also open again a full minute
 * after an interstitial is marked shown. Both tests use one Robolectric application context, so
 * anything written through AdPrefs stays visible for the rest of that test.
 */
package com.EvvaVan.HindiSongsLyrics.adclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.lyrics.core.data.AdPrefs;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that AdPrefs reads Robolectric's clock, which the test moves on.
@Config(instrumentedPackages = "app.lyrics.core.data")
public class AdPrefsTest {
    /**
     * One application context serves every AdPrefs call, so all writes and reads in a test share
     * the same stored values.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readersGetWhatTheSplashWrites() {
        AdPrefs.initPrefs(context);
        // Before any setter runs, the test expects an empty string rather than null for the
        // ads-enabled flag, so an unset value reads back as "".
        assertEquals("", AdPrefs.getAdsEnabled(context));
        AdPrefs.setIsAddShow(context, "true");
        AdPrefs.setAdShowSequence(context, "4");
        AdPrefs.setAdmobBanner(context, "g-banner");
        AdPrefs.setAdmobInterstitial(context, "g-inter");
        AdPrefs.setAdmobReward(context, "g-reward");
        AdPrefs.setFacebookBanner(context, "f-banner");
        AdPrefs.setFacebookRectangle(context, "f-rect");
        AdPrefs.setFacebookInterstitial(context, "f-inter");
        AdPrefs.setFacebookNative(context, "f-native");
        AdPrefs.setSplashAdShow(context, "false");

        // The writer and reader names differ: setIsAddShow feeds getAdsEnabled, setAdShowSequence
        // feeds getAdMode and setAdmobReward feeds getRewardedAdId.
        assertEquals("true", AdPrefs.getAdsEnabled(context));
        assertEquals("4", AdPrefs.getAdMode(context));
        assertEquals("g-banner", AdPrefs.getAdMobBannerId(context));
        assertEquals("g-inter", AdPrefs.getAdmobInterstitialId(context));
        assertEquals("g-reward", AdPrefs.getRewardedAdId(context));
        assertEquals("f-banner", AdPrefs.getFacebookBannerId(context));
        assertEquals("f-rect", AdPrefs.getFacebookRectangleId(context));
        assertEquals("f-inter", AdPrefs.getFacebookInterstitialId(context));
        assertEquals("f-native", AdPrefs.getFacebookNativeId(context));
        assertEquals("false", AdPrefs.isSplashAdShow(context));
    }

    @Test
    public void interstitialIsDueAgainOnlyAfterTheInterval() {
        // Robolectric's clock starts near the epoch, when "never shown" (0) is still recent.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // One minute past the clock's start, an interstitial that was never shown counts as due.
        assertTrue(AdPrefs.shouldShowInterstitial(context));
        AdPrefs.markInterstitialShown(context);
        // At 59 s after marking, the gate is still shut; one more second reaches 60 s and it
        // opens, so exactly one minute is enough.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        assertFalse(AdPrefs.shouldShowInterstitial(context));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(AdPrefs.shouldShowInterstitial(context));
    }
}
