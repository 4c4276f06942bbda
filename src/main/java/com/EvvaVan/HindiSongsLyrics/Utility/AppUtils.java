package com.EvvaVan.HindiSongsLyrics.Utility;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.lyrics.core.model.TaskResult;
import app.lyrics.core.task.ErrorLogTask;

/**
 * Helpers of the lyrics screens: connectivity and the background refresh's conditions, messages,
 * permissions, sharing, sizes, dates and the error reports sent to the content server.
 */
public class AppUtils {
    /** How long an earned reward keeps the ads off. */
    private static final long REWARD_DURATION_MS = 24L * 60 * 60 * 1000;
    private static final int[] TEXT_COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFFB300, 0xFF43A047,
            0xFF1E88E5, 0xFF8E24AA, 0xFFFF7043, 0xFF00ACC1, 0xFF6D4C41};

    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    public static void debugLog(String tag, String message) {
        Log.d(tag, message);
    }

    /** True when storage may be written; otherwise asks for it and the answer comes back with requestCode. */
    public static boolean hasPermission(Activity activity, int requestCode) {
        return checkOrRequest(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
    }

    /** True when images may be read; otherwise asks for it and the answer comes back with requestCode. */
    public boolean requestPermission(Activity activity, int requestCode) {
        return checkOrRequest(activity, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
    }

    private static boolean checkOrRequest(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /** Asks, where the system needs it, for the notifications the background services post. */
    public static void initBackground(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 33) {
            checkOrRequest(activity, Manifest.permission.POST_NOTIFICATIONS, requestCode);
        }
    }

    /** The photo editor's text colours. */
    public static ArrayList<Integer> loadColorList() {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int color : TEXT_COLORS) {
            colors.add(color);
        }
        return colors;
    }

    public boolean isOnline() {
        return NetworkUtils.isConnected(context);
    }

    public boolean isVpnActive() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    // The background refresh runs only online, not blocked, enabled, not stopped and not paused.

    /** The system's data saver keeps this app off the network in the background. */
    public boolean isBlocked(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** The auto update setting. */
    public boolean isEnabled() {
        return ThemeUtils.isAutoUpdateOn(context);
    }

    /** The battery saver is on. */
    public boolean isStopped() {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager.isPowerSaveMode();
    }

    /** The device is idle (doze). */
    public boolean isPaused() {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && manager.isDeviceIdleMode();
    }

    /** Movies per page of the background refresh. */
    public int getMovieLimit() {
        return Constant.LIST_LIMIT;
    }

    /** The background refresh stores movies up to this many. */
    public int getMovieTotalLimit() {
        return 200;
    }

    /** Movie pages whose songs the background refresh fetches. */
    public int getSongLimit() {
        return 50;
    }

    /** Movie pages whose dialogues the background refresh fetches. */
    public int getDialogueLimit() {
        return 50;
    }

    /** Ads show unless the user earned a reward within the last day. */
    public boolean isAdEnabled() {
        return System.currentTimeMillis() - ThemeUtils.getRewardTime(context) >= REWARD_DURATION_MS;
    }

    /** Set while AppUpdateTask asks the server. */
    public boolean isUpdateInProgress() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("update_in_progress", false);
    }

    public int getThemeMode() {
        return ThemeUtils.getThemeMode(context);
    }

    public boolean isLanguageEnabled(String language) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("language_" + language, true);
    }

    /** Night runs from 19:00 to 6:59. */
    public boolean isNightTime(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 19 || hour < 7;
    }

    /** Today as the day of the year. */
    public int getToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /** Where the more apps' icons are kept. */
    public File getIconDirectory() {
        return new File(context.getFilesDir(), "app_icons");
    }

    /** "2015-03-07..." as "07 Mar 2015"; anything else as it came. */
    public String formatReleaseDate(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void setupActionBar(ActionBar actionBar, String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Screen width in pixels. */
    public int getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Side of a square cell when the screen width holds the given number of them. */
    public int getItemSize(int perRow) {
        return getScreenSize() / perRow;
    }

    public boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public void setWallpaper(Activity activity, Bitmap bitmap, View view) {
        try {
            WallpaperManager.getInstance(activity).setBitmap(bitmap);
            showSnackbar(view, "Wallpaper set");
        } catch (Exception e) {
            showSnackbar(view, e.toString());
        }
    }

    /** Shares the bitmap as a PNG through the chooser. */
    public void shareBitmap(Bitmap bitmap, View view) {
        try {
            File dir = new File(Constant.shareDirectory);
            dir.mkdirs();
            File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share image").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            showSnackbar(view, e.toString());
        }
    }

    /** Sends an error entry for a failed or unreadable content server answer. */
    public void logError(String baseUrl, String message, String method, TaskResult result) {
        new ErrorLogTask(baseUrl, "E", "26 " + context.getPackageName(), context.getClass().toString(),
                message, String.valueOf(result), method, Build.MODEL, "");
    }

    /** The crash report CrashLogTask sends: where, what, and the device. */
    public StringBuilder buildCrashReport(Context context, String crashAt, String crashMessage) {
        StringBuilder report = new StringBuilder();
        report.append("Screen: ").append(context.getClass().getName()).append('\n');
        report.append("At: ").append(crashAt).append('\n');
        report.append("Error: ").append(crashMessage).append('\n');
        report.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n');
        return report;
    }

    public StringBuilder buildErrorReport(Context context, String errorMessage) {
        return buildCrashReport(context, "", errorMessage);
    }
}
