/*
 * Returns the key produced by key for an index and its item.
 */
package com.obvovan.ui.debts

internal class DebtsItemKey2(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
