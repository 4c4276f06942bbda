/*
 * Inflates the main navigation layout with MusicTheme and lays it out at 480 by 800 pixels. It
 * checks where SlidingUpPanelLayout places the panel view in each state and which slide and state
 * events reach its listener.
 */
package player.SlidingUpPannel;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.EvvaVan.HindiSongsLyrics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import player.SlidingUpPannel.SlidingUpPanelLayout.PanelState;

import static musicplayer.TestPlayer.list;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SlidingUpPanelLayoutTest {

    /**
     * Called again after each change, so the panel's position reflects the new state before its
     * top is read.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void thePlayerPanelShowsItsHeightCollapsedAndStateChangesReachTheListener() {
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.MusicTheme))
                .inflate(R.layout.activity_main_navigation, null);
        SlidingUpPanelLayout sliding = root.findViewById(R.id.sliding_layout);
        View panel = root.findViewById(R.id.ln_view);
        List<String> events = new ArrayList<>();
        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {
                events.add("slide " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View view, PanelState previous, PanelState state) {
                events.add(previous + " " + state);
            }
        });
        layout(root);
        int height = root.getResources().getDimensionPixelSize(R.dimen.mini_player_height);
        // When collapsed, the panel's top sits the mini-player height above the bottom; if that
        // dimension came to 64 px, the top would be 736.
        assertEquals(sliding.getHeight() - height, panel.getTop());

        // Expanding reports a slide offset of 1.0 and then COLLAPSED to EXPANDED, and after the
        // next layout the panel's top is 0.
        sliding.setPanelState(PanelState.EXPANDED);
        layout(root);
        assertEquals(0, panel.getTop());
        panel.performClick();
        // With a panel height of 0, the collapsed panel's top is at the bottom edge of the layout,
        // so none of it shows. The collapse reports a slide offset of 0.0 and then EXPANDED to
        // COLLAPSED.
        sliding.setPanelHeight(0);
        layout(root);
        assertEquals(sliding.getHeight(), panel.getTop());
        assertEquals(PanelState.COLLAPSED, sliding.getPanelState());
        assertEquals(list("slide 1.0", "COLLAPSED EXPANDED", "slide 0.0", "EXPANDED COLLAPSED"), events);
    }
}
