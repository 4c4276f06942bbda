/*
 * Loads one Facebook native ad into a FrameLayout and reports only failures back to the caller.
 * The constructor stores the context, container and callback. Each loadAd call builds a new
 * NativeAd from the placement id in AdPrefs and attaches a listener that renders the template view
 * on success.
 */
package com.EvvaVan.HindiSongsLyrics.adclass;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import app.lyrics.core.data.AdPrefs;

public class FacebookNativeLoader {
    FrameLayout container;
    Context context;
    /**
     * Replaced on every loadAd; the success listener renders whatever this field holds when it
     * fires, which is the ad from the latest call.
     */
    NativeAd nativeAd;
    NativeAdCallback callback;
    public FacebookNativeLoader(Context context, FrameLayout frameLayout, NativeAdCallback callback){
        this.context=context;
        this.container=frameLayout;
        this.callback=callback;
    }
    public void loadAd(){
         nativeAd = new NativeAd(context, AdPrefs.getFacebookNativeId(context));

        NativeAdListener listener= new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // A null callback is allowed, and the failure is then dropped.
                if(callback!=null){
                    callback.onFailed();
                }
            }
            @Override
            public void onAdLoaded(Ad ad) {
                View myView = NativeAdView.render(context, nativeAd);
                // Cleared first so the container shows only this ad.
                container.removeAllViews();
                container.addView(myView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(listener).build();
        nativeAd.loadAd(loadAdConfig);
    }
    public interface NativeAdCallback{
        void onFailed();
    }
}
