/*
 * Computes the key for an index by passing the index and its item to the key function.
 */
package com.obvovan.ui.home

internal class IndexedItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
