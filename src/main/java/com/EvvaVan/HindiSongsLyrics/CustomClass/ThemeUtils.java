/*
 * Stores the app's settings and progress as static get and set pairs over the app's default
 * SharedPreferences, each value under its own key constant. Every getter names a fixed default for
 * a key that was never written. The setters commit through three put overloads for boolean, int
 * and String values, while the two long values use their own editor calls. The class holds no
 * state of its own, so a value saved by one screen is what any other screen reads next.
 */
package com.EvvaVan.HindiSongsLyrics.CustomClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.EvvaVan.HindiSongsLyrics.Utility.NetworkUtils;

/**
 * The lyrics app's stored settings and progress, in the default preferences (AppUpdateTask writes
 * the version keys there too).
 */
public class ThemeUtils {
    /**
     * Each key names one stored value; changing a string here leaves the old value behind under
     * the old key, and the getter falls back to its default.
     */
    private static final String THEME = "theme";
    private static final String THEME_MODE = "theme_mode";
    private static final String APP_LINK = "app_link";
    private static final String VERSION_CODE = "version_code";
    private static final String VERSION_DETAILS = "version_details";
    private static final String VERSION_CHECKED = "version_checked";
    private static final String VERSION_CHECK_DATE = "version_check_date";
    private static final String SAVED_VERSION = "saved_version";
    private static final String UPDATE_DIALOG = "update_dialog";
    private static final String DIALOG_OFFSET = "dialog_offset";
    private static final String SONG_OFFSET = "song_offset";
    private static final String MOVIE_COMPLETE = "movie_complete";
    private static final String SONG_COMPLETE = "song_complete";
    private static final String DIALOG_COMPLETE = "dialog_complete";
    private static final String ACTOR_PROFILE_LOADED = "actor_profile_loaded";
    private static final String SINGER_PROFILE_LOADED = "singer_profile_loaded";
    private static final String REFRESH_INTERVAL = "refresh_interval";
    private static final String RELEASE_TODAY_TIME = "release_today_time";
    private static final String REWARD_TIME = "reward_time";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String TUTORIAL_SHOWN = "tutorial_shown";
    private static final String TOOLTIP_SHOWN = "tooltip_shown";
    private static final String NIGHT_PROMPT_DAY = "night_prompt_day";
    private static final String DAY_PROMPT_DAY = "day_prompt_day";
    private static final String NOTIFICATION_SERVICE = "notification_service";
    private static final String AUTO_UPDATE = "auto_update";
    private static final String REMINDERS = "reminders";

    /**
     * Goes through the application context, so the store is the same whichever screen or service
     * passes its context.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Each put opens its own editor and commits with apply(), which updates the in-memory values
     * at once and writes to disk in the background, so a get right after it sees the new value.
     */
    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Passes straight to NetworkUtils.isConnected; nothing is read from preferences.
     */
    public static boolean isOnline(Context context) { return NetworkUtils.isConnected(context); }

    /** The colour theme, 0 to 5. */
    public static int getSavedTheme(Context context) { return prefs(context).getInt(THEME, 0); }

    /**
     * BaseActivity uses the saved value as an index into its six themes, so only 0 to 5 may be
     * stored here.
     */
    public static void saveTheme(Context context, int theme) { put(context, THEME, theme); }

    /** 1 is the light (day) mode, 0 the dark (night) mode. */
    public static int getThemeMode(Context context) { return prefs(context).getInt(THEME_MODE, 1); }

    /**
     * BaseActivity maps exactly 1 to light and any other value to night, and reads it only when a
     * screen is created, so a change shows after reloadTheme.
     */
    public static void setThemeMode(Context context, int mode) { put(context, THEME_MODE, mode); }

    public static String getAppLink(Context context) { return prefs(context).getString(APP_LINK, ""); }

    public static void setAppLink(Context context, String link) { put(context, APP_LINK, link); }

    public static String getVersionCode(Context context) { return prefs(context).getString(VERSION_CODE, ""); }

    /**
     * The version code is kept as text; saveVersion keeps a separate int under its own key.
     */
    public static void setVersionCode(Context context, String code) { put(context, VERSION_CODE, code); }

    public static String getVersionDetails(Context context) { return prefs(context).getString(VERSION_DETAILS, ""); }

    public static void setVersionDetails(Context context, String details) { put(context, VERSION_DETAILS, details); }

    public static String getVersionCheckDate(Context context) { return prefs(context).getString(VERSION_CHECK_DATE, ""); }

    public static void setVersionCheckDate(Context context, String date) { put(context, VERSION_CHECK_DATE, date); }

    /** Set by AppUpdateTask once the server answered. */
    public static boolean isVersionChecked(Context context) { return prefs(context).getBoolean(VERSION_CHECKED, false); }

    /** Clearing it lets the splash check the version again. */
    public static void setUpdateFlag(Context context, boolean checked) { put(context, VERSION_CHECKED, checked); }

    public static int getSavedVersion(Context context) { return prefs(context).getInt(SAVED_VERSION, 0); }

    public static void saveVersion(Context context, int version) { put(context, SAVED_VERSION, version); }

    /**
     * Defaults to true, so the update dialog is allowed until it is switched off.
     */
    public static boolean isUpdateDialogEnabled(Context context) { return prefs(context).getBoolean(UPDATE_DIALOG, true); }

    public static void setUpdateDialogEnabled(Context context, boolean enabled) { put(context, UPDATE_DIALOG, enabled); }

    /**
     * Offsets default to 0 and are kept separately for dialogs and songs.
     */
    public static int getDialogOffset(Context context) { return prefs(context).getInt(DIALOG_OFFSET, 0); }

