/*
 * An HSV color picker screen: a square saturation/value panel and a horizontal hue bar, both
 * seeded from the theme's primary color, write into one hue/saturation/value state triple held by
 * ColorPickerScreen. Each change to that triple yields a new color, which goes out through
 * onColorChanged, and the save button passes it to onSaveClicked as an ARGB int. Both pickers use
 * the same input path. A modifier turns drags and taps into PressInteraction.Press events on a
 * MutableInteractionSource, and a coroutine collects them. The positions go to a handler in an
 * AtomicReference that the draw block replaces on every draw pass, so input always uses the latest
 * drawn size.
 */
package com.obvovan.ui.settings

import android.graphics.Bitmap
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/**
 * Each picker changes only its own components of the shared triple. isPremiumUser only picks the
 * save icon (Check or Lock); the click calls onSaveClicked either way.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColorPickerScreen(
    isPremiumUser: Boolean,
    onColorChanged: (color: Color) -> Unit,
    onSaveClicked: (color: Int) -> Unit,
) {
    val primaryColor = AppTheme.colors.primaryColor
    // Seeded once from the primary color: colorToHSV fills arr with hue in degrees 0..360 and
    // saturation and value in 0..1. Because remember has no key, a later change of the primary
    // color does not reset the picker.
    val hsv = remember {
        val arr = floatArrayOf(0f, 0f, 0f)
        android.graphics.Color.colorToHSV(primaryColor.toArgb(), arr)
        mutableStateOf(Triple(arr[0], arr[1], arr[2]))
    }

    // Keyed on the triple, so every hsv change builds a fresh state object. That new identity is
    // what restarts the LaunchedEffect and rebuilds the remembered save click below, since both
    // key on this object rather than on its color.
    val backgroundColor = remember(hsv.value) {
        mutableStateOf(Color.hsv(
            hsv.value.first,
            hsv.value.second,
            hsv.value.third
        ))
    }

    Box(
        modifier = Modifier.windowInsetsPaddingWithStatusBarColor(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TopAppBar(
                title = {
                    ScreenTitle(text = stringResource(id = R.string.settings_screen_top_title))
                },
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                colors = TopAppBarDefaults.topAppBarColors(
                    titleContentColor = AppTheme.colors.onPrimaryColor,
                    containerColor = AppTheme.colors.primaryColor,
                )
            )
            Spacer(modifier = Modifier.height(AppTheme.dimens.screenMargin))

            // Runs on first composition and again each time backgroundColor is replaced, so every
            // hsv change is reported once.
            LaunchedEffect(key1 = backgroundColor) {
                onColorChanged(backgroundColor.value)
            }

            // Remembered once, and reads hsv.value at call time, so it keeps the current hue while
            // replacing saturation and value; setHue below does the reverse.
            val setSatVal = remember {
                { sat: Float, value: Float ->
                    hsv.value = Triple(hsv.value.first, sat, value)
                }
            }
            // The panel receives the current hue, so its gradient is redrawn in that hue when the
            // hue bar moves.
            SatValPanel(primaryColor = primaryColor, hue = hsv.value.first, setSatVal = setSatVal)
            Spacer(Modifier.height(32.dp))
            val setHue = remember {
                { hue: Float ->
                    hsv.value = Triple(hue, hsv.value.second, hsv.value.third)
                }
            }
            HueBar(primaryColor = primaryColor, setColor = setHue)
        }
        // The click lambda is rebuilt when backgroundColor or onSaveClicked changes, so it always
        // saves the color from the latest hsv change.
        ElevatedButton(
            modifier = Modifier
                .padding(AppTheme.dimens.screenMargin)
                .align(Alignment.BottomEnd) ,
            onClick = remember(
                key1 = backgroundColor,
                key2 = onSaveClicked,
            ) {{ onSaveClicked(backgroundColor.value.toArgb()) } },
            shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppTheme.colors.primaryColor,
                contentColor = AppTheme.colors.onPrimaryColor,
            ),
            contentPadding = PaddingValues(
                start = AppTheme.dimens.gridStep * 0.75f,
                end = AppTheme.dimens.gridStep * 0.75f
            ),
        ) {
            Icon(
                modifier = Modifier
                    .padding(AppTheme.dimens.gridStep)
                    .padding(vertical = 2.dp, horizontal = 0.dp),
                imageVector = if (isPremiumUser) Icons.Default.Check else Icons.Default.Lock,
                contentDescription = null,
                tint = AppTheme.colors.onPrimaryColor
            )
            Text(
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
                fontSize = AppTheme.dimens.fontSizeButton,
                text = stringResource(id = R.string.save)
            )
        }
    }
}

/**
 * Draws a square in the given hue where saturation rises from left to right and value falls from
 * top to bottom. It reports the touched point through setSatVal and draws a marker there.
 */
