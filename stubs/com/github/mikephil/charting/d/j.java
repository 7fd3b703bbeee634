// Stand-in for the chart library (not served by any registry): the data sets a chart shows.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.g.b.e;

import java.util.List;

public class j {
    private final List<e> dataSets;

    public j(List<e> dataSets) {
        this.dataSets = dataSets;
    }

    public List<e> getDataSets() {
        return dataSets;
    }
}
