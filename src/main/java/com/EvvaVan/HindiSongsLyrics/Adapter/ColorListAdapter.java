package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

/**
 * A swatch for each colour resource id, for the card editor's text colours.
 */
public class ColorListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> colorIds;

    public ColorListAdapter(Context context, ArrayList<Integer> colorIds) {
        this.context = context;
        this.colorIds = colorIds;
    }

    @Override
    public int getCount() {
        return colorIds.size();
    }

    @Override
    public Object getItem(int position) {
        return colorIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.single_raw_color, parent, false);
        view.setBackgroundColor(ContextCompat.getColor(context, colorIds.get(position)));
        return view;
    }
}
