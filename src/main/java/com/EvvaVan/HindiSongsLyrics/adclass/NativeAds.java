/*
 * Chooses and loads a Facebook or AdMob native ad into a caller's ViewGroup. Callers create an
 * instance and call loadNativeAd, which checks connectivity and the ads-enabled flag. It then
 * picks one of four static loaders by the AdPrefs ad mode, using the same mode numbers as the
 * banner code. Each loader records the display through AdPrefs, and the Facebook ones clear the
 * container before requesting. The fallback variants pass a failure once to the other network's
 * plain loader, so the chain ends after two requests.
 */
package com.EvvaVan.HindiSongsLyrics.adclass;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import app.lyrics.core.data.AdPrefs;

public class NativeAds {
    /**
     * NATIVE_SMALL maps to Facebook's 100-high native banner template and NATIVE_BIG to the full
     * native template at 800 px tall; AdMobNativeLoader receives the same value.
     */
    public enum NativeSize{
        NATIVE_SMALL,
        NATIVE_BIG
    }
    static String nativeLogTag="_Ad_config_native_";

    /**
     * Terminal step of the AdMob-first chain: errors are only logged, so the container, already
     * emptied before the request, stays empty when the load fails. Both sizes use the same native
     * placement id from AdPrefs. The shown mark is recorded before the request, whether or not an
     * ad arrives.
     */
    private static void loadFacebookNative(Activity activity, ViewGroup viewGroup, NativeSize nativeSize){
        Log.d(nativeLogTag, "InitAd_f: ");
        AdPrefs.markAdShown(activity);

        viewGroup.removeAllViews();

        switch (nativeSize){
            case NATIVE_SMALL:
                NativeBannerAd nativeBannerAd =new NativeBannerAd(activity, AdPrefs.getFacebookNativeId(activity));
                NativeAdListener nativeSmall = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.d(nativeLogTag, "onError_fb: "+error.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // HEIGHT_100 picks the 100-high native banner template; no layout params
                        // are passed, so the ViewGroup's defaults apply.
                        View nativeBanner = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                        viewGroup.addView(nativeBanner);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                NativeAdBase.NativeLoadAdConfig loadAdConfigSmall = nativeBannerAd.buildLoadAdConfig().withAdListener(nativeSmall).build();
                nativeBannerAd.loadAd(loadAdConfigSmall);
                break;
            case NATIVE_BIG:
                NativeAd nativeAd = new NativeAd(activity, AdPrefs.getFacebookNativeId(activity));
                NativeAdListener nativeBig = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.d(nativeLogTag, "onError_fb: "+error.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        View nativeAdView = NativeAdView.render(activity, nativeAd);
                        // The 800 is in pixels, as with all LayoutParams sizes, so the on-screen
                        // height depends on density: 800 px is about 400 dp at density 2.
                        viewGroup.addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                NativeAdBase.NativeLoadAdConfig loadAdConfigBig = nativeAd.buildLoadAdConfig().withAdListener(nativeBig).build();
                nativeAd.loadAd(loadAdConfigBig);
                break;
        }


    }
    /**
     * Same as loadFacebookNative, except that each size's onError hands the request to
     * loadAdMobNative with the same ViewGroup and size. loadAdMobNative records its own shown
     * mark, so a fallback records two marks for one slot.
     */
    private static void loadFacebookNativeWithFallback(Activity activity, ViewGroup viewGroup, NativeSize nativeSize){
        Log.d(nativeLogTag, "InitAd_f_g: ");
        AdPrefs.markAdShown(activity);
        viewGroup.removeAllViews();
        switch (nativeSize){
            case NATIVE_SMALL:
                NativeBannerAd nativeBannerAd =new NativeBannerAd(activity, AdPrefs.getFacebookNativeId(activity));
                NativeAdListener nativeSmall = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.d(nativeLogTag, "onError_fb: "+error.getErrorMessage());
                        loadAdMobNative(activity,viewGroup,nativeSize);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        View nativeBanner = NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                        viewGroup.addView(nativeBanner);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                NativeAdBase.NativeLoadAdConfig loadAdConfigSmall = nativeBannerAd.buildLoadAdConfig().withAdListener(nativeSmall).build();
                nativeBannerAd.loadAd(loadAdConfigSmall);
                break;
            case NATIVE_BIG:
                NativeAd nativeAd = new NativeAd(activity, AdPrefs.getFacebookNativeId(activity));
                NativeAdListener nativeBig = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.d(nativeLogTag, "onError_fb: "+error.getErrorMessage());
                        loadAdMobNative(activity,viewGroup,nativeSize);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        View nativeAdView = NativeAdView.render(activity, nativeAd);
                        viewGroup.addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                NativeAdBase.NativeLoadAdConfig loadAdConfigBig = nativeAd.buildLoadAdConfig().withAdListener(nativeBig).build();
                nativeAd.loadAd(loadAdConfigBig);
                break;
        }
    }


    /**
     * Terminal step of the Facebook-first chain. Loading and placement are handed to
     * AdMobNativeLoader with the given size, and its error listener only logs the int cause, so a
     * failure ends here.
     */
    private static void loadAdMobNative(Activity activity,ViewGroup vg,NativeSize nativeSize){
        Log.d(nativeLogTag, "InitAd_g: ");
        AdPrefs.markAdShown(activity);
        AdMobNativeLoader loader= new AdMobNativeLoader(activity, vg, new AdMobNativeLoader.AdMobErrorListener() {
            @Override
            public void onAdError(int cause) {
                Log.d(nativeLogTag, "OnAdError:admob native "+cause);
            }
        });
        loader.loadAd(nativeSize);
    }

    /**
     * Like loadAdMobNative, but an AdMob error starts loadFacebookNative for the same ViewGroup
     * and size. That call empties the ViewGroup before requesting and has no fallback of its own,
     * so at most two requests are made.
     */
    private static void loadAdMobNativeWithFallback(Activity activity, ViewGroup vg, NativeSize nativeSize){
        Log.d(nativeLogTag, "InitAd_g_f: ");
        AdPrefs.markAdShown(activity);
        AdMobNativeLoader loader =new AdMobNativeLoader(activity,vg, new AdMobNativeLoader.AdMobErrorListener() {
            @Override
            public void onAdError(int cause) {
                Log.d(nativeLogTag, "OnAdError:admob native "+cause);
                loadFacebookNative(activity,vg,nativeSize);
            }
        });
        loader.loadAd(nativeSize);
    }

    /**
     * Unlike the static loaders, this is an instance method, so callers need a NativeAds object.
     * Nothing loads without a connected network, without the enabled flag equal to "true" ignoring
     * case, or with a mode outside "1" to "6". Modes 5 and 6 choose by ad count parity: a count of
     * 2 gives AdMob first and 3 gives Facebook first. A negative odd count gives -1 in Java and so
     * also picks Facebook.
     */
    public void loadNativeAd(Activity activity, ViewGroup vg, NativeSize nativeSize){
        if(isNetworkAvailable(activity)){
            if(AdPrefs.getAdsEnabled(activity).equalsIgnoreCase("true")){
                switch (AdPrefs.getAdMode(activity)){
                    case "1":
                        // only g
                        loadAdMobNative(activity,vg,nativeSize);
                        break;
                    case "2":
                        // only f
                        loadFacebookNative(activity,vg,nativeSize);
                        break;
                    case "3":
                        // g_f
                        loadAdMobNativeWithFallback(activity,vg,nativeSize);
                        break;
                    case "4":
                        // f_g
                        loadFacebookNativeWithFallback(activity,vg,nativeSize);
                        break;
                    // Mode 5 uses the fallback loaders, so the other network gets a try on
                    // failure; mode 6 uses the single-network ones.
                    case "5":
                        // loop
                        Log.d(nativeLogTag, "ShowBanner:5 "+AdPrefs.getAdCount(activity));
                        if(AdPrefs.getAdCount(activity)%2==0)
                            loadAdMobNativeWithFallback(activity,vg,nativeSize);
                        else loadFacebookNativeWithFallback(activity,vg,nativeSize);
                        break;
                    case "6":
                        // loop
                        Log.d(nativeLogTag, "ShowBanner:6 "+AdPrefs.getAdCount(activity));
                        if(AdPrefs.getAdCount(activity)%2==0)
                            loadAdMobNative(activity,vg,nativeSize);
                        else loadFacebookNative(activity,vg,nativeSize);
                        break;
                }
            }
        }
    }

    /**
     * Returns false when there is no active network, and otherwise that network's connected state.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}
