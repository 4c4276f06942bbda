package com.EvvaVan.HindiSongsLyrics.CustomClass;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.EvvaVan.HindiSongsLyrics.R;

/**
 * A text view drawn in the icon font, so the ic_* strings show as icons.
 */
public class FontAwesomeTextView extends AppCompatTextView {

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(context, R.font.fontawesome));
    }
}
