/*
 * slideOffset is the one piece of position state. setPanelState sets it outright, the drag
 * callback recomputes it from the panel's top on every move, and onLayout turns it back into a top
 * through panelTop, so a relayout mid-drag keeps the panel in place. The first child is the
 * content and the second the panel.
 */
package player.SlidingUpPannel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.EvvaVan.HindiSongsLyrics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two children: the main content, and a panel over it that shows its top panelHeight pixels
 * when COLLAPSED and fills the layout when EXPANDED. The panel is dragged between the two with a
 * ViewDragHelper (DRAGGING meanwhile), or tapped to toggle. Listeners hear every slide offset
 * (0 collapsed, 1 expanded) and every state change.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, DRAGGING
    }

    public interface PanelSlideListener {

        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private int panelHeight;
    private float slideOffset;
    private PanelState state = PanelState.COLLAPSED;
    private View panel;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
        // With no attribute the height is 0, so a collapsed panel sits wholly below the layout's
        // bottom.
        panelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoPanelHeight, 0);
        a.recycle();
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panel = getChildAt(1);
        // A tap from COLLAPSED expands; from EXPANDED or DRAGGING it collapses.
        panel.setOnClickListener(v -> setPanelState(state == PanelState.COLLAPSED ? PanelState.EXPANDED
                : PanelState.COLLAPSED));
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public PanelState getPanelState() {
        return state;
    }

    /** Moves the panel to EXPANDED or COLLAPSED at once. */
    public void setPanelState(PanelState newState) {
        // DRAGGING and ANCHORED are ignored; only the two resting states can be set.
        if (newState != PanelState.EXPANDED && newState != PanelState.COLLAPSED) {
            return;
        }
        // Jumps with no animation: the next layout places the panel, and listeners hear the new
        // offset before the state change.
        slideOffset = newState == PanelState.EXPANDED ? 1 : 0;
        requestLayout();
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel, slideOffset);
        }
        changeState(newState);
    }

    private void changeState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        // Setting the state the panel already has is not reported to listeners.
        if (previous != newState) {
            for (PanelSlideListener listener : listeners) {
                listener.onPanelStateChanged(panel, previous, newState);
            }
        }
    }

    /** Panel top for an offset: the layout's height less panelHeight when collapsed, 0 when expanded. */
    private int panelTop(float offset) {
        // With a measured height of 1000 and panelHeight 120, offset 0 gives 880, offset 1 gives 0
        // and offset 0.5 gives 440.
        return Math.round((getMeasuredHeight() - panelHeight) * (1 - offset));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The content ends where the collapsed panel starts, for example 1000 - 120 = 880 px tall,
        // while the panel is always the full height.
        getChildAt(0).measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        getChildAt(1).measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        int top = panelTop(slideOffset);
        panel.layout(0, top, panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // Claims the gesture while it is over the panel or a drag holds it, so the helper keeps
        // receiving the events it needs.
        return dragHelper.isViewUnder(panel, (int) ev.getX(), (int) ev.getY()) || dragHelper.getCapturedView() != null;
    }

    @Override
    public void computeScroll() {
        // Drives the settle that onViewReleased starts. Each frame moves the panel a step, which
        // calls onViewPositionChanged, until the target is reached.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == panel;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper treat vertical moves past the touch slop as a drag;
            // the range equals the collapsed top.
            return panelTop(0);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(0, Math.min(panelTop(0), top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = panelTop(0);
            // A top of 440 in a range of 880 gives 0.5. A range of 0, when panelHeight is at least
            // the layout's height, gives 0 rather than dividing by zero.
            slideOffset = range == 0 ? 0 : 1 - (float) top / range;
            for (PanelSlideListener listener : listeners) {
                listener.onPanelSlide(panel, slideOffset);
            }
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                changeState(PanelState.DRAGGING);
            } else if (dragState == ViewDragHelper.STATE_IDLE) {
                // The state stays DRAGGING while settling; once idle, only a panel fully at the
                // top counts as EXPANDED.
                changeState(slideOffset >= 1 ? PanelState.EXPANDED : PanelState.COLLAPSED);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // An upward fling expands and a downward one collapses, whatever the position. With no
            // velocity the panel goes to the nearer end, so an offset of 0.6 expands.
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            dragHelper.settleCapturedViewAt(0, expand ? 0 : panelTop(0));
            invalidate();
        }
    }
}
