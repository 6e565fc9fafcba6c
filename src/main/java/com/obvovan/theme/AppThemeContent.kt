/*
 * Builds the app's Compose theme. AppTheme picks the light or dark Material 3 colour scheme and
 * swaps in the chosen primary and on-primary colours. From these it derives extended colours,
 * scaled dimensions, text styles, typography and shapes. It publishes them through composition
 * locals nested inside MaterialTheme, so any content below can read them. AppThemeContent is the
 * innermost layer: it sets ripple and text-selection colours from the dark flag and primary
 * colour, then composes the caller's content. None of this is remembered, so each recomposition of
 * AppTheme rebuilds it from OldThemeUtils and colour resources.
 */
package com.obvovan.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilarix.R

// 为内容提供涟漪效果配置和文字选中颜色
internal class AppThemeContent(
    private val darkTheme: Boolean,
    private val primaryColor: Color,
    private val content: @Composable () -> Unit
) {
    /**
     * Wraps the content in a provider that overrides the ripple configuration and the text
     * selection colours. AppTheme calls this inside its own providers, so these two locals are the
     * innermost values the content sees. It reads only its constructor values, so the new instance
     * AppTheme creates on each recomposition picks up a theme or colour change.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        // In dark mode the selection handle ignores the primary colour and uses plain gray; in
        // light mode it matches the primary colour.
        val selectionHandleColor = if (darkTheme) Color.Gray else primaryColor // 光标
        // The highlight behind selected text is translucent so the glyphs stay visible: white at
        // 30% alpha when dark, the primary colour at 15% alpha when light.
        val selectionBackgroundColor =
            if (darkTheme) Color.White.copy(alpha = 0.3f) else primaryColor.copy(alpha = 0.15f)

        val selectionColors = TextSelectionColors(
             handleColor=selectionHandleColor,
                backgroundColor=selectionBackgroundColor
        )

        // Ripple settings come from separate dark and light helpers, and darkTheme decides which
        // one is used.
        val rippleConfiguration = if (darkTheme)getCustomRippleConfigurationDark() else getCustomRippleConfigurationLight()
        CompositionLocalProvider(
            LocalRippleConfiguration provides rippleConfiguration,
            LocalTextSelectionColors provides selectionColors
        ) {
            content()
        }
    }
}

/**
 * Material 3 light scheme built from the md_theme_light constants. AppTheme copies it and replaces
 * primary and onPrimary, so those two entries here never reach MaterialTheme as given.
 */
private val LightColorScheme = lightColorScheme(
    primary = md_theme_light_primary,
    onPrimary = md_theme_light_onPrimary,
    primaryContainer = md_theme_light_primaryContainer,
    onPrimaryContainer = md_theme_light_onPrimaryContainer,
    secondary = md_theme_light_secondary,
    onSecondary = md_theme_light_onSecondary,
    secondaryContainer = md_theme_light_secondaryContainer,
    onSecondaryContainer = md_theme_light_onSecondaryContainer,
    tertiary = md_theme_light_tertiary,
    onTertiary = md_theme_light_onTertiary,
    tertiaryContainer = md_theme_light_tertiaryContainer,
    onTertiaryContainer = md_theme_light_onTertiaryContainer,
    error = md_theme_light_error,
    errorContainer = md_theme_light_errorContainer,
    onError = md_theme_light_onError,
    onErrorContainer = md_theme_light_onErrorContainer,
    background = md_theme_light_background,
    onBackground = md_theme_light_onBackground,
    surface = md_theme_light_surface,
    onSurface = md_theme_light_onSurface,
    surfaceVariant = md_theme_light_surfaceVariant,
    onSurfaceVariant = md_theme_light_onSurfaceVariant,
    outline = md_theme_light_outline,
    inverseOnSurface = md_theme_light_inverseOnSurface,
    inverseSurface = md_theme_light_inverseSurface,
    inversePrimary = md_theme_light_inversePrimary,
    surfaceTint = md_theme_light_surfaceTint,
    outlineVariant = md_theme_light_outlineVariant,
    scrim = md_theme_light_scrim,
)

/**
 * Dark counterpart built from the md_theme_dark constants, with the same primary and onPrimary
 * replacement applied in AppTheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = md_theme_dark_primary,
    onPrimary = md_theme_dark_onPrimary,
    primaryContainer = md_theme_dark_primaryContainer,
    onPrimaryContainer = md_theme_dark_onPrimaryContainer,
    secondary = md_theme_dark_secondary,
    onSecondary = md_theme_dark_onSecondary,
    secondaryContainer = md_theme_dark_secondaryContainer,
    onSecondaryContainer = md_theme_dark_onSecondaryContainer,
    tertiary = md_theme_dark_tertiary,
    onTertiary = md_theme_dark_onTertiary,
    tertiaryContainer = md_theme_dark_tertiaryContainer,
    onTertiaryContainer = md_theme_dark_onTertiaryContainer,
    error = md_theme_dark_error,
    errorContainer = md_theme_dark_errorContainer,
    onError = md_theme_dark_onError,
    onErrorContainer = md_theme_dark_onErrorContainer,
    background = md_theme_dark_background,
    onBackground = md_theme_dark_onBackground,
    surface = md_theme_dark_surface,
    onSurface = md_theme_dark_onSurface,
    surfaceVariant = md_theme_dark_surfaceVariant,
    onSurfaceVariant = md_theme_dark_onSurfaceVariant,
    outline = md_theme_dark_outline,
    inverseOnSurface = md_theme_dark_inverseOnSurface,
    inverseSurface = md_theme_dark_inverseSurface,
    inversePrimary = md_theme_dark_inversePrimary,
    surfaceTint = md_theme_dark_surfaceTint,
    outlineVariant = md_theme_dark_outlineVariant,
    scrim = md_theme_dark_scrim,
)

/**
 * The app's theme: MaterialTheme with the light or dark scheme and the user's primary colour, and
 * the colours, text styles and dimens that AppTheme.colors, AppTheme.textStyles and AppTheme.dimens
 * read. Font sizes follow the scale setting. customPrimaryColor (a colour being previewed) stands in
 * for the saved primary colour.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = OldThemeUtils.isDarkTheme(),
    customPrimaryColor: Color? = null,
    content: @Composable () -> Unit
) {
    // A non-null previewed colour wins over the saved one; with null, the primary colour comes
    // from OldThemeUtils.
    val primaryColor = customPrimaryColor ?: OldThemeUtils.primaryColor()
    // OldThemeUtils supplies a colour resource id here, which colorResource resolves to a Color.
    val onPrimaryColor = colorResource(OldThemeUtils.onPrimaryColor())
    val scheme = if (darkTheme) DarkColorScheme else LightColorScheme
    // Copying keeps every other scheme entry from the md_theme constants, while only the primary
    // pair follows the user's choice.
    val colorScheme = scheme.copy(primary = primaryColor, onPrimary = onPrimaryColor)

    // The extended text and line colours are alpha variants of this pure black or white, not of
    // the scheme's onBackground.
    val onBackgroundColor = if (darkTheme) Color.White else Color.Black
    val backgroundColor = if (darkTheme) Color(0xFF121212) else Color.White
    // On the dark background the primary colour is lightened to stay readable.
    val primaryOptimized = if (darkTheme) lerp(primaryColor, Color.White, 0.3f) else primaryColor
    // Text alphas follow a fixed ladder: 0.87 for primary text, 0.6 for secondary text and labels.
    // The lerp factor 0.3 moves the primary colour 30% of the way toward white; in light mode
    // primaryOptimized equals primaryColor, and textButton reuses it. lightLineBackground is
    // opaque: black at 5% composited over white gives a colour 5% of the way from white toward
    // black. warning follows the scheme's error rather than the user colour. The ten category
    // colours are resolved in the order listed.
    val colors = ExtendedColors(
        primaryColor = primaryColor,
        onPrimaryColor = onPrimaryColor,
        primaryOptimized = primaryOptimized,
        textPrimary = onBackgroundColor.copy(alpha = 0.87f),
        textSecondary = onBackgroundColor.copy(alpha = 0.6f),
        textLabel = onBackgroundColor.copy(alpha = 0.6f),
        backgroundColor = backgroundColor,
        onBackgroundColor = onBackgroundColor,
        backgroundDialogColor = if (darkTheme) Color(0xFF2C2C2C) else Color.White,
        lightLineBackground = onBackgroundColor.copy(alpha = 0.05f).compositeOver(backgroundColor),
        selectorColor = primaryColor.copy(alpha = 0.15f),
        textButton = primaryOptimized,
        premiumOnBackground = colorResource(if (darkTheme) R.color.color_premium else R.color.color_premium_dark),
        sumFrom = colorResource(R.color.summa_red),
        sumTo = colorResource(R.color.summa_green),
        warning = colorScheme.error,
        warningBg = colorScheme.error.copy(alpha = 0.1f),
        cardColor = if (darkTheme) Color(0xFF1E1E1E) else Color.White,
        underCardsColor = if (darkTheme) Color.Black else Color(0xFFF2F2F2),
        debtText = colorScheme.tertiary,
        onDisabledColor = onPrimaryColor.copy(alpha = 0.38f),
        specific = SpecificColors(
            categoryIconsColors = listOf(
                R.color.main_color, R.color.blue_main_color, R.color.pink_main_color, R.color.yellow_main_color,
                R.color.red_main_color, R.color.biruz_main_color, R.color.brown_main_color,
                R.color.olive_main_color, R.color.purple_main_color, R.color.bluegray_main_color,
            ).map { colorResource(it) }
        ),
    )

    // The scale setting multiplies every font size but none of the dp spacing values. A multiplier
    // of 2 would turn fontSizeMain's 16sp into 32sp and the label's 12sp into 24sp.
    val multiplier = OldThemeUtils.multiplier()
    // cornerShapeRadius is not set here, so Dimens supplies it from its own default; the dialog
    // shape below reads it.
    val dimens = Dimens(
        screenMargin = 16.dp,
        screenMarginDecreased = 12.dp,
        gridStep = 8.dp,
        halfOfGridStep = 4.dp,
        dividerSize = 1.dp,
        fontSizeMain = 16.sp * multiplier,
        fontSizeSecondary = 14.sp * multiplier,
        fontSizeTopBar = 20.sp * multiplier,
        fontSizeLabel = 12.sp * multiplier,
        fontSizeTextFieldLabel = 12.sp * multiplier,
        fontSizeButton = 14.sp * multiplier,
        fontSizeDialogTitle = 20.sp * multiplier,
        fontSizeHeader = 18.sp * multiplier,
        fontSizeBigNumbers = 28.sp * multiplier,
    )

    // Main is kept as a local so that MainBold is the same style with only the weight changed.
    val main = TextStyle(fontSize = dimens.fontSizeMain, color = colors.textPrimary)
    // TopBar and Button16 are coloured with onPrimaryColor rather than a text colour, and Button16
    // shares fontSizeMain. The other styles take their colours from the extended text colours
    // computed above.
    val textStyles = TextStyles(
        Main = main,
        MainBold = main.copy(fontWeight = FontWeight.Bold),
        Secondary = TextStyle(fontSize = dimens.fontSizeSecondary, color = colors.textSecondary),
        TopBar = TextStyle(fontSize = dimens.fontSizeTopBar, color = onPrimaryColor, fontWeight = FontWeight.Medium),
        Label = TextStyle(fontSize = dimens.fontSizeLabel, color = colors.textLabel),
        DialogTitle = TextStyle(fontSize = dimens.fontSizeDialogTitle, color = colors.textPrimary, fontWeight = FontWeight.Medium),
        TextButton = TextStyle(fontSize = dimens.fontSizeButton, color = colors.textButton, fontWeight = FontWeight.Medium),
        Header = TextStyle(fontSize = dimens.fontSizeHeader, color = colors.textPrimary, fontWeight = FontWeight.Bold),
        BigNumbers = TextStyle(fontSize = dimens.fontSizeBigNumbers, color = colors.textPrimary, fontWeight = FontWeight.Bold),
        Button16 = TextStyle(fontSize = dimens.fontSizeMain, color = onPrimaryColor, fontWeight = FontWeight.Medium),
    )
    // h1 and title both reuse the TopBar style. fabText leaves its colour unspecified, so the
    // composable that draws it decides the colour.
    val typography = AppTypography(
        h1 = textStyles.TopBar,
        title = textStyles.TopBar,
        fabText = TextStyle(fontSize = dimens.fontSizeButton, fontWeight = FontWeight.Medium),
    )
    val shapes = AppShapes(dialogShape = RoundedCornerShape(dimens.cornerShapeRadius))

    // MaterialTheme receives the Typography value, while the AppTypography built above is passed
    // through LocalAppTypography. The app locals are provided inside MaterialTheme, so they are in
    // scope together with the Material scheme, and the content is composed last through
    // AppThemeContent.
    MaterialTheme(colorScheme = colorScheme, typography = Typography) {
        CompositionLocalProvider(
            LocalExtendedColors provides colors,
            LocalExtendedDimens provides dimens,
            LocalTextStyles provides textStyles,
            LocalAppTypography provides typography,
            LocalAppShapes provides shapes,
        ) {
            AppThemeContent(darkTheme, primaryColor, content).Content()
        }
    }
}
