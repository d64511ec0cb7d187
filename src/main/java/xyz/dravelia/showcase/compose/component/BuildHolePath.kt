/*
 * Builds the outline Path of a hole whose bounding box starts at offset and spans size, with the
 * HoleShape choosing the outline. The when covers all three shapes, and each branch returns a new
 * Path.
 */
package xyz.dravelia.showcase.compose.component

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import xyz.dravelia.showcase.compose.configuration.HoleShape

internal fun buildHolePath(shape: HoleShape, offset: Offset, size: Size): Path =
    when (shape) {
        // Both corner radii are taken from size.height, so rounding grows with the hole's height:
        // a 200 by 40 hole asks for radius 40 on each axis.
        HoleShape.ROUNDED_RECTANGLE -> {
            Path().apply {
                addRoundRect(
                    RoundRect(
                        offset.x,
                        offset.y,
                        offset.x + size.width,
                        offset.y + size.height,
                        radiusX = size.height,
                        radiusY = size.height,
                    )
                )
            }
        }

        // The outline follows the bounding box exactly, with no rounding.
        HoleShape.RECTANGLE -> {
            Path().apply {
                addRect(
                    Rect(
                        offset.x,
                        offset.y,
                        offset.x + size.width,
                        offset.y + size.height,
                    )
                )
            }
        }

        // The oval fills the bounding box, so a size that isn't square gives an ellipse rather
        // than a circle.
        HoleShape.CIRCLE -> {
            Path().apply {
                addOval(Rect(offset.x, offset.y, offset.x + size.width, offset.y + size.height))
            }
        }
    }
