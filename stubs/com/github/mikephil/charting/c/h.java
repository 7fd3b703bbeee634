// Stand-in for the chart library (not served by any registry): the x axis, its labels and their place.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.e.d;

public class h extends a {
    public enum a {BOTTOM}

    private d formatter;
    private a position;

    public void a(d formatter) {
        this.formatter = formatter;
    }

    public void a(a position) {
        this.position = position;
    }

    /** The label of x: the formatter's text, or the number itself without one. */
    public String label(float x) {
        return formatter == null ? String.valueOf(x) : formatter.a(x, this);
    }

    /** Labels go under the chart at BOTTOM, over it otherwise. */
    public boolean isBottom() {
        return position == a.BOTTOM;
    }
}
