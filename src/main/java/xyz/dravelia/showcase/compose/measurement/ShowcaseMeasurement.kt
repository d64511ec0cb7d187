/*
 * Holds a target's position and size as floats. Parcelize lets it travel in an intent, for example
 * through getParcelableExtra.
 */
package xyz.dravelia.showcase.compose.measurement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShowcaseMeasurement(
    val positionX: Float,
    val positionY: Float,
    val width: Float,
    val height: Float
) : Parcelable
