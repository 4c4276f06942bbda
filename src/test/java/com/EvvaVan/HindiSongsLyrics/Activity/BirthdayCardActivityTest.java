/*
 * Drives the birthday card screen through its views. The name dialog writes a trimmed name in the
 * chosen colour. Saving is refused with a snackbar until a photo is in place, and after that one
 * image file lands in the save directory.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BirthdayCardActivityTest {

    private BirthdayCardActivity activity;

    @Before
    public void start() {
        // Granted before the activity is built, so the screen starts with storage write permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(BirthdayCardActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so that work posted by the click runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nameDialogSetsTheNameInThePickedColour() {
        click(R.id.tv_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_custom_text)).setText(" Asha ");
        // The colour list's first child is the row of swatches, and its second swatch is the one
        // that gives black.
        ViewGroup colours = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.horizontal_list_view)).getChildAt(0);
        colours.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_done).performClick();
        // The leading and trailing spaces typed into the dialog are trimmed.
        assertEquals("Asha", activity.tv_name.getText().toString());
        assertEquals(Color.BLACK, activity.tv_name.getCurrentTextColor());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveAsksForAPhotoFirstThenWritesTheCard() throws Exception {
        click(R.id.iv_search);
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.add_photo_first_save), message.getText().toString());
        // Empties the save directory first so that the count below sees only this save.
        SaveImageActivityTest.clearSaved();
        File dir = new File(Constant.SAVE_DIRECTORY);

        // A 60x60 JPEG written to the activity's temporary photo file is the photo the result
        // below refers to.
        try (FileOutputStream out = new FileOutputStream(activity.tempPhotoFile)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Request code 49 with RESULT_OK and no data intent; the edit bar becoming visible shows
        // that the photo was taken up.
        activity.onActivityResult(49, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.ll_edit.getVisibility());
        click(R.id.iv_search);
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // Exactly one file: the card written by the second save click.
        assertEquals(1, dir.list().length);
    }
}
