/*
 * Maps each RepeatType to the string resource id used for its display name; the when must cover
 * every value.
 */
package com.obvovan.presentation

import com.prilarix.R
import com.obvovan.domain.RepeatType

fun RepeatType.nameResId(): Int = when (this) {
    RepeatType.NoRepeat -> R.string.NoRepeatable
    RepeatType.Daily -> R.string.Everyday
    RepeatType.Weekly -> R.string.Weekly
    RepeatType.Monthly -> R.string.Monthly
    RepeatType.Yearly -> R.string.Yearly
}
