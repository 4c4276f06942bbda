package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * A swatch for each colour resource id, for the card editor's text colours.
 */
public class ColorListAdapter extends ColorAdapter {

    public ColorListAdapter(Context context, ArrayList<Integer> colorIds) {
        super(context, colorIds);
    }

    @Override
    int colorAt(int position) {
        return ContextCompat.getColor(context, (Integer) getItem(position));
    }
}
