package musicplayer.rate;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.EvvaVan.HindiSongsLyrics.R;

/**
 * Asks for a store rating once this version has been started LAUNCHES times over at least DAYS
 * days: countLaunch counts a start, askIfDue asks when due, openStore opens the store page.
 * "Later" starts the count again; "Rate" and "No thanks" stop asking for this version.
 */
public class AppInfoHelper {

    static final int LAUNCHES = 5;
    static final long DAYS = 3;

    private final Activity activity;
    private final String packageName;
    private final String appName;
    private final String version;
    private final SharedPreferences prefs;

    public AppInfoHelper(Activity activity, String packageName, String appName, String version) {
        this.activity = activity;
        this.packageName = packageName;
        this.appName = appName;
        this.version = version;
        prefs = activity.getSharedPreferences("app_rate", Activity.MODE_PRIVATE);
    }

    public void openStore() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.play_store_link) + packageName)));
    }

    /** Counts this start; a new version starts counting afresh. */
    public void countLaunch() {
        SharedPreferences.Editor editor = prefs.edit();
        if (!version.equals(prefs.getString("version", null))) {
            editor.clear().putString("version", version).putLong("first", System.currentTimeMillis());
        }
        editor.putInt("launches", prefs.getInt("launches", 0) + 1).apply();
    }

    /** Shows the rating prompt when enough starts and days have passed. */
    public void askIfDue() {
        long days = (System.currentTimeMillis() - prefs.getLong("first", System.currentTimeMillis())) / 86400000L;
        if (prefs.getBoolean("done", false) || prefs.getInt("launches", 0) < LAUNCHES || days < DAYS) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.rate_title, appName))
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (d, w) -> {
                    prefs.edit().putBoolean("done", true).apply();
                    openStore();
                })
                .setNeutralButton(R.string.rate_later, (d, w) -> prefs.edit().putInt("launches", 0)
                        .putLong("first", System.currentTimeMillis()).apply())
                .setNegativeButton(R.string.rate_never, (d, w) -> prefs.edit().putBoolean("done", true).apply())
                .show();
    }
}
