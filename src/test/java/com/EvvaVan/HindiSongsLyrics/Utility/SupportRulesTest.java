/*
 * Covers CrashHandler and two AppUtils rules whose state lives in ThemeUtils settings:
 * per-language switches and the ad reward time. CrashHandler is given a plain Activity and an
 * exception, and the restart intent is read from that activity's shadow. Values are set through
 * ThemeUtils and read back through one AppUtils instance, and its answers change between calls, so
 * it reads the settings on each call.
 */
package com.EvvaVan.HindiSongsLyrics.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.EvvaVan.HindiSongsLyrics.CustomClass.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CrashHandler's hand-over to the splash, and the AppUtils rules the lyrics screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void crashRestartsTheInstallingActivityWithTheError() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // uncaughtException is called directly, so no thread actually dies.
        new CrashHandler(splash).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent restart = shadowOf(splash).getNextStartedActivity();
        // The restart targets the class of the activity handed to CrashHandler.
        assertEquals(Activity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("is_error", false));
        // The error extra begins with the exception's toString form, the class name and then the
        // message.
        assertTrue(restart.getStringExtra("error").startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void languagesAreOnUntilSwitchedOffOneByOne() {
        AppUtils utils = new AppUtils(app);
        assertTrue(utils.isLanguageEnabled("Hindi"));
        ThemeUtils.setLanguageEnabled(app, "Hindi", false);
        assertFalse(utils.isLanguageEnabled("Hindi"));
        // Turning off Hindi leaves other languages at their default, which is on.
        assertTrue(utils.isLanguageEnabled("Punjabi"));
    }

    @Test
    public void anEarnedRewardTurnsAdsOffForADay() {
        AppUtils utils = new AppUtils(app);
        assertTrue(utils.isAdEnabled());
        // A reward earned 23 hours ago is still within the day, so ads are off.
        ThemeUtils.setRewardTime(app, System.currentTimeMillis() - 23 * 3600 * 1000L);
        assertFalse(utils.isAdEnabled());
        // At 25 hours the day has passed and ads come back.
        ThemeUtils.setRewardTime(app, System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertTrue(utils.isAdEnabled());
    }
}
