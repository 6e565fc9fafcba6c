/*
 * Connects Android app widget broadcasts to the Glance widget that draws the content.
 */
package com.obvovan.ui.widgets

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class NewGlanceAppWidgetReceiver : GlanceAppWidgetReceiver() {

    /**
     * Built once per receiver instance, which passes widget updates on to it.
     */
    override val glanceAppWidget: GlanceAppWidget = NewGlanceAppWidget()
}
