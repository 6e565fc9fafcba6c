/*
 * Turns a per-item content-type function into a lookup by list index; an index outside items
 * throws.
 */
package com.obvovan.ui.overview

class OverviewItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(this.items[index])
}
