/*
 * Robolectric test for deleting selected images in SaveImageActivity, plus helpers other tests use
 * to empty the save folder and fill it with small JPEGs of a chosen modified time.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveImageActivityTest {

    /** The saved images folder is one for all tests (Constant keeps the first test's path). */
    static void clearSaved() {
        // listFiles gives null when the folder is missing, which the loop condition treats as
        // empty.
        File[] left = new File(Constant.SAVE_DIRECTORY).listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
    }

    static File saveImage(String name, long modified) throws Exception {
        File dir = new File(Constant.SAVE_DIRECTORY);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap compressed as JPEG at quality 90 makes a small but valid image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream closes, since writing updates the modified time.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void deleteRemovesTheSelectedImages() throws Exception {
        clearSaved();
        File older = saveImage("MBTL_1.jpg", 1_000_000L);
        File newer = saveImage("MBTL_2.jpg", 2_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveImageActivity.class).putExtra("SavePath", newer.getPath());
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class, intent).setup().get();
        // The file passed as SavePath comes first in the list.
        assertEquals(newer.getPath(), activity.imageUris.get(0).getPath());

        activity.actionMode = activity.startActionMode(activity);
        // Index 1 holds the older image, so it is the one deleted.
        activity.selectableImageAdapter.toggleSelection(1);
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.menu_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion after confirming completes once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, activity.imageUris.size());
        // Finishing the delete ends the action mode and clears this shared flag.
        assertFalse(Constant.actionModeActive);
    }
}
