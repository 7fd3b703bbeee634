// Stand-in for the chart library (not served by any registry): turns an axis value into its label.
package com.github.mikephil.charting.e;

public interface d {
    String a(float value, com.github.mikephil.charting.c.a axis);
}
