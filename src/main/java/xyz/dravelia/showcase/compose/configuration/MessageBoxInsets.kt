/*
 * Holds four edge insets for the message box. The constructor is private, so instances come only
 * from the companion factories. They are turned into PaddingValues for layout. The builder uses
 * all(16.dp) for padding and zero for margin.
 */
package xyz.dravelia.showcase.compose.configuration

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * To define insets for showcase message_box.
 */
data class MessageBoxInsets private constructor(
    val top: Dp,
    val bottom: Dp,
    val start: Dp,
    val end: Dp
) {

    /**
     * Maps each side by name, so start and end stay layout-direction relative rather than becoming
     * left and right.
     */
    fun toPaddingValues(): PaddingValues = PaddingValues(
        start = start,
        top = top,
        end = end,
        bottom = bottom
    )

    companion object {

        val zero: MessageBoxInsets = MessageBoxInsets(0.dp, 0.dp, 0.dp, 0.dp)

        // Each single-side factory sets one edge and leaves the other three at 0.dp.
        fun top(dp: Dp): MessageBoxInsets = MessageBoxInsets(
            top = dp,
            bottom = 0.dp,
            start = 0.dp,
            end = 0.dp
        )

        fun bottom(dp: Dp): MessageBoxInsets = MessageBoxInsets(
            top = 0.dp,
            bottom = dp,
            start = 0.dp,
            end = 0.dp
        )

        fun start(dp: Dp): MessageBoxInsets = MessageBoxInsets(
            top = 0.dp,
            bottom = 0.dp,
            start = dp,
            end = 0.dp
        )

        fun end(dp: Dp): MessageBoxInsets = MessageBoxInsets(
            top = 0.dp,
            bottom = 0.dp,
            start = 0.dp,
            end = dp
        )

        // Sets only the two named edges and leaves the other pair at zero; for example,
        // vertical(8.dp, 4.dp) gives start and end 0.dp.
        fun vertical(top: Dp, bottom: Dp): MessageBoxInsets = MessageBoxInsets(
            top = top,
            bottom = bottom,
            start = 0.dp,
            end = 0.dp
        )

        fun horizontal(start: Dp, end: Dp): MessageBoxInsets = MessageBoxInsets(
            top = 0.dp,
            bottom = 0.dp,
            start = start,
            end = end
        )

        fun all(dp: Dp): MessageBoxInsets = MessageBoxInsets(dp, dp, dp, dp)
    }
}
