/*
 * Provides a composable that fills the available width with the theme background and draws a
 * GraphCover anchored at the top start, using a fixed list of 50 sample values. Each float is
 * turned into a double and wrapped in a GraphObject with position 0L, so the points differ only by
 * value and by their order in the list.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme
import com.telronia.graphners.core.GraphObject

val graphLambda: @Composable () -> Unit
    @Composable
    get() =
        {
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.backgroundColor),
                contentAlignment = Alignment.TopStart
            ) {
                // Sample values shown in the graph
                val vars = listOf(
                    0f, 100f, 250f, 200f, 330f, 300f, 90f,
                    120f, 285f, 199f, 150f, 100f, 250f, 200f,
                    330f, 300f, 90f, 120f, 285f, 199f, 150f,
                    100f, 250f, 200f, 330f, 300f, 90f, 120f,
                    285f, 199f, 150f, 100f, 250f, 200f, 330f,
                    300f, 90f, 120f, 285f, 199f, 150f, 100f,
                    250f, 200f, 330f, 300f, 90f, 120f, 285f,
                    500f
                )
                // Nodes and captions are both on, with a 1.dp line and 3.dp nodes, and all colors
                // come from AppTheme so the graph follows the active theme. bgColor repeats the
                // Box background, so the graph area matches its container.
                GraphCover(
                    appearance = GraphAppearance(
                        foregroundColor = AppTheme.colors.primaryColor,
                        onForegroundColor = AppTheme.colors.onBackgroundColor,
                        foregroundLineWidth = 1.dp,
                        nodeEnabled = true,
                        nodeColor = AppTheme.colors.primaryColor,
                        captionsEnabled = true,
                        captionsColor = AppTheme.colors.primaryColor,
                        bgColor = AppTheme.colors.backgroundColor,
                        nodeSize = 3.dp
                    ),
                    data = vars.map { GraphObject(position = 0L, value = it.toDouble()) }
                )
            }
        }
