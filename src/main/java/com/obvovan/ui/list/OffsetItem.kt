/*
 * Parcelable scroll position made of the first visible position and its offset.
 */
package com.obvovan.ui.list

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OffsetItem(val firstVisiblePosition: Int, val offset: Int) : Parcelable
