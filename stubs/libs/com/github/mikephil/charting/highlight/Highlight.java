// Stand-in for the charting library's Highlight: which entry was touched. The app reads nothing
// of it.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
