package com.obvovan.theme

import androidx.compose.ui.text.TextStyle

/**
 * Every field defaults to an empty TextStyle, so TextStyles() carries no font, size or colour.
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
)
