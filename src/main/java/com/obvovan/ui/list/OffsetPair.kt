/*
 * Parcelable entry pairing a saved scroll position with its ScrollIndex key.
 */
package com.obvovan.ui.list

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OffsetPair(
    val offsetItem: OffsetItem,
    val scrollIndex: ScrollIndex
) : Parcelable
