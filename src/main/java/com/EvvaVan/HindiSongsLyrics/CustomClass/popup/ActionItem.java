package com.EvvaVan.HindiSongsLyrics.CustomClass.popup;

/**
 * One entry of an {@link ActionMenu}: an id, a title and an icon drawable resource.
 */
public class ActionItem {

    private final int actionId;
    private final String title;
    private final int iconRes;

    public ActionItem(int actionId, String title, int iconRes) {
        this.actionId = actionId;
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
