/*
 * Groups BottomPage values into one section, keeping them in the order given.
 */
package com.obvovan.ui.home

data class BottomPagerSection(val pages: List<BottomPage>)
