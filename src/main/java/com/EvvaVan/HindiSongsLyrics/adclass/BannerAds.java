/*
 * Chooses and loads a banner ad into a caller's LinearLayout. Callers enter through
 * showBannerDelayed, which after a short delay runs showBanner. That method checks connectivity
 * and the ads-enabled flag, then picks a loader from the ad mode string kept in AdPrefs. There are
 * four loaders: AdMob or Facebook alone, and each of them with a one-step fallback to the other
 * network's plain loader, so one call makes at most two requests. Every loader empties the
 * container before adding its view and records the display through AdPrefs.
 */
package com.EvvaVan.HindiSongsLyrics.adclass;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.lyrics.core.data.AdPrefs;

public class BannerAds {
    /**
     * Shared log tag for every message in this class, including the failure reasons logged by the
     * fallback listeners.
     */
    static String bannerLogTag="_Ad_config_banner_";

    /**
     * Runs only when a network is connected and the ads-enabled preference equals "true" ignoring
     * case, so "TRUE" also passes. A mode string other than "1" to "6" matches no case and loads
     * nothing.
     */
    private static void showBanner(Activity activity, LinearLayout containerAdView, BannerSize bannerSize){
        if(isNetworkAvailable(activity)){
            if(AdPrefs.getAdsEnabled(activity).equalsIgnoreCase("true")){
                switch (AdPrefs.getAdMode(activity)){
                    case "1":
                        // only g
                        loadAdMobBanner(activity,containerAdView,bannerSize);
                        break;
                    case "2":
                        // only f
                        loadFacebookBanner(activity,containerAdView,bannerSize);
                        break;
                    case "3":
                        // g_f
                        loadAdMobBannerWithFallback(activity,containerAdView,bannerSize);
                        break;
                    case "4":
                        // f_g
                        loadFacebookBannerWithFallback(activity,containerAdView,bannerSize);
                        break;
                    // Modes 5 and 6 alternate by the parity of the AdPrefs ad count. With a count
                    // of 4, 4 % 2 == 0 picks AdMob first; 7 picks Facebook first. Java's % keeps
                    // the sign, so a negative odd count gives -1 and also lands on Facebook. Mode
                    // 5 uses the fallback loaders, while mode 6 uses the single-network ones.
                    case "5":
                        // loop
                        Log.d(bannerLogTag, "ShowBanner:5 "+AdPrefs.getAdCount(activity));
                        if(AdPrefs.getAdCount(activity)%2==0)
                            loadAdMobBannerWithFallback(activity,containerAdView,bannerSize);
                        else loadFacebookBannerWithFallback(activity,containerAdView,bannerSize);
                        break;
                    case "6":
                        // loop
                        Log.d(bannerLogTag, "ShowBanner:6 "+AdPrefs.getAdCount(activity));
                        if(AdPrefs.getAdCount(activity)%2==0)
                            loadAdMobBanner(activity,containerAdView,bannerSize);
                        else loadFacebookBanner(activity,containerAdView,bannerSize);
                        break;


                }
            }
        }

    }

    /**
     * Terminal step of the AdMob-first chain: it loads without a listener, so a failed request is
     * not passed on and cannot start another round. BANNER_ADAPTIVE has no case here and takes the
     * default: a 50-high banner on the banner placement, with no per-format mark recorded.
     * Clearing the container first also removes a failed AdMob view when this runs as the
     * fallback.
     */
    private static void loadFacebookBanner(Context context, LinearLayout containerAdView, BannerSize bannerSize){
        Log.d(bannerLogTag, "InitAd_f: ");
        AdView adView;
        switch (bannerSize){
            case BANNER_SMALL:
                adView= new AdView(context,AdPrefs.getFacebookBannerId(context),
                        AdSize.BANNER_HEIGHT_50);
                AdPrefs.markFacebookBannerShown(context);
                break;
            case BANNER_RECTANGLE:
                adView= new AdView(context,AdPrefs.getFacebookRectangleId(context),
                        AdSize.RECTANGLE_HEIGHT_250);
                AdPrefs.markFacebookRectangleShown(context);
                break;
            default:
                adView= new AdView(context,AdPrefs.getFacebookBannerId(context),
                        AdSize.BANNER_HEIGHT_50);
                break;
        }
        containerAdView.removeAllViews();
        containerAdView.addView(adView);
        adView.loadAd();
        AdPrefs.markAdShown(context);
    }
    /**
     * Adds the Facebook view before loading it and routes a failure to loadAdMobBanner, whose
     * removeAllViews swaps the failed view for an AdMob one. The AdMob fallback receives the
     * original size, so an adaptive request still gets an adaptive AdMob banner there.
     */
    private static void loadFacebookBannerWithFallback(Activity activity, LinearLayout containerAdView,BannerSize bannerSize){
        Log.d(bannerLogTag, "InitAd_f_g: ");
        AdView adView;
        switch (bannerSize){
            case BANNER_SMALL:
                adView= new AdView(activity,AdPrefs.getFacebookBannerId(activity),
                        AdSize.BANNER_HEIGHT_50);
                AdPrefs.markFacebookBannerShown(activity);
                break;
            case BANNER_RECTANGLE:
                adView= new AdView(activity,AdPrefs.getFacebookRectangleId(activity),
                        AdSize.RECTANGLE_HEIGHT_250);
                AdPrefs.markFacebookRectangleShown(activity);
                break;
            default:
                adView= new AdView(activity,AdPrefs.getFacebookBannerId(activity),
                        AdSize.BANNER_HEIGHT_50);
                break;
        }
        containerAdView.removeAllViews();
        containerAdView.addView(adView);
        AdPrefs.markAdShown(activity);
        AdListener adListener= new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(bannerLogTag, "onError_fb: "+adError.getErrorMessage());
                loadAdMobBanner(activity,containerAdView,bannerSize);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
        // Load with the listener so a failure falls back to AdMob.
        adView.loadAd(loadAdConfig);
    }


