/*
 * Drives SwipeStackActivity under Robolectric with a list of dialogues passed in its launch
 * intent, then swipes cards away with synthetic touch events. dialogueIntent builds that intent
 * from generated dialogues. swipeLeft feeds a touch sequence to the activity's swipeStack field
 * and then advances the main looper, so each swipe finishes before the child count is read. The
 * test expects the header to show the chosen category and the stack to fill up again once every
 * card is gone.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lyrics.core.model.Dialogue;

@RunWith(RobolectricTestRunner.class)
public class SwipeStackActivityTest {

    /**
     * Each dialogue carries its index in every text field so the cards differ; all share the
     * "Drama" category and one fixed release date.
     */
    private static ArrayList<Dialogue> dialogues(int count) {
        ArrayList<Dialogue> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Dialogue dialogue = new Dialogue();
            dialogue.dialoguesHindi = "Hindi " + i;
            dialogue.dialoguesEnglish = "English " + i;
            dialogue.star = "Star " + i;
            dialogue.movieName = "Movie " + i;
            dialogue.category = "Drama";
            dialogue.releaseDate = "2001-01-01";
            list.add(dialogue);
        }
        return list;
    }

    /**
     * The extra keys must match the ones SwipeStackActivity reads; the category "Drama" is what
     * the header is expected to show.
     */
    private static Intent dialogueIntent(int count) {
        return new Intent(RuntimeEnvironment.getApplication(), SwipeStackActivity.class)
                .putParcelableArrayListExtra("Parcel_key_of_intent", dialogues(count))
                .putExtra("Selected_position", 1)
                .putExtra("Selected_category", "Drama");
    }

    private void swipeLeft(SwipeStackActivity activity) {
        int width = activity.swipeStack.getWidth();
        long t = SystemClock.uptimeMillis();
        // The drag runs from 90% to 10% of the stack's width, so on a 300-pixel stack it moves 240
        // pixels left, far enough to count as a swipe rather than springing back.
        activity.swipeStack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 100, 0));
        activity.swipeStack.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, width * 0.1f, 100, 0));
        activity.swipeStack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, width * 0.1f, 100, 0));
        // One second of virtual time lets the swipe-out animation finish, so the card is removed
        // before the children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipedOutCardsComeBackWhenTheStackRunsOut() {
        // Two dialogues give two cards on the stack at the start.
        SwipeStackActivity activity = Robolectric.buildActivity(SwipeStackActivity.class, dialogueIntent(2)).setup().get();
        assertEquals("Drama", activity.tv_header_name.getText().toString());
        assertEquals(2, activity.swipeStack.getChildCount());
        swipeLeft(activity);
        assertEquals(1, activity.swipeStack.getChildCount());
        // This swipe empties the stack, and a count of 2 afterwards shows that both cards were put
        // back.
        swipeLeft(activity);
        assertEquals(2, activity.swipeStack.getChildCount());
    }
}
