package com.obvovan.presentation

import androidx.annotation.StringRes

sealed class Textable {
    data class Plain(val text: CharSequence) : Textable()
    data class Resource (
        @StringRes val resId: Int,
        val args: List<Any> = listOf(),
        val forceLowercase: Boolean = false
    ) : Textable()

    companion object {

        @JvmStatic
        fun plain(text: String): Textable = Plain(text)

        /**
         * Because args is vararg, Kotlin callers must name forceLowercase; JvmOverloads also gives
         * Java callers a version without it.
         */
        @JvmStatic
        @JvmOverloads
        fun fromResource(
            @StringRes stringRes: Int,
            vararg args: Any,
            forceLowercase: Boolean = false
        ): Resource {
            return Resource(stringRes, args.asList(), forceLowercase)
        }
    }
}
