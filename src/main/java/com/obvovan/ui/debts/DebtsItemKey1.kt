/*
 * Computes a row key by passing the index and its item to key.
 */
package com.obvovan.ui.debts

internal class DebtsItemKey1(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
