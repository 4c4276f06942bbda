/*
 * Starts each drawer list screen over the three movies and three songs DrawerTestBase stores, and
 * checks its rows, its tabs and the intents its rows start. Several screens are two-level lists: a
 * click swaps the names for their songs or dialogues, and back brings the names back without
 * finishing the activity. Favourites, singers, actors and dialogues are written through
 * ActivityTracker and read by screens started later, so state carries from one started screen to
 * the next within a test.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.EvvaVan.HindiSongsLyrics.R;

import org.junit.Test;

import app.lyrics.core.model.ActorProfile;
import app.lyrics.core.model.SingerProfile;

/** The drawer's screens over the data the app stores. */
public class DrawerListScreensTest extends DrawerTestBase {

	@Test
	public void moviesTabGroupsByLanguageAndARowOpensTheMoviesSongs() {
		MoviesTabActivity screen = start(MoviesTabActivity.class, null);
		// Movies 101 and 103 are Hindi and 102 is Punjabi, which gives two language tabs with
		// Hindi first and two rows on it.
		assertEquals(2, screen.tab_layout.getTabCount());
		assertEquals("Hindi", screen.tab_layout.getTabAt(0).getText());
		assertEquals(2, rows(screen));
		screen.tab_layout.getTabAt(1).select();
		assertEquals("Pind Di Kudi", row(screen, 0));
		click(screen, 0);
		Intent intent = next(screen);
		assertEquals(SongsTabActivity.class.getName(), intent.getComponent().getClassName());
		// The row's intent carries the movie id, 102 for the only Punjabi movie.
		assertEquals(102, intent.getIntExtra(SongsTabActivity.EXTRA_MOVIE_ID, 0));
	}

	@Test
	public void movieByYearHasATabPerReleaseYear() {
		MovieByYearActivity screen = start(MovieByYearActivity.class, null);
		// Release years 2012, 2013 and 2014 give three tabs, newest year first.
		assertEquals(3, screen.tab_layout.getTabCount());
		assertEquals("2014", screen.tab_layout.getTabAt(0).getText());
		assertEquals("Dil Ka Safar", row(screen, 0));
	}

	@Test
	public void songTabsShowLyricsAndTheFavouriteIsListedAndOpensItsTab() {
		Bundle extras = new Bundle();
		extras.putInt(SongsTabActivity.EXTRA_MOVIE_ID, 101);
		extras.putString(SongsTabActivity.EXTRA_MOVIE_NAME, "Baarish Ke Din");
		SongsTabActivity songs = start(SongsTabActivity.class, extras);
		assertEquals("Baarish Ke Din", songs.tv_header_name.getText().toString());
		// Movie 101 has two stored songs, one tab each; the first tab shows the lyrics text that
		// song() built.
		assertEquals(2, songs.tab_layout.getTabCount());
		assertEquals("Lyrics of Boondon Ka Geet", songs.tv_text.getText().toString());
		songs.tab_layout.getTabAt(1).select();
		assertFalse(songs.cb_favourite.isChecked());
		// Checking the box on the second song's tab stores that song as a favourite.
		songs.cb_favourite.setChecked(true);

		FavouriteListActivity favourites = start(FavouriteListActivity.class, null);
		assertEquals(1, rows(favourites));
		// Favourite rows read "title (movie name)".
		assertEquals("Chhata Ek Do Hum (Baarish Ke Din)", row(favourites, 0));
		click(favourites, 0);
		Intent intent = next(favourites);
		// The favourite row's extras reopen the song screen on that song's tab with its box
		// checked.
		SongsTabActivity opened = start(SongsTabActivity.class, intent.getExtras());
		assertEquals(1, opened.tab_layout.getSelectedTabPosition());
		assertTrue(opened.cb_favourite.isChecked());
		opened.cb_favourite.setChecked(false);
		// Unchecking it removes the favourite from the store again.
		assertEquals(0, tracker.getFavouriteSongs().size());
	}

	@Test
	public void songTabsFromTheDrawerShowTheNewestMovie() {
		// Without extras the screen uses the movie with the latest release date, 103, whose one
		// song names its tab.
		SongsTabActivity screen = start(SongsTabActivity.class, null);
		assertEquals("Dil Ka Safar", screen.tv_header_name.getText().toString());
		assertEquals("Safar Mein Tu", screen.tab_layout.getTabAt(0).getText());
	}

