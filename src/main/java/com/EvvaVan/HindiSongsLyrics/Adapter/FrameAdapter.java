/*
 * Previews each entry of `Constant.FRAMES` drawn over a thumbnail of the photo. The thumbnail is
 * cut once in the constructor and shared by every row. Position 0 shows the bare photo, while
 * later positions layer the frame image above it.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

/**
 * Previews of the photo editor's frames on the photo, in Constant.FRAMES' order; position 0 is
 * the photo without a frame, as PhotoActivity applies it.
 */
public class FrameAdapter extends BaseAdapter {

    private final Context context;
    private final Bitmap thumbnail;

    public FrameAdapter(Context context, Bitmap bitmap) {
        this.context = context;
        int size = context.getResources().getDimensionPixelSize(R.dimen.effect_thumb_size);
        // The photo is center-cropped and scaled to a square of the dimension's pixel size, so
        // every preview uses the same small bitmap.
        this.thumbnail = ThumbnailUtils.extractThumbnail(bitmap, size, size);
    }

    @Override
    public int getCount() {
        // Position 0 still counts as a row, even though its frame entry is never drawn.
        return Constant.FRAMES.size();
    }

    @Override
    public Object getItem(int position) {
        return Constant.FRAMES.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.single_raw_effect, parent, false);
        ((ImageView) view.findViewById(R.id.iv_effect_image)).setImageBitmap(thumbnail);
        ImageView frame = view.findViewById(R.id.iv_effect_frame);
        if (position == 0) {
            // The frame must be cleared, because a recycled row may still hold the frame of
            // another position.
            frame.setImageDrawable(null);
        } else {
            frame.setImageResource(Constant.FRAMES.get(position));
        }
        return view;
    }
}
