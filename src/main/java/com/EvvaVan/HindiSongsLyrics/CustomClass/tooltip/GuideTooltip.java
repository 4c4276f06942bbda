package com.EvvaVan.HindiSongsLyrics.CustomClass.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide over the whole screen: everything is dimmed in the overlay colour except the target
 * view, which is marked in the highlight colour, and a description layout is placed below
 * (Gravity.BOTTOM), above (Gravity.TOP) or over (Gravity.CENTER) the target. Touches outside the
 * description go to the outside-touch listener; with outside-touch dismiss on, they also close it.
 * One instance can be shown again with a new target and layout.
 */
public class GuideTooltip {

    private final Activity activity;
    private View target;
    private int overlayColor = 0xAA000000;
    private int highlightColor;
    private float radius;
    private float padding;
    private float arrowSize;
    private boolean showArrow;
    private int layoutRes;
    private int gravity = Gravity.BOTTOM;
    private int offset;
    private boolean outsideTouchDismiss;
    private View.OnTouchListener outsideTouchListener;
    private final SparseArray<View.OnClickListener> actionListeners = new SparseArray<>();
    private GuideView guideView;

    private GuideTooltip(Activity activity) {
        this.activity = activity;
    }

    public static GuideTooltip create(Activity activity) {
        return new GuideTooltip(activity);
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
    }

    /** Corner radius of the highlight, in px. */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Space the highlight leaves around the target, in px. */
    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setArrowSize(float arrowSize) {
        this.arrowSize = arrowSize;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /** The description to show; the action listeners set before belong to the old one and go. */
    public void setLayout(int layoutRes, int gravity) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        actionListeners.clear();
    }

    /** Gap between the highlight and the description, in px. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOutsideTouchDismiss(boolean dismiss) {
        outsideTouchDismiss = dismiss;
    }

    public void setOutSideTouchHideListener(View.OnTouchListener listener) {
        outsideTouchListener = listener;
    }

    /** Click listener for the view with this id in the description layout. */
    public void setActionListener(int viewId, View.OnClickListener listener) {
        actionListeners.put(viewId, listener);
    }

    public void show() {
        dismiss();
        guideView = new GuideView(activity);
        View content = LayoutInflater.from(activity).inflate(layoutRes, guideView, false);
        for (int i = 0; i < actionListeners.size(); i++) {
            View action = content.findViewById(actionListeners.keyAt(i));
            if (action != null) {
                action.setOnClickListener(actionListeners.valueAt(i));
            }
        }
        guideView.addView(content);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(guideView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void dismiss() {
        if (guideView != null && guideView.getParent() != null) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }

    private class GuideView extends FrameLayout {

        private final RectF highlight = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideView(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] own = new int[2];
            int[] at = new int[2];
            getLocationInWindow(own);
            if (target != null) {
                target.getLocationInWindow(at);
                highlight.set(at[0] - own[0] - padding, at[1] - own[1] - padding,
                        at[0] - own[0] + target.getWidth() + padding, at[1] - own[1] + target.getHeight() + padding);
            }
            View content = getChildAt(0);
            int w = content.getMeasuredWidth();
            int h = content.getMeasuredHeight();
            int gap = offset + (showArrow ? Math.round(arrowSize) : 0);
            int x = Math.round(highlight.centerX() - w / 2f);
            int y;
            if (gravity == Gravity.TOP) {
                y = Math.round(highlight.top) - gap - h;
            } else if (gravity == Gravity.CENTER) {
                y = Math.round(highlight.centerY() - h / 2f);
            } else {
                y = Math.round(highlight.bottom) + gap;
            }
            x = Math.max(0, Math.min(x, getWidth() - w));
            y = Math.max(0, Math.min(y, getHeight() - h));
            content.layout(x, y, x + w, y + h);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRoundRect(highlight, radius, radius, Path.Direction.CW);
            paint.setColor(overlayColor);
            canvas.drawPath(path, paint);
            paint.setColor(highlightColor);
            canvas.drawRoundRect(highlight, radius, radius, paint);
            if (showArrow && gravity != Gravity.CENTER) {
                // A triangle pointing at the target, its base on the description's edge.
                float point = gravity == Gravity.TOP ? highlight.top - offset : highlight.bottom + offset;
                float base = gravity == Gravity.TOP ? point - arrowSize : point + arrowSize;
                path.reset();
                path.moveTo(highlight.centerX(), point);
                path.lineTo(highlight.centerX() - arrowSize, base);
                path.lineTo(highlight.centerX() + arrowSize, base);
                path.close();
                canvas.drawPath(path, paint);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            View content = getChildAt(0);
            boolean outside = event.getX() < content.getLeft() || event.getX() > content.getRight()
                    || event.getY() < content.getTop() || event.getY() > content.getBottom();
            if (!outside || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return true;
            }
            // With no listener the guide keeps the touch from the screen below.
            boolean consumed = outsideTouchListener == null || outsideTouchListener.onTouch(this, event);
            // The listener may already have shown the guide again; that one stays.
            if (outsideTouchDismiss && guideView == this) {
                dismiss();
            }
            return consumed;
        }
    }
}
