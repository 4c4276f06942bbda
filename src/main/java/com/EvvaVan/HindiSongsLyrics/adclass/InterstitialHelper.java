/*
 * Keeps an interstitial loading from the moment it is created, holding only the application
 * context. loaded becomes true when an ad arrives, and each close starts a new load before the
 * caller's callback runs. showInterstitial either shows the ad and keeps the callback until the
 * close event, or runs the callback at once, first starting a load if no ad is loaded.
 */
package com.EvvaVan.HindiSongsLyrics.adclass;

import android.app.Activity;
import android.content.Context;

import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.lyrics.core.data.AdPrefs;

/**
 * The app's AdMob interstitial, kept loaded. showInterstitial shows it when one is loaded and due and
 * calls back once it is closed; otherwise it calls back at once.
 */
public class InterstitialHelper {

    public interface AdCloseCallback {
        void onAdClosed();
    }

    private final Context context;
    private InterstitialAd interstitialAd;
    private boolean loaded;
    private AdCloseCallback closeCallback;

    public InterstitialHelper(Context context) {
        this.context = context.getApplicationContext();
        load();
    }

    private void load() {
        loaded = false;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AdPrefs.getAdmobInterstitialId(context));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }

            @Override
            public void onAdClosed() {
                AdCloseCallback callback = closeCallback;
                // Cleared before the call, so a callback that calls showInterstitial again can
                // store its own callback without it being wiped.
                closeCallback = null;
                load();
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial(Activity activity, AdCloseCallback callback) {
        // All four must hold: an ad is loaded, AdPrefs has ads enabled as the string "true",
        // AppUtils reports ads on, and AdPrefs says an interstitial is due.
        if (loaded && AdPrefs.getAdsEnabled(context).equalsIgnoreCase("true")
                && new AppUtils(context).isAdEnabled() && AdPrefs.shouldShowInterstitial(context)) {
            closeCallback = callback;
            AdPrefs.markInterstitialShown(context);
            interstitialAd.show();
            return;
        }
        // A loaded ad that is not yet due is kept for a later call; a new load starts only when no
        // ad is loaded.
        if (!loaded) {
            load();
        }
        callback.onAdClosed();
    }
}
