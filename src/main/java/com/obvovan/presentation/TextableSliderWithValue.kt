/*
 * Draws a labelled Material 3 slider: a label stretched across a row, a caller-formatted value
 * text at its right edge, and below them a slider with a thin, tall thumb and a 10dp track. The
 * composable keeps no state of its own. The caller passes in the current value and receives each
 * change through onValueChanged, so the thumb only moves if the caller feeds the new value back
 * in.
 */
package com.obvovan.presentation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme

/**
 * The opt-in allows the Material 3 thumb and track slot APIs used below, which are marked
 * experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextableSliderWithValue(
    text: String,
    value: Float,
    range: ClosedFloatingPointRange<Float> = 0f..1f,
    valueToDisplay: String,
    steps: Int = 0,
    topPadding: Dp = AppTheme.dimens.screenMargin,
    bottomPadding: Dp = AppTheme.dimens.gridStep,
    onValueChanged: (Float) -> Unit,
) {

    // The slider, its thumb and its track all share one colour set. The tick colours are
    // transparent, so stepped values snap without visible marks. The inactive track uses the
    // on-background colour at 15% alpha.
    val colors = SliderDefaults.colors(
        thumbColor = AppTheme.colors.primaryOptimized,
        activeTrackColor = AppTheme.colors.primaryOptimized,
        activeTickColor = Color.Transparent,
        inactiveTrackColor = AppTheme.colors.onBackgroundColor.copy(alpha = .15f),
        inactiveTickColor = Color.Transparent,
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The value text is passed separately from value so the caller decides its format; for
        // example, 0.5f could be shown as "50%".
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimens.screenMargin)
                .padding(top = topPadding),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {

            // weight(1f) gives the label all the leftover width, which pushes the value text to
            // the right edge.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = AppTheme.textStyles.main,
            )

            Text(
                text = valueToDisplay,
                style = AppTheme.textStyles.main,
            )
        }

        // steps counts the stops between the ends of the range: with 0f..1f and steps 3, the thumb
        // snaps to 0, 0.25, 0.5, 0.75 and 1, while steps 0 leaves it continuous.
        Slider(
            value = value,
            onValueChange = { onValueChanged(it) },
            modifier = Modifier
                .padding(horizontal = AppTheme.dimens.screenMargin)
                .padding(bottom = bottomPadding),
            valueRange = range,
            steps = steps,
            thumb = {
                val interactionSource = remember {
                    // remember keeps the same interaction source across recompositions of the
                    // thumb slot.
                    MutableInteractionSource()
                }
                SliderDefaults.Thumb(
                    interactionSource = interactionSource,
                    colors = colors,
                    enabled = true,
                    thumbSize = DpSize(
                        width = 4.dp,
                        height = 32.dp,
                    )
                )
            },
            track = { sliderState ->
                SliderDefaults.Track(
                    sliderState = sliderState,
                    modifier = Modifier
                        .height(10.dp),
                    enabled = true,
                    colors = colors,
                )
            },
            colors = colors,
        )
    }
}
