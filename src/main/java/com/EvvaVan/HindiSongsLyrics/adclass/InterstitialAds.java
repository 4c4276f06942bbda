/*
 * Creating an instance immediately constructs a Facebook interstitial ad object for the
 * interstitial placement id read from AdPrefs, using the given context.
 */
package com.EvvaVan.HindiSongsLyrics.adclass;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

import app.lyrics.core.data.AdPrefs;

public class InterstitialAds {
    Context context;
    public InterstitialAds(Context context){
        this.context=context;
        loadInterstitial();
    }

    private void loadInterstitial(){
        InterstitialAd interstitialAd = new InterstitialAd(
                context,
                AdPrefs.getFacebookInterstitialId(context));
    }
}
