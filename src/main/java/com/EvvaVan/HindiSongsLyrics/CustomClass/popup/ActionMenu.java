package com.EvvaVan.HindiSongsLyrics.CustomClass.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup of icon-over-title items shown at an anchor view. A tap on an item closes the popup and
 * hands that item to the listener.
 */
public class ActionMenu {

    public interface OnActionItemListener {
        void onItemClick(ActionItem actionItem);
    }

    /** Title colour of the items added after it is set, in every menu. */
    private static int textColor = Color.BLACK;

    private final Context context;
    private final LinearLayout itemsLayout;
    private final PopupWindow popupWindow;
    private OnActionItemListener listener;

    public ActionMenu(Context context, int orientation) {
        this.context = context;
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(orientation);
        int padding = dp(6);
        itemsLayout.setPadding(padding, padding, padding, padding);
        popupWindow = new PopupWindow(itemsLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public static void setTextColor(int color) {
        textColor = color;
    }

    public void setOnActionItemListener(OnActionItemListener listener) {
        this.listener = listener;
    }

    public void addActionItem(final ActionItem item) {
        TextView itemView = new TextView(context);
        itemView.setText(item.getTitle());
        itemView.setTextColor(textColor);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        itemView.setGravity(Gravity.CENTER);
        itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
        itemView.setCompoundDrawablePadding(dp(2));
        itemView.setPadding(dp(8), dp(4), dp(8), dp(4));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        itemsLayout.addView(itemView);
    }

    /** Shows the menu below the anchor, or above it when there is no room below. */
    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
