/*
 * Keeps one integer progress between 0 and max. setProgress and touches both go through
 * updateProgress, which clamps the value, tells the listener and redraws. Drawn angles and touch
 * angles share one convention: 0 at twelve o'clock, growing clockwise.
 */
package player.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.EvvaVan.HindiSongsLyrics.R;

/**
 * A circular seek bar: the track is a full circle, progress runs clockwise from the top, and the
 * thumb sits at its end. Touching or dragging sets the progress from the angle of the touch.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {

        /**
         * fromUser is true for changes made by a touch and false for setProgress; it fires on
         * every update, even when the value did not change.
         */
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float strokeWidth;
    private int max = 100;
    private int progress;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels, so at density 2 the stroke is 8 px and the thumb radius, 2 *
        // strokeWidth, is 16 px.
        strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.seek_arc_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.seek_arc_progress));
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.seek_arc_progress));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        // A negative max becomes 0, and progress is cut down to fit; the listener is not told of
        // that cut.
        this.max = Math.max(0, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Leaves room for the thumb so it is not clipped at the edges: a 200 by 300 px view at
        // density 1 gets radius 100 - 8 = 92, centred at (100, 150).
        float radius = Math.min(w, h) / 2f - 2 * strokeWidth;
        arcRect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With max 0 no progress is drawn, instead of dividing by zero. Progress 25 of 100 gives a
        // sweep of 90, drawn from -90 (twelve o'clock) to 0 (three o'clock); the thumb angle 90 -
        // 90 = 0 then puts the thumb at the right edge.
        float sweep = max == 0 ? 0 : 360f * progress / max;
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90);
        float radius = arcRect.width() / 2;
        canvas.drawCircle(arcRect.centerX() + (float) (radius * Math.cos(angle)),
                arcRect.centerY() + (float) (radius * Math.sin(angle)), 2 * strokeWidth, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture once the drag has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The progress at the touch's angle, clockwise from the top. */
    private int progressAt(float x, float y) {
        // atan2 of the x offset over the upward y offset measures clockwise from the top. A touch
        // at the middle of the right edge gives 90 degrees, which is 25 with max 100. Touches on
        // the left side come out negative, and the next line adds 360 to give, for example, 270.
        double degrees = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (degrees < 0) {
            degrees += 360;
        }
        return (int) Math.round(degrees / 360 * max);
    }
}
