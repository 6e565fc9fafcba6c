/*
 * Declares an empty public class with no fields or methods.
 */
package com.prilarix.vers2.tasks;

public class TestSubscriptionHelper {

}
