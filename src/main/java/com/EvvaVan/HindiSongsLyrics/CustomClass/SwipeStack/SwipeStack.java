/*
 * Builds at most three card views from the adapter, starting at the current index and adding the
 * deepest first, so the current card is the last child and is drawn on top. Touches are
 * intercepted once a horizontal move passes the touch slop. The top card then follows the finger,
 * and on release it either flies off, after which the index advances and the whole stack is
 * rebuilt, or it springs back. topView is cleared while a card flies, so touches are ignored until
 * the rebuild.
 */
package com.EvvaVan.HindiSongsLyrics.CustomClass.SwipeStack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's views as a stack of cards, the current one on top. The top card follows
 * the finger; dragged past a third of the width it flies off to that side, the listener hears
 * which way, and the next card comes up.
 */
public class SwipeStack extends FrameLayout {

    public interface SwipeListener {
        void onSwipedLeft(int position);

        void onSwipedRight(int position);

        void onStackEmpty();
    }

    /** Cards shown at once; the ones below are drawn a little smaller and lower. */
    private static final int STACK_SIZE = 3;

    private Adapter adapter;
    private SwipeListener listener;
    /**
     * Adapter position of the top card; fill shows this position and up to two more below it.
     */
    private int currentIndex;
    private View topView;
    private float downX;
    private final int touchSlop;

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        reset();
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    /** Starts the stack again from the first card. */
    public void reset() {
        currentIndex = 0;
        fill();
    }

    private void fill() {
        removeAllViews();
        topView = null;
        int count = adapter == null ? 0 : adapter.getCount();
        float step = getResources().getDisplayMetrics().density * 8;
        // Runs from the deepest card up: with currentIndex 4 and six items, i is 5 then 4, so only
        // two cards show and the one at 4 ends on top.
        for (int i = Math.min(currentIndex + STACK_SIZE, count) - 1; i >= currentIndex; i--) {
            View card = adapter.getView(i, null, this);
            int depth = i - currentIndex;
            // Each level down shrinks by 5% and drops by 8 dp: depth 2 is drawn at 90% size and 16
            // dp lower.
            card.setScaleX(1 - depth * 0.05f);
            card.setScaleY(1 - depth * 0.05f);
            card.setTranslationY(depth * step);
            addView(card);
            topView = card;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            return false;
        }
        // A move only counts as a swipe once it passes the slop, so a tap or a small jitter still
        // reaches the card's own children.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getRawX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView == null) {
            return false;
        }
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                topView.setTranslationX(dx);
                // The tilt grows with the drag, reaching 20 degrees at a full width: a 150 px drag
                // on a 600 px stack tilts 5 degrees.
                topView.setRotation(getWidth() > 0 ? 20 * dx / getWidth() : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On a 600 px stack the card must move more than 200 px either way to leave.
                if (Math.abs(dx) > getWidth() / 3f) {
                    swipeOut(dx < 0);
                } else {
                    topView.animate().translationX(0).rotation(0).setDuration(200);
                }
                return true;
            default:
                return true;
        }
    }

    private void swipeOut(final boolean left) {
        final int position = currentIndex;
        View card = topView;
        topView = null;
        card.animate().translationX((left ? -1.5f : 1.5f) * getWidth()).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The index advances and the stack is rebuilt before the listener hears of
                        // the swipe, so the listener already sees the next card on top.
                        currentIndex++;
                        fill();
                        if (listener == null) {
                            return;
                        }
                        if (left) {
                            listener.onSwipedLeft(position);
                        } else {
                            listener.onSwipedRight(position);
                        }
                        if (currentIndex >= adapter.getCount()) {
                            listener.onStackEmpty();
                        }
                    }
                });
    }
}
