/*
 * Turns a list of colours into swatch views whose background is the colour at each position.
 * `colorAt` is the single place a list entry becomes a colour. `ColorListAdapter` overrides it to
 * treat entries as colour resource ids.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

/**
 * A swatch for each colour value of the photo editor's text colours.
 */
public class ColorAdapter extends BaseAdapter {

    /**
     * This field is package-visible because `ColorListAdapter` needs the context to resolve
     * resource ids.
     */
    final Context context;
    private final ArrayList<Integer> colors;

    public ColorAdapter(Context context, ArrayList<Integer> colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        // The raw list entry is returned, whether it is a colour value or, in the subclass, a
        // resource id.
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.single_raw_color, parent, false);
        // The background is set on every bind, because recycled swatches still show their previous
        // colour.
        view.setBackgroundColor(colorAt(position));
        return view;
    }

    /**
     * Here an entry is used as a packed ARGB colour value.
     */
    int colorAt(int position) {
        return colors.get(position);
    }
}
