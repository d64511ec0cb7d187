/*
 * Drives HighlightFeature end to end under Robolectric. Each test hosts targets in a real activity
 * and reads the intents they start. It then starts ShowcaseActivity or ShowcaseSequenceActivity
 * from those intents and clicks through them. The tests check that a target launches once, that
 * the measurement matches the target's bounds, and that closing stores the id as seen unless the
 * showcase is infinite. They also check sequence stepping and back, that a screen finishes when
 * its label, configuration or measurement is absent, and system bar appearance. Tests that expect
 * a launch clear preferences first, since a stored id suppresses it.
 */
package xyz.dravelia.showcase.compose

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.dravelia.showcase.compose.configuration.ShowcaseLabel
import xyz.dravelia.showcase.compose.configuration.SystemBarsMode
import xyz.dravelia.showcase.compose.configuration.buildShowcaseConfiguration
import xyz.dravelia.showcase.compose.extension.applySystemBarsMode
import xyz.dravelia.showcase.compose.measurement.ShowcaseMeasurement
import xyz.dravelia.showcase.compose.preferences.ShowcasePreferences
import xyz.dravelia.showcase.compose.showcase.ShowcaseActivity
import xyz.dravelia.showcase.compose.showcasesequence.ShowcaseSequenceActivity

@RunWith(RobolectricTestRunner::class)
class HighlightFeatureTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * Getters, so each access asks Robolectric for the current application and its preferences.
     */
    private val application get() = RuntimeEnvironment.getApplication()
    private val preferences get() = ShowcasePreferences.getOrCreate(application)

    /**
     * Waits for composition and layout, so the positioning callback has run. Each call pops one
     * started intent and returns null when none is left.
     */
    private fun nextLaunch(): Intent? {
        composeRule.waitForIdle()
        return shadowOf(application).nextStartedActivity
    }

    /** Starts the activity of [intent], as Android would. */
    private fun <T : Activity> start(activityClass: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(activityClass, intent).setup().also { composeRule.waitForIdle() }

    /**
     * The padding moves the target away from the window origin, so a wrong coordinate origin shows
     * up in the bounds check.
     */
    private fun hostSingle(showcaseId: String, isInfiniteShowcase: Boolean = false) = host {
        Box(Modifier.padding(start = 20.dp, top = 30.dp)) {
            HighlightFeature(showcaseId, ShowcaseLabel("Message $showcaseId", "Close $showcaseId"),
                isInfiniteShowcase = isInfiniteShowcase) {
                Text("target", Modifier.size(50.dp).testTag("target"))
            }
        }
    }

    @Test
    fun singleShowcaseLaunchesOnTheTargetAndCloseStoresItAsSeen() {
        preferences.clear()
        hostSingle("single")
        val intent = nextLaunch()!!
        // Later layout passes do not launch again, so the queue is empty after the first intent.
        assertNull("one launch per composition", nextLaunch())

        // The key is the one the launch writes the measurement under. The untyped getter is
        // deprecated on newer APIs, hence the suppression.
        @Suppress("DEPRECATION")
        val measurement = intent.getParcelableExtra<ShowcaseMeasurement>("SHOWCASE_MEASUREMENT")!!
        val target = composeRule.onNodeWithTag("target").fetchSemanticsNode().boundsInWindow
        // The measurement holds left, top, width and height, so right and bottom are rebuilt by
        // adding the size.
        assertEquals(target, Rect(measurement.positionX, measurement.positionY,
            measurement.positionX + measurement.width, measurement.positionY + measurement.height))

        // Rotation recreates the showcase, which stays on screen.
        val showcase = start(ShowcaseActivity::class.java, intent).recreate().get()
        composeRule.onNodeWithText("Message single").assertExists()
        // Back does not finish the showcase; only the close button does.
        showcase.onBackPressedDispatcher.onBackPressed()
        assertFalse("back does nothing", showcase.isFinishing)
        composeRule.onNodeWithText("Close single").performClick()
        composeRule.waitForIdle()
        // Closing finishes the activity and stores "single" as seen.
        assertTrue(showcase.isFinishing)
        assertFalse(preferences.shouldShowShowcase("single"))

        // A new composition has a fresh launch flag, but the stored preference still blocks the
        // launch.
        hostSingle("single")
        assertNull("a seen showcase is not launched again", nextLaunch())
        // Clearing preferences makes the same id launch again, as a single showcase.
        preferences.clear()
        hostSingle("single")
        assertEquals(ShowcaseActivity::class.java.name, nextLaunch()!!.component!!.className)
    }

    @Test
    fun infiniteShowcaseIsNotStoredAsSeen() {
        preferences.clear()
        hostSingle("infinite", isInfiniteShowcase = true)
        // The infinite flag travels in the intent to the started screen.
        val showcase = start(ShowcaseActivity::class.java, nextLaunch()!!).get()
        composeRule.onNodeWithText("Close infinite").performClick()
        composeRule.waitForIdle()

        assertTrue(showcase.isFinishing)
        // An infinite showcase is still due to show after closing.
        assertTrue(preferences.shouldShowShowcase("infinite"))
    }

    @Test
    fun sequenceWaitsForAllStepsThenCloseMovesOnAndBackStepsBack() {
        preferences.clear()
        host {
            Column {
                // Two steps share the id "sequence" and a size of 2, so they are stored under
                // "sequence_0" and "sequence_1".
                for (position in 0..1) {
                    HighlightFeature("sequence", ShowcaseLabel("Step $position", "Close $position"),
                        showcasePosition = position, showcaseSize = 2) { Text("target $position") }
                }
            }
        }
        val first = nextLaunch()!!
        val second = nextLaunch()!!
        // With only one of the two intents delivered, no step is shown yet.
        val controller = start(ShowcaseSequenceActivity::class.java, first)
        composeRule.onNodeWithText("Step 0").assertDoesNotExist()

        // singleTop: the second launch reaches the running activity.
        controller.newIntent(second)
        composeRule.onNodeWithText("Step 0").assertExists()
        // Closing step 0 moves on to step 1, before the recreate below.
        composeRule.onNodeWithText("Close 0").performClick()
        // Rotation recreates the sequence at the same step, with every step kept.
        val sequence = controller.recreate().get()
        composeRule.onNodeWithText("Step 1").assertExists()

        // Back from step 1 returns to step 0. Back on step 0 stays there and does not finish.
        sequence.onBackPressedDispatcher.onBackPressed()
        composeRule.onNodeWithText("Step 0").assertExists()
        sequence.onBackPressedDispatcher.onBackPressed()
        composeRule.onNodeWithText("Step 0").assertExists()
        assertFalse(sequence.isFinishing)

        // Closing a step that is not the last stores nothing. Only closing the last step marks the
        // id as seen and finishes.
        composeRule.onNodeWithText("Close 0").performClick()
        assertTrue(preferences.shouldShowShowcase("sequence"))
        composeRule.onNodeWithText("Close 1").performClick()
        composeRule.waitForIdle()
        assertTrue(sequence.isFinishing)
        assertFalse(preferences.shouldShowShowcase("sequence"))
    }

    @Test
    fun showcaseWithAMissingPieceFinishesWithoutDrawing() {
        val measurement = ShowcaseMeasurement(0f, 0f, 10f, 10f)
        // Builds the intent by hand with the same extra keys a real launch uses. The measurement
        // is optional.
        fun intent(id: String, withMeasurement: Boolean = true) =
            Intent(application, ShowcaseActivity::class.java).putExtra("SHOWCASE_ID", id).apply {
                if (withMeasurement) putExtra("SHOWCASE_MEASUREMENT", measurement)
            }
        // Each id lacks one piece. "no label" has nothing registered, "no configuration" has only
        // a label, and "no measurement" has both, but its intent carries no measurement.
        ShowcaseManager.setLabelOf("no configuration", ShowcaseLabel("Unseen", "Close"))
        ShowcaseManager.setLabelOf("no measurement", ShowcaseLabel("Unseen", "Close"))
        // Registered inside a host, because the configuration builder needs composition and a
        // theme.
        host { ShowcaseManager.setConfigurationOf("no measurement", buildShowcaseConfiguration()) }
        composeRule.waitForIdle()

        for (intent in listOf(intent("no label"), intent("no configuration"), intent("no measurement", false))) {
            assertTrue(start(ShowcaseActivity::class.java, intent).get().isFinishing)
        }
        // The label text of the partly registered showcases is never composed.
        composeRule.onNodeWithText("Unseen").assertDoesNotExist()
    }

    @Test
    fun systemBarsModeIsAppliedToTheShowcaseWindow() {
        preferences.clear()
        host {
            HighlightFeature("bars", ShowcaseLabel("Bars", "Close"),
                buildShowcaseConfiguration(systemBarsMode = SystemBarsMode.DARK)) { Text("target") }
        }
        val showcase = start(ShowcaseActivity::class.java, nextLaunch()!!).get()
        val controller = WindowCompat.getInsetsController(showcase.window, showcase.window.decorView)
        // Dark bars use light icons, so neither light appearance flag is set.
        assertFalse("dark bars take light icons", controller.isAppearanceLightStatusBars)
        assertFalse(controller.isAppearanceLightNavigationBars)

        // applySystemBarsMode can also be called directly on any activity, which the LIGHT and
        // IMMERSIVE checks use.
        showcase.applySystemBarsMode(SystemBarsMode.LIGHT)
        assertTrue(controller.isAppearanceLightStatusBars)
        assertTrue(controller.isAppearanceLightNavigationBars)

        showcase.applySystemBarsMode(SystemBarsMode.IMMERSIVE)
        // Immersive lets hidden bars reappear briefly on a swipe.
        assertEquals(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.systemBarsBehavior)
    }
}
