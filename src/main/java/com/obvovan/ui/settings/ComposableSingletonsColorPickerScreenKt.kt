/*
 * Supplies the color picker screen's top-bar title and a preview as composable lambdas held by an
 * object. Each one is created once, when first used, and then shared by every caller.
 */
package com.obvovan.ui.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.prilarix.R
import com.obvovan.theme.AppTheme

// Shared composable lambdas used by the color picker screen.
internal object ComposableSingletonsColorPickerScreenKt {
    /**
     * Same single-line, vertically centered, ellipsized top-bar title pattern as the other
     * settings screens, showing the customize_color string.
     */
    internal val customizeColorTitle: @Composable () -> Unit = composableLambdaInstance(
        2067759746,
        false,
        @Composable { Text(
            text = stringResource(id = R.string.customize_color),
            modifier = Modifier.fillMaxSize().wrapContentHeight(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.textStyles.topBar
        )}
    ) as @Composable () -> Unit
    /**
     * Preview passes true and two callbacks, one taking a Color and one an Int, that both discard
     * their argument, so interacting with the preview changes nothing.
     */
    internal val colorPickerScreenPreview: @Composable () -> Unit = composableLambdaInstance(
        -1356120578,
        false,
        @Composable { ColorPickerScreen(
            true,
            { _: Color -> },
            { _: Int -> }
        )}
    ) as @Composable () -> Unit
}
