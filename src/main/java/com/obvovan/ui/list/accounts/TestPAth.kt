/*
 * Draws a cubic Bézier curve on a canvas and lets the user move its four points with sliders.
 * Eight remembered mutable states hold the coordinates. Each slider writes one of them, and
 * because the draw lambda reads all eight, any change triggers a redraw. On each draw, the canvas
 * rebuilds one shared Path, strokes it dashed and marks both control points with round dots.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun DrawCubic() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val density = LocalDensity.current.density
        // screenWidthDp is in dp. Multiplying by density turns it into pixels, so 360dp at density
        // 3 gives a stride of 1080.
        val width = LocalConfiguration.current.screenWidthDp.dp
        // Screen width in pixels, used as the upper bound for all control points
        val stride = density * width.value
        // Starting shape: the curve begins at the top-left corner (0,0) and ends at (stride,
        // stride/2). Its control points are (0, stride) and (stride/2, 0). The canvas is only
        // stride/2 pixels tall, so a y of stride lies at twice its height, below the bottom edge.
        val x0 = remember { mutableStateOf(0f) }
        val y0 = remember { mutableStateOf(0f) }
        val x1 = remember { mutableStateOf(0f) }
        val y1 = remember { mutableStateOf(stride) }
        val x2 = remember { mutableStateOf(stride / 2) }
        val y2 = remember { mutableStateOf(0f) }
        val x3 = remember { mutableStateOf(stride) }
        val y3 = remember { mutableStateOf(stride / 2) }

        // A single Path survives recompositions. onDraw resets it before adding moveTo and
        // cubicTo, so segments from earlier frames never pile up.
        val path = remember {
            Path()
        }
        // Padding comes before size, so the white, shadowed drawing area is the full screen width
        // by half of it. The curve is dashed as 10px on and 10px off, with a 3dp stroke. Only the
        // two control points get 40px round dots; the endpoints stay unmarked.
        Canvas(
            modifier = Modifier
                .padding(8.dp)
                .shadow(elevation = 1.dp)
                .background(Color.White)
                .size(width = width, height = width / 2),
            onDraw = {
                path.reset()
                path.moveTo(x0.value, y0.value)
                path.cubicTo(x1.value, y1.value, x2.value, y2.value, x3.value, y3.value)

                val pathEffect1 = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
                drawPath(
                    path = path,
                    color = Color.Green,
                    style = Stroke(width = 3.dp.toPx(), pathEffect = pathEffect1)
                )
                drawPoints(
                    listOf(Offset(x1.value, y1.value), Offset(x2.value, y2.value)),
                    pointMode = PointMode.Points,
                    color = Color.Green,
                    strokeWidth = 40f,
                    cap = StrokeCap.Round,
                )

            }
        )
        // Every slider shares the range 0..stride in pixels, so any coordinate on either axis can
        // reach the full screen width. The labels show values rounded to the nearest whole number,
        // so 539.6 reads as 540.
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(text = "X0: ${x0.value.roundToInt()}")
            // Writing the state recomposes the label and the slider thumb. The draw phase then
            // reads the new value and redraws the curve.
            Slider(value = x0.value, valueRange = 0f..(stride), onValueChange = { x0.value = it })
            Text(text = "Y0: ${y0.value.roundToInt()}")
            Slider(value = y0.value, valueRange = 0f..(stride), onValueChange = { y0.value = it })

            Text(text = "X1: ${x1.value.roundToInt()}")
            Slider(value = x1.value, valueRange = 0f..(stride), onValueChange = { x1.value = it })
            Text(text = "Y1: ${y1.value.roundToInt()}")
            Slider(value = y1.value, valueRange = 0f..(stride), onValueChange = { y1.value = it })

            Text(text = "X2: ${x2.value.roundToInt()}")
            Slider(value = x2.value, valueRange = 0f..(stride), onValueChange = { x2.value = it })
            Text(text = "Y2: ${y2.value.roundToInt()}")
            Slider(value = y2.value, valueRange = 0f..(stride), onValueChange = { y2.value = it })

            Text(text = "X3: ${x3.value.roundToInt()}")
            Slider(value = x3.value, valueRange = 0f..(stride), onValueChange = { x3.value = it })
            Text(text = "Y3: ${y3.value.roundToInt()}")
            Slider(value = y3.value, valueRange = 0f..(stride), onValueChange = { y3.value = it })

        }
    }
}

/**
 * Renders the same composable for the IDE preview with no extra setup.
 */
@Preview
@Composable
fun DrawCubicPreview() {
    DrawCubic()
}
