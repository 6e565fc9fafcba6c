/*
 * Holds a list of BottomPage entries together with a heightPart Float.
 */
package com.obvovan.ui.overview

import com.obvovan.ui.home.BottomPage

data class BottomPagerState(val pages: List<BottomPage>, val heightPart: Float)
