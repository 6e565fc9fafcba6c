package com.obvovan.ui.list.languages

import androidx.compose.runtime.Composable

/**
 * The languages screen's top bar: the title bar held in the screen's composable singletons.
 */
@Composable
internal fun LanguagesTopBar() {
    ComposableSingletonsLanguagesScreenKt.topBarLambda()
}
