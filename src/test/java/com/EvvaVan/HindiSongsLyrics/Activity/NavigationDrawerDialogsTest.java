/*
 * Robolectric tests that drive NavigationDrawerActivity through its prompts: the update dialog
 * after a stale version check, the day/night prompt and header toggle, the more-apps promo and
 * exit dialog, the double-back exit, the first-start tutorial and the intent each drawer item
 * starts. Most tests open the screen with helpers imported from NavigationDrawerActivityTest
 * (open, dialog, await, idle, online). Within a test, state carries from one open() to the next
 * through ThemeUtils and ActivityTracker storage, so a later start sees what an earlier one
 * stored. ContentServer is made to run before each test so version and more-apps fetches get
 * answers.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static com.EvvaVan.HindiSongsLyrics.Activity.NavigationDrawerActivityTest.await;
import static com.EvvaVan.HindiSongsLyrics.Activity.NavigationDrawerActivityTest.dialog;
import static com.EvvaVan.HindiSongsLyrics.Activity.NavigationDrawerActivityTest.idle;
import static com.EvvaVan.HindiSongsLyrics.Activity.NavigationDrawerActivityTest.online;
import static com.EvvaVan.HindiSongsLyrics.Activity.NavigationDrawerActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppUtils;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.AppInfo;
import player.Activitys.MainActivity;

/** NavigationDrawerActivity's prompts and dialogs, back handling, tutorial and drawer. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerDialogsTest {

	/**
	 * Application context used to seed and read the ThemeUtils, AppUtils and ActivityTracker state
	 * that the opened screens also consult.
	 */
	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		// Runs before each test so fetches issued by open() have a server to reach.
		ContentServer.ensureRunning();
	}

	/** The screen with the exit dialog switched off (is_exit_aap_dialog_active false) for its back presses. */
	public static class WithoutExitDialog extends NavigationDrawerActivity {
		/**
		 * True only while onBackPressed runs, so getResources overrides the flag for back handling
		 * alone and every other resource read sees the real value.
		 */
		boolean back;

		@Override
		public void onBackPressed() {
			back = true;
			super.onBackPressed();
			back = false;
		}

		@Override
		public Resources getResources() {
			Resources base = super.getResources();
			// Outside a back press the base Resources pass through unchanged; during one, a
			// wrapper built on the same assets, metrics and configuration is returned.
			return !back ? base : new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public boolean getBoolean(int id) {
					// Reports is_exit_aap_dialog_active as false and leaves every other boolean as
					// stored, so the back press takes the toast path checked in
					// withoutTheExitDialogASecondBackWithinTwoSecondsLeaves.
					return id != R.bool.is_exit_aap_dialog_active && super.getBoolean(id);
				}
			};
		}
	}

	/**
	 * Drains the main looper first so posted dialogs get shown, then returns the first AlertDialog
	 * still showing among all dialogs Robolectric recorded, or null; dismissed dialogs stay in
	 * that list but fail isShowing.
	 */
	static AlertDialog prompt() {
		idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/**
	 * Masks uiMode because it also carries the UI type bits; only the night bits decide the
	 * result.
	 */
	static boolean night(NavigationDrawerActivity screen) {
		return (screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	@Test
	public void aStaleVersionCheckAsksTheServerAndTheNextStartOffersTheUpdate() throws Exception {
		open();
		// Right after the first start no version code has been stored yet.
		assertEquals("", ThemeUtils.getVersionCode(context));
		// 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms; backdating the last check by this makes the
		// next open() ask the server, as the await below confirms.
		long fiveDays = 5L * 24 * 60 * 60 * 1000;
		// In SimpleDateFormat a year field of three letters formats as the full year.
		ThemeUtils.setVersionCheckDate(context, new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date(System.currentTimeMillis() - fiveDays)));
		open();
		// Polls until the server's answer, version code 27, has been stored.
		await(() -> ThemeUtils.getVersionCode(context).equals("27"));

		// The third start finds the stored code and shows the update dialog, located by its
		// tv_update view.
		NavigationDrawerActivity screen = open();
		Dialog update = dialog(R.id.tv_update);
		assertEquals("Faster movie list, dialogues by category, bug fixes.", ((TextView) update.findViewById(R.id.tv_description)).getText().toString());
		assertNotNull(screen.navigationView.getMenu().findItem(R.id.nav_check_update).getActionView());
		((CheckBox) update.findViewById(R.id.checkbox)).setChecked(true);
		// Cancelling with the checkbox ticked switches the update dialog off, so the next start
		// shows none.
		update.findViewById(R.id.tv_cancel).performClick();
		assertFalse(ThemeUtils.isUpdateDialogEnabled(context));
		open();
		assertNull(dialog(R.id.tv_update));
	}

	@Test
	public void thePromptOffersTheModeOfTheHourOnceAndTheHeaderIconToggles() {
		// The stored mode is set opposite to the hour: a night hour stores 1, which starts the
		// screen in day mode; accepting the prompt then stores 0 and the screen turns night, and
		// the header icon later restores 1.
		boolean night = new AppUtils(context).isNightTime(context);
		ThemeUtils.setThemeMode(context, night ? 1 : 0);
		ActivityController<NavigationDrawerActivity> controller = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
		assertEquals(!night, night(controller.get()));
		// Accepting the prompt switches to the mode the hour calls for.
		prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(night ? 0 : 1, ThemeUtils.getThemeMode(context));
		assertEquals(night, night(controller.get()));
		// Once accepted, no prompt remains showing.
		assertNull(prompt());

		// The header icon toggles the mode directly, with no prompt involved.
		controller.get().dayNightIcon.performClick();
		idle();
		assertEquals(night ? 1 : 0, ThemeUtils.getThemeMode(context));
		assertEquals(!night, night(controller.get()));
	}

	@Test
	public void moreAppsAreFetchedThenPromotedAndOfferedOnExit() throws Exception {
		final ActivityTracker tracker = new ActivityTracker(context);
		open();
		// The server's list holds three apps; the next start has them to promote.
		await(() -> tracker.getMoreApps().size() == 3);

		NavigationDrawerActivity screen = open();
		Dialog promo = dialog(R.id.tv_install_now);
		String name = ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString();
		promo.findViewById(R.id.tv_install_now).performClick();
		String link = null;
		// Matches the promoted app by its shown name; the expected data is rate_us_link followed
		// by that app's link.
		for (AppInfo app : tracker.getMoreApps()) {
			link = app.getName().equals(name) ? screen.getString(R.string.rate_us_link) + app.getLink() : link;
		}
		assertEquals(link, shadowOf(screen).getNextStartedActivity().getDataString());

		// Back opens the exit dialog, whose list shows all three apps.
		screen.onBackPressed();
		Dialog exit = dialog(R.id.tv_exit);
		assertEquals(3, ((RecyclerView) exit.findViewById(R.id.rv_more_app)).getAdapter().getItemCount());
		// Cancel keeps the screen open; a second back and Exit finish it.
		exit.findViewById(R.id.tv_cancel).performClick();
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		dialog(R.id.tv_exit).findViewById(R.id.tv_exit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutTheExitDialogASecondBackWithinTwoSecondsLeaves() {
		online(false);
		// Uses the subclass so back presses see the exit dialog disabled.
		NavigationDrawerActivity screen = Robolectric.buildActivity(WithoutExitDialog.class).setup().get();
		screen.onBackPressed();
		assertEquals(screen.getString(R.string.backpress), ShadowToast.getTextOfLatestToast());
		// 2,100 ms passes, past the two-second window, so the next back counts as a first press
		// again and does not finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		// This press falls within two seconds of the previous one and finishes the activity.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theTutorialShowsMenuSearchAndSwipeOnTheFirstStartOnly() {
		online(false);
		NavigationDrawerActivity screen = open();
		// The tutorial steps are views in the window's decor, not dialogs, so they are looked up
		// there.
		View decor = screen.getWindow().getDecorView();
		decor.findViewById(R.id.tv_next).performClick();
		// The first Next already stores the tutorial as shown.
		assertTrue(ThemeUtils.isTutorialShown(context));
		decor.findViewById(R.id.tv_next).performClick();
		// The swipe step shows the refresh spinner, which OK clears.
		assertTrue(screen.swipeRefreshLayout.isRefreshing());
		decor.findViewById(R.id.tv_ok).performClick();
		assertFalse(screen.swipeRefreshLayout.isRefreshing());
		assertNull(decor.findViewById(R.id.tv_ok));
		// A later start finds the stored flag and skips the tutorial.
		assertNull(open().getWindow().getDecorView().findViewById(R.id.tv_next));
	}

	@Test
	public void everyDrawerItemOpensItsScreen() {
		online(false);
		NavigationDrawerActivity screen = open();
		// Each row pairs a menu id with the activity it should start; null marks items that open a
		// page with ACTION_VIEW (rate us, check update, privacy policy) or start a share chooser
		// (share app).
		Object[][] screens = {{R.id.nav_movies_tab, MoviesTabActivity.class}, {R.id.nav_songs_tab, SongsTabActivity.class},
				{R.id.nav_fav, FavouriteListActivity.class}, {R.id.nav_search_movie, MovieSearchActivity.class},
				{R.id.nav_song_search, SongSearchActivity.class}, {R.id.nav_singer_song, SingerSongsSearchActivity.class},
				{R.id.nav_actor_song, ActorSongSearchActivity.class}, {R.id.nav_movie_by_year, MovieByYearActivity.class},
				{R.id.nav_profile_tab, ProfileTabActivity.class}, {R.id.nav_today_release, TodayReleaseActivity.class},
				{R.id.nav_dialogues_by_category, DialoguesByCategoryActivity.class},
				{R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class},
				{R.id.nav_dialogues_by_movie_name, DialoguesByMovieNameActivity.class}, {R.id.nav_my_album, MyAlbumActivity.class},
				{R.id.nav_birthday_card, BirthdayCardActivity.class},
				{R.id.nav_request_song, RequestLyricsActivity.class}, {R.id.nav_setting, SettingActivity.class},
				{R.id.nav_more_app, MoreAppActivity.class}, {R.id.nav_how_to_use, HelpActivity.class},
				{R.id.nav_about_us, AboutUsActivity.class}, {R.id.nav_rate_us, null}, {R.id.nav_check_update, null},
				{R.id.nav_privacy_policy, null}, {R.id.nav_share_app, null}, {R.id.nav_music_player, MainActivity.class}};
		// Remove ads shows a dialog rather than starting an activity, so it is checked apart from
		// the table.
		screen.navigationView.getMenu().performIdentifierAction(R.id.nav_remove_ads, 0);
		assertNotNull(dialog(R.id.tv_watch_ad));
		String store = screen.getString(R.string.rate_us_link) + screen.getPackageName();
		// Consumed in table order by the ACTION_VIEW items: rate us and check update both lead to
		// this app's store page, privacy policy to its link.
		String[] pages = {store, store, screen.getString(R.string.privacy_policy_link)};
		int page = 0;
		for (Object[] item : screens) {
			assertTrue(screen.navigationView.getMenu().findItem((Integer) item[0]).isVisible());
			screen.navigationView.getMenu().performIdentifierAction((Integer) item[0], 0);
			// Each item pops the next started intent, so every item is matched to exactly the
			// intent it started.
			Intent intent = shadowOf(screen).getNextStartedActivity();
			if (item[1] != null) {
				assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
				// Only the singer and actor searches carry a Type extra; every other activity gets
				// none.
				assertEquals(item[1] == SingerSongsSearchActivity.class ? "singer" : item[1] == ActorSongSearchActivity.class ? "actor" : null,
						intent.getStringExtra("Type"));
			} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				assertEquals(pages[page++], intent.getDataString());
			} else {
				// The share item's intent wraps the send intent under EXTRA_INTENT, whose text
				// ends with this app's package name.
				Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(screen.getPackageName()));
			}
		}
		// Some item in the table also finishes the drawer screen after starting its target.
		assertTrue(screen.isFinishing());
	}
}
