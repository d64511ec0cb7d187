package xyz.dravelia.showcase.compose.configuration

import androidx.annotation.FloatRange
import androidx.compose.animation.core.Easing
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

private const val MASK_RELATIVE_SIZE_PERCENTAGE_MIN = 0.1

private const val MASK_RELATIVE_SIZE_PERCENTAGE_MAX = 1.0

/**
 * Configuration of the paints of the showcase components
 *
 * @param maskColor Color of the mask
 * @param maskRelativeSizePercentage The relative mask size as a percentage of its maximum size.
 * Must be in the range of [MASK_RELATIVE_SIZE_PERCENTAGE_MIN] to [MASK_RELATIVE_SIZE_PERCENTAGE_MAX].
 *
 * - A value of 1.0 means the mask shape will cover the entire overlay.
 *
 * - Adjusting this value allows control over how much of the overlay is covered by the mask.
 * @param maskAnimationDuration Duration of the mask animation
 * @param maskAnimationEasing Easing of the mask animation
 * @param holeShape Shape of the mask hole
 * @param holePadding Padding of the mask hole (Includes the padding of the target layout)
 * @param messageTextStyle Paint of the showcase message text
 * @param closeTextStyle Paint of the showcase close text
 * @param closeButtonStyle Close button style. Can be either [ButtonStyle.Default]
 * or [ButtonStyle.Custom] for more control over the close button.
 * @param messageBoxColor Color of the message box
 * @param messageBoxPadding Padding of the message box content
 * @param messageBoxMargin Distance between the message box and the target layout
 * @param messageBoxElevation Elevation of the message box
 * @param messageBoxAlignment Determines the alignment strategy for the message box in the showcase.
 * There are several alignment variants to choose from in [MessageBoxAlignment].
 *
 * @param messageBoxContentPosition Position of the message box content
 * @param messageBoxSizeMode Sets the width and height of the message box to wrap the layout's content or make it full-width and full-height (match parent)
 * @param systemBarsMode Determines the appearance of the status and navigation bars.
 *
 * @see MessageBoxInsets
 * @see MessageBoxAlignment
 */
data class ShowcaseConfiguration(
    val maskColor: Color,
    @FloatRange(
        from = MASK_RELATIVE_SIZE_PERCENTAGE_MIN,
        to = MASK_RELATIVE_SIZE_PERCENTAGE_MAX
    ) val maskRelativeSizePercentage: Float,
    val maskAnimationDuration: Int,
    val maskAnimationEasing: Easing,
    val holeShape: HoleShape,
    val holePadding: Dp,
    val messageTextStyle: TextStyle,
    val closeTextStyle: TextStyle,
    val closeButtonStyle: ButtonStyle,
    val messageBoxColor: Color,
    val messageBoxPadding: MessageBoxInsets,
    val messageBoxMargin: MessageBoxInsets,
    val messageBoxElevation: Dp,
    val messageBoxAlignment: MessageBoxAlignment,
    val messageBoxContentPosition: MessageBoxContentPosition,
    val messageBoxSizeMode: MessageBoxSizeMode,
    val systemBarsMode: SystemBarsMode
) {

    init {
        // The Double bounds become Float so the range compares against the Float property. 0.1f
        // passes because it equals 0.1.toFloat().
        val maskRelativeSizePercentageRange =
            MASK_RELATIVE_SIZE_PERCENTAGE_MIN.toFloat()..MASK_RELATIVE_SIZE_PERCENTAGE_MAX.toFloat()
        // Runs on every construction, including copy(), so no instance can hold a value outside
        // 0.1 to 1.0. The bounds are inclusive, NaN fails both comparisons and is rejected, and a
        // failure throws IllegalArgumentException with the message below.
        require(maskRelativeSizePercentage in maskRelativeSizePercentageRange)
        { "maskRelativeSizePercentage must be in $maskRelativeSizePercentageRange (inclusive)" }
    }
}
