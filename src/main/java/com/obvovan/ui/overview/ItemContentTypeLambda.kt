package com.obvovan.ui.overview

/**
 * Every item gets the same content type, so the list may reuse any item's composition for another.
 */
private class ItemContentTypeLambda(private val items: List<Any>) : (Int) -> Any? {
    // Every item has a null content type; the lookup only checks the index.
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
