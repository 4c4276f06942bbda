/*
 * Puts a DialogueAdapter of two dialogues in a ListView and works its second row: the Copy and
 * Share items of its more-menu, the tap on its bubble that opens SwipeStackActivity, and search.
 * showRows lays the list out before each test and keeps that row. chooseFromMenu opens the row's
 * popup and clicks the item with the given title. The tests then check the clipboard, the started
 * intents and the filtered count.
 */
package com.EvvaVan.HindiSongsLyrics.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.Activity.SwipeStackActivity;
import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.lyrics.core.model.Dialogue;

@RunWith(RobolectricTestRunner.class)
public class DialogueAdapterTest {

    private Activity activity;
    /**
     * The second list row, holding the dialogue "Hindi 1" / "English 1".
     */
    private View row;

    @Before
    public void showRows() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Dialogue> dialogues = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Dialogue dialogue = new Dialogue();
            dialogue.dialoguesHindi = "Hindi " + i;
            dialogue.dialoguesEnglish = "English " + i;
            dialogue.star = "Star";
            dialogue.movieName = "Movie";
            dialogue.category = "Drama";
            dialogue.releaseDate = "2001-01-01";
            dialogues.add(dialogue);
        }
        ListView listView = new ListView(activity);
        activity.setContentView(listView);
        listView.setAdapter(new DialogueAdapter(activity, dialogues, "Drama"));
        // Idling lets the ListView lay out; without it getChildAt finds no rows.
        shadowOf(Looper.getMainLooper()).idle();
        row = listView.getChildAt(1);
    }

    private void chooseFromMenu(String title) {
        row.findViewById(R.id.iv_more).performClick();
        // The popup is read from the application shadow as the latest one shown; its content view
        // holds one TextView per menu item.
        ViewGroup items = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every child with a matching title is clicked, and none is clicked if no title
            // matches.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
                items.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void copyPutsBothLinesOnTheClipboard() {
        chooseFromMenu("Copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy joins the Hindi line, a full stop, a newline and the English line.
        assertEquals("Hindi 1.\nEnglish 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareOffersTheHindiLineToAnyApp() {
        chooseFromMenu("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and only the Hindi line is
        // offered as text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hindi 1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bubbleTapOpensTheSwipeStackOfTheDialogues() {
        row.findViewById(R.id.ll_dialog_box).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipeStackActivity.class.getName(), intent.getComponent().getClassName());
        // The intent from the row tap starts a fresh activity, which shows whether it carries the
        // whole list and the category.
        Activity viewer = Robolectric.buildActivity(SwipeStackActivity.class, intent).setup().get();
        assertEquals("Drama", ((TextView) viewer.findViewById(R.id.tv_header_name)).getText().toString());
        ViewGroup stack = viewer.findViewById(R.id.swipeStack);
        assertEquals(2, stack.getChildCount());
        // The last child is drawn on top, so dialogue 0 is at index 1 and dialogue 1 lies under it
        // at index 0.
        assertEquals("Hindi 0", ((TextView) stack.getChildAt(1).findViewById(R.id.tv_card_hindi)).getText().toString());
        assertEquals("Hindi 1", ((TextView) stack.getChildAt(0).findViewById(R.id.tv_card_hindi)).getText().toString());
    }

    @Test
    public void searchWithCapitalLettersFindsTheDialogue() throws Exception {
        // The adapter is reached through the row's parent ListView.
        DialogueAdapter adapter = (DialogueAdapter) ((ListView) row.getParent()).getAdapter();
        adapter.getFilter().filter("HINDI 1");
        // The filter publishes on the main looper, so this polls up to 100 times at 20 ms until
        // one row is left; "HINDI 1" matching "Hindi 1" shows this search ignores case.
        for (int i = 0; i < 100 && adapter.getCount() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, adapter.getCount());
    }
}
