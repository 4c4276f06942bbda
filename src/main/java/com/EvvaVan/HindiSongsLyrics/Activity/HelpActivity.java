/*
 * Shows the app's help string in the shared list screen's text pane, which hides the list.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;

import com.EvvaVan.HindiSongsLyrics.R;

/** How to use the app. */
public class HelpActivity extends ListScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText(getString(R.string.help_text));
	}
}
