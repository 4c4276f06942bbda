package com.EvvaVan.HindiSongsLyrics.Utility.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Hears the colour chosen in a {@link ColorPickerBuilder} dialog, with all the colours it offered.
 */
public interface ColorPickedListener {
    void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
