/*
 * Wraps a possibly null value so it can pass through RxJava streams, which reject null items.
 */
package com.prilarix.vers2.impls;

public class Optional<M> {

    private M value;

    public Optional(M value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public M getValue() {
        return value;
    }
}
