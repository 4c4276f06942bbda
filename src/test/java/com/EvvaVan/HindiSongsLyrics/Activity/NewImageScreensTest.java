/*
 * Robolectric tests for three screens reached from the image and dialogue screens: tapping a saved
 * image in MyAlbumActivity, ActorProfileActivity showing an actor and the dialogues seeded into
 * ActivityTracker, and CustomTextActivity handing its text to the AppSession singleton as a
 * sticker. Saved images come from SaveImageActivityTest's helpers, which write into the save
 * folder shared by all tests.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppSession;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lyrics.core.data.ActivityTracker;
import app.lyrics.core.model.ActorProfile;

/** The screens the image and dialogue screens open: album, pager, actor profile, custom text. */
@RunWith(RobolectricTestRunner.class)
public class NewImageScreensTest {

    @Test
    public void albumTapOpensTheImage() throws Exception {
        // Empties the shared folder so the album holds only this test's image.
        SaveImageActivityTest.clearSaved();
        File image = SaveImageActivityTest.saveImage("MBTL_album.jpg", System.currentTimeMillis() + 60_000);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        // Lets the album load its files and lay out before the touch.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A down and up at (5, 5), 50 ms apart, lands on the first item as a tap rather than a
        // long press.
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen receives the file's path as SavePath.
        assertEquals(image.getPath(), opened.getStringExtra("SavePath"));
    }

    @Test
    public void actorProfileShowsTheStoredProfileAndDialogues() {
        ActivityTracker tracker = new ActivityTracker(RuntimeEnvironment.getApplication());
        ActorProfile actor = new ActorProfile();
        actor.id = 7;
        actor.name = "Amrish Puri";
        actor.dateOfBirth = "22-06-1932";
        tracker.insertActor(actor);
        // Only the first dialogue row names Amrish Puri, so the list below has one entry.
        tracker.insertDialogueRow(1, 3, "Mr. India", "Mogambo khush hua", "Mogambo is pleased", "Amrish Puri", "Villain", "", "1987-05-25");
        tracker.insertDialogueRow(2, 4, "Sholay", "Kitne aadmi the", "How many men were there", "Amjad Khan", "Villain", "", "1975-08-15");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActorProfileActivity.class).putExtra("Actor_name", "Amrish Puri");
        ActorProfileActivity activity = Robolectric.buildActivity(ActorProfileActivity.class, intent).setup().get();
        // born_on formats the stored date of birth.
        assertEquals(activity.getString(R.string.born_on, "22-06-1932"), ((TextView) activity.findViewById(R.id.tv_actor_dob)).getText().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_dialogues)).getAdapter().getCount());
    }

    @Test
    public void customTextBecomesTheEditorsSticker() {
        CustomTextActivity activity = Robolectric.buildActivity(CustomTextActivity.class,
                new Intent().putExtra("position_for_color", 2)).setup().get();
        ((EditText) activity.findViewById(R.id.et_custom_text)).setText(" Jai Hind ");
        activity.findViewById(R.id.tv_done).performClick();
        // Done stores sticker id 1 and a drawable in AppSession along with the text.
        assertEquals(1, AppSession.getInstance().getStickerId());
        assertNotNull(AppSession.getInstance().getStickerDrawable());
        assertEquals("Jai Hind", AppSession.getInstance().getText().toString());
    }
}
