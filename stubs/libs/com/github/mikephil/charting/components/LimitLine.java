// Stand-in for the charting library's LimitLine: it keeps its value, label and look.
package com.github.mikephil.charting.components;

public class LimitLine {

    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor;
    private float textSize;
    private int textColor;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    private boolean dashedLine = false;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Stores the width as given; the library's LimitLine clamps it to 0.2–12 and converts dp to
     * pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        this.labelPosition = position;
    }

    public boolean isDashedLineEnabled() {
        return dashedLine;
    }

    /**
     * Only sets a flag; the library builds a dash effect from the three lengths.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dashedLine = true;
    }
}
