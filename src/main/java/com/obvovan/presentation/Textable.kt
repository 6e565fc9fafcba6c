package com.obvovan.presentation

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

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

/**
 * Returns a `CharSequence` that represents the underlying text contained in this `Textable`,
 * resolved using the specified `Context`.
 *
 * This function provides a general mechanism to retrieve the final string or char
 * sequence represented by the `Textable` instance, using context resources as necessary.
 *
 * @param context The `Context` to use for resolving resource-based textable types.
 * @return The [CharSequence] representation of this Textable.
 */
fun Textable.toCharSequence(context: Context): CharSequence =
    when (this) {
        is Textable.Resource -> {
            // Without args the string is fetched unformatted, so any format specifiers in it stay
            // literal.
            val text = if (args.isEmpty()) {
                context.getString(resId)
            } else {
                context.getString(
                    resId,
                    *args.map {
                        // Nested Textable args are resolved recursively with the same context; all
                        // other args go to the formatter unchanged.
                        if (it is Textable) {
                            it.toCharSequence(context)
                        } else {
                            it
                        }
                    }.toTypedArray()
                )
            }

            if (forceLowercase) {
                // Kotlin's lowercase() uses the invariant locale, so the result does not depend on
                // the device language.
                text.lowercase()
            } else {
                text
            }
        }

        is Textable.Plain -> text
    }

/**
 * Returns a [CharSequence] that represents the underlying text contained in this [Textable].
 * @return The [CharSequence] representation of this Textable.
 */
@Composable
fun Textable.toCharSequence(): CharSequence {
    // Reading LocalContext ties this to composition; outside it, use the Context overload.
    val context = LocalContext.current
    return toCharSequence(context)
}

/**
 * Converts this [Textable] to a plain [String].
 * If the underlying text is sourced from a [Textable.Resource], it will be resolved.
 * If a [Textable.Plain], its raw text is returned.
 *
 * @return The [String] representation of this Textable.
 */
@Composable
fun Textable.toPlainString(): String {
    return toCharSequence().toString()
}