@Composable
fun SatValPanel(primaryColor: Color, hue: Float, setSatVal: (s: Float, v: Float) -> Unit) {
    BoxWithConstraints(modifier = Modifier.size(300.dp)) {
        // Clamps the point into the panel and maps it to 0..1. For a 300 by 300 panel, x 150 and y
        // 75 give sat 150/300 = 0.5 and value 1 - 75/300 = 0.75; points past an edge stick to that
        // edge.
        fun pointToSatVal(panel: RectF, x: Float, y: Float): Pair<Float, Float> {
            val w = panel.width()
            val h = panel.height()
            val cx = when {
                x < panel.left -> 0f
                x > panel.right -> w
                else -> x - panel.left
            }
            val cy = when{
                y < panel.top -> 0f
                y > panel.bottom -> h
                else -> y - panel.top
            }

            val sat = 1f / w * cx
            val value = 1f - 1f / h * cy
            return sat to value
        }

        // Pixel size of the 300dp box at the current density, used only to place the initial
        // marker.
        val widthPx = toPx(maxWidth)
        val heightPx = toPx(maxHeight)

        val interactionSource = remember { MutableInteractionSource() }
        val scope = rememberCoroutineScope()
        // The collector below starts once, but the draw block swaps the handler it calls, so
        // presses always use the latest panel size. The empty default drops any press that arrives
        // before the first draw.
        val pressHandler = remember { AtomicReference<(Offset) -> Unit>({ _ -> }) }
        LaunchedEffect(interactionSource) {
            collectForPress(interactionSource) { pressHandler.get()(it) }
        }

        var sat: Float
        var value: Float
        // Marker position in pixels, seeded from the primary color as x = width * saturation and y
        // = height * (1 - value), the inverse of pointToSatVal. A primary with saturation 0.5 and
        // value 0.8 on a 900px square starts at (450, 180).
        val colorTone = remember {
            val arr = floatArrayOf(0f, 0f, 0f)
            android.graphics.Color.colorToHSV(primaryColor.toArgb(), arr)
            mutableStateOf(Offset(widthPx * arr[1], heightPx * (1 - arr[2])))
        }

        val colorForCircle = circleSatColor()
        // Reading colorTone.value in this block makes every marker move redraw the canvas, and
        // each such pass rebuilds the gradient bitmap.
        Canvas(
            Modifier
                .fillMaxSize()
                .emitDragGesture(interactionSource = interactionSource)
                .clip(RoundedCornerShape(12.dp))) {
            val radius = 12.dp.toPx()
            val rect = this.size
            // The bitmap matches the canvas size; toInt drops fractional pixels.
            val bmp = Bitmap.createBitmap(rect.width.toInt(), rect.height.toInt(), Bitmap.Config.ARGB_8888)
            val tempCanvas = android.graphics.Canvas(bmp)
            val tempRect = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())

            // The fully saturated, full-value color of the current hue, which fills the top-right
            // corner.
            val color2 = android.graphics.Color.HSVToColor(floatArrayOf(hue, 1f, 1f))
            val color1 = android.graphics.Color.WHITE
            val color3 = android.graphics.Color.BLACK

            val shaderHor = LinearGradient(
                tempRect.left, tempRect.top, tempRect.right, tempRect.top,
                color1, color2, Shader.TileMode.CLAMP
            )
            val shaderVert = LinearGradient(
                tempRect.left, tempRect.top, tempRect.left, tempRect.bottom,
                color1, color3, Shader.TileMode.CLAMP
            )
            val paintSrc = Paint()
            // Multiplying the white-to-black vertical gradient by the white-to-hue horizontal one
            // gives white at top-left, the pure hue at top-right and black along the bottom. This
            // matches the mapping in pointToSatVal.
            paintSrc.shader = ComposeShader(shaderVert, shaderHor, PorterDuff.Mode.MULTIPLY)

            // The corner radius equals the 12dp clip on the Canvas, so the bitmap's edges line up
            // with the clipped shape.
            tempCanvas.drawRoundRect(tempRect, radius, radius, paintSrc)
            drawBitmap(this, bmp, tempRect)
            // Presses are clamped to the drawn size, then stored as the marker position and
            // converted to sat/value.
            pressHandler.set { pressOffset ->
                val cx = pressOffset.x.coerceIn(0f, rect.width)
                val cy = pressOffset.y.coerceIn(0f, rect.height)

                colorTone.value = Offset(cx, cy)
                val satVal = pointToSatVal(tempRect, cx, cy)
                sat = satVal.first
                value = satVal.second
                setSatVal(sat, value)
            }
            // An outline ring and a centre dot mark the chosen point; both use circleSatColor.
            drawCircle(
                style = Stroke(width = 2.dp.toPx()),
                color = colorForCircle,
                radius = 8.dp.toPx(),
                center = colorTone.value
            )
            drawCircle(
                color = colorForCircle,
                radius = 2.dp.toPx(),
                center = colorTone.value
            )
        }
    }
}

