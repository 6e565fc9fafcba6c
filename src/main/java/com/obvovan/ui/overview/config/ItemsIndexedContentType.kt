/*
 * Maps a list index to content type null for every valid index.
 */
package com.obvovan.ui.overview.config

private class ItemsIndexedContentType(
    private val items: List<Item<*>>,
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
