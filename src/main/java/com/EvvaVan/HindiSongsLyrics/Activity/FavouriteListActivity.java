package com.EvvaVan.HindiSongsLyrics.Activity;

/** The songs marked favourite in SongsTabActivity; a tap opens the song. */
public class FavouriteListActivity extends ListScreenActivity {

	@Override
	protected void onResume() {
		super.onResume();
		showSongs(activityTracker.getFavouriteSongs());
	}
}