/**
 * Draws a full-width strip of hues running from 0 at the left edge toward 360 at the right. It
 * reports the hue at the touched x through setColor and draws a ring over the chosen position.
 */
@Composable
fun HueBar(primaryColor: Color, setColor: (h: Float) -> Unit) {
    // Clamps x into the bar and scales it linearly: on a 720px bar, x 180 gives 180 * 360 / 720 =
    // 90 degrees, and the right edge gives 360.
    fun pointToHue(panel: RectF, x: Float): Float {
        val w = panel.width()
        val cx = when {
            x < panel.left -> 0f
            x > panel.right -> w
            else -> x - panel.left
        }
        return cx * 360f / w
    }

    // The box is inset horizontally by screenMargin plus 20dp. The strip and the marker overlay
    // both fill its width, so they share one x axis.
    BoxWithConstraints(
        Modifier.padding(horizontal = AppTheme.dimens.screenMargin + 20.dp).fillMaxWidth()
            .height(40.dp)) {

        val scope = rememberCoroutineScope()
        val interactionSource = remember { MutableInteractionSource() }
        val pressHandler = remember { AtomicReference<(Offset) -> Unit>({ _ -> }) }
        LaunchedEffect(interactionSource) {
            collectForPress(interactionSource) { pressHandler.get()(it) }
        }
        val widthPx = toPx(maxWidth)

        // The marker's x starts at width * hue / 360, the inverse of pointToHue. Its y is not
        // used, because the overlay centres the ring vertically.
        val colorTone = remember {
            val arr = floatArrayOf(0f, 0f, 0f)
            android.graphics.Color.colorToHSV(primaryColor.toArgb(), arr)
            mutableStateOf(Offset(widthPx * arr[0] / 360f, 0f))
        }

        // The draw lambda is remembered on scope and setColor, and setHue from ColorPickerScreen
        // is itself remembered, so the same block is reused across recompositions.
        Canvas(
            Modifier.height(40.dp).fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .emitDragGesture(interactionSource),
            remember(key1 = scope, key2 = setColor) {
                {
                    val rect = this.size
                    val bmp = Bitmap.createBitmap(rect.width.toInt(), rect.height.toInt(), Bitmap.Config.ARGB_8888)
                    val tempCanvas = android.graphics.Canvas(bmp)
                    val tempRect = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())

                    // One vertical line per pixel column, hue spread over the full width
                    val things = tempRect.width().toInt()
                    // Each column gets one color, and the hue advances by 360/things per column.
                    // With 360 columns, column i gets hue i, so the last column is 359 rather than
                    // 360.
                    val colors = IntArray(things)
                    var tmp = 0f
                    for (i in 0 until things) {
                        colors[i] = android.graphics.Color.HSVToColor(floatArrayOf(tmp, 1f, 1f))
                        tmp += 360f / things
                    }

                    val paint = Paint()
                    // A stroke width of 0 draws hairlines one pixel wide, so neighbouring columns
                    // do not overlap.
                    paint.strokeWidth = 0f
                    for (i in 0 until things) {
                        paint.color = colors[i]
                        tempCanvas.drawLine(i.toFloat(), 0f, i.toFloat(), tempRect.bottom, paint)
                    }
                    drawBitmap(this, bmp, tempRect)
                    // Only x matters here; cy stays 0 because the marker moves only horizontally.
                    pressHandler.set { pressOffset ->
                        val cx = pressOffset.x.coerceIn(0f, rect.width)
                        val cy = 0f

                        colorTone.value = Offset(cx, cy)
                        val hue = pointToHue(tempRect, cx)
                        setColor(hue)
                    }
                }
            })

        // The overlay draws only the ring. Its block reads colorTone.value, so moving the marker
        // redraws this layer while the strip's block stays as it is.
        val copy = circleHueColor()
        Canvas(Modifier.height(40.dp).padding(4.dp).fillMaxWidth(), remember(key1 = copy) {
            {
                // After the 4dp padding the overlay is 32dp tall, so the ring has a 16dp radius
                // and is centred vertically.
                val h = this.size.height
                drawCircle(
                    style = Stroke(width = 2.dp.toPx()),
                    color = copy,
                    radius = h / 2,
                    center = Offset(colorTone.value.x, h / 2)
                )
            }
        })
    }
}

