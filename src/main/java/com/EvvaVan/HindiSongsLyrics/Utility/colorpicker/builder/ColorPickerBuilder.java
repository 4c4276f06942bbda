/*
 * Assembles an AlertDialog holding a five-column grid of round colour swatches. The fluent setters
 * fill in the dialog builder and the palette. build then makes one swatch per colour and rings the
 * first swatch equal to the initial colour. The selected colour and its swatch are fields that the
 * swatch clicks and the positive button both use, so the listener gets the last tapped colour, or
 * the initial colour if none was tapped. Set the palette and initial colour before build, which
 * reads them only once.
 */
package com.EvvaVan.HindiSongsLyrics.Utility.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * Builds a dialog that offers a grid of colour swatches. A tap selects a swatch (it gets a ring);
 * the positive button hands the selected colour to its listener.
 */
public class ColorPickerBuilder {

    private static final Integer[] DEFAULT_COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E, 0xFF000000,
            0xFFFFFFFF, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private final Context context;
    private final AlertDialog.Builder builder;
    /**
     * Stays empty unless setDefaultOptions is called; with no colours, build makes a grid with no
     * swatches.
     */
    private Integer[] colors = new Integer[0];
    /**
     * Passed to the listener if the positive button is pressed without a tap, even when this
     * colour is not in the palette.
     */
    private int selectedColor = Color.WHITE;
    private View selectedSwatch;

    private ColorPickerBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** Offers the default palette. */
    public ColorPickerBuilder setDefaultOptions() {
        colors = DEFAULT_COLORS;
        return this;
    }

    public ColorPickerBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(CharSequence text, final ColorPickedListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorPicked(dialog, selectedColor, colors);
            }
        });
        return this;
    }

    public ColorPickerBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        float density = context.getResources().getDisplayMetrics().density;
        // Swatches are 40 dp and margins 4 dp, turned into pixels; at density 2 that is 80 px and
        // 8 px, and the grid's padding is four margins, 32 px.
        int size = Math.round(40 * density);
        int margin = Math.round(4 * density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(5);
        grid.setPadding(margin * 4, margin * 4, margin * 4, 0);
        for (final Integer color : colors) {
            final View swatch = new View(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setBackground(swatchDrawable(color, false));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(swatch, color);
                }
            });
            grid.addView(swatch, params);
            // Only the first swatch that matches the initial colour gets the ring, so a colour
            // listed twice shows a single ring.
            if (color == selectedColor && selectedSwatch == null) {
                select(swatch, color);
            }
        }
        builder.setView(grid);
        return builder.create();
    }

    private void select(View swatch, int color) {
        if (selectedSwatch != null) {
            // The old swatch is redrawn from selectedColor before that field is overwritten below,
            // so this step must come first.
            selectedSwatch.setBackground(swatchDrawable(selectedColor, false));
        }
        selectedSwatch = swatch;
        selectedColor = color;
        swatch.setBackground(swatchDrawable(color, true));
    }

    private GradientDrawable swatchDrawable(int color, boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // A ring that stands out on light and dark swatches alike.
        drawable.setStroke(Math.round(context.getResources().getDisplayMetrics().density * (selected ? 4 : 1)),
                selected ? Color.DKGRAY : Color.LTGRAY);
        return drawable;
    }
}
