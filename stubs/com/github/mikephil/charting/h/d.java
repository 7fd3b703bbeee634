// Stand-in for the chart library (not served by any registry): the listener for a tapped entry.
package com.github.mikephil.charting.h;

import com.github.mikephil.charting.d.i;
import com.github.mikephil.charting.f.c;

public interface d {
    /** An entry was tapped. */
    void a(i entry, c highlight);

    /** A tap found no entry. */
    void c_();
}
