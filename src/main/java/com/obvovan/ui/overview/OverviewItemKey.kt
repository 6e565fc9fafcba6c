/*
 * Turns a per-item key function into a lookup by list index, reading items at that position.
 */
package com.obvovan.ui.overview

class OverviewItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(this.items[index])
}
