/*
 * Previews the photo editor's tint effects on one shared thumbnail. Position 0 is the plain photo,
 * position 1 is grayscale, and each later position multiplies the photo by one colour of `TINTS`.
 * Every bind sets or clears the image's colour filter, so recycled rows never keep an earlier
 * effect.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.EvvaVan.HindiSongsLyrics.R;

/**
 * Previews of the photo editor's tint effects on the photo, in the order PhotoActivity applies
 * them: none, grayscale, then the photo multiplied by each colour.
 */
public class TintAdapter extends BaseAdapter {

    /**
     * Position p, from 2 upward, uses `TINTS[p - 2]`.
     */
    private static final int[] TINTS = {R.color.colmir_purple_pressed, R.color.collage_green,
            R.color.yellow_layout_pressed, R.color.colmir_red, R.color.com_facebook_blue, R.color.lime,
            R.color.gray, R.color.cyan, R.color.tree, R.color.purple, R.color.blue, R.color.amber,
            R.color.brown, R.color.teal};

    private static final float G = 0.33f;
    /**
     * This is a 4x5 colour matrix. Red, green and blue each become 0.33 times (R + G + B), and
     * alpha is kept. For example, a pixel (90, 150, 60) becomes 99 in each channel.
     */
    private static final float[] GRAYSCALE = {G, G, G, 0, 0, G, G, G, 0, 0, G, G, G, 0, 0, 0, 0, 0, 1, 0};

    private final Context context;
    private final Bitmap thumbnail;

    public TintAdapter(Context context, Bitmap bitmap) {
        this.context = context;
        int size = context.getResources().getDimensionPixelSize(R.dimen.effect_thumb_size);
        this.thumbnail = ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }

    @Override
    public int getCount() {
        // Two more rows than there are colours cover "none" and grayscale: 14 colours give 16
        // rows.
        return TINTS.length + 2;
    }

    @Override
    public Object getItem(int position) {
        // There is no item object, so callers work from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.single_raw_effect, parent, false);
        ImageView image = view.findViewById(R.id.iv_effect_image);
        image.setImageBitmap(thumbnail);
        if (position == 0) {
            // The filter is cleared because a recycled row may carry another effect.
            image.clearColorFilter();
        } else if (position == 1) {
            image.setColorFilter(new ColorMatrixColorFilter(GRAYSCALE));
        } else {
            // With `MULTIPLY`, a white pixel takes on the tint colour and a black pixel stays
            // black.
            image.setColorFilter(ContextCompat.getColor(context, TINTS[position - 2]), PorterDuff.Mode.MULTIPLY);
        }
        return view;
    }
}
