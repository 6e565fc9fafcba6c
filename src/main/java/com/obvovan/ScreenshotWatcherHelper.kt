/*
 * Converts Android Spanned text into a Compose AnnotatedString and uses it in a preview layout.
 * The layout loads an HTML string resource, parses it with HtmlCompat, converts the resulting
 * spans with toAnnotatedString, and shows the text centered between two equally weighted spacers.
 * Below the text, a white-bordered card stacks an image under a right-aligned row of wifi,
 * cellular and battery icons. ScreenshotViewPreview wraps the layout in AppTheme, whose colors
 * give that row its background.
 */
package com.obvovan

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.prilarix.R
import com.obvovan.theme.AppTheme

/**
 * The builder starts empty and receives the whole plain text first, so each span's start and end
 * offsets in the Spanned map one to one onto the AnnotatedString. Span types other than the three
 * handled below add nothing, and so do StyleSpan styles other than bold, italic and bold-italic,
 * so their ranges stay unstyled.
 */
fun Spanned.toAnnotatedString(): AnnotatedString {
    val builder = AnnotatedString.Builder()
    builder.append(this.toString())

    // Asking for Any returns every span over the full range, including nested or overlapping ones.
    // Each is applied separately, so overlapping bold and italic spans combine on their shared
    // characters.
    val spans = getSpans(0, length, Any::class.java)
    for (span in spans) {
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        // Each supported span becomes a SpanStyle over the same range. A ForegroundColorSpan's
        // packed ARGB int passes straight to Color(Int), which reads the same layout.
        when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> builder.addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    start,
                    end
                )
                Typeface.ITALIC -> builder.addStyle(
                    SpanStyle(fontStyle = FontStyle.Italic),
                    start,
                    end
                )
                Typeface.BOLD_ITALIC -> builder.addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                    start,
                    end
                )
            }
            is UnderlineSpan -> builder.addStyle(
                SpanStyle(textDecoration = TextDecoration.Underline),
                start,
                end
            )
            is ForegroundColorSpan -> builder.addStyle(
                SpanStyle(color = Color(span.foregroundColor)),
                start,
                end
            )
        }
    }

    return builder.toAnnotatedString()
}

@Preview(showSystemUi = true, device = Devices.PIXEL_5)
@Composable
fun ScreenshotView() {
        // The background blends white at 90 percent alpha over main_color, so the result is mostly
        // white with a tenth of that color showing through.
        Column(
            modifier = Modifier
                .background(Color.White.copy(alpha = 0.9f).compositeOver(colorResource(id = R.color.main_color))),
            Arrangement.Top,
            Alignment.Start

        ) {
            val context = LocalContext.current
            val source: String = context.getString(R.string.s1_text_test)
            // FROM_HTML_MODE_COMPACT separates block elements with single newlines. The inline
            // tags become spans that toAnnotatedString then maps to Compose styles.
            val spanned = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_COMPACT)
            // This fixed 16dp gap is measured first, and the weighted spacers share whatever
            // height remains.
            Spacer(modifier = Modifier.height(16.dp))
            // This spacer and the one after the text both have weight 1f, so leftover height
            // splits evenly and the text sits centered between the top gap and the card. For
            // example, 200dp of spare height gives 100dp above the text and 100dp below it.
            Spacer(modifier = Modifier.weight(1f))
            val annotatedString = spanned.toAnnotatedString()
            // The color given here applies only where no ForegroundColorSpan sets one, because
            // span styles in the AnnotatedString take precedence over the Text color.
            Text(
                text = annotatedString,
                color = Color(0xFF3F3D3D),
                fontSize = 24.sp,
                fontFamily = FontFamily.SansSerif,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center,
                lineHeight = 32.sp,

                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.weight(1f))

            // The same width draws the card border and pads the Box inside it, so the image starts
            // just inside the white border rather than under it. The card's 16dp offset moves only
            // where it is drawn, not its measured place, so it can extend past the column's bottom
            // edge.
            val borderProperties = 5.dp
            // Screenshot
            Card(
                shape = RoundedCornerShape(20.dp),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 6.dp
                ),
                border = BorderStroke(borderProperties, Color.White),
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .offset(0.dp, 16.dp)

            ) {


                // Box stacks its children in order, so the Row declared after the image is drawn
                // over its top-start corner.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(borderProperties)

                ) {

                    // A null content description leaves the image out of accessibility
                    // announcements.
                    Image(
                        painter = painterResource(id = R.drawable.img_1_new4),
                        null,
                        modifier = Modifier
                        )

                    // Arrangement.End pushes the three icons to the right edge in the order
                    // listed, while the primaryColor background spans the full width.
                    Row(
                        modifier = Modifier
                            .background(color = AppTheme.colors.primaryColor)
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Each icon is 19dp square with 4dp padding on every side, leaving 11dp
                        // for the drawn vector.
                        Image(
                            painter = painterResource(id = R.drawable.baseline_signal_wifi_4_bar_24),
                            null,
                            modifier = Modifier
                                .size(19.dp)
                                .padding(4.dp)
                        )

                        Image(
                            painter = painterResource(id = R.drawable.baseline_signal_cellular_4_bar_24),
                            null,
                            modifier = Modifier
                                .size(19.dp)
                                .padding(4.dp)
                        )

                        Image(
                            painter = painterResource(id = R.drawable.baseline_battery_full_24),
                            null,
                            modifier = Modifier
                                .size(19.dp)
                                .padding(4.dp)
                        )

                    }


                }

            }

        }
}

/**
 * Unlike the Pixel 5 preview on ScreenshotView, this preview uses the default device and wraps the
 * layout in AppTheme.
 */
@Preview(showSystemUi = true)
@Composable
fun ScreenshotViewPreview() {


    // AppTheme provides the colors that ScreenshotView reads for the icon row's background.
    AppTheme {
        ScreenshotView()

    }
}
