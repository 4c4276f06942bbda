/*
 * Records the outcome of a version check in the default shared preferences. execute() raises
 * "update_in_progress" before the request is queued, and either onAnswer or onFailure clears it on
 * the main thread, so a reader of the preferences can tell a running check from a finished one. A
 * 200 body is parsed as a JSON array of version objects, and every write goes through one editor
 * that is applied once.
 */
package app.lyrics.core.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.lyrics.core.model.TaskResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks the newest version the content server lists for this package and keeps it in the default
 * preferences: "version_code", "version_details", "app_link" (non-blank values only), and
 * "version_checked" once an answer came. "update_in_progress" is set while the check runs.
 */
public class AppUpdateTask extends ServerTask {

    private final SharedPreferences prefs;

    public AppUpdateTask(String baseUrl, String packageName, Context context) {
        super(baseUrl, "version", "package", packageName);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void execute() {
        prefs.edit().putBoolean("update_in_progress", true).apply();
        super.execute();
    }

    @Override
    void onAnswer(String body, TaskResult result) {
        // The flag is cleared in the same editor as the version values, so even an unparsable body
        // clears it when apply() runs at the end.
        SharedPreferences.Editor editor = prefs.edit().putBoolean("update_in_progress", false);
        try {
            JSONArray array = new JSONArray(body);
            // Each element overwrites the same keys, so the last object wins. An empty array
            // writes no values but still marks version_checked.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // optString gives an empty string when the key is absent, so version_code is
                // written even when blank, unlike the two fields below.
                editor.putString("version_code", object.optString("VersionCode"));
                if (object.optString("VersionDetails").trim().length() > 0) {
                    editor.putString("version_details", object.optString("VersionDetails"));
                }
                if (object.optString("App_Link").trim().length() > 0) {
                    editor.putString("app_link", object.optString("App_Link"));
                }
            }
            // Reached only when the whole body parsed. A JSON error skips it, though values put
            // before the error are still applied below.
            editor.putBoolean("version_checked", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    @Override
    void onFailure(String error, TaskResult result) {
        prefs.edit().putBoolean("update_in_progress", false).apply();
    }
}
