// Stand-in for the chart library (not served by any registry): an axis of the chart.
package com.github.mikephil.charting.c;

public class a extends b {
}
