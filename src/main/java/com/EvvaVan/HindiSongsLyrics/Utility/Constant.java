package com.EvvaVan.HindiSongsLyrics.Utility;

import android.content.Context;
import android.os.Environment;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The lyrics app's fixed values: request sizes and ids, the photo editor's fonts, colours and
 * frames, the theme colours, the image directories, and the shared run-time flags.
 */
public class Constant {
    /** Movies per page of the list requests. */
    public static final int LIST_LIMIT = 20;
    /** How many more-apps entries are asked for. */
    public static final String MORE_APP_COUNT = "9";
    /** The version check asks the server when more whole days than this have passed. */
    public static final int VERSION_CHECK_DAYS = 2;

    // Ids of the movie list requests, as the list listeners switch on them.
    public static final int LOAD_FROM_SERVER_METHOD = 1;
    public static final int LOAD_MORE_DATA_METHOD = 2;
    public static final int LOAD_MATCH_DATA_METHOD = 3;
    public static final int LOAD_UN_MATCH_DATA_METHOD = 4;
    /** The background refresh's first request (the newest 40 movies). */
    public static final int UPDATE_NEW_DATA = 1;

    /** Tag prefix of the crash reports sent to the content server. */
    public static final String CRASH_LOG_PREFIX = "HindiSongsLyrics ";

    /** Where saved images go; the saved image screens list this directory. */
    public static final String SAVE_DIRECTORY =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/HindiSongsLyrics";
    /** Where images made only for sharing go: beside SAVE_DIRECTORY, so the saved image screens do not list it. */
    public static final String shareDirectory = SAVE_DIRECTORY + "Share";

    /** Assets of the photo editor's fonts. */
    public static final String[] FONT_PATHS = {
            "fonts/Lobster.ttf", "fonts/Pacifico.ttf", "fonts/DancingScript.ttf", "fonts/Satisfy.ttf"};

    /** Frames of the photo editor; entry 0 is the "no frame" choice. */
    public static final ArrayList<Integer> FRAMES = new ArrayList<>(Arrays.asList(
            R.drawable.frame_none, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3));

    /** Background tints of the photo editor (colour resources). */
    public static final ArrayList<Integer> COLORS = new ArrayList<>(Arrays.asList(
            R.color.tint_1, R.color.tint_2, R.color.tint_3, R.color.tint_4,
            R.color.tint_5, R.color.tint_6, R.color.tint_7, R.color.tint_8));

    /** Bubble and icon colours of the dialogue and category rows (colour resources). */
    public static final ArrayList<Integer> ROW_COLORS = new ArrayList<>(Arrays.asList(
            R.color.card_1, R.color.card_2, R.color.card_3, R.color.card_4, R.color.card_5));

    /** Text colours of the birthday card's name (colour resources). */
    public static final ArrayList<Integer> colorValues = new ArrayList<>(Arrays.asList(
            R.color.text_white, R.color.text_black, R.color.tint_1, R.color.tint_2,
            R.color.tint_3, R.color.tint_4, R.color.tint_5, R.color.tint_6));

    /** Header and status bar colours of the six themes, by theme number. */
    public static final ArrayList<Integer> headerColors = new ArrayList<>(Arrays.asList(
            R.color.theme_header_0, R.color.theme_header_1, R.color.theme_header_2,
            R.color.theme_header_3, R.color.theme_header_4, R.color.theme_header_5));
    public static final ArrayList<Integer> statusBarColors = new ArrayList<>(Arrays.asList(
            R.color.theme_status_0, R.color.theme_status_1, R.color.theme_status_2,
            R.color.theme_status_3, R.color.theme_status_4, R.color.theme_status_5));

    /** The theme mode the photo editor read at its start (1 day). */
    public static int THEME_MODE = 0;
    /** True while the saved images screen is in its multi-select mode. */
    public static boolean actionModeActive = false;
    /** True while the background refresh runs. */
    public static boolean isUpdating = false;

    /** The package name the content server knows this app by. */
    public static String GetAppPackage(Context context) {
        return context.getPackageName();
    }

    /** Profile type of the actor list requests. */
    public static String AllProfileActorNameByType() {
        return "actor";
    }

    /** Profile type of the singer list requests. */
    public static String AllProfileSingerNameByType() {
        return "singer";
    }
}
