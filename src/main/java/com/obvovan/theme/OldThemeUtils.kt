/*
 * Resolves the app's theme settings from stored preferences: a UI scale factor, the primary color,
 * and light or dark mode. The composable readers take their context from LocalContext or
 * LocalView, while the others read through Prefs or MyApplication's instance. A saved custom ARGB
 * color overrides the named color theme, whose string maps to a color resource id.
 */
package com.obvovan.theme

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import com.prilarix.R
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.obvovan.ui.settings.DarkMode

object OldThemeUtils {
    @Composable
    fun multiplier(): Float {
        // Any other stored value, or none at all, keeps the normal size of 1.0; for example
        // "Scale125" gives 1.25.
        return when(Prefs.getSelectedScaleSize(LocalContext.current)){
            "Scale050" -> 0.5f
            "Scale075" -> 0.75f
            "Scale125" -> 1.25f
            "Scale150" -> 1.5f
            "Scale175" -> 1.75f
            "Scale200" -> 2.0f
            else -> 1.0f
        }
    }
    /**
     * A saved custom color wins, and the selected theme's color resource is read only when no
     * custom value is stored.
     */
    @Composable
    fun primaryColor(): Color = getSavedCustomPrimaryColor()?.let { Color(it) }
            ?: colorResource(primaryColorResId(LocalContext.current))

    fun saveCustomPrimaryColor(colorArgb: Int?) {
        Prefs.savePreferenceInt("CUSTOM_PRIMARY_COLOR", colorArgb)
    }

    // Accepts #RGB, #RRGGBB and #AARRGGBB, with or without the leading '#'
    fun hexToArgb(hex: String): Int = android.graphics.Color.parseColor(hex.trim().let { h ->
        val s = if (h.startsWith("#")) h else "#$h"
        // The lengths include the '#'. The three-digit form is expanded by doubling each digit, so
        // "#F0A" becomes "#FF00AA", and other lengths such as "#FF00A" throw.
        when (s.length) { 4 -> "#" + s.drop(1).map { "$it$it" }.joinToString(""); 7, 9 -> s
            else -> throw IllegalArgumentException("Invalid color format: $hex") }
    })

    fun getSavedCustomPrimaryColor(): Int? = Prefs.getPreferenceInt("CUSTOM_PRIMARY_COLOR")

    fun primaryColorResId(context: Context): Int = getMainColorByTheme(Prefs.getPreference("selectedColorTheme",context))



    /**
     * A null or unknown name gives main_color, the same resource as "themeColorGreen".
     */
    fun getMainColorByTheme(selectedTheme: String?): Int {
        return when (selectedTheme) {
            "themeColorBlue" -> R.color.blue_main_color
            "themeColorPink" -> R.color.pink_main_color
            "themeColorYellow" -> R.color.yellow_main_color
            "themeColorRed" -> R.color.red_main_color
            "themeColorBiruz" -> R.color.biruz_main_color
            "themeColorBlack" -> R.color.bluegray_main_color
            "themeColorBrown" -> R.color.brown_main_color
            "themeColorGreen" -> R.color.main_color
            "themeColorOlive" -> R.color.olive_main_color
            "themeColorPurpe" -> R.color.purple_main_color
            "themeColorSupbl" -> R.color.black_main_color
            "themeColorWhite" -> R.color.gray_main_color
            else -> R.color.main_color
        }
    }

    fun onPrimaryColor(): Int{
        val context= MyApplication.getInstance()
        Prefs.getPreference("selectedColorTheme", context)
        return R.color.white
    }

    fun getTheme(): String?{
        val context= MyApplication.getInstance()
        return Prefs.getPreference("selectedColorTheme", context)
    }

    @Composable
    fun isDarkTheme(): Boolean {
        // In edit mode, as in the layout preview, it answers light without reading the setting.
        return if (LocalView.current.isInEditMode) false else when (getDarkMode()) {
            DarkMode.SYSTEM -> isSystemInDarkTheme()
            DarkMode.LIGHT -> false
            DarkMode.DARK -> true
        }
    }

    fun getDarkMode(): DarkMode {
        return when {
            // The system flag defaults to true, so with nothing saved the mode follows the system,
            // and DARK_THEME matters only once that flag is false.
            Prefs.getPreferenceBoolean("THEME_AS_SYSTEM", true) -> DarkMode.SYSTEM
            Prefs.getPreferenceBoolean("DARK_THEME", false) -> DarkMode.DARK
            else -> DarkMode.LIGHT
        }
    }
}
