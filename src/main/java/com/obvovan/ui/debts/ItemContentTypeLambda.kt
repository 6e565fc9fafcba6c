package com.obvovan.ui.debts

/**
 * Maps an item index to the content type of the item at that index in [items].
 */
class ItemContentTypeLambda(
    private val contentType: Function1<Any, Any?>,
    private val items: List<Object>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // index must be within items or get throws. A null content type is allowed.
        return contentType.invoke(this.items.get(index))
    }
}
