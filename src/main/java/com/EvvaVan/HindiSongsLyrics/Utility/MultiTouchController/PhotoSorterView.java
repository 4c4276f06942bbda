package com.EvvaVan.HindiSongsLyrics.Utility.MultiTouchController;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds images the user drags with one finger and scales with two. A touch picks the topmost image
 * under the finger: it becomes the touched and selected item and comes to the front; while it
 * moves it is also the dragged item. Nothing but the images is drawn, so a capture of the view
 * shows just them.
 */
public class PhotoSorterView extends View {

    /** One image on the view, placed by its centre and scale. */
    public static class Img {
        final Drawable drawable;
        float centerX, centerY, scale = 1f;

        Img(Drawable drawable, float centerX, float centerY) {
            this.drawable = drawable;
            this.centerX = centerX;
            this.centerY = centerY;
        }

        RectF bounds() {
            float halfW = drawable.getIntrinsicWidth() * scale / 2, halfH = drawable.getIntrinsicHeight() * scale / 2;
            return new RectF(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH);
        }
    }

    public Img selectedItem;
    public Img touchedItem;
    public Img draggedItem;

    private final List<Img> images = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public PhotoSorterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (touchedItem != null) {
                    touchedItem.scale = Math.max(0.1f, Math.min(touchedItem.scale * detector.getScaleFactor(), 10f));
                    invalidate();
                }
                return true;
            }
        });
    }

    /** Adds the image on top of the others, centred at (x, y). */
    public void addImage(Context context, Drawable drawable, int x, int y) {
        images.add(new Img(drawable, x, y));
        invalidate();
    }

    public void removeAllImages() {
        images.clear();
        invalidate();
    }

    /** Makes the item the selected one and brings it to the front, if it is on the view. */
    public void selectImage(Img item) {
        selectedItem = item;
        if (images.remove(item)) {
            images.add(item);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Img img : images) {
            RectF r = img.bounds();
            img.drawable.setBounds(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
            img.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedItem = null;
                for (int i = images.size() - 1; i >= 0 && touchedItem == null; i--) {
                    if (images.get(i).bounds().contains(event.getX(), event.getY())) {
                        touchedItem = images.get(i);
                    }
                }
                if (touchedItem != null) {
                    selectImage(touchedItem);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedItem != null && !scaleDetector.isInProgress()) {
                    draggedItem = touchedItem;
                    draggedItem.centerX += event.getX() - lastX;
                    draggedItem.centerY += event.getY() - lastY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedItem = null;
                draggedItem = null;
                break;
            default:
                break;
        }
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        return touchedItem != null;
    }
}