    public static void setDialogOffset(Context context, int offset) { put(context, DIALOG_OFFSET, offset); }

    public static int getSongOffset(Context context) { return prefs(context).getInt(SONG_OFFSET, 0); }

    public static void setSongOffset(Context context, int offset) { put(context, SONG_OFFSET, offset); }

    // The background refresh marks each part done with set...Complete and reads it back with is...Pending.
    public static boolean isMoviePending(Context context) { return prefs(context).getBoolean(MOVIE_COMPLETE, false); }

    public static void setMovieComplete(Context context, boolean complete) { put(context, MOVIE_COMPLETE, complete); }

    /**
     * Returns the value last passed to setSongComplete, false when it was never set;
     * isMoviePending and isDialogPending read their flags the same way.
     */
    public static boolean isSongPending(Context context) { return prefs(context).getBoolean(SONG_COMPLETE, false); }

    public static void setSongComplete(Context context, boolean complete) { put(context, SONG_COMPLETE, complete); }

    public static boolean isDialogPending(Context context) { return prefs(context).getBoolean(DIALOG_COMPLETE, false); }

    public static void setDialogComplete(Context context, boolean complete) { put(context, DIALOG_COMPLETE, complete); }

    /**
     * Profile flags start false, so a fresh install has no actor or singer profile marked as
     * loaded.
     */
    public static boolean isActorProfileLoaded(Context context) { return prefs(context).getBoolean(ACTOR_PROFILE_LOADED, false); }

    public static void setActorProfileLoaded(Context context, boolean loaded) { put(context, ACTOR_PROFILE_LOADED, loaded); }

    public static boolean isSingerProfileLoaded(Context context) { return prefs(context).getBoolean(SINGER_PROFILE_LOADED, false); }

    public static void setSingerProfileLoaded(Context context, boolean loaded) { put(context, SINGER_PROFILE_LOADED, loaded); }

    /** Whole days between two server loads of the movie list. */
    public static int getRefreshInterval(Context context) { return prefs(context).getInt(REFRESH_INTERVAL, 1); }

    /**
     * Stored as given; with nothing saved the getter answers 1 day.
     */
    public static void setRefreshInterval(Context context, int days) { put(context, REFRESH_INTERVAL, days); }

    public static long getReleaseTodayTime(Context context) { return prefs(context).getLong(RELEASE_TODAY_TIME, 0L); }

    /**
     * There is no put overload for long, so this method and setRewardTime write through their own
     * editor, also with apply().
     */
    public static void setReleaseTodayTime(Context context, long time) {
        prefs(context).edit().putLong(RELEASE_TODAY_TIME, time).apply();
    }

    /**
     * Like the release-today time, this is 0 until first written.
     */
    public static long getRewardTime(Context context) { return prefs(context).getLong(REWARD_TIME, 0L); }

    /** When the user last earned a rewarded ad. */
    public static void setRewardTime(Context context, long time) {
        prefs(context).edit().putLong(REWARD_TIME, time).apply();
    }

    /**
     * First launch defaults to true while the tutorial and tooltip flags default to false, so a
     * fresh install reads as a first launch with nothing shown yet.
     */
    public static boolean isFirstLaunch(Context context) { return prefs(context).getBoolean(FIRST_LAUNCH, true); }

    public static void setFirstLaunch(Context context, boolean first) { put(context, FIRST_LAUNCH, first); }

    public static boolean isTutorialShown(Context context) { return prefs(context).getBoolean(TUTORIAL_SHOWN, false); }

    public static void setTutorialShown(Context context, boolean shown) { put(context, TUTORIAL_SHOWN, shown); }

    public static boolean isTooltipShown(Context context) { return prefs(context).getBoolean(TOOLTIP_SHOWN, false); }

    public static void setTooltipShown(Context context, boolean shown) { put(context, TOOLTIP_SHOWN, shown); }

    /** The day (AppUtils.getToday) the night prompt was last shown. */
    public static int getNightPromptDay(Context context) { return prefs(context).getInt(NIGHT_PROMPT_DAY, 0); }

    /**
     * Night and day prompts keep separate days, each 0 until first set.
     */
    public static void setNightPromptDay(Context context, int day) { put(context, NIGHT_PROMPT_DAY, day); }

    public static int getDayPromptDay(Context context) { return prefs(context).getInt(DAY_PROMPT_DAY, 0); }

    public static void setDayPromptDay(Context context, int day) { put(context, DAY_PROMPT_DAY, day); }

    /**
     * These three switches default to true, so a fresh install has notifications, auto update and
     * reminders on.
     */
    public static boolean isNotificationServiceOn(Context context) { return prefs(context).getBoolean(NOTIFICATION_SERVICE, true); }

    public static void setNotificationServiceOn(Context context, boolean on) { put(context, NOTIFICATION_SERVICE, on); }

    public static boolean isAutoUpdateOn(Context context) { return prefs(context).getBoolean(AUTO_UPDATE, true); }

    public static void setAutoUpdateOn(Context context, boolean on) { put(context, AUTO_UPDATE, on); }

    public static boolean isRemindersOn(Context context) { return prefs(context).getBoolean(REMINDERS, true); }

    public static void setRemindersOn(Context context, boolean on) { put(context, REMINDERS, on); }

    /** Movies in a language switched off are left out of NavigationDrawerActivity's release-today prompt. */
    public static void setLanguageEnabled(Context context, String language, boolean enabled) {
        // The key is language_ followed by the name exactly as passed, so a reader must build the
        // same string: Hindi is stored under language_Hindi.
        put(context, "language_" + language, enabled);
    }
}
