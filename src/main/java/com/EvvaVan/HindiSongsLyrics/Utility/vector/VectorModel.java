package com.EvvaVan.HindiSongsLyrics.Utility.vector;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A vector drawable kept as its paths, so each named path can be recoloured after it is shown.
 * The paths are drawn in order, scaled from the viewport to the bounds.
 */
public class VectorModel extends Drawable {

    /** One path of the vector with its fill colour. */
    public class Bubble {
        final String name;
        final Path path;
        int fillColor;

        Bubble(String name, Path path, int fillColor) {
            this.name = name;
            this.path = path;
            this.fillColor = fillColor;
        }

        public void setFillColor(int color) {
            fillColor = color;
            invalidateSelf();
        }
    }

    private final float viewportWidth;
    private final float viewportHeight;
    private final List<Bubble> bubbles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    VectorModel(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    void addPath(String name, Path path, int fillColor) {
        bubbles.add(new Bubble(name, path, fillColor));
    }

    /** The first path with this name, or null. */
    Bubble findPath(String name) {
        for (Bubble bubble : bubbles) {
            if (name.equals(bubble.name)) {
                return bubble;
            }
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / viewportWidth, getBounds().height() / viewportHeight);
        for (Bubble bubble : bubbles) {
            paint.setColor(bubble.fillColor);
            canvas.drawPath(bubble.path, paint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
