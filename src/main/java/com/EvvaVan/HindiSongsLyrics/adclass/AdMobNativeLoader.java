/*
 * Asks AdMob for one native ad on each loadAd call, using the ad unit id stored in AdPrefs. On
 * success it puts a new native ad view in the container, in place of whatever the container held.
 * NATIVE_BIG gets a fixed height of 800 pixels; other sizes wrap their content. A failed load
 * leaves the container as it was and passes the error code to the listener, if one was given.
 */
package com.EvvaVan.HindiSongsLyrics.adclass;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.lyrics.core.data.AdPrefs;

/**
 * Loads one AdMob native ad into a ViewGroup, sized like the Facebook native ads in NativeAds. The
 * group is replaced only once an ad has loaded; a failure goes to the error listener with its code.
 */
public class AdMobNativeLoader {
    Activity activity;
    ViewGroup container;
    AdMobErrorListener errorListener;

    public AdMobNativeLoader(Activity activity, ViewGroup container, AdMobErrorListener errorListener){
        this.activity=activity;
        this.container=container;
        this.errorListener=errorListener;
    }

    public void loadAd(NativeAds.NativeSize nativeSize){
        AdLoader adLoader = new AdLoader.Builder(activity, AdPrefs.getAdmobNativeId(activity))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
                        adView.setNativeAd(ad);
                        // The container is cleared only here, once an ad has arrived, so its
                        // earlier content stays visible while the ad loads.
                        container.removeAllViews();
                        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                nativeSize == NativeAds.NativeSize.NATIVE_BIG ? 800 : ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if(errorListener!=null){
                            errorListener.onAdError(loadAdError.getCode());
                        }
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public interface AdMobErrorListener{
        void onAdError(int cause);
    }
}
