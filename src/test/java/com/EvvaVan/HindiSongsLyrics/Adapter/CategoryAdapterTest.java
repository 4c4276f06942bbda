/*
 * Tests how CategoryAdapter draws rows and how its filter behaves, inside a Robolectric activity.
 * The adapter helper wraps plain names in DialogueCategory items. filter runs the adapter's Filter
 * and waits for its publish callback, and names reads the adapter's items field to show which rows
 * are current. Rows match a category name to its icon case-sensitively, fall back to a default
 * icon, and take their tint by position from Constant.ROW_COLORS.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.lyrics.core.model.DialogueCategory;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    /**
     * JUnit makes a new test instance for each method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static CategoryAdapter adapter(Activity activity, String... names) {
        ArrayList<DialogueCategory> items = new ArrayList<>();
        for (String name : names) {
            items.add(new DialogueCategory(name));
        }
        return new CategoryAdapter(activity, items);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Filtering runs on a worker thread and publishes its result on the main looper, so the loop
     * sleeps 10 ms and idles the looper until the listener counts the latch down; it gives up
     * after 500 rounds, about five seconds.
     */
    private static void filter(CategoryAdapter adapter, String query) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        adapter.getFilter().filter(query, count -> done.countDown());
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Joins the current names with ';', so rows Men and Women give "Men;Women;".
     */
    private static String names(CategoryAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (DialogueCategory category : adapter.items) {
            names.append(category.getName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void rowsShowNameAndIconByExactNameElseTheDefault() {
        CategoryAdapter adapter = adapter(activity, "Men", "Drama", "men");
        FrameLayout parent = new FrameLayout(activity);

        View men = adapter.getView(0, null, parent);
        assertEquals("Men", text(men, R.id.tv_single_raw));
        assertEquals(activity.getString(R.string.ic_male), text(men, R.id.tv_font_image));
        assertEquals(activity.getString(R.string.ic_drama), text(adapter.getView(1, null, parent), R.id.tv_font_image));
        // "men" differs from "Men" only in case yet gets the default icon, so the icon lookup is
        // case-sensitive.
        View lower = adapter.getView(2, null, parent);
        assertEquals(activity.getString(R.string.ic_empire), text(lower, R.id.tv_font_image));
        // The tint is chosen by position modulo the palette size, so row 2 takes entry 2 % size.
        assertEquals(ContextCompat.getColor(activity, Constant.ROW_COLORS.get(2 % Constant.ROW_COLORS.size())),
                ((TextView) lower.findViewById(R.id.tv_font_image)).getCurrentTextColor());
    }

    @Test
    public void filterSearchesAllNamesAndKeepsTheListWhenNothingMatches() throws Exception {
        CategoryAdapter adapter = adapter(activity, "Men", "Women", "Drama", "Money");

        // Names are compared in lower case against the query as typed, so "men" matches inside
        // "Men" and "Women" but not "Money".
        filter(adapter, "men");
        assertEquals("Men;Women;", names(adapter));
        filter(adapter, "Dr");          // the query is not lowercased: no match, the list stays
        assertEquals("Men;Women;", names(adapter));
        filter(adapter, "mon");         // searched in the first full list, not the filtered one
        assertEquals("Money;", names(adapter));
        // getCount follows the filtered list, not the original four items.
        assertEquals(1, adapter.getCount());
    }
}
