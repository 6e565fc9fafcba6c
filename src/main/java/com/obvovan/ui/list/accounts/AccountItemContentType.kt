/*
 * Maps a list index to a content type that is always null. Indexing first throws on an
 * out-of-range index.
 */
package com.obvovan.ui.list.accounts

class AccountItemContentType(
    val items: List<*>
) {
    operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
