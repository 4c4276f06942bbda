package com.EvvaVan.HindiSongsLyrics.CustomClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that reports keys the keyboard handles before the app sees them, such as its back
 * key that hides the keyboard.
 */
public class TextColorEditText extends AppCompatEditText {

    public interface OnKeyImeChangeListener {
        void onKeyImeChange(int keyCode, KeyEvent event);
    }

    private OnKeyImeChangeListener keyImeChangeListener;

    public TextColorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyImeChangeListener(OnKeyImeChangeListener listener) {
        keyImeChangeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyImeChange(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
