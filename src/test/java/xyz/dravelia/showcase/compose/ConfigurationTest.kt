/*
 * Checks configuration and hole geometry helpers without launching any screen.
 * buildShowcaseConfiguration should take its default colors from the MaterialTheme in scope, and
 * copy should refuse a maskRelativeSizePercentage outside 0.1 to 1.0. buildHoleOffsetAndSize
 * should grow the hole by half the padding on each side. Each HoleShape path should cover a
 * different set of points. Native graphics mode lets android.graphics.Region rasterise the real
 * paths.
 */
package xyz.dravelia.showcase.compose

import android.graphics.Region
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import xyz.dravelia.showcase.compose.component.buildHolePath
import xyz.dravelia.showcase.compose.configuration.HoleShape
import xyz.dravelia.showcase.compose.configuration.ShowcaseConfiguration
import xyz.dravelia.showcase.compose.configuration.buildShowcaseConfiguration
import xyz.dravelia.showcase.compose.measurement.ShowcaseMeasurement
import xyz.dravelia.showcase.compose.measurement.buildHoleOffsetAndSize

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConfigurationTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun defaultsComeFromTheThemeAndMaskSizeOutsideRangeIsRefused() {
        // lateinit, because the value is set inside composition and read only after waitForIdle.
        lateinit var configuration: ShowcaseConfiguration
        // The builder reads the theme, so it must run inside composition, under the custom color
        // scheme.
        host {
            MaterialTheme(
                colorScheme = lightColorScheme(
                    primary = Color.Red,
                    primaryContainer = Color.Green,
                    onPrimaryContainer = Color.Blue
                )
            ) { configuration = buildShowcaseConfiguration() }
        }
        composeRule.waitForIdle()

        // Expected mapping: mask from primary, message box from primaryContainer, and both text
        // styles from onPrimaryContainer.
        assertEquals(Color.Red, configuration.maskColor)
        assertEquals(Color.Green, configuration.messageBoxColor)
        assertEquals(Color.Blue, configuration.messageTextStyle.color)
        assertEquals(Color.Blue, configuration.closeTextStyle.color)

        // Both ends of the range are accepted.
        configuration.copy(maskRelativeSizePercentage = 0.1f)
        configuration.copy(maskRelativeSizePercentage = 1.0f)
        // NaN is refused as well, along with values just past each end.
        for (outside in listOf(0.09f, 1.01f, Float.NaN)) {
            assertThrows(IllegalArgumentException::class.java) {
                configuration.copy(maskRelativeSizePercentage = outside)
            }
        }
    }

    @Test
    fun holeGrowsByPaddingHalfOnEachSide() {
        val measurement = ShowcaseMeasurement(10f, 20f, 100f, 40f)

        // Padding 8 gives 4 per side: x is 10 - 4 = 6, y is 20 - 4 = 16, width is 100 + 8 = 108
        // and height is 40 + 8 = 48.
        assertEquals(Offset(6f, 16f) to Size(108f, 48f), buildHoleOffsetAndSize(measurement, 8f))
        // Zero or negative padding leaves the hole exactly the size of the measurement; it never
        // shrinks.
        for (padding in listOf(0f, -8f)) {
            assertEquals(Offset(10f, 20f) to Size(100f, 40f), buildHoleOffsetAndSize(measurement, padding))
        }
    }

    @Test
    fun holeShapesFillTheirBoxDifferently() {
        // A 200x40 hole at (100, 100): a point near the top-left corner, one on the top edge
        // 30 in from the left, and the centre.
        fun covers(shape: HoleShape): List<Boolean> {
            // Converted to an Android path so a Region can test which pixels it covers.
            val path = buildHolePath(shape, Offset(100f, 100f), Size(200f, 40f)).asAndroidPath()
            // The 400 by 400 clip holds the whole hole, which spans 100 to 300 across and 100 to
            // 140 down.
            val region = Region().apply { setPath(path, Region(0, 0, 400, 400)) }
            return listOf(region.contains(101, 101), region.contains(130, 102), region.contains(200, 120))
        }

        // The rectangle covers all three points. The rounded rectangle loses the corner point. The
        // circle keeps only the centre.
        assertEquals(listOf(true, true, true), covers(HoleShape.RECTANGLE))
        assertEquals(listOf(false, true, true), covers(HoleShape.ROUNDED_RECTANGLE))
        assertEquals(listOf(false, false, true), covers(HoleShape.CIRCLE))
    }
}
