package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;

import com.EvvaVan.HindiSongsLyrics.R;

/** The app's name, its version (26) and what it holds. */
public class AboutUsActivity extends ListScreenActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showText(getString(R.string.about_text, getString(R.string.app_name), 26));
	}
}
