/*
 * Holds fixed colour constants for the theme: a few standalone palette values, eight note colours
 * gathered into an ordered list, and full Material 3 light and dark palettes. The md_theme values
 * feed the colour schemes built in AppThemeContent.kt. It also declares the composition local
 * through which AppTheme publishes its extended colours.
 */
package com.obvovan.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Primary = Color(0xFF81D6DC)
val Secondary = Color(0xFFEA9AE9)
val Tertiary = Color(0xFFF8DD5F)

val NoteColor7 = Color(0xFFFFDBAD)
val NoteColor1 = Color(0xFFFCEC8E)
val NoteColor3 = Color(0xFFBFE6AC)
val NoteColor8 = Color(0xFFB9F3C8)
val NoteColor4 = Color(0xFFC1EBEE)
val NoteColor5 = Color(0xFFE9D0F1)
val NoteColor6 = Color(0xFFF7CDEB)
val NoteColor2 = Color(0xFFF7CED5)

/**
 * List order, not the number in each name, sets the index: NoteColors[0] is NoteColor7 and
 * NoteColors[7] is NoteColor2, so reordering this list changes which colour each index yields.
 */
val NoteColors = listOf(NoteColor7, NoteColor1, NoteColor3, NoteColor8, NoteColor4, NoteColor5, NoteColor6, NoteColor2)

/**
 * As a static local, reads are not tracked, so providing a new ExtendedColors recomposes the whole
 * provided subtree. Outside any provider, reads get a default-constructed ExtendedColors instead
 * of failing.
 */
val LocalExtendedColors = staticCompositionLocalOf { ExtendedColors() }

// 浅色主题
val md_theme_light_primary = Color(0xFF984061)
/**
 * These light values are passed by role into LightColorScheme. Its primary and onPrimary are later
 * replaced in AppTheme by the user's colour and a resource colour.
 */
val md_theme_light_onPrimary = Color(0xFFFFFFFF)
val md_theme_light_primaryContainer = Color(0xFFFFD9E2)
val md_theme_light_onPrimaryContainer = Color(0xFF3E001D)
val md_theme_light_secondary = Color(0xFF7044BC)
val md_theme_light_onSecondary = Color(0xFFFFFFFF)
val md_theme_light_secondaryContainer = Color(0xFFEBDCFF)
val md_theme_light_onSecondaryContainer = Color(0xFF260059)
val md_theme_light_tertiary = Color(0xFF8F4E00)
val md_theme_light_onTertiary = Color(0xFFFFFFFF)
val md_theme_light_tertiaryContainer = Color(0xFFFFDCC1)
val md_theme_light_onTertiaryContainer = Color(0xFF2E1500)
val md_theme_light_error = Color(0xFFBA1A1A)
val md_theme_light_errorContainer = Color(0xFFFFDAD6)
val md_theme_light_onError = Color(0xFFFFFFFF)
val md_theme_light_onErrorContainer = Color(0xFF410002)
val md_theme_light_background = Color(0xFFFFFBFF)
val md_theme_light_onBackground = Color(0xFF3E0021)
val md_theme_light_surface = Color(0xFFFFFBFF)
val md_theme_light_onSurface = Color(0xFF3E0021)
val md_theme_light_surfaceVariant = Color(0xFFF2DDE1)
val md_theme_light_onSurfaceVariant = Color(0xFF514347)
val md_theme_light_outline = Color(0xFF837377)
val md_theme_light_inverseOnSurface = Color(0xFFFFECF0)
val md_theme_light_inverseSurface = Color(0xFF5D1137)
val md_theme_light_inversePrimary = Color(0xFFFFB1C8)
val md_theme_light_shadow = Color(0xFF000000)
val md_theme_light_surfaceTint = Color(0xFF984061)
val md_theme_light_outlineVariant = Color(0xFFD5C2C6)
val md_theme_light_scrim = Color(0xFF000000)

/**
 * The dark palette mirrors the light one role for role and feeds DarkColorScheme. AppTheme's
 * extended background and card colours use their own fixed values, so changing
 * md_theme_dark_background affects only what reads the Material scheme.
 */
val md_theme_dark_primary = Color(0xFFFFB1C8)
val md_theme_dark_onPrimary = Color(0xFF5E1133)
val md_theme_dark_primaryContainer = Color(0xFF7B2949)
val md_theme_dark_onPrimaryContainer = Color(0xFFFFD9E2)
val md_theme_dark_secondary = Color(0xFFD4BBFF)
val md_theme_dark_onSecondary = Color(0xFF40018B)
val md_theme_dark_secondaryContainer = Color(0xFF5729A2)
val md_theme_dark_onSecondaryContainer = Color(0xFFEBDCFF)
val md_theme_dark_tertiary = Color(0xFFFFB779)
val md_theme_dark_onTertiary = Color(0xFF4C2700)
val md_theme_dark_tertiaryContainer = Color(0xFF6C3A00)
val md_theme_dark_onTertiaryContainer = Color(0xFFFFDCC1)
val md_theme_dark_error = Color(0xFFFFB4AB)
val md_theme_dark_errorContainer = Color(0xFF93000A)
val md_theme_dark_onError = Color(0xFF690005)
val md_theme_dark_onErrorContainer = Color(0xFFFFDAD6)
val md_theme_dark_background = Color(0xFF3E0021)
val md_theme_dark_onBackground = Color(0xFFFFD9E4)
val md_theme_dark_surface = Color(0xFF3E0021)
val md_theme_dark_onSurface = Color(0xFFFFD9E4)
val md_theme_dark_surfaceVariant = Color(0xFF514347)
val md_theme_dark_onSurfaceVariant = Color(0xFFD5C2C6)
val md_theme_dark_outline = Color(0xFF9E8C90)
val md_theme_dark_inverseOnSurface = Color(0xFF3E0021)
val md_theme_dark_inverseSurface = Color(0xFFFFD9E4)
val md_theme_dark_inversePrimary = Color(0xFF984061)
val md_theme_dark_shadow = Color(0xFF000000)
val md_theme_dark_surfaceTint = Color(0xFFFFB1C8)
val md_theme_dark_outlineVariant = Color(0xFF514347)
val md_theme_dark_scrim = Color(0xFF000000)


/**
 * seed is an alias of Primary, so both names give the same colour.
 */
val seed = Primary
