/*
 * Shows a chart marker for a highlighted entry: the entry's Y value as a price string and its X
 * value used as an index into the supplied axis labels with ":00" appended. refreshContent picks
 * one of three marker images from the X value and records the choice in positionMarker. getOffset
 * reads that field to place the marker, so it depends on refreshContent having run first for the
 * same entry.
 */
package com.minotix.powerderivaapp.ui.customviews;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.minotix.powerderivaapp.R;

public class HighLigthMarkerView extends MarkerView {

    private TextView textViewPrice;
    private TextView textViewDescription;
    private ImageView imageView;

    private Context context;
    private String[] xAxisVals;

    private static final int LEFT_POSITION = 0;
    private static final int CENTER_POSITION = 1;
    private static final int RIGHT_POSITION = 2;

    private int positionMarker;

    public HighLigthMarkerView(Context context, int layoutResource, String[] xAxisVals) {
        super(context, layoutResource);
        this.context = context;
        this.xAxisVals = xAxisVals;
        textViewPrice = findViewById(R.id.textViewPrice);
        textViewDescription = findViewById(R.id.textViewDescription);
        imageView = findViewById(R.id.imageView);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Set textViews to display
        textViewPrice.setText(context.getString(R.string.price_ckwh, e.getY()));
        // The X value is truncated to an int index, so xAxisVals needs an element for every X the
        // chart can highlight; e.g. X 7.0 reads xAxisVals[7].
        textViewDescription.setText(xAxisVals[(int) e.getX()] + ":00");
        // Change marker shape depending on selected hour
        if (e.getX() < 6) {
            // X below 6 gets the left image and X above 20 the right one; X of exactly 6 or 20
            // falls through to the centred image.
            imageView.setImageResource(R.drawable.marker_left);
            positionMarker = LEFT_POSITION;
        } else if (e.getX() > 20) {
            imageView.setImageResource(R.drawable.marker_right);
            positionMarker = RIGHT_POSITION;
        } else {
            imageView.setImageResource(R.drawable.marker);
            positionMarker = CENTER_POSITION;
        }
        super.refreshContent(e, highlight);
    }

    // This is necessary to position the marker on top of the marked value
    @Override
    public MPPointF getOffset() {
        // A centred marker shifts left by half its width. A left marker shifts only a ninth so it
        // sits mostly right of the point, and a right marker shifts by its width minus a ninth.
        // All move up by their full height. With integer width 90 the X offsets are -45, -10 and
        // -80.
        return (positionMarker == CENTER_POSITION) ?
                new MPPointF(-(getWidth() / 2), -getHeight()) :
                (positionMarker == LEFT_POSITION) ?
                        new MPPointF(-(getWidth() / 9), -getHeight()) :
                        new MPPointF(-getWidth() + (getWidth() / 9), -getHeight());
    }
}
