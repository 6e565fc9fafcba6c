// Small stand-in for the MPAndroidChart API used by this app (the library is not served here).
package com.github.mikephil.charting.highlight;

/**
 * Where the selected entry stands.
 */
public class Highlight {

    private final float x;
    private final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
