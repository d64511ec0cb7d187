/*
 * Grows a measured target rectangle by the padding into the hole's top-left offset and size. Half
 * the padding comes off each leading edge and the full padding is added to each dimension, so the
 * hole stays centred on the target. Example: x 100, width 50, padding 20 gives x 90, width 70.
 */
package xyz.dravelia.showcase.compose.measurement

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

internal fun buildHoleOffsetAndSize(
    measurement: ShowcaseMeasurement,
    padding: Float,
): Pair<Offset, Size> {
    // A zero or negative padding leaves both offset and size equal to the measurement.
    val offset = if (padding > 0) {
        Offset(
            x = measurement.positionX - (padding / 2),
            y = measurement.positionY - (padding / 2)
        )
    } else {
        Offset(
            x = measurement.positionX,
            y = measurement.positionY
        )
    }

    val size = if (padding > 0) {
        Size(
            width = measurement.width + padding,
            height = measurement.height + padding,
        )
    } else {
        Size(
            width = measurement.width,
            height = measurement.height
        )
    }

    return Pair(offset, size)
}
