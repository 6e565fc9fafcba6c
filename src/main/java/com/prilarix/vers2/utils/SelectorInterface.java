/*
 * Supplies an icon resource, display text and an integer tag for selectable items.
 */
package com.prilarix.vers2.utils;

public interface SelectorInterface {
    int getImageResource();
    String getText();
    int getIdForTag();
}
