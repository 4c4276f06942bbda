/*
 * Exercises two custom widgets inside a Robolectric activity: SwipeStack, fed by an ArrayAdapter
 * and driven by synthetic drags, and ActionMenu, a popup of ActionItems. drag sends a down-move-up
 * sequence from a fixed point and lets the animations run. topCard reads the text of the last
 * child, which is the card on top. The swipe test records listener callbacks in order and resets
 * the stack from onStackEmpty. The menu test captures the tapped item through its listener and
 * checks that the popup closes.
 */
package com.EvvaVan.HindiSongsLyrics.CustomClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.CustomClass.SwipeStack.SwipeStack;
import com.EvvaVan.HindiSongsLyrics.CustomClass.popup.ActionItem;
import com.EvvaVan.HindiSongsLyrics.CustomClass.popup.ActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The drag starts at (150, 200) and moves dx pixels across; a negative dx drags left.
     */
    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150 + dx, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150 + dx, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String topCard(SwipeStack stack) {
        // Rows of simple_list_item_1 are TextViews themselves, so the child casts directly.
        return ((TextView) stack.getChildAt(stack.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void swipeStackReportsEachSwipeAndStartsOverOnReset() {
        final SwipeStack stack = new SwipeStack(activity, null);
        // A fixed 300 by 400 size gives the stack a known width for the swipe threshold.
        activity.setContentView(stack, new ViewGroup.LayoutParams(300, 400));
        stack.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        final List<String> heard = new ArrayList<>();
        stack.setListener(new SwipeStack.SwipeListener() {
            public void onSwipedLeft(int position) { heard.add("left " + position); }
            public void onSwipedRight(int position) { heard.add("right " + position); }
            // Resetting inside the empty callback fills the stack again, which the last assertions
            // rely on.
            public void onStackEmpty() { heard.add("empty"); stack.reset(); }
        });
        // Idling lays the stack out and adds its cards before the first drag.
        shadowOf(Looper.getMainLooper()).idle();

        drag(stack, 40);     // under a third of the width: the card comes back
        assertEquals("a", topCard(stack));
        // 150 of 300 pixels is past a third of the width, so "a" at position 0 goes left and "b"
        // comes to the top.
        drag(stack, -150);
        assertEquals("b", topCard(stack));
        // Swiping "b" at position 1 to the right empties the stack, which fires onStackEmpty and
        // the reset.
        drag(stack, 150);

        assertEquals(Arrays.asList("left 0", "right 1", "empty"), heard);
        assertEquals(2, stack.getChildCount());
        assertEquals("a", topCard(stack));
    }

    @Test
    public void actionMenuHandsTheTappedItemAndCloses() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        ActionMenu menu = new ActionMenu(activity, LinearLayout.HORIZONTAL);
        // This item is kept so assertSame can check that the listener receives this very object.
        ActionItem copy = new ActionItem(5, "Copy", 0);
        menu.addActionItem(new ActionItem(1, "Photo", 0));
        menu.addActionItem(copy);
        final AtomicReference<ActionItem> picked = new AtomicReference<>();
        menu.setOnActionItemListener(picked::set);
        menu.show(anchor);

        // The menu shows as a PopupWindow, taken as the latest one the application shadow
        // recorded; its children follow the order of addActionItem, so index 1 is Copy.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        assertEquals("Copy", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();

        assertSame(copy, picked.get());
        // Tapping an item also dismisses the popup.
        assertFalse(popup.isShowing());
    }
}
