/*
 * Lays out a showcase of two children: a canvas filling the container and a message box placed
 * beside the highlighted target. Children are found by layoutId, so each id must be present or
 * first throws NoSuchElementException. The box position comes from the ShowcaseMeasurement and the
 * configured alignment. It is then shifted back inside the constraints.
 */
package xyz.dravelia.showcase.compose.measurement

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt
import xyz.dravelia.showcase.compose.configuration.MessageBoxAlignment
import xyz.dravelia.showcase.compose.configuration.ShowcaseConfiguration

internal const val CANVAS_LAYOUT_ID = "canvas"
internal const val MESSAGE_BOX_LAYOUT_ID = "message_box"

internal class ShowcaseMeasurePolicy(
    private val showcaseMeasurement: ShowcaseMeasurement,
    private val showcaseConfiguration: ShowcaseConfiguration,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Both children get the full incoming constraints. The layout itself always takes maxWidth
        // by maxHeight.
        val canvas = measurables.first { measurable -> measurable.layoutId == CANVAS_LAYOUT_ID }
            .measure(constraints)
        val messageBox =
            measurables.first { measurable -> measurable.layoutId == MESSAGE_BOX_LAYOUT_ID }
                .measure(constraints)
        return layout(
            width = constraints.maxWidth,
            height = constraints.maxHeight
        ) {
            canvas.place(x = 0, y = 0)

            // START puts the box's right edge half a padding left of the target, which is the hole
            // edge from buildHoleOffsetAndSize. END puts its left edge half a padding past the
            // target's right side. Other alignments centre it. Example: positionX 100, width 50,
            // padding 20px, box 80: START 10, END 160, centred 85.
            val posX = when (showcaseConfiguration.messageBoxAlignment) {
                MessageBoxAlignment.START -> {
                    val holePadding = showcaseConfiguration.holePadding.toPx()
                    showcaseMeasurement.positionX - messageBox.width - ((holePadding.coerceAtLeast(0f)) / 2)
                }

                MessageBoxAlignment.END -> {
                    val holePadding = showcaseConfiguration.holePadding.toPx()
                    showcaseMeasurement.positionX + (showcaseMeasurement.width + ((holePadding.coerceAtLeast(
                        0f
                    )) / 2))
                }

                else -> {
                    (showcaseMeasurement.positionX + (showcaseMeasurement.width / 2)) - (messageBox.width / 2)
                }
            }.roundToInt()

            // This is the vertical counterpart. TOP and BOTTOM place the box above or below the
            // hole, and every other alignment centres it vertically on the target.
            val posY = when (showcaseConfiguration.messageBoxAlignment) {
                MessageBoxAlignment.TOP -> {
                    val holePadding = showcaseConfiguration.holePadding.toPx()
                    showcaseMeasurement.positionY - messageBox.height - ((holePadding.coerceAtLeast(
                        0f
                    )) / 2)
                }

                MessageBoxAlignment.BOTTOM -> {
                    val holePadding = showcaseConfiguration.holePadding.toPx()
                    showcaseMeasurement.positionY + (showcaseMeasurement.height + ((holePadding.coerceAtLeast(
                        0f
                    )) / 2))
                }

                else -> {
                    (showcaseMeasurement.positionY + (showcaseMeasurement.height / 2)) - (messageBox.height / 2)
                }
            }.roundToInt()

            // Moves the box left by its overflow so its right edge meets maxWidth. Example: posX
            // 300, width 100, maxWidth 360 gives 260.
            val constrainedWidthPosX =
                if (posX + messageBox.width > constraints.maxWidth) {
                    val difference = (posX + messageBox.width) - constraints.maxWidth
                    posX - difference
                } else {
                    posX
                }

            val constrainedHeightPosY =
                if (posY + messageBox.height > constraints.maxHeight) {
                    val difference = (posY + messageBox.height) - constraints.maxHeight
                    posY - difference
                } else {
                    posY
                }

            // Clamping to 0 comes last, so a box wider or taller than the container is pinned at
            // the top-left corner and overflows right or down instead.
            messageBox.place(
                x = constrainedWidthPosX.coerceAtLeast(0),
                y = constrainedHeightPosY.coerceAtLeast(0)
            )
        }
    }
}
