/*
 * Shows a sample row in each font from the assets. Each typeface is loaded from its asset path
 * only the first time its row is drawn. It is then kept in an array parallel to the paths for the
 * life of the adapter.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.R;

/**
 * A sample text in each font, the fonts given by their paths in the assets.
 */
public class FontAdapter extends BaseAdapter {

    private final Context context;
    private final String[] fontPaths;
    /**
     * This is the cache of loaded typefaces. A slot is null until its row is first shown.
     */
    private final Typeface[] typefaces;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
        // The cache has one slot per font path, so the same position indexes both arrays.
        this.typefaces = new Typeface[fontPaths.length];
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return fontPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated row's root must be a `TextView`, since it is cast and styled directly.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.single_raw_font, parent, false));
        // Loading from the assets happens once per font; scrolling back to a row reuses the cached
        // `Typeface`.
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), fontPaths[position]);
        }
        view.setTypeface(typefaces[position]);
        return view;
    }
}
