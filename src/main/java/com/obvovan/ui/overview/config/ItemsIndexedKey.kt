/*
 * Builds each list key by passing the index and its item to key.
 */
package com.obvovan.ui.overview.config

private class ItemsIndexedKey(
    private val key: (index: Int, item: Item<*>) -> Any,
    private val items: List<Item<*>>
): (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
