// Stand-in for the chart library (not served by any registry): one entry, x and y.
package com.github.mikephil.charting.d;

public class i {
    private final float x;
    private final float y;

    public i(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The x value. */
    public float i() {
        return x;
    }

    public float getY() {
        return y;
    }
}
