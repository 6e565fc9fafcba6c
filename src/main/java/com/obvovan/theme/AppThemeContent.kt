package com.obvovan.theme

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

// 为内容提供涟漪效果配置和文字选中颜色
internal class AppThemeContent(
    private val darkTheme: Boolean,
    private val primaryColor: Color,
    private val content: @Composable () -> Unit
) {
    /**
     * Only the content lambda sees these ripple and selection settings.
     */
    @Composable
    fun Content() {
        // In dark theme, primaryColor is not used for the handle or the background.
        val selectionHandleColor = if (darkTheme) Color.Gray else primaryColor // 光标
        val selectionBackgroundColor =
            if (darkTheme) Color.White.copy(alpha = 0.3f) else primaryColor.copy(alpha = 0.15f)

        val selectionColors = TextSelectionColors(
             handleColor=selectionHandleColor,
                backgroundColor=selectionBackgroundColor
        )

        val rippleConfiguration = if (darkTheme)getCustomRippleConfigurationDark() else getCustomRippleConfigurationLight()
        CompositionLocalProvider(
            LocalRippleConfiguration provides rippleConfiguration,
            LocalTextSelectionColors provides selectionColors
        ) {
            content()
        }
    }
}
