// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Entries under one label, with the colours they are drawn in.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;
    private int color = Color.DKGRAY;
    private int highLightColor = Color.GRAY;
    private boolean drawValues = true;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    /**
     * Whether each entry's y is written beside it.
     */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
