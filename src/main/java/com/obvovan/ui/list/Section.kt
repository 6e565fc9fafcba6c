/*
 * Groups list items under an optional sticky header; null means the group has no header.
 */
package com.obvovan.ui.list

data class Section(val item: StickyHeader?, val items: List<Any>)
