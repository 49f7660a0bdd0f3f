// Stand-in for the charting library's YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
