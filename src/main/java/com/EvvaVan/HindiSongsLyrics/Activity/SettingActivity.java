/*
 * Builds the settings screen from the current ThemeUtils and AppUtils values and writes each
 * change straight back through ThemeUtils. One onCheckedChanged serves the five switches, told
 * apart by view id, and every language box, which falls to the default case and carries its
 * language in its tag. The spinner maps a selected row to INTERVALS by position. Nothing waits for
 * leaving the screen; each change is written as it happens.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.Application.BaseActivity;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.Movie;

/**
 * The settings the app reads through ThemeUtils and AppUtils: notifications, background update,
 * reminders, the update prompt, night mode, the movie list's refresh interval, the languages of the
 * stored movies; the theme opens ThemeSelectActivity.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * The offered refresh intervals, in spinner order; a row's position indexes this list when
	 * saving.
	 */
	static final List<Integer> INTERVALS = Arrays.asList(1, 2, 3, 7);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		((TextView) findViewById(R.id.tv_header_name)).setText(getTitle());
		findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.tv_theme).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, ThemeSelectActivity.class));
			}
		});
		// Each switch is set before its listener is attached, so showing the stored value does not
		// write it back.
		bindSwitch(R.id.sw_notification, ThemeUtils.isNotificationServiceOn(this));
		bindSwitch(R.id.sw_auto_update, ThemeUtils.isAutoUpdateOn(this));
		bindSwitch(R.id.sw_reminders, ThemeUtils.isRemindersOn(this));
		bindSwitch(R.id.sw_update_prompt, ThemeUtils.isUpdateDialogEnabled(this));
		// Shown on when the stored theme mode is 0; turning it off stores 1.
		bindSwitch(R.id.sw_night_mode, ThemeUtils.getThemeMode(this) == 0);

		Spinner spinner = findViewById(R.id.sp_refresh_interval);
		spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, INTERVALS));
		// A stored interval not in INTERVALS makes indexOf return -1, and Math.max turns that into
		// row 0, the value 1.
		spinner.setSelection(Math.max(0, INTERVALS.indexOf(ThemeUtils.getRefreshInterval(this))));
		spinner.setOnItemSelectedListener(this);

		// A box per language of the stored movies; its tag is the language.
		LinearLayout languages = findViewById(R.id.ll_languages);
		AppUtils appUtils = new AppUtils(this);
		// Languages that already have a box; several movies with one language still give one box.
		ArrayList<String> seen = new ArrayList<>();
		for (Movie movie : new ActivityTracker(this).getMovies()) {
			if (!seen.contains(movie.getLanguage())) {
				seen.add(movie.getLanguage());
				CheckBox box = new CheckBox(this);
				box.setText(movie.getLanguage());
				box.setTag(movie.getLanguage());
				// Read through AppUtils here but written through ThemeUtils in onCheckedChanged.
				box.setChecked(appUtils.isLanguageEnabled(movie.getLanguage()));
				// Attached after setChecked, so the initial state is not saved again.
				box.setOnCheckedChangeListener(this);
				languages.addView(box);
			}
		}
	}

	private void bindSwitch(int id, boolean on) {
		CompoundButton button = findViewById(id);
		button.setChecked(on);
		button.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
			case R.id.sw_notification:
				ThemeUtils.setNotificationServiceOn(this, checked);
				break;
			case R.id.sw_auto_update:
				ThemeUtils.setAutoUpdateOn(this, checked);
				break;
			case R.id.sw_reminders:
				ThemeUtils.setRemindersOn(this, checked);
				break;
			case R.id.sw_update_prompt:
				ThemeUtils.setUpdateDialogEnabled(this, checked);
				break;
			case R.id.sw_night_mode:
				// Checked stores 0 and unchecked stores 1 before the theme is reloaded.
				ThemeUtils.setThemeMode(this, checked ? 0 : 1);
				reloadTheme();
				break;
			default:
				// Any view not matched above is a language box; its tag is the language set when
				// the box was made.
				ThemeUtils.setLanguageEnabled(this, (String) button.getTag(), checked);
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The adapter was built from INTERVALS, so position indexes it directly: row 3 stores 7.
		ThemeUtils.setRefreshInterval(this, INTERVALS.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
