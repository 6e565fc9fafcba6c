package com.telronia.graphners.core

/**
 * One point of an account's balance line: the day (GMT midnight millis, read as date) and the
 * balance on it. Position defaults to 0 for charts that only plot values by index.
 */
data class GraphObject(val position: Long = 0L, var value: Double) {
    val date: Long
        get() = position
}
