/*
 * Callback base class receiving red, green and blue of a touched colour; does nothing unless
 * overridden.
 */
package com.telronia.graphners.core;

public class TouchListener {

    public void onTouch(int red, int green, int blue){

    }
}
