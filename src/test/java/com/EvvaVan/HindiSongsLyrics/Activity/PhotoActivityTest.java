/*
 * Robolectric tests for PhotoActivity: a dialogue passed in the intent is shown, restyled through
 * the font panel and saved as an image that SaveImageActivity then opens, and without a dialogue
 * the screen's alert lets the user leave.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.AppSession;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    private static void idle() {
        // Advances the main looper a full second, so posts delayed by up to one second also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dialogueIsRestyledAndSavedIntoTheAlbum() {
        SaveImageActivityTest.clearSaved();
        // Granted up front so saving goes ahead without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("selected_dialogue", "Mogambo khush hua")
                .putExtra("position_for_color", 3);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        idle();
        assertEquals("Mogambo khush hua", activity.tv_extra.getText().toString());

        activity.findViewById(R.id.tv_font).performClick();
        activity.radio_bold.setChecked(true);
        // Right alignment is stored as gravity 5, the value of Gravity.RIGHT.
        activity.radio_right.setChecked(true);
        idle();
        assertEquals(Typeface.BOLD, activity.tv_extra.getTypeface().getStyle());
        assertEquals(5, AppSession.getInstance().getGravity());

        // The iv_search view acts as the save action: it writes the image and opens
        // SaveImageActivity with the file's path.
        activity.findViewById(R.id.iv_search).performClick();
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("SavePath"));
        // A non-empty file shows the bitmap was actually written.
        assertTrue(file.length() > 0);

        SaveImageActivity album = Robolectric.buildActivity(SaveImageActivity.class, saved).setup().get();
        // The album lists the saved path, parsed as is, first.
        assertEquals(Uri.parse(file.getPath()), album.imageUris.get(0));
    }

    @Test
    public void withoutADialogueTheScreenOffersToGoBack() {
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)).setup().get();
        // With no selected_dialogue the screen raises an alert; its negative button finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
