package com.EvvaVan.HindiSongsLyrics.Activity;

import app.lyrics.core.model.Dialogue;

/** The stored dialogues grouped by movie name. */
public class DialoguesByMovieNameActivity extends DialoguesByCategoryActivity {

	@Override
	String groupOf(Dialogue dialogue) {
		return dialogue.getMovieName();
	}
}
