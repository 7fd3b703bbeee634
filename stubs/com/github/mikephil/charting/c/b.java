// Stand-in for the chart library (not served by any registry): a part of the chart that writes
// text, such as the legend.
package com.github.mikephil.charting.c;

import android.graphics.Color;

public class b {
    private int textColor = Color.BLACK;

    public void b(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
