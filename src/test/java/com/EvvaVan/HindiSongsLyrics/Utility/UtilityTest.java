/*
 * Tests CropImage, BubbleBuilder and ColorPickerBuilder with native graphics, so bitmaps hold real
 * pixels. crop launches CropImage with an image path and a scaled 1:1 aspect, and decode reads the
 * file back after the activity has written to it. The tests check the crop result and file
 * contents, the recolouring of a named vector path, and the colour handed to the picker's positive
 * button.
 */
package com.EvvaVan.HindiSongsLyrics.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.CropUtills.CropImage;
import com.EvvaVan.HindiSongsLyrics.Utility.colorpicker.builder.ColorPickerBuilder;
import com.EvvaVan.HindiSongsLyrics.Utility.vector.BubbleBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {

    private static Activity crop(String path) {
        // The extra keys must match the ones CropImage reads; an aspect of 1 by 1 asks for a
        // square.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", path).putExtra("scale", true).putExtra("aspectX", 1).putExtra("aspectY", 1);
        return Robolectric.buildActivity(CropImage.class, intent).setup().get();
    }

    private static Bitmap decode(File file) throws Exception {
        // try-with-resources closes the stream even when decoding throws; decodeStream returns
        // null for data it cannot read.
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void cropImageWritesTheCentredSquareBack() throws Exception {
        // Left half red, right half blue: the centred square holds both.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The image is 200 by 100, so the centred 100-pixel square spans x 50 to 149, half red and
        // half blue.
        source.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                source.setPixel(x, y, Color.BLUE);
            }
        }
        // PNG at quality 100 is lossless, so the colours survive the round trip exactly.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Activity activity = crop(file.getPath());
        // Root of the inflated layout; the second child of its second child is the view clicked to
        // confirm the crop.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The crop is written back over the source file.
        Bitmap cropped = decode(file);
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // Cropped x 10 comes from source x 60 (red), and cropped x 90 from source x 140 (blue).
        assertEquals(Color.RED, cropped.getPixel(10, 50));
        assertEquals(Color.BLUE, cropped.getPixel(90, 50));
    }

    @Test
    public void cropImageCancelsWhenThereIsNoImage() {
        // With no file at the path, CropImage cancels during setup and finishes.
        Activity activity = crop(new File("missing.jpg").getAbsolutePath());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bubbleRecoloursTheNamedPathOfTheViewBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        BubbleBuilder builder = new BubbleBuilder(activity, R.drawable.vec_dialogue_bubble, view);
        // An unknown path name yields null.
        assertNull(builder.findPath("path2"));
        // Recolouring the path found by name changes the background the builder gave the view.
        builder.findPath("path1").setFillColor(Color.GREEN);

        Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        // Bounds must be set before drawing, or the drawable draws at zero size.
        view.getBackground().setBounds(0, 0, 48, 32);
        view.getBackground().draw(new Canvas(bitmap));
        // The sampled point lies inside the recoloured path, which is now green.
        assertEquals(Color.GREEN, bitmap.getPixel(24, 14));
    }

    @Test
    public void colorPickerHandsTheInitialOrTappedColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = new int[1];
        // tap takes -1 and then 2: the first pass confirms without tapping, and the second taps
        // child 2 of the dialog's view.
        for (int tap = -1; tap <= 2; tap += 3) {
            ColorPickerBuilder builder = ColorPickerBuilder.with(activity);
            builder.setDefaultOptions();
            builder.initialColor(Color.RED);
            // The listener gets the dialog, the chosen colour and a third value that is not used
            // here.
            builder.setPositiveButton("Ok", (d, color, all) -> picked[0] = color);
            AlertDialog dialog = builder.build();
            dialog.show();
            if (tap >= 0) {
                ((ViewGroup) shadowOf(dialog).getView()).getChildAt(tap).performClick();
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // With no tap the initial red comes back; after the tap the colour of the tapped child
            // is expected instead.
            assertEquals(tap < 0 ? Color.RED : 0xFF9C27B0, picked[0]);
        }
    }
}
