/*
 * Wraps one private SharedPreferences file in static getters and setters for the ad settings and
 * the ad counters. Settings are kept as strings through put and get, where an unset key reads as
 * ""; the list conditions and counters are ints, and the time of the last interstitial is a long
 * in milliseconds. A key has to stay with one type, because SharedPreferences throws
 * ClassCastException when a key written as an int is read with getString. Each write uses apply,
 * so the in-memory value changes at once and the disk write happens later.
 */
package app.lyrics.core.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings the splash fetches (ad unit ids, flags, the network sequence) and the counters
 * the ad classes keep, in one SharedPreferences file. Values are strings as the server sends them;
 * an unset value reads as "".
 */
public class AdPrefs {
    private static final String PREFS_NAME = "ad_prefs";
    private static final String ADMOB_BANNER = "admob_banner";
    private static final String ADMOB_INTERSTITIAL = "admob_inter";
    private static final String ADMOB_REWARD = "admob_reward";
    private static final String ADMOB_APP_OPEN = "admob_app_open";
    private static final String ADMOB_NATIVE = "admob_native";
    private static final String ADMOB_NATIVE_TEMPLATE = "admob_native_template_id";
    private static final String FACEBOOK_BANNER = "facebook_banner";
    private static final String FACEBOOK_RECTANGLE = "facebook_rectangle";
    private static final String FACEBOOK_INTERSTITIAL = "facebook_inter";
    private static final String FACEBOOK_NATIVE = "facebook_native";
    private static final String AD_SHOW_SEQUENCE = "ad_show_sequence";
    private static final String IS_ADD_SHOW = "is_add_show";
    private static final String LIVE_MODE = "is_livemode";
    private static final String SPLASH_AD_SHOW = "is_splash_ad_show";
    private static final String MOVIE_LIST_INTERSTITIAL_CONDITION = "movie_list_interstitial_condition";
    private static final String SONG_LIST_INTERSTITIAL_CONDITION = "song_list_interstitial_condition";
    private static final String AD_COUNT = "ad_count";
    private static final String ADMOB_BANNER_COUNT = "admob_banner_count";
    private static final String FACEBOOK_BANNER_COUNT = "facebook_banner_count";
    private static final String FACEBOOK_RECTANGLE_COUNT = "facebook_rectangle_count";
    /**
     * Holds the System.currentTimeMillis value of the last interstitial; an unset key reads as 0.
     */
    private static final String INTERSTITIAL_SHOWN_AT = "interstitial_shown_at";
    /** An interstitial is due again this long after the last one was shown. */
    static final long INTERSTITIAL_INTERVAL_MS = 60 * 1000;

