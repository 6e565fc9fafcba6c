/*
 * Draws a hue ring around a smaller white-to-hue disc and turns touches into an HSV colour passed
 * to onColorSelected. The gesture handler measures the touch point's distance from the centre.
 * Inside the ring it sets hue from the angle. Inside the disc it sets saturation from the
 * distance. Touches outside the ring are ignored. Hue is Compose state that the drawing block also
 * reads, so the disc is redrawn in the newly picked hue. Every colour goes through hsvToColor,
 * which converts via Android's packed colour int.
 */
package com.obvovan.ui.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import kotlin.math.atan2

@Composable
fun ColorPickerDialog(onColorSelected: (Color) -> Unit) {
    // Hue in degrees, 0 up to 360. The gesture handler writes it and the drawing block reads it,
    // so a change triggers a redraw of the inner disc.
    var hue by remember { mutableStateOf(0f) }
    var saturation by remember { mutableStateOf(1f) }
    var value by remember { mutableStateOf(1f) }
    var selectedColor by remember { mutableStateOf(Color.Red) }
    Box(modifier = Modifier
        .fillMaxSize()
    ) {
        Canvas(modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Only the gesture centroid is read; pan, zoom and rotation do not affect the
                // colour.
                detectTransformGestures { centroid, pan, zoom, rotation ->
                    val centerX = size.width / 2f
                    val centerY = size.height / 2f
                    val x = centroid.x - centerX
                    val y = centroid.y - centerY
                    val distance = Math.hypot(x.toDouble(), y.toDouble()).toFloat()
                    // Example: an area 1000 by 800 px gives maxDistance 800/2*0.8 = 320 and
                    // minDistance 192, the same radii the drawing block uses for the ring and
                    // disc.
                    val maxDistance = size.width.coerceAtMost(size.height) / 2f * 0.8f
                    val minDistance = maxDistance * 0.6f

                    // Distances above maxDistance match neither branch, so a touch outside the
                    // ring leaves every value unchanged.
                    if (distance in minDistance..maxDistance) {
                        // Movimiento dentro del rango para la rueda de colores
                        hue = ((Math.toDegrees(atan2(y.toDouble(), x.toDouble())) + 360).toFloat() % 360)
                        selectedColor = hsvToColor(hue, saturation, value)
                        onColorSelected(selectedColor)
                    } else if (distance < minDistance) {
                        // Movimiento dentro del círculo interior para la manipulación de brillo
                        saturation = (distance / minDistance).coerceAtMost(1f)
                        // Value stays at full brightness: distance 0 gives white, distance at
                        // minDistance gives the full hue.
                        value = 1f
                        selectedColor = hsvToColor(hue, saturation, value)
                        onColorSelected(selectedColor)
                    }
                }
            }
        ) {
            // This uses the same formula as maxDistance in the gesture handler, so the drawn ring
            // lines up with its touch area.
            val radius = size.minDimension / 2f * 0.8f
            val centerX = size.width / 2f
            val centerY = size.height / 2f

            // Rueda de colores
            val colors = (0..360 step 15).map { angle ->
                hsvToColor(angle.toFloat(), 1f, 1f)
            }
            drawCircle(
                brush = Brush.sweepGradient(colors),
                radius = radius,
                center = Offset(centerX, centerY)
            )

            // Gradiente al centro
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(
                        Color.White,
                        hsvToColor(hue, 1f, 1f)
                    )
                ),
                radius = radius * 0.6f,
                center = Offset(x = centerX, y = centerY)
            )
        }
    }
}

/**
 * The HSV triple is packed into an Android ARGB int, then split into channels. Alpha is not
 * carried over.
 */
fun hsvToColor(hue: Float, saturation: Float, value: Float): Color {
    val hsv = floatArrayOf(hue, saturation, value)

    val colorInt = android.graphics.Color.HSVToColor(hsv)

    val red = android.graphics.Color.red(colorInt)
    val green = android.graphics.Color.green(colorInt)
    val blue = android.graphics.Color.blue(colorInt)

    // This Color constructor takes 0 to 255 channels and makes the colour fully opaque.
    return Color(red, green, blue)
}

@Preview
@Composable
fun ColorPickerDialogPreview() {
    // The preview passes a callback that does nothing with the picked colour.
    ColorPickerDialog(
        onColorSelected = {  }
    )
}
