package com.obvovan.ui.widgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Column
import androidx.glance.text.Text

class NewGlanceAppWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Content is static: every widget instance shows the same text whatever its context or id.
        provideContent {
            Column {
                Text(text = "Hello!")
            }
        }
    }
}
