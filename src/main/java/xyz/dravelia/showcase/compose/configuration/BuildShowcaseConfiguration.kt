package xyz.dravelia.showcase.compose.configuration

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Construct a configuration to be used on the [HighlightFeature]
 * to configure mask appearance, custom styles and content position as:
 * [MessageBoxAlignment], [MessageBoxContentPosition] or [SystemBarsMode]
 * that affects [HighlightFeature] behavior.
 * */
@Composable
@ReadOnlyComposable
fun buildShowcaseConfiguration(
    maskColor: Color = MaterialTheme.colorScheme.primary,
    maskRelativeSizePercentage: Float = 0.75f,
    maskAnimationDuration: Int = 500,
    maskAnimationEasing: Easing = LinearOutSlowInEasing,
    holeShape: HoleShape = HoleShape.RECTANGLE,
    holePadding: Dp = 16.dp,
    messageTextStyle: TextStyle = MaterialTheme.typography.bodyLarge.copy(
        color = MaterialTheme.colorScheme.onPrimaryContainer
    ),
    closeTextStyle: TextStyle = MaterialTheme.typography.labelLarge.copy(
        color = MaterialTheme.colorScheme.onPrimaryContainer
    ),
    closeButtonStyle: ButtonStyle = ButtonStyle.TEXT,
    messageBoxColor: Color = MaterialTheme.colorScheme.primaryContainer,
    messageBoxPadding: MessageBoxInsets = MessageBoxInsets.all(16.dp),
    messageBoxMargin: MessageBoxInsets = MessageBoxInsets.zero,
    messageBoxElevation: Dp = 12.dp,
    messageBoxAlignment: MessageBoxAlignment = MessageBoxAlignment.BOTTOM,
    messageBoxContentPosition: MessageBoxContentPosition = MessageBoxContentPosition(
        Arrangement.Top,
        Alignment.End
    ),
    messageBoxSizeMode: MessageBoxSizeMode = MessageBoxSizeMode.Default,
    systemBarsMode: SystemBarsMode = SystemBarsMode.DEFAULT
): ShowcaseConfiguration {
    // Every argument is passed through unchanged; defaults apply only when it is omitted. The theme-based
    // defaults (mask and box colors, text styles) are read from MaterialTheme at call time, which
    // is why this must run in composition. Calling it under a different theme yields a different
    // configuration. No value is checked or clamped here.
    return ShowcaseConfiguration(
        maskColor = maskColor,
        maskRelativeSizePercentage = maskRelativeSizePercentage,
        maskAnimationDuration = maskAnimationDuration,
        maskAnimationEasing = maskAnimationEasing,
        holeShape = holeShape,
        holePadding = holePadding,
        messageTextStyle = messageTextStyle,
        closeTextStyle = closeTextStyle,
        closeButtonStyle = closeButtonStyle,
        messageBoxColor = messageBoxColor,
        messageBoxPadding = messageBoxPadding,
        messageBoxMargin = messageBoxMargin,
        messageBoxElevation = messageBoxElevation,
        messageBoxAlignment = messageBoxAlignment,
        messageBoxContentPosition = messageBoxContentPosition,
        messageBoxSizeMode = messageBoxSizeMode,
        systemBarsMode = systemBarsMode
    )
}
