/*
 * Declares an empty public class with no fields or methods.
 */
package com.prilarix;

public class DataBindingInfo {
}
