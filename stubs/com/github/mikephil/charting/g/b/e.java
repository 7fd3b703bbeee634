// Stand-in for the chart library (not served by any registry): a data set a chart can draw.
package com.github.mikephil.charting.g.b;

import android.graphics.Canvas;

import com.github.mikephil.charting.d.i;

import java.util.List;

public interface e {
    List<i> getEntries();

    String getLabel();

    /** Draws the set through points, which holds x0, y0, x1, y1, ... in pixels; bottom is the base line. */
    void draw(Canvas canvas, float[] points, float bottom);
}
