/*
 * Declares an empty class with no fields or methods.
 */
package com.prilarix.vers2.utils;

public class ColorUtils {
}