    /**
     * Terminal step of the Facebook-first chain: no listener is set, so an AdMob failure stops
     * here. Size and unit id are both set before loadAd, which the Mobile Ads SDK requires. The
     * request starts before the view joins the container, and the container is cleared first so it
     * holds this view alone. All three sizes record the same AdMob banner mark, the rectangle
     * included.
     */
    private static void loadAdMobBanner(Activity activity,LinearLayout containerAdView,BannerSize bannerSize){
        // g
        Log.d(bannerLogTag, "InitAd_g: ");
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        switch (bannerSize){
            case BANNER_SMALL:
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                AdPrefs.markAdMobBannerShown(activity);

                break;
            case BANNER_RECTANGLE:
                adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                AdPrefs.markAdMobBannerShown(activity);

                break;
            case BANNER_ADAPTIVE:
                adView.setAdSize(getAdaptiveBannerSize(activity));
                AdPrefs.markAdMobBannerShown(activity);

                break;
            default:
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                break;
        }
        adView.setAdUnitId(AdPrefs.getAdMobBannerId(activity));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        adView.loadAd(adRequest);
        AdPrefs.markAdShown(activity);

        // Add the AdView to the view hierarchy.
        containerAdView.removeAllViews();
        containerAdView.addView(adView);

    }
    /**
     * Same setup as loadAdMobBanner, plus a listener that hands a failed load to
     * loadFacebookBanner with the same container and size. That call clears the container, so the
     * failed AdMob view is replaced rather than stacked.
     */
    private static void loadAdMobBannerWithFallback(Activity activity, LinearLayout containerAdView,BannerSize bannerSize){
        // g f
        Log.d(bannerLogTag, "InitAd_g_f: ");
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        switch (bannerSize){
            case BANNER_SMALL:
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                AdPrefs.markAdMobBannerShown(activity);

                break;
            case BANNER_RECTANGLE:
                adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                AdPrefs.markAdMobBannerShown(activity);

                break;
            case BANNER_ADAPTIVE:
                adView.setAdSize(getAdaptiveBannerSize(activity));
                AdPrefs.markAdMobBannerShown(activity);

                break;
            default:
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                break;
        }
        adView.setAdUnitId(AdPrefs.getAdMobBannerId(activity));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad.
        adView.loadAd(adRequest);
        AdPrefs.markAdShown(activity);

        // Add the AdView to the view hierarchy.
        containerAdView.removeAllViews();
        containerAdView.addView(adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(bannerLogTag, "onAdFailedToLoad:ad_mob "+loadAdError.getCause());
                loadFacebookBanner(activity,containerAdView,bannerSize);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * yields false before isConnected is reached.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    /**
     * Public entry point. new Handler() binds to the calling thread's Looper, so this needs a
     * thread that has one, normally the main thread; the banner work then runs about 120 ms later
     * on that thread. The size must not be null, since a switch on a null enum throws
     * NullPointerException.
     */
    public static void showBannerDelayed(Activity activity, LinearLayout containerAdView, BannerSize bannerSize){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBanner(activity,containerAdView,bannerSize);
            }
        },120);


    }
    /**
     * The adaptive API takes a width in dp, so the screen width is divided by density: 1080 px at
     * density 2.75 gives 392.7, which the cast truncates to 392.
     */
    private static com.google.android.gms.ads.AdSize getAdaptiveBannerSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * BANNER_SMALL and BANNER_RECTANGLE map to Facebook's 50-high and 250-high formats, or to
     * AdMob BANNER and MEDIUM_RECTANGLE.
     */
    public enum BannerSize{
        BANNER_SMALL,
        BANNER_RECTANGLE,
        BANNER_ADAPTIVE
    }

}
