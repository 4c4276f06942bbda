package musicplayer.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvvaVan.HindiSongsLyrics.R;

/**
 * The music player's saved settings: the sleep timer's minutes and its button label, and the
 * package the update item opens (empty: this app).
 */
public class Analytics {

    private final SharedPreferences prefs;
    private final Context context;

    public Analytics(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("music_settings", Context.MODE_PRIVATE);
    }

    public int getTimerMinutes() {
        return prefs.getInt("timer_minutes", 0);
    }

    public void setTimerMinutes(int minutes) {
        prefs.edit().putInt("timer_minutes", minutes).apply();
    }

    public String getButtonText() {
        return prefs.getString("timer_button", context.getString(R.string.t_btn_set));
    }

    public void setButtonText(String text) {
        prefs.edit().putString("timer_button", text).apply();
    }

    public String getUpdatePackage() {
        return prefs.getString("update_package", "");
    }
}
