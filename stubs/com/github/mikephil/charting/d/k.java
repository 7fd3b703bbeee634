// Stand-in for the chart library (not served by any registry): a line data set and its look.
package com.github.mikephil.charting.d;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.g.b.e;

import java.util.List;

public class k implements e {
    private final List<i> entries;
    private final String label;
    private int lineColor = Color.BLUE;
    private int fillColor = Color.TRANSPARENT;
    private int fillAlpha = 255;
    private int circleColor = Color.BLUE;
    private float circleRadius = 4f;
    private float lineWidth = 1f;
    private float valueTextSize = 10f;

    public k(List<i> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<i> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Line colour. */
    public void b(int color) {
        lineColor = color;
    }

    /** Colour of the area under the line. */
    public void g(int color) {
        fillColor = color;
    }

    /** Alpha of the area under the line, 0 to 255. */
    public void h(int alpha) {
        fillAlpha = alpha;
    }

    /** Colour of the entry points. */
    public void c(int color) {
        circleColor = color;
    }

    /** Radius of the entry points in dp; 0 draws none. */
    public void b(float radius) {
        circleRadius = radius;
    }

    /** Line width in dp. */
    public void d(float width) {
        lineWidth = width;
    }

    /** Size in dp of the y values written over the points; 0 writes none. */
    public void a(float size) {
        valueTextSize = size;
    }

    @Override
    public void draw(Canvas canvas, float[] points, float bottom) {
        if (points.length < 2) return;
        float density = Resources.getSystem().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path line = new Path();
        line.moveTo(points[0], points[1]);
        for (int n = 2; n < points.length; n += 2) line.lineTo(points[n], points[n + 1]);
        Path fill = new Path(line);
        fill.lineTo(points[points.length - 2], bottom);
        fill.lineTo(points[0], bottom);
        fill.close();
        paint.setColor(fillColor);
        paint.setAlpha(Color.alpha(fillColor) * fillAlpha / 255);
        canvas.drawPath(fill, paint);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth * density);
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(valueTextSize * density);
        for (int n = 0; n < points.length; n += 2) {
            if (circleRadius > 0) {
                paint.setColor(circleColor);
                canvas.drawCircle(points[n], points[n + 1], circleRadius * density, paint);
            }
            if (valueTextSize > 0) {
                paint.setColor(lineColor);
                canvas.drawText(String.valueOf(entries.get(n / 2).getY()), points[n], points[n + 1] - 4 * density, paint);
            }
        }
    }
}
