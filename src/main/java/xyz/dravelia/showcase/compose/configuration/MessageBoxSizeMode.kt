package xyz.dravelia.showcase.compose.configuration

import androidx.annotation.Keep
import androidx.compose.ui.unit.Dp

/**
 * Defines the size mode for the message box displayed in the [HighlightFeature].
 *
 * This sealed interface provides different ways to size the message box,
 * allowing customization of its dimensions on the screen.
 *
 * @see HighlightFeature
 */
@Keep
sealed interface MessageBoxSizeMode {

    /**
     * Indicates that the message box should use its default size,
     * determined by its content and internal layout logic.
     */
    @Keep
    data object Default : MessageBoxSizeMode

    /**
     * Defines a custom size for the message box.
     *
     * @param width The width of the message box in DP.
     * @param height The height of the message box in DP.
     */
    @Keep
    data class Custom(
        val width: Dp,
        val height: Dp,
    ) : MessageBoxSizeMode {

        /**
         * Uses the same [size] for both width and height.
         */
        constructor(size: Dp) : this(size, size)
    }
}
