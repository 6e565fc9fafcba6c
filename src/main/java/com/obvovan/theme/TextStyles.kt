/*
 * Holds the named text styles passed down the UI, each defaulting to an empty TextStyle, and also
 * exposes each one under a lower-case alias.
 */
package com.obvovan.theme

import androidx.compose.ui.text.TextStyle

/**
 * Equality, hashCode and copy cover only the ten constructor properties, and the aliases below
 * hold no state of their own.
 */
data class TextStyles(
    val Main: TextStyle = TextStyle(),
    val MainBold: TextStyle = TextStyle(),
    val Secondary: TextStyle = TextStyle(),
    val TopBar: TextStyle = TextStyle(),
    val Label: TextStyle = TextStyle(),
    val DialogTitle: TextStyle = TextStyle(),
    val TextButton: TextStyle = TextStyle(),
    val Header: TextStyle = TextStyle(),
    val BigNumbers: TextStyle = TextStyle(),
    val Button16: TextStyle = TextStyle(),
) {
    // Callers read the styles by lower-case names (textStyles.main); JvmName keeps these getters
    // apart from those of the declared names.
    @get:JvmName("main") val main: TextStyle get() = Main
    /**
     * Each alias is a plain getter that returns its capitalized property, so copy(MainBold = ...)
     * changes mainBold as well.
     */
    @get:JvmName("mainBold") val mainBold: TextStyle get() = MainBold
    @get:JvmName("secondary") val secondary: TextStyle get() = Secondary
    @get:JvmName("topBar") val topBar: TextStyle get() = TopBar
    @get:JvmName("label") val label: TextStyle get() = Label
    @get:JvmName("dialogTitle") val dialogTitle: TextStyle get() = DialogTitle
    @get:JvmName("textButton") val textButton: TextStyle get() = TextButton
    @get:JvmName("header") val header: TextStyle get() = Header
    @get:JvmName("bigNumbers") val bigNumbers: TextStyle get() = BigNumbers
    @get:JvmName("button16") val button16: TextStyle get() = Button16
}
