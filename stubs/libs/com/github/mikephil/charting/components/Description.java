// Stand-in for the charting library's Description: it keeps its text.
package com.github.mikephil.charting.components;

public class Description {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
