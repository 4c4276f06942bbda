package com.EvvaVan.HindiSongsLyrics.Activity;

import app.lyrics.core.model.Dialogue;

/** The stored dialogues grouped by the actor who speaks them. */
public class DialoguesByActorActivity extends DialoguesByCategoryActivity {

	@Override
	String groupOf(Dialogue dialogue) {
		return dialogue.getActorName();
	}
}
