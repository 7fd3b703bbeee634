// Stand-in for the chart library (not served by any registry): the point of a selected entry.
package com.github.mikephil.charting.f;

public class c {
    private final float x;
    private final float y;

    public c(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
