/*
 * Lets Compose save a ScrollIndex-to-OffsetItem map by flattening it into OffsetPair entries.
 */
package com.obvovan.ui.list

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

object OffsetSaver {
    /**
     * Save turns each key and value into OffsetPair order, and restore rebuilds the map with
     * associate.
     */
    val saver: Saver<Map<ScrollIndex, OffsetItem>, Any> = listSaver(
        save = { items -> items.toList().map { OffsetPair(it.second, it.first) } },
        restore = { it.associate { offsetPair -> offsetPair.scrollIndex to offsetPair.offsetItem } })
}
