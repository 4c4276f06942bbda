package com.EvvaVan.HindiSongsLyrics.Utility.vector;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.PathParser;

import com.EvvaVan.HindiSongsLyrics.Utility.vector.VectorModel.Bubble;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a vector drawable's XML (its viewport and the fill paths at its top level), sets it as the
 * view's background and finds its paths by name.
 */
public class BubbleBuilder {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private VectorModel model;

    public BubbleBuilder(Context context, int vectorRes, View view) {
        XmlResourceParser parser = context.getResources().getXml(vectorRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    model = new VectorModel(parser.getAttributeFloatValue(ANDROID, "viewportWidth", 24),
                            parser.getAttributeFloatValue(ANDROID, "viewportHeight", 24));
                } else if ("path".equals(parser.getName()) && model != null) {
                    int colorRes = parser.getAttributeResourceValue(ANDROID, "fillColor", 0);
                    int color = colorRes != 0 ? ContextCompat.getColor(context, colorRes)
                            : parser.getAttributeIntValue(ANDROID, "fillColor", 0);
                    model.addPath(parser.getAttributeValue(ANDROID, "name"),
                            PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData")), color);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        if (model != null) {
            view.setBackground(model);
        }
    }

    /** The path with this name, or null when the vector has none (or could not be read). */
    public Bubble findPath(String name) {
        return model == null ? null : model.findPath(name);
    }
}
