/*
 * Lays out MaskWithHole and MessageBox at mdpi and checks positions and sizes in dp. The placement
 * test hosts one activity per case, then checks each message text's top-left corner. With zero
 * message box padding and top-start content, that corner is the box's own corner. The other tests
 * check MessageBox's texts, Custom size and close callback, and that the sample composes.
 */
package xyz.dravelia.showcase.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.assertTopPositionInRootIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xyz.dravelia.showcase.compose.component.ComposableSingletonsMessageBox
import xyz.dravelia.showcase.compose.component.MaskWithHole
import xyz.dravelia.showcase.compose.component.MessageBox
import xyz.dravelia.showcase.compose.configuration.MessageBoxAlignment
import xyz.dravelia.showcase.compose.configuration.MessageBoxContentPosition
import xyz.dravelia.showcase.compose.configuration.MessageBoxInsets
import xyz.dravelia.showcase.compose.configuration.MessageBoxSizeMode
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel
import xyz.dravelia.showcase.compose.configuration.buildShowcaseConfiguration
import xyz.dravelia.showcase.compose.measurement.ShowcaseMeasurement

// mdpi, so a pixel of ShowcaseMeasurement is one dp.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class MaskWithHoleTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun messageBoxSitsByItsAlignmentAndStaysOnScreen() {
        // An 80x30 box around a target in a 300x400 screen, holePadding 16 (8 on each side).
        val cases = listOf(
            Triple(MessageBoxAlignment.BOTTOM, ShowcaseMeasurement(100f, 200f, 50f, 40f), 85 to 248),
            Triple(MessageBoxAlignment.TOP, ShowcaseMeasurement(100f, 200f, 50f, 40f), 85 to 162),
            Triple(MessageBoxAlignment.START, ShowcaseMeasurement(100f, 200f, 50f, 40f), 12 to 205),
            Triple(MessageBoxAlignment.END, ShowcaseMeasurement(100f, 200f, 50f, 40f), 158 to 205),
            // Past the right and bottom edges it is pushed back; past the left and top it is pinned.
            Triple(MessageBoxAlignment.BOTTOM, ShowcaseMeasurement(280f, 380f, 10f, 10f), 220 to 370),
            Triple(MessageBoxAlignment.START, ShowcaseMeasurement(10f, 5f, 10f, 10f), 0 to 0),
        )
        // Each case gets its own activity and a distinct label, so each text query finds exactly
        // one node.
        cases.forEachIndexed { index, (alignment, measurement, _) ->
            host {
                val configuration = buildShowcaseConfiguration(
                    messageBoxAlignment = alignment,
                    messageBoxPadding = MessageBoxInsets.zero,
                    messageBoxContentPosition = MessageBoxContentPosition(Arrangement.Top, Alignment.Start),
                    messageBoxSizeMode = MessageBoxSizeMode.Custom(80.dp, 30.dp),
                )
                // The 300 by 400 box is the area the message box must stay inside.
                Box(Modifier.size(300.dp, 400.dp)) {
                    MaskWithHole(ShowcaseLabel("case $index", "Close"), configuration, measurement) {}
                }
            }
        }
        // Checked after all cases are hosted. Each one's label text sits at the box's top-left.
        cases.forEachIndexed { index, (_, _, position) ->
            composeRule.onNodeWithText("case $index")
                .assertLeftPositionInRootIsEqualTo(position.first.dp)
                .assertTopPositionInRootIsEqualTo(position.second.dp)
        }
    }

    @Test
    fun messageBoxShowsBothTextsKeepsCustomSizeAndCallsBack() {
        var closed = 0
        host {
            MessageBox(
                modifier = Modifier.testTag("box"),
                showcaseLabel = ShowcaseLabel("Message", "Dismiss"),
                showcaseConfiguration = buildShowcaseConfiguration(
                    messageBoxSizeMode = MessageBoxSizeMode.Custom(200.dp, 120.dp)
                ),
                onCloseClick = { closed++ }
            )
        }

        composeRule.onNodeWithText("Message").assertExists()
        // The tagged node takes the Custom size.
        composeRule.onNodeWithTag("box").assertWidthIsEqualTo(200.dp).assertHeightIsEqualTo(120.dp)
        composeRule.onNodeWithText("Dismiss").performClick()
        // One click gives exactly one callback.
        assertEquals(1, closed)
    }

    @Test
    fun sampleLambdaComposesTheSampleBox() {
        // The sample shows "Example message" with a "Close" button.
        host { ComposableSingletonsMessageBox.sampleMessageBox() }

        composeRule.onNodeWithText("Example message").assertExists()
        composeRule.onNodeWithText("Close").assertExists()
    }
}
