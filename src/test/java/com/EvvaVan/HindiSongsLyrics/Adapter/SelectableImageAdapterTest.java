/*
 * Checks the selection set of SelectableImageAdapter through toggleSelection and clearSelection,
 * and that binding a row sizes it to the width given to the constructor and shows its selected
 * mark only while that position is selected.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;


import com.EvvaVan.HindiSongsLyrics.Adapter.RecyclerAdapter.SelectableImageAdapter;
import com.EvvaVan.HindiSongsLyrics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectableImageAdapterTest {

    @Test
    public void togglingSelectsAndUnselectsAndClearEmpties() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("/a.jpg"), Uri.parse("/b.jpg"), Uri.parse("/c.jpg")));
        SelectableImageAdapter adapter = new SelectableImageAdapter(uris, activity, R.layout.singel_raw_alubum_list, 90);

        // Position 0 is toggled twice and so drops out again, leaving 1 and 2; getSelectedItems
        // returns them in ascending order even though 2 was toggled first.
        adapter.toggleSelection(2);
        adapter.toggleSelection(0);
        adapter.toggleSelection(1);
        adapter.toggleSelection(0);
        assertEquals(Arrays.asList(1, 2), adapter.getSelectedItems());
        assertEquals(2, adapter.getSelectedItemCount());

        // createViewHolder and bindViewHolder are the public RecyclerView.Adapter entry points
        // that call the adapter's own create and bind methods.
        SelectableImageAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 2);
        // The constructor's last argument, 90, becomes the width of each item.
        assertEquals(90, holder.itemView.getLayoutParams().width);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.v_selected).getVisibility());

        adapter.clearSelection();
        assertEquals(0, adapter.getSelectedItemCount());
        // The holder is bound again so its view reflects the cleared selection.
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.v_selected).getVisibility());
    }
}
