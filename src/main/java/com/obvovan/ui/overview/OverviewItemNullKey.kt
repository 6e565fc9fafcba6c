package com.obvovan.ui.overview

// Default content type for list items: always null
object OverviewItemNullKey : (Any?) -> Any? {
    /**
     * The item is ignored, so every entry shares one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
