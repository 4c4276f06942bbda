/*
 * Drives three drawer screens through their widgets and then reads back what the rest of the app
 * reads: settings through ThemeUtils and AppUtils, the lyrics request through the mail intent it
 * starts, and the more apps list through its adapter and empty view. Each screen comes from
 * DrawerTestBase.start and so sees the movies and songs the base stores first.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Settings, the lyrics request form and the more apps screen. */
public class DrawerFormsTest extends DrawerTestBase {

	@Test
	public void settingsStoreWhatTheAppReads() {
		SettingActivity screen = start(SettingActivity.class, null);
		((CompoundButton) screen.findViewById(R.id.sw_notification)).setChecked(false);
		((CompoundButton) screen.findViewById(R.id.sw_update_prompt)).setChecked(false);
		((Spinner) screen.findViewById(R.id.sp_refresh_interval)).setSelection(3);
		// One switch per language; the second one is Punjabi, as the checks below show.
		LinearLayout languages = (LinearLayout) screen.findViewById(R.id.ll_languages);
		assertEquals(2, languages.getChildCount());
		((CompoundButton) languages.getChildAt(1)).setChecked(false);
		// Lets work posted by the switch and spinner changes run before the stored values are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(ThemeUtils.isNotificationServiceOn(screen));
		assertFalse(ThemeUtils.isUpdateDialogEnabled(screen));
		// Spinner position 3 is stored as a refresh interval of 7.
		assertEquals(7, ThemeUtils.getRefreshInterval(screen));
		assertFalse(new AppUtils(screen).isLanguageEnabled("Punjabi"));
		assertTrue(new AppUtils(screen).isLanguageEnabled("Hindi"));
		screen.findViewById(R.id.tv_theme).performClick();
		// next pops the intent the theme row started.
		assertEquals(ThemeSelectActivity.class.getName(), next(screen).getComponent().getClassName());
	}

	@Test
	public void aLyricsRequestNeedsASongNameAndIsMailedToTheFeedbackAddress() {
		RequestLyricsActivity screen = start(RequestLyricsActivity.class, null);
		screen.findViewById(R.id.tv_send).performClick();
		assertEquals(screen.getString(R.string.enter_song_name), ShadowToast.getTextOfLatestToast());
		// With no song name only the toast appears and no activity is started.
		assertNull(next(screen));

		screen.et_song_name.setText("Mahal Ki Raat");
		screen.et_movie_name.setText("Raja Rani Aur Main");
		screen.findViewById(R.id.tv_send).performClick();
		Intent mail = next(screen);
		// The mailto address is the Send_to string resource, and the mail body carries the song
		// name.
		assertEquals("mailto:" + screen.getString(R.string.Send_to), mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Mahal Ki Raat"));
	}

	@Test
	public void moreAppsShowsTheStoredAppsOrSaysThereAreNone() {
		// A fresh screen over a store with no apps shows its empty view.
		assertTrue(empty(start(MoreAppActivity.class, null)));
		tracker.saveAppInfo(1, "", "Quotes", "com.example.quotes", "com.example.quotes", "http://127.0.0.1/q.png", "1", "", "");
		tracker.saveAppInfo(2, "", "Jokes", "com.example.jokes", "com.example.jokes", "http://127.0.0.1/j.png", "2", "", "");
		// A new screen is started so that it reads the two rows just saved.
		MoreAppActivity screen = start(MoreAppActivity.class, null);
		assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().getItemCount());
		assertEquals(View.GONE, screen.tv_empty.getVisibility());
	}
}