	@Test
	public void songSearchFindsStoredTitlesOrSaysNothingFound() {
		SongSearchActivity screen = start(SongSearchActivity.class, null);
		screen.et_search.setText("GEET");
		// The editor action runs the search; "GEET" matches "Boondon Ka Geet" regardless of case.
		screen.et_search.onEditorAction(0);
		assertEquals(1, rows(screen));
		assertEquals("Boondon Ka Geet (Baarish Ke Din)", row(screen, 0));
		screen.et_search.setText("zzz");
		screen.et_search.onEditorAction(0);
		assertTrue(empty(screen));
	}

	@Test
	public void aPickedSingerOrActorListsTheirSongsAndBackReturnsToTheNames() {
		SingerProfile singer = new SingerProfile();
		singer.name = "Neha Varma";
		// The same object is inserted twice with a new name in between; two rows result, so each
		// insert keeps the name it had at that call.
		tracker.insertSinger(singer);
		singer.name = "Rohit Jain";
		tracker.insertSinger(singer);
		Bundle type = new Bundle();
		type.putString("Type", "singer");
		SingerSongsSearchActivity screen = start(SingerSongsSearchActivity.class, type);
		assertEquals(2, rows(screen));
		// Row 0 is the first singer, whose two songs, one in each Hindi movie, replace the names.
		click(screen, 0);
		assertEquals("Neha Varma", screen.tv_header_name.getText().toString());
		assertEquals(2, rows(screen));
		// Back from the songs returns to the name list instead of finishing.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals("Rohit Jain", row(screen, 1));

		ActorProfile actor = new ActorProfile();
		actor.name = "Kavya Rao";
		tracker.insertActor(actor);
		type.putString("Type", "actor");
		ActorSongSearchActivity actors = start(ActorSongSearchActivity.class, type);
		click(actors, 0);
		// This actor is the star of movie 103, so the list shows that movie's song.
		assertEquals("Safar Mein Tu (Dil Ka Safar)", row(actors, 0));
	}

	@Test
	public void profileTabsListActorsAndSingersAndAnActorOpensTheProfile() {
		ActorProfile actor = new ActorProfile();
		actor.name = "Arjun Mehra";
		tracker.insertActor(actor);
		SingerProfile singer = new SingerProfile();
		singer.name = "Neha Varma";
		singer.dateOfBirth = "1987-06-21";
		tracker.insertSinger(singer);
		ProfileTabActivity screen = start(ProfileTabActivity.class, null);
		assertEquals(2, screen.tab_layout.getTabCount());
		click(screen, 0);
		// Clicking an actor starts the profile with the name in the Actor_name extra.
		assertEquals("Arjun Mehra", next(screen).getStringExtra("Actor_name"));
		screen.tab_layout.getTabAt(1).select();
		// Singer rows read "name (date of birth)".
		assertEquals("Neha Varma (1987-06-21)", row(screen, 0));
	}

	@Test
	public void dialoguesAreGroupedByCategoryActorAndMovie() {
		// Three dialogues make two categories (Romance and Life), two actors and two movies.
		tracker.insertDialogueRow(1, 101, "Baarish Ke Din", "Hindi one", "English one", "Arjun Mehra", "Romance", "", "2012-08-15");
		tracker.insertDialogueRow(2, 103, "Dil Ka Safar", "Hindi two", "English two", "Kavya Rao", "Life", "", "2014-07-15");
		tracker.insertDialogueRow(3, 101, "Baarish Ke Din", "Hindi three", "English three", "Arjun Mehra", "Life", "", "2012-08-15");
		DialoguesByCategoryActivity categories = start(DialoguesByCategoryActivity.class, null);
		assertEquals(2, rows(categories));
		// Row 1 is Life, which holds dialogues 2 and 3.
		click(categories, 1);
		assertEquals("Life", categories.tv_header_name.getText().toString());
		assertEquals(2, rows(categories));
		categories.onBackPressed();
		// Back brings back the two category rows and leaves the activity running.
		assertEquals(2, rows(categories));
		assertFalse(categories.isFinishing());

		DialoguesByActorActivity actors = start(DialoguesByActorActivity.class, null);
		click(actors, 0);
		assertEquals("Arjun Mehra", actors.tv_header_name.getText().toString());
		// Row 0's actor has dialogues 1 and 3.
		assertEquals(2, rows(actors));
		DialoguesByMovieNameActivity movies = start(DialoguesByMovieNameActivity.class, null);
		click(movies, 1);
		// Row 1's movie has a single dialogue.
		assertEquals(1, rows(movies));
	}

	@Test
	public void aboutNamesTheVersionAndHelpExplains() {
		// The about text includes the app's version number 26.
		assertTrue(start(AboutUsActivity.class, null).tv_text.getText().toString().contains("Version 26"));
		HelpActivity help = start(HelpActivity.class, null);
		assertEquals(help.getString(R.string.help_text), help.tv_text.getText().toString());
	}
}
