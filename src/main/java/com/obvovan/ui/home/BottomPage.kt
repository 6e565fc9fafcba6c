/*
 * Holds one bottom page: its PageType, its untyped items and a loading flag.
 */
package com.obvovan.ui.home

data class BottomPage(
    val pageType: PageType,
    val list: List<Any>,
    val loading: Boolean
)
