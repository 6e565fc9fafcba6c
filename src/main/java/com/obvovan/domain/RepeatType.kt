/*
 * Repeat frequencies, plus decoding from older integer codes.
 */
package com.obvovan.domain

enum class RepeatType {
    NoRepeat,
    Daily,
    Weekly,
    Monthly,
    Yearly;

    companion object {

        /**
         * Any code other than 0, 1, 2, 6 or 12 yields NoRepeat.
         */
        fun fromLegacy(repeatType: Int): RepeatType = when (repeatType) {
            0 -> NoRepeat
            1 -> Daily
            2 -> Weekly
            6 -> Monthly
            12 -> Yearly
            else -> NoRepeat
        }
    }

}
