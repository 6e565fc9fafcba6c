package com.obvovan.ui.debts

/**
 * Item lambda for LazyColumn `items` that returns null for every item.
 */
class NullItemKey : Function1<Any?, Nothing?> {
    /**
     * A null key makes LazyColumn fall back to its default, position-based key.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
