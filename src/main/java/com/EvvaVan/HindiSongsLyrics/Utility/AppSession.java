package com.EvvaVan.HindiSongsLyrics.Utility;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * The photo editor's state while the app runs: the sticker text and its style, a sticker handed
 * back by the custom text screen, and the flags screens leave for each other.
 */
public class AppSession {
    private static AppSession instance;

    private CharSequence text;
    private int textColor = -1;
    private int fontIndex = 0;
    private int style = 0;
    private int gravity = Gravity.CENTER;
    private int spacing = 0;
    private int stickerId = -1;
    private Drawable stickerDrawable;
    private boolean flag = false;
    private boolean refreshRequired = false;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public CharSequence getText() { return text; }

    public void setDialogue(CharSequence text) { this.text = text; }

    public int getTextColor() { return textColor; }

    public void setColor(int color) { this.textColor = color; }

    public int getFontIndex() { return fontIndex; }

    public void setFontIndex(int fontIndex) { this.fontIndex = fontIndex; }

    public int getStyle() { return style; }

    public void setStyle(int style) { this.style = style; }

    public int getGravity() { return gravity; }

    public void setGravity(int gravity) { this.gravity = gravity; }

    public int getSpacing() { return spacing; }

    public void setSpacing(int spacing) { this.spacing = spacing; }

    public int getStickerId() { return stickerId; }

    public void setStickerId(int stickerId) { this.stickerId = stickerId; }

    public Drawable getStickerDrawable() { return stickerDrawable; }

    public void setStickerDrawable(Drawable stickerDrawable) { this.stickerDrawable = stickerDrawable; }

    /** Asks the photo editor to close when it comes back. */
    public boolean isFlag() { return flag; }

    public void setFlag(boolean flag) { this.flag = flag; }

    /** Asks the movie list to load again from the server when it comes back. */
    public boolean isRefreshRequired() { return refreshRequired; }

    public void setRefreshRequired(boolean refreshRequired) { this.refreshRequired = refreshRequired; }
}
