package com.obvovan.ui.home

// Content type per list index; items have no content type
internal class IndexedItemPlaceholder(
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Always null, but the lookup still throws for an out-of-range index.
     */
    override fun invoke(index: Int): Any? =
        items[index].let { null }
}
