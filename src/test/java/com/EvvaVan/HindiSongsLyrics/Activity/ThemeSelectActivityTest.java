/*
 * Checks that tapping a theme tile on ThemeSelectActivity only previews it by recolouring the
 * header, and that the stored theme changes only once the apply button is tapped; the saved theme
 * is read back through ThemeUtils from the application context.
 */
package com.EvvaVan.HindiSongsLyrics.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;
import com.EvvaVan.HindiSongsLyrics.R;
import com.EvvaVan.HindiSongsLyrics.Utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectActivityTest {

    @Test
    public void applyStoresThePreviewedTheme() {
        ThemeSelectActivity activity = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        // The rl_two tile previews theme index 2, whose header colour is entry 2 of
        // Constant.headerColors.
        activity.findViewById(R.id.rl_two).performClick();
        assertEquals(activity.getResources().getColor(Constant.headerColors.get(2)),
                ((ColorDrawable) activity.rl_header.getBackground()).getColor());
        // Previewing alone leaves the saved theme at 0.
        assertEquals(0, ThemeUtils.getSavedTheme(RuntimeEnvironment.getApplication()));
        activity.findViewById(R.id.tv_apply_theme).performClick();
        // Idling runs any work that apply posted before the saved value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ThemeUtils.getSavedTheme(RuntimeEnvironment.getApplication()));
    }
}