/**
 * Both marker colors are fixed to white.
 */
@Composable
fun circleSatColor() = Color.White

@Composable
fun circleHueColor() = Color.White

/**
 * Launches a child coroutine in the receiver scope that forwards the position of every Press and
 * ignores other interaction types. It runs until that scope is cancelled, which here happens when
 * the LaunchedEffect leaves composition.
 */
fun CoroutineScope.collectForPress(
    interactionSource: InteractionSource,
    setOffset: (Offset) -> Unit
) {
    launch {
        interactionSource.interactions.collect { interaction ->
            (interaction as? PressInteraction.Press)?.let {
                setOffset(it.pressPosition)
            }
        }
    }
}

// Re-emits every drag position as a press interaction on the given source
private fun Modifier.emitDragGesture(
    interactionSource: MutableInteractionSource
): Modifier = composed {
    // The scope is tied to this modifier's composition; it is needed because emit is a suspend
    // call and onDrag is not.
    val scope = rememberCoroutineScope()
    // The clickable on the same source also covers taps, since clickable emits its own Press with
    // the tap position. So a single tap moves the marker as a drag does, and a null indication
    // suppresses any ripple.
    pointerInput(Unit) {
        detectDragGestures(
            onDrag = { input, _ ->
                scope.launch {
                    interactionSource.emit(
                        PressInteraction.Press(input.position)
                    )
                }
            }
        )
    }.clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = {}
    )
}
/**
 * Draws the whole bitmap onto the Compose canvas through the platform canvas. It scales the bitmap
 * into rect after roundOut widens rect to whole pixels, and the null paint means default drawing.
 */
private fun drawBitmap(drawScope: DrawScope, image: Bitmap, rect: RectF) {
    drawScope.apply {
        drawContext.canvas.nativeCanvas.apply {
            drawBitmap(image, null, android.graphics.Rect().also { pixelRect ->
                rect.roundOut(pixelRect)
            }, null)
        }
    }
}

/**
 * A composable only because it reads LocalDensity: at density 3.0, 300dp gives 900px.
 */
@Composable
fun toPx(dp: Dp): Float = with(LocalDensity.current) { dp.toPx() }

/**
 * Previews a non-premium user, so the save button shows the lock icon.
 */
@Composable
@Preview
private fun ColorPickerScreenPreview() {
    AppTheme {
        ColorPickerScreen(
            isPremiumUser = false,
            onColorChanged = {},
            onSaveClicked = {},
        )
    }
}
