package com.obvovan.ui.debts

/**
 * Returns a null content type for every row; an out-of-range index throws.
 */
internal class DebtsItemContentType2(
    private val items: List<Any>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // No content type is used; the item is only looked up.
        items[index]
        return null
    }
}