    private static SharedPreferences prefs(Context context) {
        // Uses the application context so the preferences do not depend on the activity or view
        // that asked.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // "" is the default, so an unset id or flag reads as "" and never as null.
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory map at once and writes to disk later, so a read right after
        // this call sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static void increment(Context context, String key) {
        SharedPreferences preferences = prefs(context);
        // An unset counter starts from 0, so the first call stores 1.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    /** Opens the file at start-up so that later reads find it loaded. */
    public static void initPrefs(Context context) {
        prefs(context);
    }

    public static void setAdmobBanner(Context context, String id) { put(context, ADMOB_BANNER, id); }

    public static String getAdMobBannerId(Context context) { return get(context, ADMOB_BANNER); }

    public static void setAdmobInterstitial(Context context, String id) { put(context, ADMOB_INTERSTITIAL, id); }

    public static String getAdmobInterstitialId(Context context) { return get(context, ADMOB_INTERSTITIAL); }

    public static void setAdmobReward(Context context, String id) { put(context, ADMOB_REWARD, id); }

    public static String getRewardedAdId(Context context) { return get(context, ADMOB_REWARD); }

    public static void setAdmobAppOpen(Context context, String id) { put(context, ADMOB_APP_OPEN, id); }

    public static void setAdmobNative(Context context, String id) { put(context, ADMOB_NATIVE, id); }

    public static String getAdmobNativeId(Context context) { return get(context, ADMOB_NATIVE); }

    public static void setAdmobNativeTemplate(Context context, String id) { put(context, ADMOB_NATIVE_TEMPLATE, id); }

    public static void setFacebookBanner(Context context, String id) { put(context, FACEBOOK_BANNER, id); }

    public static String getFacebookBannerId(Context context) { return get(context, FACEBOOK_BANNER); }

    public static void setFacebookRectangle(Context context, String id) { put(context, FACEBOOK_RECTANGLE, id); }

    public static String getFacebookRectangleId(Context context) { return get(context, FACEBOOK_RECTANGLE); }

    public static void setFacebookInterstitial(Context context, String id) { put(context, FACEBOOK_INTERSTITIAL, id); }

    public static String getFacebookInterstitialId(Context context) { return get(context, FACEBOOK_INTERSTITIAL); }

    public static void setFacebookNative(Context context, String id) { put(context, FACEBOOK_NATIVE, id); }

    public static String getFacebookNativeId(Context context) { return get(context, FACEBOOK_NATIVE); }

    /** The ad mode: "1" AdMob, "2" Facebook, "3" AdMob then Facebook, "4" the reverse, "5"/"6" alternate. */
    public static void setAdShowSequence(Context context, String sequence) { put(context, AD_SHOW_SEQUENCE, sequence); }

    public static String getAdMode(Context context) { return get(context, AD_SHOW_SEQUENCE); }

    /** "true" (any case) turns ads on. */
    public static void setIsAddShow(Context context, String show) { put(context, IS_ADD_SHOW, show); }

    public static String getAdsEnabled(Context context) { return get(context, IS_ADD_SHOW); }

    public static void setLiveMode(Context context, String liveMode) { put(context, LIVE_MODE, liveMode); }

    public static void setSplashAdShow(Context context, String show) { put(context, SPLASH_AD_SHOW, show); }

    public static String isSplashAdShow(Context context) { return get(context, SPLASH_AD_SHOW); }

    public static void setMovieListInterstitialCondition(Context context, int condition) {
        // Stored as an int, so it cannot be read back through get, which reads strings.
        prefs(context).edit().putInt(MOVIE_LIST_INTERSTITIAL_CONDITION, condition).apply();
    }

    public static void setSongListInterstitialCondition(Context context, int condition) {
        prefs(context).edit().putInt(SONG_LIST_INTERSTITIAL_CONDITION, condition).apply();
    }

    /** Counts every ad request; the alternating modes pick the first network by its parity. */
    public static void markAdShown(Context context) { increment(context, AD_COUNT); }

    public static int getAdCount(Context context) { return prefs(context).getInt(AD_COUNT, 0); }

    public static void markAdMobBannerShown(Context context) { increment(context, ADMOB_BANNER_COUNT); }

    public static void markFacebookBannerShown(Context context) { increment(context, FACEBOOK_BANNER_COUNT); }

    public static void markFacebookRectangleShown(Context context) { increment(context, FACEBOOK_RECTANGLE_COUNT); }

    /** An interstitial is due when none has been shown for INTERSTITIAL_INTERVAL_MS. */
    public static boolean shouldShowInterstitial(Context context) {
        // With the key unset, the stored time is 0, so the first check is true; after a mark at
        // time T it is false until T + 60,000 ms, and it stays false while the clock reads earlier
        // than T.
        return System.currentTimeMillis() - prefs(context).getLong(INTERSTITIAL_SHOWN_AT, 0) >= INTERSTITIAL_INTERVAL_MS;
    }

    public static void markInterstitialShown(Context context) {
        // Restarts the one-minute wait from now.
        prefs(context).edit().putLong(INTERSTITIAL_SHOWN_AT, System.currentTimeMillis()).apply();
    }
}
