// Stand-in for the chart library (not served by any registry): the highlight handed to the
// listener with a selected entry. Its callers read nothing from it.
package com.github.mikephil.charting.f;

public class c {
}
