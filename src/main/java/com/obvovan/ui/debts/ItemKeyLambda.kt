package com.obvovan.ui.debts

/**
 * Maps an item index to the key of the item at that index in [items].
 */
class ItemKeyLambda(
    private val key: Function1<Any, Any>,
    private val items: List<Object>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // index must be within items or get throws. Keys must be unique within the list.
        return key.invoke(this.items.get(index))
    }
}
