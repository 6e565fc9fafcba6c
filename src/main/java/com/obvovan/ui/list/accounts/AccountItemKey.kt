/*
 * Builds an item key by passing the index and its element to key.
 */
package com.obvovan.ui.list.accounts

class AccountItemKey(val key: (Int, Any?) -> Any, val items: List<*>) {

    operator fun invoke(index: Int): Any {

        return key(index, items[index])
    }
}
