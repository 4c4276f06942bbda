/*
 * Fills the actor names once in onCreate and shows them in tab 0; tab 1 reads the singers from the
 * tracker each time it is shown, as "name (date of birth)". Only actor rows open anything:
 * openItem checks the selected tab and passes the tapped name under "Actor_name".
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.lyrics.core.model.ActorProfile;
import app.lyrics.core.model.SingerProfile;

/** The stored actor and singer profiles in two tabs; an actor opens their profile. */
public class ProfileTabActivity extends ListScreenActivity {

	ArrayList<String> actors = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (ActorProfile profile : activityTracker.getActors()) {
			actors.add(profile.name);
		}
		showTabs(Arrays.asList(getString(R.string.actors), getString(R.string.singers)));
	}

	@Override
	void showTab(int position) {
		// Tab 0 shows the actors list itself, so a row's position indexes actors in openItem.
		ArrayList<String> rows = actors;
		if (position == 1) {
			rows = new ArrayList<>();
			for (SingerProfile profile : activityTracker.getSingers()) {
				rows.add(profile.name + " (" + profile.dateOfBirth + ")");
			}
		}
		showList(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	void openItem(int position) {
		if (tab_layout.getSelectedTabPosition() == 0) {
			startActivity(new Intent(this, ActorProfileActivity.class).putExtra("Actor_name", actors.get(position)));
		}
	}
}
