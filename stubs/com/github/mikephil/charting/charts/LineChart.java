// Stand-in for the chart library (not served by any registry): a view that draws line data sets
// over its size, with x labels from the x axis, and reports the entry nearest a tap. No zoom, no
// drag, no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.c.a;
import com.github.mikephil.charting.c.b;
import com.github.mikephil.charting.c.c;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.d.i;
import com.github.mikephil.charting.d.j;
import com.github.mikephil.charting.g.b.e;

import java.util.List;

public class LineChart extends View {
    private final a axisLeft = new a();
    private final a axisRight = new a();
    private final h xAxis = new h();
    private final c description = new c();
    private final b legend = new b();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float margin;
    private j data;
    private com.github.mikephil.charting.h.d listener;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = 24 * getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setOnChartValueSelectedListener(com.github.mikephil.charting.h.d listener) {
        this.listener = listener;
    }

    /** This stand-in neither drags nor zooms, so this and setScaleEnabled change nothing. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setData(j data) {
        this.data = data;
        invalidate();
    }

    public a getAxisLeft() {
        return axisLeft;
    }

    public a getAxisRight() {
        return axisRight;
    }

    public c getDescription() {
        return description;
    }

    public b getLegend() {
        return legend;
    }

    public h getXAxis() {
        return xAxis;
    }

    /** The x range and the top y of all entries: minX, maxX, maxY. */
    private float[] range() {
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, 1};
        for (e set : data.getDataSets()) {
            for (i entry : set.getEntries()) {
                r[0] = Math.min(r[0], entry.i());
                r[1] = Math.max(r[1], entry.i());
                r[2] = Math.max(r[2], entry.getY());
            }
        }
        if (r[1] <= r[0]) r[1] = r[0] + 1;
        return r;
    }

    private float pixelX(float x, float[] r) {
        return margin + (x - r[0]) / (r[1] - r[0]) * (getWidth() - 2 * margin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart writes a no-data message in
        // the view.
        if (data == null || data.getDataSets().isEmpty()) return;
        float[] r = range();
        float top = margin, bottom = getHeight() - margin;
        for (e set : data.getDataSets()) {
            List<i> entries = set.getEntries();
            float[] points = new float[entries.size() * 2];
            for (int n = 0; n < entries.size(); n++) {
                points[2 * n] = pixelX(entries.get(n).i(), r);
                points[2 * n + 1] = bottom - entries.get(n).getY() / r[2] * (bottom - top);
            }
            set.draw(canvas, points, bottom);
        }
        // This stub draws neither y axis, though axisLeft and axisRight take text colours;
        // MPAndroidChart draws both y axes with labels by default.
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float labelY = xAxis.isBottom() ? getHeight() - margin / 4 : margin * 3 / 4;
        for (i entry : data.getDataSets().get(0).getEntries()) {
            canvas.drawText(xAxis.label(entry.i()), pixelX(entry.i(), r), labelY, textPaint);
        }
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The legend here names only the first data set; MPAndroidChart's legend lists one entry
        // per data set.
        canvas.drawText(data.getDataSets().get(0).getLabel(), margin,
                xAxis.isBottom() ? margin * 3 / 4 : getHeight() - margin / 4, textPaint);
        textPaint.setColor(description.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - margin, margin * 3 / 4, textPaint);
    }

    /** A tap selects the entry whose x lies nearest to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        if (listener == null) return true;
        i nearest = null;
        if (data != null) {
            float[] r = range();
            for (e set : data.getDataSets()) {
                for (i entry : set.getEntries()) {
                    if (nearest == null || Math.abs(pixelX(entry.i(), r) - event.getX())
                            < Math.abs(pixelX(nearest.i(), r) - event.getX())) {
                        nearest = entry;
                    }
                }
            }
        }
        if (nearest == null) listener.c_();
        else listener.a(nearest, new com.github.mikephil.charting.f.c());
        return true;
    }
}
