/*
 * Builds a Glance home-screen widget that shows one row of three tappable icons. The widget class
 * supplies MyContent as its content. Each icon starts the app's launch activity with
 * FLAG_ACTIVITY_CLEAR_TOP, and the second and third icons also put a "startType" extra on the
 * intent to mark an expense or income entry. Those two icons are tinted with colours from
 * menuIconBackground.
 */
package com.obvovan.ui.widgets

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.ColorFilter
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Row
import androidx.glance.layout.padding
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.wrapContentHeight
import androidx.glance.layout.size
import androidx.glance.unit.ColorProvider
import com.obvovan.ui.home.menuIconBackground
import com.prilarix.R

class NewGlanceAppWidget : GlanceAppWidget() {

    /**
     * Glance calls this to get the widget's content. MyContent takes no input, so every placed
     * instance shows the same row.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            MyContent()
        }
    }
}

@Composable
fun MyContent() {
    // The context comes from Glance's LocalContext and is needed to look up the package's launch
    // intent for each icon.
    val context = LocalContext.current
    // The row spans the widget width, fits its content height, and has a rounded, 75%-opaque white
    // background.
    val modifier = GlanceModifier.fillMaxWidth()
        .wrapContentHeight()
        .cornerRadius(10.dp)
        .background(Color.White.copy(0.75f))
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each Box uses defaultWeight, so the three icons split the row width equally, with 4dp
        // padding around each.
        val padding = 4.dp
        Box(
            modifier = GlanceModifier.defaultWeight().padding(padding),
            contentAlignment = Alignment.Center
        ) {
            // Each icon is 46dp with 2dp inner padding and 8dp rounded corners; the same modifier
            // is built again for all three icons.
            val modifier =
                GlanceModifier.size(46.dp).padding(2.dp).cornerRadius(8.dp)
            // The !! asserts that the app's own package has a launch intent. If
            // getLaunchIntentForPackage returned null, composing the widget would throw.
            Image(
                provider = ImageProvider(R.mipmap.ic_launcher_round),
                contentDescription = null,
                modifier = modifier.clickable(actionStartActivity(intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.also {
                    // If the launch activity is already in the task, CLEAR_TOP closes the
                    // activities above it.
                    it.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                })
                )
            )
        }

        Box(
            modifier = GlanceModifier.defaultWeight().padding(padding),
            contentAlignment = Alignment.Center
        ) {
            val modifier =
                GlanceModifier.size(46.dp).padding(2.dp).cornerRadius(8.dp)
            Image(
                provider = ImageProvider(R.drawable.ic_do_not_disturb_on_24),
                contentDescription = null,
                modifier = modifier.clickable(actionStartActivity(intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.also {
                    it.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    // This extra is the only difference from the first icon's intent. The
                    // receiving code must match the exact "startFromWidgetExpense" string.
                    it.putExtra("startType", "startFromWidgetExpense")
                })
                ),
                colorFilter = ColorFilter.tint(ColorProvider(
                    menuIconBackground(menuItemId = 3)
                ))
            )
        }

        Box(
            modifier = GlanceModifier.defaultWeight().padding(padding),
            contentAlignment = Alignment.Center
        ) {
            val modifier =
                GlanceModifier.size(46.dp).padding(2.dp).cornerRadius(8.dp)
            Image(
                provider = ImageProvider(R.drawable.ic_add_circle_outline_24),
                contentDescription = null,
                modifier = modifier.clickable(actionStartActivity(intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.also {
                    it.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    // This intent is the same as the expense icon's, but its "startType" extra is
                    // "startFromWidgetIncome" and its tint comes from menu item 2.
                    it.putExtra("startType", "startFromWidgetIncome")
                })
                ),
                colorFilter = ColorFilter.tint(ColorProvider(
                    menuIconBackground(menuItemId = 2)
                ))
            )
        }
    }
}

/**
 * The preview is 252x61dp on a translucent blue box, so the widget's semi-transparent white
 * background shows against it.
 */
@Preview(widthDp = 252, heightDp = 61)
@Composable
private fun MyAppWidgetPreview() {
    Box(
        modifier = GlanceModifier.background(Color.Blue.copy(0.2f))
    ) {
        MyContent()
    }
}
