// Stand-in for the chart library (not served by any registry): the description written in a
// corner of the chart.
package com.github.mikephil.charting.c;

public class c extends b {
    private boolean enabled = true;
    private String text = "";

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public void a(String text) {
        this.text = text;
    }

    public String getText() {
        return enabled ? text : "";
    }
}
