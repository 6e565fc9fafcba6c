/*
 * Common contract letting an adapter fill any row from an item object and its position.
 */
package com.prilarix.vers2.adapters.connect.vh;

public interface IBind {

    public void bind(Object object, int pos);
}
