package com.obvovan.ui.debts

/**
 * Gives every row the same null content type; the index must still be within items.
 */
internal class DebtsItemContentType1(
    private val items: List<Any>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // No content type is used; the item is only looked up.
        items[index]
        return null
    }
}
