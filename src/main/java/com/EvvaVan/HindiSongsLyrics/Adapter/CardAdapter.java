/*
 * Adapts a list of dialogues to cards. Each card view is inflated once and then reused, and its
 * three text fields are filled from one dialogue. A null list counts as empty.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

import app.lyrics.core.model.Dialogue;

/**
 * One card per dialogue for the swipe stack: the Hindi and English text, then actor and movie.
 */
public class CardAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Dialogue> dialogues;

    public CardAdapter(Context context, ArrayList<Dialogue> dialogues) {
        this.context = context;
        this.dialogues = dialogues;
    }

    @Override
    public int getCount() {
        // SwipeStackActivity hands over null when its intent held no list: no cards then.
        return dialogues == null ? 0 : dialogues.size();
    }

    @Override
    public Dialogue getItem(int position) {
        return dialogues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled card is refilled in place; only a missing view is inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.single_raw_card, parent, false);
        // `getItem` and `getView` index the list directly. The list view only asks for positions
        // below `getCount`, so a null or empty list never reaches them.
        Dialogue dialogue = dialogues.get(position);
        ((TextView) view.findViewById(R.id.tv_card_hindi)).setText(dialogue.getHindiDialogue());
        ((TextView) view.findViewById(R.id.tv_card_english)).setText(dialogue.getEnglishDialogue());
        ((TextView) view.findViewById(R.id.tv_card_source)).setText(
                dialogue.getActorName() + " | " + dialogue.getMovieName());
        return view;
    }
}
