package com.EvvaVan.HindiSongsLyrics.Application;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;

/** Base of the lyrics screens: each opens in the saved colour theme and day/night mode. */
public class BaseActivity extends AppCompatActivity {
    private static final int[] THEMES = {R.style.LyricsTheme0, R.style.LyricsTheme1, R.style.LyricsTheme2,
            R.style.LyricsTheme3, R.style.LyricsTheme4, R.style.LyricsTheme5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getDelegate().setLocalNightMode(ThemeUtils.getThemeMode(this) == 1
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
        setTheme(THEMES[ThemeUtils.getSavedTheme(this)]);
        super.onCreate(savedInstanceState);
    }

    /** Opens this screen again so a changed theme or mode applies. */
    public void reloadTheme() {
        recreate();
    }
}
