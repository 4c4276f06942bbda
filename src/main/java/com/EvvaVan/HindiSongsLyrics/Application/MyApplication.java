package com.EvvaVan.HindiSongsLyrics.Application;

import android.app.Application;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.adclass.InterstitialHelper;

/** The app: reachable from anywhere, it knows the content server and keeps the interstitial. */
public class MyApplication extends Application {
    private static MyApplication instance;
    private InterstitialHelper interstitialHelper;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The content server's base URL. */
    public String getBaseUrl() {
        return getString(R.string.base_url);
    }

    public InterstitialHelper getInterstitialHelper() {
        if (interstitialHelper == null) {
            interstitialHelper = new InterstitialHelper(this);
        }
        return interstitialHelper;
    }
}
