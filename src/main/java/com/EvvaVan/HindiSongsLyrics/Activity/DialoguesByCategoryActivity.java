/*
 * Builds one group for each distinct value of groupOf over the stored dialogues, in the order they
 * are first seen. A tap on a group filters the dialogues whose groupOf equals that group's name.
 * The showingItems flag tells the group list from a dialogue list, and subclasses change only
 * groupOf.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import android.os.Bundle;

import com.EvvaVan.HindiSongsLyrics.Adapter.CategoryAdapter;
import com.EvvaVan.HindiSongsLyrics.Adapter.DialogueAdapter;

import java.util.ArrayList;

import app.lyrics.core.model.Dialogue;
import app.lyrics.core.model.DialogueCategory;

/**
 * The stored dialogues grouped by category (CategoryAdapter); a group opens its dialogues
 * (DialogueAdapter), back returns to the groups. Subclasses group by another field.
 */
public class DialoguesByCategoryActivity extends ListScreenActivity {

	ArrayList<Dialogue> dialogues;
	ArrayList<DialogueCategory> groups = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogues = activityTracker.getAllDialogues();
		ArrayList<String> names = new ArrayList<>();
		for (Dialogue dialogue : dialogues) {
			// names mirrors groups, so duplicates are found by string equality; for example,
			// categories A, B, A give two groups, A and then B.
			if (!names.contains(groupOf(dialogue))) {
				names.add(groupOf(dialogue));
				groups.add(new DialogueCategory(groupOf(dialogue)));
			}
		}
		showGroups();
	}

	String groupOf(Dialogue dialogue) {
		return dialogue.getCategory();
	}

	@Override
	void showGroups() {
		showList(new CategoryAdapter(this, groups));
	}

	@Override
	void openItem(int position) {
		// Taps while a group's dialogues are shown are ignored here, so a tap on a dialogue row is
		// not read as a group index.
		if (showingItems) {
			return;
		}
		String name = groups.get(position).getName();
		ArrayList<Dialogue> list = new ArrayList<>();
		for (Dialogue dialogue : dialogues) {
			if (groupOf(dialogue).equals(name)) {
				list.add(dialogue);
			}
		}
		showingItems = true;
		tv_header_name.setText(name);
		showList(new DialogueAdapter(this, list, name));
	}
}
