/*
 * Process-wide caches of Category and Account objects keyed by Int id, emptied whole by clearCache
 * or entry by entry by removeFromCache, whose Long ids are narrowed to Int before lookup.
 */
package com.obvovan.data

import com.obvovan.domain.Account
import com.obvovan.domain.Category

object MappersCache {
    val categoriesMap = HashMap<Int, Category>()
    val accountsMap = HashMap<Int, Account>()

    fun clearCache() {
        categoriesMap.clear()
        accountsMap.clear()
    }

    enum class ObjectType {
        Account,
        Category,
        AccountByCurrency
    }

    fun removeFromCache(id: Long, objectType: ObjectType) {
        when (objectType) {
            ObjectType.Account ->
                accountsMap.remove(id.toInt())
            ObjectType.Category ->
                categoriesMap.clear()
            ObjectType.AccountByCurrency -> {
                // Matching keys are collected first and removed afterwards, since removing from a
                // HashMap while iterating its entries would throw ConcurrentModificationException.
                accountsMap.entries.mapNotNull {
                    if (it.value.currency.id == id.toInt()) it.key
                    else null
                }.forEach {
                    accountsMap.remove(it)
                }
            }
        }
    }
}
