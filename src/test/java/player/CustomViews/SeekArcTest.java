/*
 * Checks that SeekArc turns touch positions into progress and reports them to its listener, and
 * that progress set from code is clamped to the maximum. The arc is measured and laid out at 200
 * by 200 pixels, so touch coordinates map to angles around its centre at (100, 100). The listener
 * writes each callback as a string, and the whole sequence is compared at the end.
 */
package player.CustomViews;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static musicplayer.TestPlayer.list;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SeekArcTest {

    @Test
    public void touchesSetProgressByAngleAndReachTheListener() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        SeekArc arc = new SeekArc(parent.getContext(), null);
        parent.addView(arc);
        arc.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 200, 200);
        arc.setMax(100);
        List<String> events = new ArrayList<>();
        arc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                events.add(progress + (fromUser ? " user" : " code"));
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                events.add("start");
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                events.add("stop");
            }
        });

        // The down at (200, 100), a quarter turn to the right of the centre, gives 25 of 100 after
        // "start". The move to (100, 200), directly below the centre, gives 50. The up adds only
        // "stop".
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        // 150 is above the maximum of 100, so the listener gets 100 with fromUser false, and
        // getProgress returns 100.
        arc.setProgress(150);

        assertEquals(list("start", "25 user", "50 user", "stop", "100 code"), events);
        assertEquals(100, arc.getProgress());
    }
}
